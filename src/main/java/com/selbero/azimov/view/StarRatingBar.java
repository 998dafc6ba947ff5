package com.selbero.azimov.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars for a whole-number rating from 1 to the number of stars. Tapping the n-th star
 * sets the rating to n and tells the listener.
 */
public class StarRatingBar extends LinearLayout {
    /**
     * Told the new rating when the user changes it. An implementation overrides one of the two.
     */
    public interface OnRatingChangeListener {
        default void onRatingChanged(int rating) {
            onChoiceSelected(rating);
        }

        default void onChoiceSelected(int choice) {
            onRatingChanged(choice);
        }
    }

    private final ImageView[] stars;
    private int rating;
    private OnRatingChangeListener listener;

    public StarRatingBar(Context context, int numStars) {
        super(context);
        setOrientation(HORIZONTAL);
        stars = new ImageView[numStars];
        for (int i = 0; i < numStars; i++) {
            ImageView star = new ImageView(context);
            star.setClickable(true);
            star.setOnClickListener(new StarClickListener(i + 1));
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showRating();
    }

    public int getRating() {
        return rating;
    }

    /**
     * Shows the rating; the listener is not told.
     */
    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(rating, stars.length));
        showRating();
    }

    public int getNumStars() {
        return stars.length;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (ImageView star : stars) {
            star.setEnabled(enabled);
        }
    }

    private void showRating() {
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on
                    : android.R.drawable.btn_star_big_off);
        }
    }

    class StarClickListener implements OnClickListener {
        final int value;

        StarClickListener(int value) {
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            if (!isEnabled()) {
                return;
            }
            setRating(value);
            if (listener != null) {
                listener.onRatingChanged(value);
            }
        }
    }
}
