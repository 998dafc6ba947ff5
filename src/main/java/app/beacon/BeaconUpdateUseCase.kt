package app.beacon

import app.appinfo.AppInfoProvider
import com.selbero.azimov.model.AppConfig

/**
 * Starts or stops the beacon manager depending on whether Bluetooth is on, and loads the beacon state when started.
 */
open class BeaconUpdateUseCase(
        private val beaconComponent: BeaconComponent,
        private val appInfoProvider: AppInfoProvider
) : AppConfig.Updatable {

    override fun update() {
        val beaconManager = beaconComponent.getBeaconManager()
        if (beaconManager.isBluetoothOn()) {
            beaconManager.start()
            // State is loaded only after start, using the current event code. With Bluetooth off,
            // nothing is loaded.
            beaconComponent.getBeaconDAOFactory().loadState(appInfoProvider.snapshot().eventCode)
        } else {
            beaconManager.stop()
        }
    }
}
