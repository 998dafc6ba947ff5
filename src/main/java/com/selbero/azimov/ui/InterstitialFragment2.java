/*
 * Shows an event's interstitial image with a styled skip text, logs an impression, and after a
 * delay runs ShowInterstitialTask, which posts ConditionalReloadTask to the main thread. The skip
 * text opens the event through OpenEventClickListener unless the navigation hides it.
 * shouldRegisterEvents returns false for this fragment.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InterstitialFragment2 extends EventDetailFragment {
    private void scheduleHide() {
        // A duration of zero or less falls back to 3 seconds, so 0 gives 3 and 5 stays 5.
        int interstitialDuration = getNavigation().getInterstitialDuration();
        if (interstitialDuration <= 0) {
            interstitialDuration = 3;
        }
        // A one-thread executor is made on each call, and each onViewCreated schedules exactly one
        // task.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.schedule(new ShowInterstitialTask(this), interstitialDuration, TimeUnit.SECONDS);
        // The pending delayed task still runs after shutdown; the thread then ends.
        executor.shutdown();
    }

    @Override
    protected boolean shouldRegisterEvents() {
        return false;
    }

    private void trackImpression() {
        // The third event field is left empty.
        postEvent(new SettingsEvent("Advertising/Interstitials", "Impression", ""));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.layout_interstital_image, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        trackImpression();
        TextView textView = (TextView) view.findViewById(IdResources.tv_skip);
        // Skip-text color, text, size and style come from resources and config keys, with resource
        // values as defaults for the size and style.
        textView.setBackgroundColor(ResourceUtils2.getColor(getContext(), ColorRes.interstitial_skip_bgColor));
        textView.setText(ResourceUtils2.getConfigString("interstitial_skip_text"));
        textView.setTextSize(ResourceUtils2.getConfigDimension("interstitial_skip_textSize", DimenRes.interstitial_skip_textSize));
        textView.setTypeface(null, ResourceUtils2.getConfigInteger("interstitial_skip_textStyle", AppIntegerIds.interstitial_skip_textStyle));
        textView.setTextColor(ResourceUtils2.getColor(getContext(), ColorRes.interstitial_skip_textColor));
        textView.setOnClickListener(new OpenEventClickListener(this));
        // A hidden skip button takes no space.
        if (getNavigation().isInterstitialHideSkip()) {
            textView.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) view.findViewById(IdResources.iv_picture);
        Nav event = this.event;
        // With no event the image stays empty, but the skip text and the timer still run.
        if (event != null) {
            imageView.setImageDrawable(ResourceUtils2.getDrawable(event.getInterstitialFgUrlOrEmpty(), true));
        }
        // Started last, so the delay counts from the end of view setup.
        scheduleHide();
    }
}
