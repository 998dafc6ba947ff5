package com.selbero.azimov.view;

import android.view.View;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.analytics.BannerClickEvent;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.util.AppUtil;

/**
 * A tap on a banner of the flipper: opens the banner's link when it has one (earning the banner
 * game action), tracks the click and tells the flipper's banner listener.
 */
class BannerImageClickListener implements View.OnClickListener {
    final AdBannerFlipper owner;

    BannerImageClickListener(AdBannerFlipper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer && (Integer) tag < owner.banners.size()) {
            Syncable banner = owner.banners.get((Integer) tag);
            String remote = banner.getRemoteUrl();
            if (AppUtil.isNotEmpty(remote)) {
                AppUtil.UrlOpener.create(owner.context, remote).open();
                GameApi.getInstance().track(ActionType.BANNER_CLICK);
            }
            owner.trackEvent(new SettingsEvent("Advertising/Banners", "Click Through", banner.name()));
            owner.eventBus.track(new BannerClickEvent(banner), BannerStateFunctionTwo.INSTANCE);
        }
        if (owner.bannerClickListener != null) {
            owner.bannerClickListener.onBannerClick(v);
        }
    }
}
