package app.navigation.presenter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.navigation.presenter.item.MenuItem2
import c.d.f.h.menu.presenter.MenuTheme

/**
 * A row view of the side menu.
 */
abstract class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: MenuItem2, theme: MenuTheme)

    /**
     * Lets go of what [bind] set up.
     */
    open fun unbind() {
    }
}
