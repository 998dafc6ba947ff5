package c.d.f.h.menu.presenter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.components.view.BaseView
import app.navigation.NavigationComponent
import app.navigation.presenter.item.MenuItem2
import com.selbero.azimov.ColorRes
import com.selbero.azimov.IdResources
import com.selbero.azimov.model.ResourceUtils2.DrawableBuilder

/**
 * A [BaseView] for the navigation menu
 */
class NavMenuView constructor(component: NavigationComponent,
                              activity: Activity,
                              leftDrawer: ViewGroup) : BaseView {

    /**
     * The view of the menu
     *
     * @return  view of menu items
     */
    private val menuView: RecyclerView = leftDrawer.findViewById(IdResources.rv_menu_items)!!

    /**
     * The view of the pinned menu items
     *
     * @return  reference to the view of the pinned menu items
     */
    private val pinnedMenuView: RecyclerView = leftDrawer.findViewById(IdResources.rv_pinned_menu_items)!!

    /**
     * The adapter for the menu
     *
     * @return  MenuItemAdapter instance
     */
    private var menuAdapter: MenuItemAdapter

    /**
     * The adapter for the pinned menu items
     *
     * @return  pinned menu adapter instance
     */
    private var pinnedAdapter: MenuItemAdapter

    init {

        // One theme serves both adapters, so both lists share colours, text settings and the same
        // divider drawable.
        val menuTheme = component.createView(activity)
        menuAdapter = MenuItemAdapter(menuTheme, component.menuItemViewHolderFactory2)
        // Separate adapter instances let the pinned and full lists keep independent items and
        // selection.
        pinnedAdapter = MenuItemAdapter(menuTheme, component.menuItemViewHolderFactory2)

        menuView.setAdapter(menuAdapter)

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.isSmoothScrollbarEnabled = true
        menuView.setLayoutManager(layoutManager)

        pinnedMenuView.setAdapter(pinnedAdapter)

        val pinnedLayoutManager = LinearLayoutManager(activity)
        pinnedLayoutManager.isSmoothScrollbarEnabled = true
        pinnedMenuView.setLayoutManager(pinnedLayoutManager)

        val divider = menuTheme.divider
        // Without a divider neither list gets a decoration. Otherwise both do, each oriented like
        // its own layout manager.
        if (divider != null) {
            val decoration = DividerItemDecoration(activity,
                    layoutManager.orientation)

            val pinnedDecoration = DividerItemDecoration(activity,
                    pinnedLayoutManager.orientation)
            // The same drawable instance is set on both decorations.
            decoration.setDrawable(divider)
            pinnedDecoration.setDrawable(divider)
            menuView.addItemDecoration(decoration)
            pinnedMenuView.addItemDecoration(pinnedDecoration)
        }

        // The pinned list gets its own background colour resource, whether or not a divider
        // exists.
        val bgBuilder = DrawableBuilder.create(activity)
        bgBuilder.setColor(ColorRes.menudrawer_pinned_bg)
        pinnedMenuView.setBackground(bgBuilder.build())
    }

    /**
     * Shows the given [items] which are the full set of menu items
     *
     * @param   items                   the menu items
     * @param   selectedPosition        selected position
     */
    fun showMenuItems(items: List<MenuItem2>,
                      selectedPosition: Int) {
        // Selection is set before setItems so the rebind it requests already sees the new
        // position.
        menuAdapter.setSelectedPosition(selectedPosition)
        menuAdapter.setItems(items)
        // selectedPosition may be -1 when no item is active.
        menuView.scrollToPosition(selectedPosition)
    }

    /**
     * Shows the given [items] of pinned menu items
     *
     * @param   items                   the menu items
     * @param   selectedPosition        selected position
     */
    fun showPinnedMenuItems(items: List<MenuItem2>,
                            selectedPosition: Int) {
        // Selection is set before setItems, as for the full list.
        pinnedAdapter.setSelectedPosition(selectedPosition)
        pinnedAdapter.setItems(items)
        pinnedMenuView.scrollToPosition(selectedPosition)
    }

    /**
     * Holds no state to clear, since item lists are replaced only through the show methods.
     */
    override fun clear() {
    }
}
