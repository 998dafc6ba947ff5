package app.beacon.status

import app.beacon.region.TestRegionEvent

/**
 * Simulate beacon triggers by creating test region events and handing them to the beacon helper.
 * Arrival and departure use a dwell time of 0 ms, linger uses 135230 ms.
 */
internal class TestTriggerClickListener internal constructor(
    private val fragment: BeaconDebugFragment,
    private val radioGroup: android.widget.RadioGroup,
    private val majorIdView: android.widget.TextView
) : android.view.View.OnClickListener {

    /**
     * Enqueue a test beacon region trigger event.
     */
    override fun onClick(v: android.view.View?) {

        // Any id other than arrival or linger, including no selection at all, produces a departure
        // event.
        val checkedId = radioGroup.checkedRadioButtonId
        // Passed through exactly as typed, so an empty field gives an empty major id.
        val majorId = majorIdView.text.toString()

        // Create the mock event
        val testEvent: TestRegionEvent =
            if (checkedId == com.selbero.azimov.IdResources.rb_arrival) {
                // Arrival and departure carry a dwell time of 0; only linger uses the fixed 135230
                // ms.
                TestRegionEvent(
                    majorId,
                    app.beacon.RegionEventType.ARRIVAL,
                    null,
                    System.currentTimeMillis(),
                    0,
                    "arrival_test"
                )
            } else if (checkedId == com.selbero.azimov.IdResources.rb_linger) {
                // Timestamp is the moment of the click, so repeated taps produce distinct events.
                TestRegionEvent(
                    majorId,
                    app.beacon.RegionEventType.DWELL,
                    null,
                    System.currentTimeMillis(),
                    135230,
                    "linger_test"
                )
            } else {
                TestRegionEvent(
                    majorId,
                    app.beacon.RegionEventType.DEPARTURE,
                    null,
                    System.currentTimeMillis(),
                    0,
                    "departure_test"
                )
            }

        // Handle the event according to the triggering logic
        fragment.beaconService.getBeaconHelper().onEvent(testEvent)
    }
}
