/*
 * Extends the event row binding to hide the registration image and show a top-right icon. The icon
 * name comes from the meeting's topRightIcon, falls back to the ProxyConfig default, and is turned
 * into a drawable through ResourceUtils2.
 */
package app.base

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import app.config.ProxyConfig
import app.custom.ViewIds
import com.selbero.azimov.favorite2.EventRow
import com.selbero.azimov.model.ItemTable
import com.selbero.azimov.model.ResourceUtils2
import com.selbero.azimov.view.AzimovImageView

open class MeetingListItem(private val meeting: ItemTable, activity: FragmentActivity) : EventRow(meeting, activity) {
    /**
     * A new ProxyConfig per row, used only for the default icon name.
     */
    private val config = ProxyConfig()

    override fun bindView(convertView: View?): View {
        val view = super.bindView(convertView)

        val topRightImage: ImageView? = view.findViewById<AppCompatImageView>(ViewIds.img_registration)
        // Hidden on every bind, including when a recycled view is passed in.
        topRightImage?.visibility = View.GONE

        // Top icon
        val topIcon = view.findViewById<AzimovImageView>(ViewIds.top_right_icon)
        // The Elvis operator only covers null; an empty topRightIcon stays empty and skips the
        // icon rather than using the default.
        val imageResName = meeting.topRightIcon ?: config.getDefaultTopRightIconName()

        // With no icon view or an empty name, the icon's visibility is left unchanged.
        if (topIcon != null && imageResName.isNotEmpty()) {
            topIcon.visibility = View.VISIBLE
            topIcon.setImageDrawable(ResourceUtils2.getDrawable(imageResName, true))
        }

        return view
    }
}
