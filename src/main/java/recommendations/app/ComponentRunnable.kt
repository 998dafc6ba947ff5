package recommendations.app

import com.selbero.azimov.model.EventBusHolder

/**
 * Registers the component on the event bus when run. It is posted to the main thread from onInit.
 */
internal class ComponentRunnable(private val component : RecommendationsAppComponent) : Runnable {
	override fun run() {
		EventBusHolder.register(component)
	}
}
