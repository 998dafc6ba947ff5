/*
 * Builds the beacon collaborators lazily, each created on first access and then reused. The open
 * getters return these instances. The lazy initializers call the getters rather than the fields,
 * so an override also feeds the objects built from it.
 */
package app.beacon

import app.analytics.AnalyticsComponent
import app.core.components.AppInfoSource
import app.appinfo.Product
import com.selbero.azimov.gameaction.GameApi
import com.selbero.azimov.model.PreferenceStore
import com.selbero.azimov.services.PushTagManager2

open class BeaconComponent(private val product: Product) : AppInfoSource {

    private val _beaconDAOFactory: BeaconDataManager by lazy {
        BeaconDataManager()
    }

    private val _beaconController: BeaconController by lazy {
        // getBeaconController supplies the data manager here and getBeaconDAOFactory supplies the
        // trigger tracker.
        BeaconController(getBeaconController(),
                getBeaconDAOFactory(),
                getBeaconMessageParser(),
                product.analytics,
                product.getComponent(PushTagManager2::class.java),
                GameApi.getInstance(),
                product.getComponent(AnalyticsComponent::class.java).store)
    }

    private val _beaconHelper: BeaconTriggerTracker by lazy {
        BeaconTriggerTracker(PreferenceStore.getInstance())
    }

    private val _beaconManager: BeaconManager by lazy {
        BeaconManager(product.analytics, getBeaconHelper())
    }

    private val _beaconMessageParser: AlertScheduler by lazy {
        AlertScheduler(getBeaconDAOFactory())
    }

    open fun getBeaconDAOFactory(): BeaconTriggerTracker = _beaconHelper

    open fun getBeaconController(): BeaconDataManager = _beaconDAOFactory

    override fun onUpdate() {
        // nothing to do here
    }

    open fun getBeaconMessageParser(): AlertScheduler = _beaconMessageParser
    /**
     * The controller is returned as a Listener; _beaconManager takes it, so building the manager
     * also builds the controller.
     */
    open fun getBeaconHelper(): Listener = _beaconController
    open fun getBeaconManager(): BeaconMonitor = _beaconManager
}
