/*
 * Registers a ProxyRecommendationsApi under the key "proxy" in the component's state store, after
 * the base registrar's own setup.
 */
package app.recommendations.proxy

import recommendations.app.RecommendationsComponent
import recommendations.app.RecommendationsComponentRegistrar

class ProxyRecommendationsModule : RecommendationsComponentRegistrar() {

    override fun initialize(component: RecommendationsComponent) {
        super.initialize(component)
        component.stateStore.registerApi("proxy", ProxyRecommendationsApi())
    }
}
