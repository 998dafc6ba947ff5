/*
 * Maps one query section to grouped menu items: the provider converts the section once, and the
 * shared item stream is filtered to the items SectionIndexFilter accepts for that section.
 */
package app.navigation.menu

import app.navigation.query.QueryItem
import app.navigation.query.QuerySection
import io.reactivex.Flowable
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Function

internal class SectionLoader(internal val provider: NavMenuProvider, private val roles: Flowable<QueryItem>) :
        Function<QuerySection, Flowable<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>>> {

    override fun apply(section: QuerySection): Flowable<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>> {
        val s = NavMenuProvider.toNavMenuSection(provider, section)
        // Groups with ConstantSectionMapper over the converted section as key selector and
        // ItemGroupMapper as value selector.
        return roles.filter(SectionIndexFilter(section))
            .groupBy(ConstantSectionMapper(s), ItemGroupMapper(this))
    }
}
