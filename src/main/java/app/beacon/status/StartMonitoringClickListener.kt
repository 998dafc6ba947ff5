package app.beacon.status

/**
 * Invokes startCampaignMonitoring on ArubaUtil from the fragment 'Start Monitoring' button.
 *
 * @param fragment containing beacon debug UI elements
 */
internal class StartMonitoringClickListener internal constructor(
    private val fragment: BeaconDebugFragment
) : android.view.View.OnClickListener {

    /** @see android.view.View.OnClickListener.onClick  */
    override fun onClick(v: android.view.View?) {
        // With no network the method is never invoked; a snackbar says an internet connection is
        // required instead.
        fragment.invokeArubaMethod(
            "startCampaignMonitoring",
            true /* require internet connection */
        )
    }
}
