package app.web.surveys

import android.view.View

internal class RetryClickListener(private val fragment: WelteRaFragment) : View.OnClickListener {
    /**
     * Calls the same presenter refresh that onResume calls. The clicked view is ignored.
     */
    override fun onClick(v: View) {
        WelteRaFragment.getPresenter(fragment).refresh()
    }
}
