package c.d.f.h.menu.presenter

import app.appinfo.Product
import app.core.components.presenter.MvpPresenter
import app.navigation.NavigationComponent
import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuSection
import app.navigation.presenter.item.MenuItem2
import app.navigation.presenter.item.TabMenuItemData
import com.selbero.azimov.favorite2.Nav
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.schedulers.Schedulers

/**
 * The presenter for the navigation menu
 *
 * This class subscribes to the navigation menu, creates the relevant menu items and then
 * gets a NavMenuView to show them
 */
class NavMenuPresenter constructor(component: NavigationComponent,
                                   activeItemId: Nav?) : MvpPresenter<NavMenuView>() {

    /**
     * The [NavigationComponent]
     */
    internal val component: NavigationComponent = component

    /**
     * The id of the active item (so it can be highlighted)
     */
    private val activeItemId: Nav? = activeItemId

    /**
     * Tag for debugging
     *
     * @return  tag
     */
    val tag = "NavMenuItemPresenter"

    /**
     * Menu subscription
     *
     * @return  disposables
     */
    val disposables = CompositeDisposable()

    /**
     * Subscribe to the navigation menu
     */
    fun subscribe() {
        // LATEST keeps only the newest provider while downstream is busy, and older ones are
        // dropped.
        val source = Product.getInstance().getComponent(NavigationComponent::class.java)
            .navigationUseCase2
            .toFlowable(BackpressureStrategy.LATEST)
            .map(ItemsSource)
            .distinctUntilChanged()
        // Each emitted tree goes to MenuSubscriber, which adds its own subscriptions to these same
        // disposables.
        this.disposables.add(source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MenuSubscriber(this),
            MenuErrorHandler(this)))
    }

    override fun detach() {
        super.detach()
        disposables.clear()
    }

    /**
     * Convert the given [group] of [NavMenuItem]s into [MenuItem2] for display
     *
     * @param   group               group
     * @return  the converted items
     */
    internal fun toMenuItems(group: GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>): Flowable<MenuItem2> = group.concatMap(
        ItemsIdentity).map(MenuItemMapper(this))

    /**
     * Shows the given [items] on the [NavMenuView]
     *
     * @param   items               the list of [MenuItem2]s
     */
    internal fun showItems(items: List<MenuItem2>) {
        // The view may be absent, and results arriving then are dropped.
        view?.showMenuItems(items, indexOfActiveItem(items))
    }

    /**
     * Shows the given [pinned] on the [NavMenuView]
     *
     * @param   pinned               the list of [MenuItem2]s
     */
    internal fun showPinnedItems(pinned: List<MenuItem2>) {
        view?.showPinnedMenuItems(pinned, indexOfActiveItem(pinned))
    }

    /**
     * Returns the index of the active element so that it known which should be highlighted
     *
     * @param   items                   the items to search
     */
    private fun indexOfActiveItem(items: List<MenuItem2>): Int {
        // Linear scan in which the first TabMenuItemData whose nav equals the active id wins. A
        // null active id matches a tab item whose nav is also null.
        for (i in 0 until items.size) {
            val item = items[i]
            if (item is TabMenuItemData && item.nav == activeItemId) {
                return i
            }
        }

        // When nothing matches, this returns -1. For example, items [section, tabA, tabB] with
        // tabB active give 2.
        return -1
    }
}
