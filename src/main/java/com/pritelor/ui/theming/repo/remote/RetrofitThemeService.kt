package com.pritelor.ui.theming.repo.remote

import app.appinfo.AppInfoProvider
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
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
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

}
