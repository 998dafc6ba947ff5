package com.selbero.azimov.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsComponent;
import app.analytics.usecase.Tracker;
import app.strings.AppConfig2;
import app.appinfo.Product;
import com.selbero.azimov.util.Logger;
import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.analytics.BannerImpressionEvent;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.AppUtil;

import io.reactivex.disposables.Disposables;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Class which displays advertisement banners
 */
public class AdBannerFlipper extends ViewFlipper {
    /**
     * The interface called when a banner is clicked
     */
    public interface OnBannerClickListener {
        void onBannerClick(View view);
    }

    /**
     * State information
     */
    protected int previousIndex = -1;
    /**
     * -1 means nothing shown yet. currentIndex indexes both banners and child views; child i is
     * meant to hold banner i.
     */
    protected int currentIndex = -1;

    protected List<Syncable> banners;
    /**
     * Time (in milliseconds)
     */
    protected long intervalMillis;
    OnBannerClickListener bannerClickListener;

    /**
     * Subscription on refresh events
     */
    private io.reactivex.disposables.Disposable refreshSubscription = Disposables.disposed();

    /**
     * Context
     */
    FragmentActivity context;
    /**
     * Host
     */
    private Fragment host;
    /**
     * Analytics event bus
     */
    Tracker eventBus;

    /**
     * Whether the banners span a landscape screen (the wide pictures)
     */
    private boolean isFirstLoad;
    /**
     * Whether the host shows beside the detail pane (the dual-pane pictures)
     */
    private boolean isLast;

    /**
     * Click listener for banners
     */
    private View.OnClickListener clickListener = new BannerImageClickListener(this);

    /**
     * Animation duration for banners (in milliseconds)
     */
    private long animationDuration = 500;

    /**
     * Constructor
     *
     * @param context        the context
     * @param banners        the list of banners to view
     * @param intervalMillis time in milliseconds between phases of banner rotation
     */
    public AdBannerFlipper(Fragment context, List<Syncable> banners, long intervalMillis, OnBannerClickListener clickListener) {
        // The listener is set only after the delegated constructor has already started loading the
        // first banner.
        this(context, banners, intervalMillis);
        this.bannerClickListener = clickListener;
    }

    /**
     * Constructor
     *
     * @param context         the context
     * @param banners         the list of banners to view
     * @param intervalMillis  time in milliseconds between phases of banner rotation
     * @param animationMillis duration of the banner animation in milliseconds
     */
    public AdBannerFlipper(Fragment context, List<Syncable> banners, long intervalMillis, long animationMillis) {
        this(context, banners, intervalMillis);
        this.animationDuration = animationMillis;
    }

    /**
     * Constructor
     *
     * @param context        the context
     * @param banners        the list of banners to view
     * @param intervalMillis time in milliseconds between phases of banner rotation
     */
    public AdBannerFlipper(Fragment context, List<Syncable> banners, long intervalMillis) {
        super(context.getActivity());
        this.context = context.getActivity();
        this.host = context;
        this.banners = banners;
        this.intervalMillis = intervalMillis;
        // Hosts that are not a ScreenHost2 load as INDEPENDENT.
        SyncRole action = SyncRole.INDEPENDENT;

        if (context instanceof ScreenHost2) {
            action = ((ScreenHost2) context).getAction();
        }

        this.isFirstLoad = AppUtil.isMasterOnlyLandscape(this.context, action);
        this.isLast = AppUtil.isMasterVisible(this.context, action);

        this.eventBus = Product.getInstance().getComponent(AnalyticsComponent.class).getStore();

        // advanceBanner reads banners.get, so it is only called with at least one banner.
        if (banners.size() > 0) {
            advanceBanner();
        }
    }

    /**
     * Start rotating the banners
     */
    protected void resumeRotation() {
        // Start rotation
        startRotation();
    }

    /**
     * Function used to track a banner event
     *
     * @param event
     */
    final void trackEvent(SettingsEvent event) {
        Product.getInstance().getAnalytics().track(event);
    }

