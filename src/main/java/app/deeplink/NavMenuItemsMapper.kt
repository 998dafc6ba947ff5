package app.deeplink

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuProvider
import d.a.m_2
import io.reactivex.functions.Function

/**
 * Maps the navigation use case to its menu item.
 */
internal object NavMenuItemsMapper : Function<NavMenuProvider, m_2<NavMenuItem>> {

    /**
     * Stateless, so the single object instance can be shared by every pipeline.
     */
    override fun apply(useCase: NavMenuProvider): m_2<NavMenuItem> {
        return useCase.getDefaultItem()
    }
}
