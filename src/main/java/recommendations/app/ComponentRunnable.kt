/*
 * Registers the given component with the event bus when run.
 */
package recommendations.app

import com.selbero.azimov.bus.EventBus

internal class ComponentRunnable(private val component : RecommendationsAppComponent) : Runnable {
	override fun run() {
		EventBus.register(component)
	}
}
