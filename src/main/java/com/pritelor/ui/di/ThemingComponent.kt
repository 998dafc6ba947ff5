/*
 * Builds the theming stack for a product. An HTTP client with certificate pinning and app info
 * feeds a Retrofit theme service. That service, with preference-backed theme and version-hash
 * stores, forms the ThemeRepository behind ThemeUseCase. Every dependency is lazy, so nothing is
 * built until themeForFeatureUseCase, or a protected member in a subclass, is first read.
 */
package com.pritelor.ui.di

import android.content.Context
import app.core.components.AppInfoSource
import app.appinfo.AppInfoProvider
import app.appinfo.PrefsProvider
import app.appinfo.Product
import com.app.modules.network.ApiClient
import com.pritelor.ui.theming.feature.ThemeFeatureSourceImpl
import com.pritelor.ui.theming.repo.ThemeRepository
import com.pritelor.ui.theming.repo.local.PreferenceThemeCache
import com.pritelor.ui.theming.repo.local.PreferenceVersionHashPersistence
import com.pritelor.ui.theming.repo.remote.RetrofitThemeService
import com.pritelor.ui.theming.repo.remote.ThemeService
import com.pritelor.ui.theming.url.ThemeServiceUrlProvider
import com.pritelor.ui.theming.usecase.ThemeUseCase
import okhttp3.OkHttpClient

open class ThemingComponent(
    private val context: Context,
    private val product: Product
) : AppInfoSource {

    /**
     * No-op: nothing here is reloaded on refresh.
     */
    override fun refresh() { }

    /**
     * Adds certificate pinning and an app-info interceptor; the AppInfoProvider is looked up only
     * on first use.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val appInfoProvider = product.getComponent(AppInfoProvider::class.java)
        ApiClient.Builder().apply {
            addCertificatePinner()
            addAppInfoInterceptor(appInfoProvider)
        }.build()
    }

    /**
     * One PrefsProvider backs both the theme cache and the version-hash store.
     */
    private val preferences = PrefsProvider()

    private val themingConfig: ThemeServiceUrlProvider
            by lazy { ThemeServiceUrlProvider(context) }

    protected val themeService: ThemeService
            by lazy {
                val appInfoProvider = product.getComponent(AppInfoProvider::class.java)
                RetrofitThemeService(okHttpClient, themingConfig.getBaseUrl(), appInfoProvider)
            }

    protected val themeCache: PreferenceThemeCache
            by lazy { PreferenceThemeCache(preferences) }

    protected val themingVersionPersistence: PreferenceVersionHashPersistence
            by lazy { PreferenceVersionHashPersistence(preferences) }

    protected val themeRepo: ThemeRepository
            by lazy { ThemeRepository(themeService, themeCache, themingVersionPersistence) }

    val themeForFeatureUseCase: ThemeUseCase
            by lazy { ThemeUseCase(themeRepo) }

    private val themeResolver: ThemeFeatureSourceImpl
            by lazy { ThemeFeatureSourceImpl(themeForFeatureUseCase) }
}
