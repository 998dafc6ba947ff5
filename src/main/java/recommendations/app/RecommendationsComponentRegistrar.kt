package recommendations.app

import app.core.components.AppInfoObserver
import recommendations.app.data.model.RecommendationApi

open class RecommendationsComponentRegistrar : AppInfoObserver<RecommendationsComponent>() {

	/**
	 * Registers a RecommendationApi under the key "eventbase", using a fresh config from the
	 * component.
	 */
	override fun register(component: RecommendationsComponent) {
		component.stateStore.registerApi("eventbase",
				RecommendationApi(component.createConfig()))
	}
}
