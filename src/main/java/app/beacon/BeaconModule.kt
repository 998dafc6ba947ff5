/*
 * When the beacon component is ready, attaches its monitor, runs a first beacon update and
 * registers the update use case with AppConfig; updateUseCase is unset until then.
 */
package app.beacon

import app.core.components.AppInfoObserver
import app.appinfo.AppInfoProvider
import app.appinfo.Product
import com.selbero.azimov.model.AppConfig

/**
 * A module for enabling beacon state.
 */
open class BeaconModule(private val product: Product) : AppInfoObserver<BeaconComponent>() {
    lateinit var updateUseCase: BeaconUpdateUseCase

    override fun onComponentReady(component: BeaconComponent) {
        attachMonitor(component.getBeaconManager())

        updateUseCase = BeaconUpdateUseCase(component, product.getComponent(AppInfoProvider::class.java))
        updateUseCase.update()

        AppConfig.register(updateUseCase)
    }

    /**
     * Subclass hook; the base version ignores the monitor.
     */
    open fun attachMonitor(beaconDelegateManager: BeaconMonitor) {
        // Does nothing by default.
    }
}
