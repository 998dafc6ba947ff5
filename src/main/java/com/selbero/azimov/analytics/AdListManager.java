/*
 * Keeps the feed items shown as banners for one page and reloads them in two ways. loadBanners and
 * searchBanners ask SocialMessageManager for messages, with BannerListListener as the callback.
 * refreshIfChanged compares the revision in BannerRevisionStore with the last one seen; on a
 * change it reads the changed banners on a new thread, then swaps the list on the main thread and
 * calls the host's onDone.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.favorite.VoidCallback;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.store.BannerRevisionStore;
import com.selbero.azimov.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class AdListManager {
    List<FeedItem> banners = new ArrayList<>();
    final VoidCallback host;

    private SocialMessageManager service;
    /**
     * Starts at -1, so the first refreshIfChanged loads unless the store also reports -1.
     */
    private int lastRevision = -1;
    private String pageName = null;
    private SocialMessageManager.MessagesCallback listener;
    private Thread worker;
    BannerRevisionStore revisionStore;

    public AdListManager(VoidCallback bannerHost) {
        this.listener = new BannerListListener(this);
        this.host = bannerHost;
        this.service = SocialMessageManager.getInstance();
        this.revisionStore = new BannerRevisionStore();
    }

    public void loadBanners() {
        service.fetchMessages(listener, pageName, null);
    }

    public void refreshIfChanged() {
        if (revisionStore.getRevision() != lastRevision) {
            // Recorded before the thread starts, so repeated calls for the same revision do not
            // start a second load.
            lastRevision = revisionStore.getRevision();
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<FeedItem> changedBanners = revisionStore.getChangedBanners();
                    AppUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned on the main thread, the thread on which the host is then
                            // told the list changed.
                            banners = changedBanners;
                            host.onDone();
                        }
                    });
                }
            });
            worker.start();
        }
    }

    public List<FeedItem> getBanners() {
        return banners;
    }

    public void setPage(String pageName) {
        this.pageName = pageName;
        // The store gets the same page, so revision checks and fetches refer to one page.
        this.revisionStore.setPage(this.pageName);
    }

    public void searchBanners(String pageName) {
        // Sends the stored page together with the argument, where loadBanners sends null.
        service.fetchMessages(listener, this.pageName, pageName);
    }

    public boolean hasBanners() {
        return !banners.isEmpty();
    }
}
