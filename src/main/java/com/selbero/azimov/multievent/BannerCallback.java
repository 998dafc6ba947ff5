package com.selbero.azimov.multievent;

import android.widget.RelativeLayout;

class BannerCallback implements BannerRepository.BannerListener {
    final BaseMultiEventListFragment host;
    final RelativeLayout rl;

    BannerCallback(BaseMultiEventListFragment host, RelativeLayout rl) {
        this.host = host;
        this.rl = rl;
    }

    @Override
    public void onSuccess(BannerRepository.BannerConfig bannerConfig) {
        // The config gives seconds. Casting to long before multiplying keeps large values from
        // overflowing int, so 5 becomes 5000 ms.
        host.showItems(rl, bannerConfig.getBanners(),
                (long) bannerConfig.getDurationSec() * 1000,
            1000 * (long) bannerConfig.getAnimationSec());
    }

    /**
     * On failure the banner layout simply stays empty.
     */
    @Override
    public void onFailure() {

    }
}
