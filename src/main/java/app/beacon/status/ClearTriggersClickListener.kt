package app.beacon.status

/**
 * Clear the stored triggers and refresh the triggered ids view.
 *
 * @param fragment containing the triggered ids view
 */
internal class ClearTriggersClickListener internal constructor(
    private val fragment: BeaconDebugFragment
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        // Only the triggered ids view is refreshed here. The in-range view is redrawn on the next
        // trigger event.
        fragment.beaconService.getBeaconDAOFactory().clearTriggers()
        fragment.refreshTriggeredIds()
    }
}
