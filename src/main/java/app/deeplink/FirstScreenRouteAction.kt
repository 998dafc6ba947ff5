package app.deeplink

import app.appinfo.Product
import app.deeplink.routing.RoutingContext
import app.navigation.NavigationComponent
import io.reactivex.Observable

internal object FirstScreenRouteAction : (RoutingContext) -> Observable<RoutingContext> {

    /**
     * Gets the first screen for the event and adds its uri to the routing context,
     * falling back to the unchanged routing context.
     */
    override fun invoke(routingContext: RoutingContext): Observable<RoutingContext> {
        // A new FirstScreenMapper is built on each call because it captures this routingContext.
        return Product.getInstance().getComponent(NavigationComponent::class.java)
            .navigationUseCase2
            .firstElement()
            .flatMap(NavMenuItemsMapper)
            .map(FirstScreenMapper(routingContext))
            .toSingle(routingContext)
            .toObservable()
    }
}
