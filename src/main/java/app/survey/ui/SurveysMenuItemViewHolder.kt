package app.survey.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selbero.azimov.model.AppConfig
import app.appinfo.Product
import c.d.f.h.menu.presenter.MenuTheme
import com.platform.core.ui.menu.holder.MenuItemViewHolder
import com.platform.core.ui.menu.holder.bindIcon
import com.platform.core.ui.menu.holder.bindMenuItem
import com.platform.core.ui.menu.holder.bindTitle
import com.platform.core.ui.menu.holder.linkParams
import app.navigation.presenter.item.MenuItem2 as MenuItem
import app.navigation.presenter.item.TabMenuItemData
import com.selbero.azimov.R
import org.json.JSONObject

class SurveysMenuItemViewHolder(itemView: View, private val product: Product) :
    MenuItemViewHolder(itemView) {

    private val logTag = "SurveysMenuItemVH"

    override val icon: ImageView =
        itemView.findViewById<View>(R.id.menudrawer_tab_icon) as ImageView

    override val tabName: TextView =
        itemView.findViewById<View>(R.id.row_menudrawer_tab_name) as TextView

    /**
     * Only TabMenuItemData is bound, and any other MenuItem leaves the views unchanged.
     */
    override fun bind(menuItem: MenuItem, theme: MenuTheme) {
        if (menuItem is TabMenuItemData) {
            bindMenuItem(menuItem)
            bindTitle(menuItem.title, theme)
            bindIcon(menuItem.icon)

            // Without a configured link target, the tab links to the current event
            if (menuItem.linkParams.getString("obj_types") == "" &&
                menuItem.linkParams.getString("id") == ""
            ) {
                // The event id is read on every bind, so it follows whichever event is current.
                // Type and id are written together, so the link never names the event type without
                // an id.
                menuItem.linkParams.update(JSONObject().apply {
                    put("obj_types", "event")
                    put("id", AppConfig.getId())
                })
            }
        }
    }
}
