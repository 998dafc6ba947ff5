package app.navigation.menu

import app.navigation.query.QueryItem
import app.navigation.query.QuerySection
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Keeps the items of one section.
 */
internal class SectionIndexFilter(private val section: QuerySection) : Predicate<QueryItem> {
    override fun test(item: QueryItem): Boolean = item.index == section.index
}

/**
 * Puts every item under the same section key.
 */
internal class ConstantSectionMapper(private val section: NavMenuSection) : Function<QueryItem, NavMenuSection> {
    override fun apply(item: QueryItem): NavMenuSection = section
}

/**
 * Turns an item row into the menu item that it shows.
 */
internal class ItemGroupMapper(private val loader: SectionLoader) : Function<QueryItem, Flowable<NavMenuItem>> {
    override fun apply(item: QueryItem): Flowable<NavMenuItem> = Flowable.just(loader.provider.toNavMenuItem(item))
}
