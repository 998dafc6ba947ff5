/*
 * Loads the banner carousel configuration for an event uuid from the content cache or from the
 * network. loadBanners serves cached JSON when it exists and RefreshScheduler does not call it
 * stale. Otherwise it issues a GET whose response BannerFetchListener parses, caches and reports.
 * Both paths go through BannerConfig.parse, which builds banner items plus timing settings, and
 * report to the same BannerListener.
 */
package com.selbero.azimov.multievent;

import android.content.Context;

import com.selbero.azimov.model.BannerItem;
import com.selbero.azimov.model.ContentCache;
import com.selbero.azimov.model.ContentUrls;
import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.model.store.RefreshScheduler;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerRepository {
    
    
    private static final String TAG = "com.selbero.azimov.multievent.g";
    
    /**
     * Shared with BannerFetchListener, which reads it to cache the response and schedule its
     * refresh.
     */
    Context context;

    public BannerRepository(Context context) {
        this.context = context;
    }

    public void loadBanners(String uuid, BannerListener callback) {
        String bannerUrl = ContentUrls.getBannersUrl(context, uuid);
        String cachedContent = ContentCache.load(context, bannerUrl, false);
        // A missing or a stale cache entry both trigger a fetch, and a stale cached copy is not
        // served in the meantime.
        if (cachedContent == null || RefreshScheduler.from(context).isStale(bannerUrl)) {
            ApiRequest request = ApiRequest.create(context, bannerUrl);
            request.useGet();
            request.setLegacyObjectCallback(new BannerFetchListener(this, bannerUrl, callback));
            request.execute();
        } else {
            try {
                JSONObject root = new JSONObject(cachedContent);
                BannerConfig config = BannerConfig.parse(root);
                if (config != null) {
                    callback.onSuccess(config);
                } else {
                    callback.onFailure();
                }
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage());
                callback.onFailure();
            }
        }
    }

    public static class BannerConfig {

        private static final String TAG = "com.selbero.azimov.multievent.g.b";

        private List<Syncable> banners = new ArrayList<>();
        private double durationSec;
        private double animationSec;
        private double slideBackSec;

        public BannerConfig(List<Syncable> banners, double durationSec, double animationSec, double slideBackSec) {
            this.banners = banners;
            this.durationSec = durationSec;
            this.animationSec = animationSec;
            this.slideBackSec = slideBackSec;
        }

        public double getAnimationSec() {
            return animationSec;
        }
        public List<Syncable> getBanners() {
            return banners;
        }
        public double getDurationSec() {
            return durationSec;
        }

        /**
         * Expects a banners array whose items each have img_url and action_link, and a settings
         * object with duration_sec, animation_sec and slide_back_sec as numbers. Any missing key
         * or non-numeric setting makes the whole parse return null rather than a partial config,
         * while an empty banners array yields a config with an empty list.
         */
        public static BannerConfig parse(JSONObject root) {
            try {
                List<Syncable> banners = new ArrayList<>();
                JSONArray bannersArray = root.getJSONArray("banners");
                for (int i = 0; i < bannersArray.length(); i++) {
                    JSONObject bannerJson = bannersArray.getJSONObject(i);
                    banners.add(new BannerItem(bannerJson.getString("img_url"), bannerJson.getString("action_link")));
                }
                JSONObject settings = root.getJSONObject("settings");
                return new BannerConfig(banners, settings.getDouble("duration_sec"), settings.getDouble("animation_sec"), settings.getDouble("slide_back_sec"));
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage());
                return null;
            }
        }
    }

    interface BannerListener {
        void onFailure();
        void onSuccess(BannerConfig config);
    }
}
