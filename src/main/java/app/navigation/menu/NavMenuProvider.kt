package app.navigation.menu

import android.net.Uri
import app.appinfo.DebugSettings
import app.beacon.BeaconMonitor
import app.navigation.query.Page
import app.navigation.query.QueryItem
import app.navigation.query.QueryRole
import app.navigation.query.QuerySection
import app.roles.store.RoleStore
import app.navigation.query.NavigationQueries
import com.selbero.azimov.services.AttendeeSync
import io.reactivex.Maybe
import io.reactivex.Flowable
import io.reactivex.MaybeObserver
import io.reactivex.flowables.GroupedFlowable

/**
 * The side menu of the current event, read from the event database: its sections, each with the
 * items that the attendee's roles may see, in database order. An item with a link for Android
 * ([Page]) opens that link instead of its own.
 */
class NavMenuProvider(
    private val queries: NavigationQueries,
    private val roleStore: RoleStore,
    private val attendee: AttendeeSync,
    private val settings: DebugSettings,
    private val beacons: BeaconMonitor
) {

    /**
     * The menu items that the attendee may see, read once. The queries of the event database keep
     * their transaction open while they hand on their rows, so the roles (user database) are read
     * first, and the items before the sections: a favourites sync holds the user database while it
     * reads the event database.
     */
    private val visibleItems: Flowable<QueryItem> by lazy {
        val roles = userRoles().cache()
        roles.ignoreElements().andThen(queries.items())
            .groupBy(ItemIdentity, IdFilter(this))
            .compose(ItemCombiner(this, roles))
            .toList()
            .flatMapPublisher(IndexedItems(this))
            .map { it.second }
            .cache()
    }

    /**
     * The platform links by item id, read once.
     */
    private val pages: Map<Int, Uri> by lazy {
        queries.pages().toList().blockingGet().associate { it.itemId to it.linkUri }
    }

    /**
     * The sections in database order, each with its items.
     */
    fun navigationTree(): Flowable<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>> =
        visibleItems.ignoreElements().andThen(queries.sections().concatMap(SectionLoader(this, visibleItems)))

    /**
     * The first item of the first section that is not pinned: the event's first screen.
     */
    fun getDefaultItem(): Maybe<NavMenuItem> {
        val source = navigationTree()
            .filter { !it.key!!.isPinned }
            .concatMap { group -> group.concatMap { it } }
            .firstElement()
        return object : Maybe<NavMenuItem>() {
            override fun subscribeActual(observer: MaybeObserver<in NavMenuItem>) {
                source.subscribe(observer)
            }
        }
    }

    internal fun toNavMenuItem(item: QueryItem): NavMenuItem {
        val uri = pages[item.id] ?: Uri.parse(item.link)
        return NavMenuItem(item.id, item.title, item.icon, uri, item.params, item.options, item.index)
    }

    /**
     * The attendee's roles; a guest or a logged-out user has none.
     */
    private fun userRoles(): Flowable<QueryRole> =
        roleStore.roles.map { QueryRole(0, it.id) }

    companion object {

        /**
         * The roles that may see each item.
         */
        fun getNavRoles3(provider: NavMenuProvider): Flowable<QueryRole> = provider.queries.itemRoles()

        /**
         * The items with their position in the menu.
         */
        fun indexItems(provider: NavMenuProvider, items: List<QueryItem>): Flowable<Pair<Int, QueryItem>> =
            Flowable.fromIterable(items.mapIndexed { index, item -> index to item })

        /**
         * The items that everyone may see, and the items that one of the attendee's [roles] may
         * see; in debug mode every item.
         */
        fun itemsForRoles(
            provider: NavMenuProvider,
            items: Flowable<GroupedFlowable<QueryItem, Flowable<QueryRole>>>,
            roles: Flowable<QueryRole>
        ): Flowable<QueryItem> {
            val userRoles = roles.map { it.role }.toList().cache()
            return items.concatMap { group ->
                val item = group.key!!
                group.concatMap { it }.map { it.role }.toList()
                    .zipWith(userRoles) { required, own ->
                        provider.settings.isDebugMode || required.isEmpty() || required.any { it in own }
                    }
                    .filter { it }
                    .map { item }
                    .toFlowable()
            }
        }

        fun toNavMenuSection(provider: NavMenuProvider, section: QuerySection): NavMenuSection =
            NavMenuSection(section.index, section.title, section.isPinned)
    }
}