    /**
     * Advance the banner (e.g. next, then loop)
     */
    protected void advanceBanner() {
        // Wraps past the end: with 3 banners, index 2 becomes 0 while previousIndex keeps 2.
        previousIndex = currentIndex;
        currentIndex++;
        if (currentIndex >= banners.size()) {
            currentIndex = 0;
        }
        // Once every banner has a view, ticks only cycle existing children. Until then each step
        // loads the banner at currentIndex, and its view is added when the bitmap arrives.
        if (getChildCount() == banners.size()) {
            // Show the banners in a rolling fashion
            resumeRotation();

            // Show the current banner
            showCurrentBanner();
        } else {
            // Load the next banner
            Syncable banner = banners.get(currentIndex);
            banner.sync(context, isFirstLoad, isLast, new BannerLoadCallback(this));
        }
    }

    /**
     * @return the Animation used when something leaves the screen
     */
    private Animation createOutAnimation() {
        // Slides the leaving banner one parent width to the left.
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        a.setDuration(animationDuration);
        a.setInterpolator(new AccelerateInterpolator());
        return a;
    }

    /**
     * @return the Animation used when a new banner enters the screen
     */
    private Animation createInAnimation() {
        // Slides the entering banner in from one parent width to the right.
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        a.setDuration(animationDuration);
        a.setInterpolator(new AccelerateInterpolator());
        return a;
    }

    /**
     * Show the banner
     */
    protected void showCurrentBanner() {
        // No animation or impression for the first banner (previousIndex -1) or when the index did
        // not change, as with a single banner.
        if (previousIndex != -1 && previousIndex != currentIndex) {
            if (AppConfig2.whatsonBannerSliding()) {
                setInAnimation(createInAnimation());
                setOutAnimation(createOutAnimation());
            }

            // Forward steps show the next child; wrapping back to index 0 jumps straight to the
            // first child.
            if (previousIndex < currentIndex) {
                showNext();

            } else {
                setDisplayedChild(0);
            }

            trackImpression();
        }
    }

    /**
     * Start handling refresh events
     */
    public void startRotation() {
        // A new timer is created only when the current subscription is disposed, so repeated calls
        // do not stack timers. Each tick calls advanceBanner; errors are only logged.
        if (refreshSubscription.isDisposed()) {
            refreshSubscription = io.reactivex.Observable.interval
                    (0L, intervalMillis, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        advanceBanner();
                    }, throwable -> {
                        Logger.log("AdGallery", throwable.getMessage());
                    });
        }
    }

    /**
     * Stop handling refresh events
     */
    public void stopRotation() {
        refreshSubscription.dispose();
    }

    /**
     * Track an impression
     */
    public void trackImpression() {
        // currentIndex must already point at a banner; at -1 this throws.
        Syncable banner = banners.get(currentIndex);
        BannerImpressionEvent alt = new BannerImpressionEvent(banner);
        eventBus.track(alt, BannerStateFunction.INSTANCE);

        final String bannerName = banner.name();
        this.trackEvent(new SettingsEvent("Advertising/Banners", "Impression", bannerName));
    }

    /**
     * @return the current banner image view
     */
    protected ImageView getCurrentBannerImageView() {
        // A view is created only when currentIndex has no child yet. It is appended, so it lands
        // at currentIndex only when currentIndex equals the child count. Its tag is the banner
        // index.
        if (currentIndex >= getChildCount()) {
            ResizableImageView imageView = new ResizableImageView(getContext(), null);
            imageView.setBackgroundColor(ResourceUtils2.getColor(
                    getContext(),
                    ColorRes.whatson_banner_bg));

            imageView.setOnClickListener(clickListener);
            imageView.setTag(currentIndex);
            addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            return imageView;
        } else {
            return (ImageView) getChildAt(currentIndex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Start running
        super.onAttachedToWindow();
        // Fewer than two banners means no rotation; a single banner is shown only by the
        // constructor's load.
        if (banners.size() < 2) {
            // Do not show anything
            return;
        }

        resumeRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop running
        stopRotation();
        // Rotation stops before the superclass detach; if that detach throws, flipping is stopped
        // and the exception is dropped.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            stopFlipping();
        }
    }
}
