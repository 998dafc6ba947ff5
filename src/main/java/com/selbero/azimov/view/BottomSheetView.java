/*
 * A card that shows a message with a dismiss button and an action button, and that can slide up
 * from the bottom of its parent and back down. The static create method builds the card, sets its
 * text and, when given a RelativeLayout, pins it bottom-centre there. The caller then calls
 * slideIn, which only animates once the card has a parent. slideIn and slideOut share one
 * interpolator and one duration, so both directions move the same way.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.AppUtil;

public class BottomSheetView extends CardView {

    private TextView mMessageView;
    private TextView mDismissButton;
    private TextView mActionButton;
    /**
     * Stored by setActionListener and returned through the builder chain; this class never reads
     * it itself.
     */
    View.OnClickListener actionListener;

    private Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Milliseconds, used by both slideIn and slideOut.
     */
    private long animationDuration = 250;

    public BottomSheetView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Animates translationY from where the card is now to its own height, which moves it down by
     * one full card height so it ends just below where it rested. SlideOutAnimatorListener gets
     * this view so it can act when the animation ends.
     */
    final void slideOut() {
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(this);
        // getHeight is 0 until the card has been laid out, so calling this before layout gives a
        // target of 0 and the card does not move.
        viewPropertyAnimatorCompat.translationY((float) this.getHeight());
        viewPropertyAnimatorCompat.setInterpolator(this.interpolator);
        viewPropertyAnimatorCompat.setDuration(this.animationDuration);
        viewPropertyAnimatorCompat.setListener(new SlideOutAnimatorListener(this));
        viewPropertyAnimatorCompat.start();
    }

    /**
     * Called from the constructor, so the child views exist before setMessage or any other setter
     * can run.
     */
    private void initViews() {

        // actually inflate our views
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_bottom_sheet_request, this, true);

        // These casts expect the inflated layout to contain all three ids; a missing id leaves a
        // null field, and the setOnClickListener calls below would then throw.
        mMessageView = (TextView) this.findViewById(IdResources.tv_message);
        mDismissButton = (TextView) this.findViewById(IdResources.btn_dismiss);
        mActionButton = (TextView) this.findViewById(IdResources.btn_action);

        // Set the listener
        mDismissButton.setOnClickListener(new DelegatingClickListener(this));

        // Set the action listener
        mActionButton.setOnClickListener(new ActionClickListener(this));

        // Slightly less elevation
        this.setCardElevation(4f);

        // no corners
        this.setRadius(0);

        // set the resources background color
        this.setCardBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.bg_bottom_sheet_request));
    }

    /**
     * Animate in
     *
     * @return true if the animation can take place
     */
    public boolean slideIn() {

        // A card that create never added, because it got a null rootLayout, has no parent, so
        // nothing is animated here.
        ViewGroup parent = (ViewGroup) this.getParent();

        if (parent != null) {
            // Shifts the card down by its own height before animating it back to 0, so it appears
            // to rise from below. If it has not been laid out yet its height is 0 and it shows
            // with no visible slide.
            ViewCompat.setTranslationY((View) this, (float) this.getHeight());

            // do the slide in
            ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(this);
            viewPropertyAnimatorCompat.translationY(0f);
            viewPropertyAnimatorCompat.setInterpolator(this.interpolator);
            viewPropertyAnimatorCompat.setDuration(this.animationDuration);
            viewPropertyAnimatorCompat.start();
        }

        // Tells the caller whether an animation was started; false means the card is not attached.
        return parent != null;
    }

    /**
     * Set the message
     */
    public BottomSheetView setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }

    /**
     * Set the action listener
     */
    public BottomSheetView setActionListener(OnClickListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * Creates a bottom sheet and adds it to the specified relative layout
     */
    public static BottomSheetView create(RelativeLayout rootLayout, String message, Context context) {

        // Create the view
        BottomSheetView bottomSheetView;
        bottomSheetView = new BottomSheetView(context);
        bottomSheetView.setMessage(message);

        if (rootLayout != null) {

            // Phones get a full-width sheet; on tablets the cap below replaces it with a fixed 496
            // dp turned into pixels.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            // if tablet, apply an arbitrary cap of dps
            if (AppUtil.isTablet()) {
                width = AppUtil.dpToPx(496);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Stick it to the bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Together with ALIGN_PARENT_BOTTOM this centres a capped tablet sheet along the
            // bottom edge; for MATCH_PARENT it has no visible effect.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Set the layout params
            bottomSheetView.setLayoutParams(layoutParams);

            // Add it to the root layout
            rootLayout.addView(bottomSheetView);
        }

        // Returned even when rootLayout is null; that card is detached, so its slideIn returns
        // false.
        return bottomSheetView;
    }
}
