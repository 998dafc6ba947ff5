package app.beacon.status

internal class ClearTriggerTimesClickListener internal constructor(
    private val fragment: BeaconDebugFragment
) : android.view.View.OnClickListener {

    /**
     * Clear the stored trigger times and update the text view
     */
    override fun onClick(v: android.view.View?) {
        // Refreshes only the times view; the triggered ids view is not redrawn here.
        fragment.beaconService.getBeaconDAOFactory().clearTriggers()
        fragment.refreshTriggerTimes()
    }
}
