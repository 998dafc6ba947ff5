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
        // The config gives seconds. Multiplying by a long keeps large values from
        // overflowing int and keeps fractions, so 5 becomes 5000 ms and 2.5 becomes 2500 ms.
        host.showItems(rl, bannerConfig.getBanners(),
                (long) (bannerConfig.getDurationSec() * 1000L),
            (long) (1000L * bannerConfig.getAnimationSec()));
    }

    /**
     * On failure the banner layout simply stays empty.
     */
    @Override
    public void onFailure() {

    }
}
