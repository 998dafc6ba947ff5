/*
 * Shows a full-screen interstitial image and tells the host through InterstitialListener when it
 * ends. Each onResume loads the image on an IO thread with RxJava, sized to the image view or to
 * the screen, and delivers it on the main thread, while onPause clears any pending load. A shown
 * image makes the layout visible and records an impression both with the analytics tracker and as
 * a posted event. A tap on an http URL records a click and opens it. A missing image, a load error
 * or a skip tap ends the interstitial. The listener is held weakly and stays empty unless the
 * attached context implements it.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsComponent;
import app.analytics.usecase.Tracker;
import app.appinfo.Product;
import app.db.query.AppLog;
import app.strings.AppConfig2;
import app.strings.DeviceInfo;
import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

public class InterstitialFragment extends BaseNavFragment {
    @Override
    protected boolean shouldRegisterEvents() {
        return false;
    }

    /**
     * Implemented by the host to learn that the interstitial is over; it is called on a skip tap,
     * or when there is no view or no drawable to show.
     */
    public interface InterstitialListener {
        void onInterstitialFinished();
    }

    /**
     * Logs an impression of an interstitial before it is tracked
     */
    static void logImpression(InterstitialImpressionEvent event) {
        com.selbero.azimov.util.Logger.debug("InterstitialFragment", "impression " + event.getName());
    }

    private void setupImageClick() {
        // Runs on every onResume, so the load restarts and both click handlers are set again after
        // each pause.
        loadImage();
        setupSkipButton();
        // The URL is read once here and captured by the handler, so a later change is not seen
        // until the next resume.
        final String uri = DeviceInfo.getInterstitialUrl();
        imageView.setOnClickListener(
                view -> {
                    // Non-http URLs are neither opened nor posted as events, but the tracker call
                    // below still records the click.
                    if (AppUtil.isHttpUrl(uri)) {
                        postEvent(
                                new SettingsEvent(
                                        "Advertising/Interstitials",
                                        "Click Through",
                                        uri
                                )
                        );
                        AppUtil.openUri(
                                (Context) getActivity(),
                                uri
                        );
                        GameApi.getInstance().track(ActionType.INTERSTITIAL_CLICK);
                    }

                    // Runs on every tap, whatever the URL.
                    subscription.track(new InterstitialClickEvent(uri), TagSearchFunction.INSTANCE);
                }
        );
    }

    private void loadImage() {
        // Before layout the view reports 0 for a side; in that case the full screen size is used
        // instead.
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        if (w == 0 || h == 0) {
            w = ImageLoader.getScreenWidth(Controller.getContext());
            h = ImageLoader.getScreenHeight(Controller.getContext());
        }
        final ImageLoader.Size size = new ImageLoader.Size(w, h);

        // Added to disposables, which onPause() clears, so a pending load stops delivering after that.
        // Errors are logged and the interstitial is finished.
        disposables.add(
                Observable.just(size)
                        .map(size1 -> createDrawable(size1))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                drawable -> showImage(drawable),
                                e -> {
                                    AppLog.log(
                                            "Interstitial_F",
                                            e.getMessage()
                                    );
                                    // A null drawable makes showImage end the interstitial instead
                                    // of showing anything.
                                    showImage(null);
                                }
                        )
        );
    }

    private void setupSkipButton() {
        // When the flag is off, the button is left untouched and gets no click handler here.
        if (!AppConfig2.interstitialSkipButtonEnabled()) {
            return;
        }

        Context context = getContext();
        // Styles the button from ResourceUtils2 lookups before it is shown.
        skipButton.setBackgroundColor(ResourceUtils2.getColor(context, ColorRes.interstitial_skip_bgColor));
        skipButton.setText(ResourceUtils2.getString("interstitial_skip_text"));
        skipButton.setTextSize(
                ResourceUtils2.getDimension("interstitial_skip_textSize", DimenRes.interstitial_skip_textSize)
        );
        skipButton.setTypeface(
                null,
                ResourceUtils2.getInteger("interstitial_skip_textStyle", AppIntegerIds.interstitial_skip_textStyle)
        );
        skipButton.setTextColor(ResourceUtils2.getColor(context, ColorRes.interstitial_skip_textColor));

        ViewGroup.LayoutParams params = skipButton.getLayoutParams();
        // The alignment is applied only under a RelativeLayout parent, and the integer is used as
        // a RelativeLayout rule verb.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams paramsRel = (RelativeLayout.LayoutParams) params;
            paramsRel.addRule(
                    ResourceUtils2.getInteger("interstitial_skip_textAlign", AppIntegerIds.interstitial_skip_textAlign)
            );
        }

        skipButton.setOnClickListener(
                view -> {
                    // The reference is empty if the host does not implement the interface or has
                    // been collected; in that case the tap does nothing.
                    InterstitialListener listener = this.listener.get();
                    if (listener != null) {
                        listener.onInterstitialFinished();
                    }
                }
        );

        // The button is made visible only after its styling and click handler are in place.
        skipButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageView != null) {
            // Detaches the image from the view as the view is torn down.
            imageView.setImageBitmap(null);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing stops a load still in flight from calling showImage after the pause, and
        // clear() keeps the container usable for the next onResume.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the clear in onPause: each resume starts a fresh load.
        setupImageClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener keeps the empty reference from the field
        // initializer, so finish calls are dropped.
        if (context instanceof InterstitialListener) {
            this.listener = new WeakReference<>((InterstitialListener) context);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The tracker is taken once here from the analytics component and used for both
        // impressions and clicks.
        this.subscription = Product.getInstance().getComponent(AnalyticsComponent.class).getStore();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.fragment_interstitial, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        layout = (RelativeLayout) view.findViewById(IdResources.interstitial_layout);
        imageView = (ImageView) layout.findViewById(IdResources.interstitial_image);
        skipButton = (TextView) layout.findViewById(IdResources.interstitial_skip);
        // Kept hidden until showImage has a drawable to display.
        layout.setVisibility(View.GONE);
    }


    /**
     * Runs on the IO scheduler, called from loadImage's map step.
     */
    private Drawable createDrawable(ImageLoader.Size imageSize) {
        Context context = Controller.getContext();
        Resources resources = context.getResources();
        Bitmap bitmap;

        // Only landscape tries the landscape image. If that gives null, or in portrait, the
        // general interstitial is tried, and if that is null too the placeholder resource is used.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bitmap = DeviceInfo.getLandscapeInterstitial(
                    imageSize.getWidth(),
                    imageSize.getHeight()
            );
        } else {
            bitmap = null;
        }

        if (bitmap == null) {
            bitmap = DeviceInfo.getInterstitial(
                    imageSize.getWidth(),
                    imageSize.getHeight()
            );
        }

        // If this returns null, RxJava 2's map signals an error, which loadImage logs before
        // calling showImage with null.
        return bitmap != null
                ? new BitmapDrawable(
                resources,
                bitmap
        )
                : ResourceUtils.getDrawableById(
                        context,
                        DeviceInfo.getInterstitialPlaceholderRes()
                );
    }

    private void showImage(Drawable drawable) {
        // With no view or no drawable, the interstitial ends at once through the listener, and no
        // impression is recorded.
        if (imageView == null || drawable == null) {
            InterstitialListener listener = this.listener.get();
            if (listener != null) {
                listener.onInterstitialFinished();
            }
            return;
        }

        imageView.setImageDrawable(drawable);
        layout.setVisibility(View.VISIBLE);
        // The impression is recorded twice: once with the analytics tracker and once as a posted
        // settings event with an empty label.
        subscription.track(new InterstitialImpressionEvent(), ImpressionTagFunction.INSTANCE);

        postEvent(
                new SettingsEvent(
                        "Advertising/Interstitials",
                        "Impression",
                        ""
                )
        );

    }

    /**
     * Starts as an empty reference, so get() returns null rather than throwing before onAttach.
     */
    private WeakReference<InterstitialListener> listener = new WeakReference<>(null);
    private ImageView imageView;
    private TextView skipButton;
    private RelativeLayout layout;
    private Bitmap bitmap;
    private Tracker subscription;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
}
