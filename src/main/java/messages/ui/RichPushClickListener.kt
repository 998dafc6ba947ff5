/*
 * On click, posts a Nav for the "/richpushmessage" path through ReplaceInfoUtil, with the clicked
 * message's id set as its serial.
 */
package messages.ui

import android.view.View
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.util.ReplaceInfoUtil
import push.inbox.presenter.MessageViewModel

class RichPushClickListener(private val message: MessageViewModel) : View.OnClickListener {

    override fun onClick(view: View) {
        val nav = Nav("/richpushmessage")
        nav.setSerial(this.message.id)
        ReplaceInfoUtil.post(nav)
    }

}
