package app.beacon.status

/**
 * Clear the stored trigger times and refresh the triggered ids view
 */
internal class ClearTriggeredIdsClickListener internal constructor(
    private val fragment: BeaconDebugFragment
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        // Triggered ids are read from the keys of the trigger-times map, so clearing times clears
        // them.
        fragment.beaconService.getBeaconDAOFactory().clearTriggers()
        fragment.refreshTriggeredIds()
    }
}
