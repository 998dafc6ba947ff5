/*
 * Receives the result of a banner GET started by BannerRepository.loadBanners. A response that
 * parses into a BannerConfig is cached under the request URL, scheduled for refresh and passed to
 * the listener, while a response that does not parse reports failure.
 */
package com.selbero.azimov.multievent;

import app.strings.AppConfig2;

import com.selbero.azimov.model.ContentCache;
import com.selbero.azimov.model.store.RefreshScheduler;
import com.selbero.azimov.services.ApiRequest;

import org.json.JSONObject;

class BannerFetchListener implements ApiRequest.LegacyObjectCallback {
    final BannerRepository outer;
    final String cacheKey;
    final BannerRepository.BannerListener callback;

    BannerFetchListener(BannerRepository bannerRepository, String url, BannerRepository.BannerListener bannerListener) {
        outer = bannerRepository;
        cacheKey = url;
        callback = bannerListener;
    }

    @Override // com.selbero.azimov.services.ApiRequest.LegacyObjectCallback
    public void onLegacyObjectResult(boolean success, JSONObject response) {
        if (success) {
            BannerRepository.BannerConfig config = BannerRepository.BannerConfig.parse(response);
            if (config != null) {
                // Stored only after parsing succeeds, so text cached here has parsed at least
                // once.
                ContentCache.store(outer.context, response.toString(), cacheKey, false);
                // The configured interval is multiplied by 60, so a setting of 15 schedules 900.
                RefreshScheduler.from(outer.context).schedule(cacheKey, AppConfig2.multiEventBannerRefreshIntervalMinutes() * 60);
                callback.onSuccess(config);
                return;
            }
            callback.onFailure();
        }
    }
}
