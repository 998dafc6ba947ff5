package app.beacon.status

/**
 * Invokes stopCampaignMonitoring on ArubaUtil from the fragment 'Stop Monitoring' button.
 *
 * @param fragment containing beacon debug UI elements
 */
internal class StopMonitoringClickListener internal constructor(
    private val fragment: BeaconDebugFragment
) : android.view.View.OnClickListener {

    /** @see android.view.View.OnClickListener.onClick  */
    override fun onClick(v: android.view.View?) {
        // With no network the method is never invoked; a snackbar says an internet connection is
        // required instead.
        fragment.invokeArubaMethod(
            "stopCampaignMonitoring",
            true /* require internet connection */
        )
    }
}
