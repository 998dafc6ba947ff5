/*
 * Supplies the inbox unread indicator color by resolving a color resource through the held Android
 * Context.
 */
package app.inbox.color

import android.content.Context
import com.selbero.azimov.ColorRes
import com.selbero.azimov.model.ResourceUtils2

internal class ContextUnreadColorProvider(
    private val context: Context
) : UnreadColorProvider {

    override fun getIndicatorColor(): Int {
        return ResourceUtils2.getResourceAsColor(context, ColorRes.push_inbox_message_unread_indicator_color)
    }
}
