/*
 * For each navigation tree it receives, starts two subscriptions on the same group stream: one
 * builds the main menu from non-pinned groups, with a header before each section, and the other
 * builds the pinned list without headers. Each subscription collects every item into a single
 * list, so nothing is shown until the tree stream completes.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuSection
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Observes the [NavMenuProvider.navigationTree], converts it to a
 * usable form (a [MenuItem2]) and updates the [NavMenuView]
 */
internal class MenuSubscriber(presenter: NavMenuPresenter) :

        Consumer<Flowable<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>>> {

    /**
     * Reference to the containing [presenter]
     */
    internal val presenter: NavMenuPresenter = presenter

    override fun accept(t: Flowable<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>>) {
        // Both subscriptions go into the presenter's disposables, so detach cancels any that are
        // still running.
        presenter.disposables.add(t
            .filter(GroupFilter)
            .concatMap(GroupToMenuItems(this))
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MenuItemsConsumer(this), MenuErrorLogger(this)))

        // Subscribes to the tree a second time; because HasKeyFilter passes exactly the groups
        // GroupFilter rejects, each keyed section ends up in only one list.
        presenter.disposables.add(
            t.filter(HasKeyFilter)
                .concatMap(GroupItems(this))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PinnedItemsConsumer(this), PinnedErrorLogger(this))
        )
    }
}
