package com.selbero.azimov.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.appinfo.Product;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.AppUtil;

/**
 * The favourite star of a row or a detail page: a coloured separator bar and the icon of the
 * item's favourite controller. A tap goes to the controller's click listener; favourite changes
 * posted on the bus while the view is attached are handed to the controller.
 */
public class FavoriteView extends LinearLayout {
    private final View separator;
    private final ImageView icon;
    private FavoriteController controller;
    private boolean registered;
    private boolean compact;

    public FavoriteView(Context context) {
        this(context, null);
    }

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        separator = new View(context);
        separator.setVisibility(GONE);
        addView(separator, new LayoutParams(AppUtil.dpToPx(1), LayoutParams.MATCH_PARENT));
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(DataObject item, String label, Activity activity) {
        bind(item, label, activity, false);
    }

    /**
     * Binds the view to the favourite controller that the product builds for the item.
     *
     * @param item          the item
     * @param label         the controller's label (its icon key prefix)
     * @param activity      the host activity (the app's activities are all androidx.fragment.app.FragmentActivity)
     * @param showSeparator whether the separator bar is shown
     */
    public void bind(DataObject item, String label, Activity activity, boolean showSeparator) {
        controller = Product.getInstance().createNetworkSettings().buildItemView(item);
        controller.setLabel(label);
        controller.setAction(new RefreshAction(this));
        separator.setVisibility(showSeparator ? VISIBLE : GONE);
        setOnClickListener(controller.createClickListener((androidx.fragment.app.FragmentActivity) activity, this));
        refresh();
        if (isAttachedToWindow()) {
            register();
        }
    }

    public FavoriteController getController() {
        return controller;
    }

    /**
     * Shows the controller's current state.
     */
    public void refresh() {
        if (controller == null) {
            return;
        }
        setVisibility(controller.isFavorite() ? VISIBLE : GONE);
        icon.setImageDrawable(controller.getIcon());
        setSelected(controller.isEnabled());
        setContentDescription(controller.getDescription());
    }

    public void setFavorite(boolean favorite) {
        setSelected(favorite);
        icon.setSelected(favorite);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
        separator.setVisibility(VISIBLE);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
        int pad = compact ? 0 : AppUtil.dpToPx(8);
        icon.setPadding(pad, pad, pad, pad);
    }

    public boolean isCompact() {
        return compact;
    }

    public ImageView getIconView() {
        return icon;
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (controller != null) {
            controller.bindView(event, this);
        }
    }

    private void register() {
        if (!registered && controller != null) {
            EventBus.register(this);
            registered = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        register();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (registered) {
            EventBus.unregister(this);
            registered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Redraws the view when its controller's state changes.
     */
    static class RefreshAction implements FavoriteController.FavoriteAction {
        final FavoriteView view;

        RefreshAction(FavoriteView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.post(view::refresh);
        }
    }
}
