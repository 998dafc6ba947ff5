package app.deeplink

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuProvider
import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * Maps the navigation use case to its menu item.
 */
internal object NavMenuItemsMapper : Function<NavMenuProvider, Maybe<NavMenuItem>> {

    /**
     * Stateless, so the single object instance can be shared by every pipeline.
     */
    override fun apply(useCase: NavMenuProvider): Maybe<NavMenuItem> {
        return useCase.getDefaultItem()
    }
}
