/*
 * In initialize, registers a ProxyRecommendationsApi under the name "eventbase" in the component's
 * stateStore.
 */
package recommendations.app

import app.core.components.AppInfoObserver
import app.recommendations.proxy.ProxyRecommendationsApi

open class RecommendationsComponentRegistrar : AppInfoObserver<RecommendationsComponent>() {

	override fun initialize(component: RecommendationsComponent) {
		component.stateStore.registerApi("eventbase",
				ProxyRecommendationsApi())
	}
}
