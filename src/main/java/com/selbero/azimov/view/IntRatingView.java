/*
 * Shows a five-star control for one integer rating and restores it from the first element of the
 * saved answers. On each change it stores that rating as a one-element array, saves it and reports
 * the change.
 */
package com.selbero.azimov.view;

import android.content.Context;

import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class IntRatingView extends FeedbackItemView implements StarRatingBar.OnRatingChangeListener {

    private static final String TAG = IntRatingView.class.getSimpleName();
    private StarRatingBar starRating;

    public IntRatingView(Context context) {
        super(context);
    }

    @Override
    public void load(Feedback feedback, AnswerHolder store, JSONArray answers) {
        super.load(feedback, store, answers);

        starRating = new StarRatingBar(getContext(), 5);
        addView(starRating);

        // Only the first saved value is read; a value that is not a number is logged and leaves
        // the stars empty.
        if (answers != null && answers.length() > 0) {
            try {
                try {
                    int answer = answers.getInt(0);
                    starRating.setRating(answer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (java.lang.NumberFormatException e) {
                Logger.error(TAG, "Can't parse int.", e);
            }
        }
        starRating.setOnRatingChangeListener(this);
    }

    @Override
    public boolean isAnswered() {
        // Zero stars counts as unanswered, so a restored rating of 0 is not an answer.
        return starRating.getRating() > 0;
    }

    @Override
    public void onRatingChanged(int rating) {
        setDirty(false);
        // Replaces the whole answer; for example, a rating of 4 stores [4].
        JSONArray answers = new JSONArray();
        answers.put(rating);
        store.setAnswer(answers);
        store.save();
        onAnswerChanged(true, store.getAnswer());
    }
}
