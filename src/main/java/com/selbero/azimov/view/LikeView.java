/*
 * Like button for a FeedItem: setMessage sets the starting state and draws it, and a tap reaches
 * toggleLike through the listener installed at construction. toggleLike flips the state, writes it
 * to the item and LikeCache, and redraws the icon and optional count text. It then schedules a
 * LikeUpdateTask one second later, cancelling any earlier one. The view is registered with
 * EventBus only while attached, and setMessage must come before any tap, since toggleLike and
 * updateCount read message.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.appinfo.Product;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.LikeCache;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LikeView extends AppCompatImageView {
    private AtomicBoolean liked = new AtomicBoolean(false);
    FeedItem message;

    /**
     * Holds a listener given through setOnClickListener; it does not replace the view's own like
     * handler.
     */
    OnClickListener clickListener;
    private TextView countView;
    private ScheduledFuture<?> pendingSync;
    private ScheduledExecutorService executor;

    public LikeView(Context context) {
        super(context);

        executor = Executors.newSingleThreadScheduledExecutor();

        initClickListener();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        executor = Executors.newSingleThreadScheduledExecutor();

        initClickListener();
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        executor = Executors.newSingleThreadScheduledExecutor();

        initClickListener();
    }

    private void initClickListener() {
        // Calls super so the override below, which only stores the listener, is bypassed.
        super.setOnClickListener(new LikeClickListener(this));
    }

    final void toggleLike() {
        liked.set(!liked.get());
        message.setLiked(liked.get());
        refresh();

        LikeCache.getInstance().setLiked(message.getId(), liked.get());

        if (pendingSync != null) {
            pendingSync.cancel(true);
        }
        // The executor is shut down on detach, so a tap after reattaching needs a new one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Three taps within a second leave only the last task pending.
        pendingSync = executor.schedule(new LikeUpdateTask(this), 1, TimeUnit.SECONDS);

        // Send analytics event
        Product.getInstance().getAnalytics().track(new SettingsEvent("/psn_message", "Liked PSN Message", liked.get() ? "liked" : "like removed"));
    }

    private void updateIcon() {
        int iconId = liked.get() ? DrawableIds.icon_like_on : DrawableIds.icon_like;
        setImageDrawable(ResourceUtils2.DrawableBuilder.fromResource(iconId).build());
    }

    private void updateCount() {
        // The count text is optional; without one only the icon updates.
        if (countView == null) {
            return;
        }
        // A count of zero or less hides the text but keeps its space.
        if (message.getLikeCount() > 0) {
            countView.setText(String.valueOf(message.getLikeCount()));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.unregister(this);
        // A pending sync still runs after shutdown; the thread then ends.
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    public void setMessage(FeedItem message) {
        this.message = message;
        // Items that cannot be liked start as liked; a like recorded in LikeCache also forces
        // liked.
        this.liked.set(!message.canLike());
        if (LikeCache.getInstance().isLiked(message.getId())) {
            this.liked.set(true);            
        }
        refresh();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setTextView(TextView countView) {
        this.countView = countView;
    }

    /**
     * Update both the icon and the text
     */
    public void refresh() {
        updateIcon();
        updateCount();
    }
}
