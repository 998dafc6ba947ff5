package app.recommendations.proxy

import recommendations.app.RecommendationsComponent
import recommendations.app.RecommendationsComponentRegistrar

class ProxyRecommendationsModule : RecommendationsComponentRegistrar() {

    override fun registerComponents(component: RecommendationsComponent) {
        super.registerComponents(component)
        // Keeps the base registrations and adds this API under the "proxy" key.
        component.stateStore.register("proxy", ProxyRecommendationsApi())
    }
}
