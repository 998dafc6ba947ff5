/*
 * Broadcast receiver that, on any intent, asks the owning fragment's presenter to refresh,
 * ignoring the intent's contents.
 */
package messages.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RefreshReceiver(private val owner: PushInboxFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushInboxFragment.presenterOf(this.owner).refresh()
    }

}
