package app.beacon.status

internal class ClearLogClickListener internal constructor(
    private val fragment: BeaconDebugFragment
) : android.view.View.OnClickListener {

    /**
     * Clear the text contents of the visits log TextView.
     * Does not clear any persisted data.
     */
    override fun onClick(v: android.view.View?) {
        // Throws if the log view was never created. Visits kept in the fragment show again on the
        // next visit.
        fragment.visitLogView!!.text = ""
    }
}
