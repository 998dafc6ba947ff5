package app.beacon.status

import app.beacon.BeaconMonitor

internal class ServiceToggleListener internal constructor(
    private val settings: BeaconMonitor
) : android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * On beacon service toggle event, toggle the beacon monitoring service
     */
    override fun onCheckedChanged(buttonView: android.widget.CompoundButton?, isChecked: Boolean) {
        // Also fires when setChecked changes the state after the listener is attached, not only on
        // taps.
        if (isChecked) {
            settings.start()
        } else {
            settings.stop()
        }
    }
}
