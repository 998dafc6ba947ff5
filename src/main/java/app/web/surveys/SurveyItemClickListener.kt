/*
 * Reads the position that bind stored in the row's tag and passes that survey to the adapter's
 * listener, if one is set.
 */
package app.web.surveys

import android.view.View

internal class SurveyItemClickListener(internal val adapter: WebSurveyAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        val position = v.tag as Int
        adapter.listener?.onSurveyClick(adapter.surveys[position])
    }
}
