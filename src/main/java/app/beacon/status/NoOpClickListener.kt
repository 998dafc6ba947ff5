package app.beacon.status

// Listener for the allowed triggers change button; does nothing
internal object NoOpClickListener : android.view.View.OnClickListener {
    /**
     * Empty on purpose: the allowed trigger inputs are never read on click.
     */
    override fun onClick(v: android.view.View?) {}
}
