package com.pritelor.ui.theming.repo.remote

import app.appinfo.AppInfoProvider
import j.a.a.h_2
import j.b.a.a_2
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Retrofit backed implementation for retrieving theme data
 *
 */
internal class RetrofitThemeService(
    // OkHttp client to utilise
    okHttpClient: OkHttpClient,
    // Base url to utilise
    baseUrl: String,
    // Helper for getting the platform & application to make the request for
    private val appInfoProvider: AppInfoProvider
) : ThemeService {

    // Retrofit instance pointing to the theme service
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(a_2.a())
        .addCallAdapterFactory(h_2.a())
        .build()

}
