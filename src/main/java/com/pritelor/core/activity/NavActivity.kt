/*
 * Hosts a single navigation screen. It reads toolbar options and a navigation Uri from its launch
 * intent, themes the toolbar, and asks NavPresenter to turn the Uri into a FragmentRoute. render
 * then places the route's fragment in frame_content, sets the title, and shows debug text or an
 * error toast. currentState holds the last rendered state and is written to the saved-instance
 * Bundle, so a re-created activity whose load had finished only restores its title. A BLOCKING
 * extra adds an accept action and disables back.
 */
package com.pritelor.core.activity

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pritelor.core.activity.theme.ThemeController
import com.selbero.azimov.ColorRes
import com.selbero.azimov.IdResources
import com.selbero.azimov.LayoutIds
import com.selbero.azimov.StringRes
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.detail.route.FragmentRoute
import com.selbero.azimov.interfaces.ScreenHost2
import com.selbero.azimov.util.feedback.FeedbackFactory
import app.appinfo.Product
import platform.core.legal.terms.TermsOfUseFeature

class NavActivity : AppCompatActivity(), NavView {

    private lateinit var themer: ThemeController
    /**
     * Built in setupTheme from intent extras; setupViews reads showToolbar from it, so setupTheme
     * must run first.
     */
    private lateinit var theme: ToolbarTheme
    private lateinit var toolbar: Toolbar
    private lateinit var tvDebug: TextView

    private val presenter = NavPresenter()
    /**
     * The last rendered state, or the restored or initial one; onSaveInstanceState reads it, so
     * onCreate must set it before any save.
     */
    private lateinit var currentState: NavViewState

    override fun onCreate(savedInstanceState: Bundle?) {
        // theme and themer are lateinit and are set here; setupViews uses both, so this call must
        // come before it.
        setupTheme()
        super.onCreate(savedInstanceState)
        setupViews()

        presenter.attachView(this)

        // No saved Bundle, or one without a Uri, gives loading = true, which makes applyState load
        // from the intent.
        currentState = restoreState(savedInstanceState)
        applyState(currentState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    private fun setupTheme() {
        val showToolbar = intent.getBooleanExtra(SHOW_TOOL_BAR, true)
        val toolbarColor = intent.getIntExtra(TOOL_BAR_COLOR_RES, ColorRes.actionbar_bg)
        val toolbarTextColor = intent.getIntExtra(TOOL_BAR_TEXT_COLOR_RES, ColorRes.actionbar_textColor)

        theme = ToolbarTheme(this, toolbarColor, toolbarTextColor, showToolbar)
        themer = ThemeController(this, theme)
    }

    private fun setupViews() {
        setContentView(LayoutIds.activity_nav)
        tvDebug = findViewById<View>(IdResources.tv_debug) as TextView
        toolbar = findViewById<View>(IdResources.tb_actionbar) as Toolbar

        if (theme.showToolbar) {
            toolbar.title = ""
            setSupportActionBar(toolbar)

        } else {
            toolbar.visibility = View.GONE
        }

        themer.applyTheme()
    }

    private fun restoreState(savedInstanceState: Bundle?): NavViewState =
            savedInstanceState?.let {
                        // A missing Uri makes the whole let return null, so the fallback below
                        // starts a fresh load even if the other keys are present.
                        val nav = it.getParcelable<Uri>(NAV_URI) ?: return@let null
                        val loading = it.getBoolean(LOADING)
                        val title = it.getString(TITLE) ?: ""
                        val debugText = it.getString(DEBUG_TEXT)
                        return@let NavViewState(loading, FragmentRoute(Nav(nav)), title, debugText)
                    }

                    ?: NavViewState(loading = true)

    /**
     * Example: a first launch gives loading = true and the intent Uri is loaded; restoring a
     * finished state only sets the title again and relies on the fragment manager to restore the
     * shown fragment.
     */
    private fun applyState(viewState: NavViewState) = if (viewState.loading) {
        // Throws when the intent has no Uri under this key; NavLauncher.launch puts one there.
        val navUri = intent.getParcelableExtra<Uri>(NAV_URI)
                ?: throw IllegalArgumentException("Intent does not contain a valid uri")

        presenter.load(navUri)

    } else {
        themer.setTitle(viewState.title)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // a blocking screen, the terms of use, is left by accepting it; the loader then goes on
        if (intent.getBooleanExtra(BLOCKING, false)) {
            menu.add(StringRes.terms_of_service_accept).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    Product.getInstance().getFeature(TermsOfUseFeature::class.java).accept()
                    finish()
                    true
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // A blocking screen ignores back entirely; the only way out is the accept action in the
        // menu.
        if (intent.getBooleanExtra(BLOCKING, false)) {
            return
        }
        // If the hosted fragment is a ScreenHost2 whose isEnabled2 is true, back does nothing
        // here.
        when (val fragment = supportFragmentManager.findFragmentById(IdResources.frame_content)) {
            is ScreenHost2 -> if (fragment.isEnabled2) {
                return
            }
        }

        // With exactly one back-stack entry, that entry is popped before the default back handling
        // runs.
        if (supportFragmentManager.backStackEntryCount == 1) {
            supportFragmentManager.popBackStack()
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putBoolean(LOADING, currentState.loading)
            putString(TITLE, supportActionBar?.title.toString())
            putString(DEBUG_TEXT, currentState.debugText)
            // A null section stores no Uri, so a re-created activity loads again from the intent.
            putParcelable(NAV_URI, currentState.replaceInfo.section?.toAndroidUri())
        }
    }

    /**
     * The presenter calls this on the main thread, with either a loaded state or an error state.
     */
    override fun render(viewState: NavViewState) {
        showContent(viewState.replaceInfo)
        themer.setTitle(viewState.title)

        viewState.debugText?.let {
            tvDebug.text = it

        }

        viewState.error?.let {
            FeedbackFactory.createToast()
                    .setText(it.message)
                    .show()

        }

        // Stored last, so onSaveInstanceState sees the state that was actually rendered.
        currentState = viewState
    }

    private fun showContent(replaceInfo: FragmentRoute) {

        // A route without a fragment leaves frame_content unchanged.
        replaceInfo.fragment?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                replace(IdResources.frame_content, fragment, "")
                // Only ready routes are added to the back stack, so back can undo this replace.
                if (replaceInfo.isReady) {
                    addToBackStack(null)
                }
                commit()
            }
        }
    }

    companion object {
        /**
         * The public keys are intent extras written by NavLauncher. The private keys below are
         * used only in the saved-instance Bundle, except NAV_URI, which is also the intent key for
         * the Uri.
         */
        const val TOOL_BAR_COLOR_RES = "TOOL_BAR_COLOR_RES"
        const val TOOL_BAR_TEXT_COLOR_RES = "TOOL_BAR_TEXT_COLOR_RES"
        const val SHOW_TOOL_BAR = "SHOW_TOOL_BAR"
        const val BLOCKING = "BLOCKING"

        private const val LOADING = "LOADING"
        private const val TITLE = "TITLE"
        private const val DEBUG_TEXT = "DEBUG_TEXT"
        /**
         * Must equal the literal "navigation" used in NavLauncher.launch.
         */
        private const val NAV_URI = "navigation"
    }
}
