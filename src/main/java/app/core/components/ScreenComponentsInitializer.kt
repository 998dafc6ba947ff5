/*
 * Acts as the lazy initializer for CoreComponents.screenComponents, building the chat, detail and
 * search screen components, with chat wired to the analytics component fetched from the product.
 */
package app.core.components

import app.analytics.AnalyticsComponent
import app.core.screens.BaseComponent
import app.chat.ChatFeature
import app.detail.DetailFeature
import app.detail.DetailFeatureSpec
import app.search.SearchApi
import app.search.SearchImpl

/** Builds the screen-level component bundles of [CoreComponents]. */
internal class ScreenComponentsInitializer(
    private val core: CoreComponents,
) : () -> Array<ComponentBundle<out BaseComponent>> {
    override fun invoke(): Array<ComponentBundle<out BaseComponent>> {
        val product = core.product

        // The non-nullable cast throws if the product returns null or an object of another type
        // for this key.
        val analyticsComponent = product.getComponent(AnalyticsComponent::class.java) as AnalyticsComponent
        val chatFeature = ChatFeature(analyticsComponent)

        return arrayOf(
            ComponentBundle(ChatFeature::class, chatFeature),
            ComponentBundle(DetailFeatureSpec::class, DetailFeature(product)),
            ComponentBundle(SearchApi::class, SearchImpl())
        )
    }
}
