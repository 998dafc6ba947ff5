/*
 * Rating-bar listener that saves a user's rating under its question key in the shared map and
 * refreshes the rating view with the saved answers.
 */
package com.selbero.azimov.view;

import android.widget.RatingBar;

import java.util.HashMap;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final EventRatingView owner;
    final HashMap values;
    final String key;

    RatingChangeListener(EventRatingView owner, HashMap values, String key) {
        this.owner = owner;
        this.values = values;
        this.key = key;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings set in code also fire this callback, but only changes made by the user are
        // saved.
        if (fromUser) {
            owner.setSubmitEnabled(false);

            // The rating is stored as a float string, so 3.5 becomes "3.5" and 4 becomes "4.0".
            values.put(key, Float.toString(rating));

            // Perform the save info
            owner.answerHolder.setAnswers(owner.toAnswers(values));
            owner.answerHolder.save();
            owner.updateState(true, owner.answerHolder.getAnswers());
        }
    }
}
