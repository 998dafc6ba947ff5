/*
 * Turns a navigation Uri into a NavViewState and pushes it to the attached NavView. The route is
 * created on the main thread, the title and debug text are derived on the io scheduler, and the
 * result or any error is rendered back on the main thread. All subscriptions share one
 * CompositeDisposable that onDestroy disposes, which cancels pending loads.
 */
package com.pritelor.core.activity

import android.net.Uri
import app.appinfo.DebugSettings
import app.core.components.presenter.MvpPresenter
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.detail.route.FragmentRoute
import com.selbero.azimov.interfaces.ScreenHost2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter handling navigation to a screen
 */
open class NavPresenter(
        private val debugMode: () -> Boolean = DebugSettings.getInstance()::isDebugEnabled
) : MvpPresenter<NavView>() {

    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    open fun load(uri: Uri) {

        disposables.add(Single.just(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .map { createReplaceInfo(it) }

                .observeOn(Schedulers.io())
                .map { buildViewState(it) }

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.render(it) }) { view?.render(NavViewState(error = it)) })
    }

    private fun createReplaceInfo(uri: Uri): FragmentRoute = FragmentRoute(Nav(uri))

    private fun buildViewState(replaceInfo: FragmentRoute): NavViewState {
        val fragment = replaceInfo.fragment
        val title = (fragment as? ScreenHost2)?.title ?: ""
        // Example: a fragment of class X with section S gives the debug text "X\nS"; with debug
        // mode off, or with no fragment, the debug text is null.
        val debugText = if (debugMode()) {
            replaceInfo.fragment?.let { "${it.javaClass.simpleName}\n${replaceInfo.section}" }
        } else {
            null
        }

        return NavViewState(false, replaceInfo, title.toString(), debugText)
    }
}
