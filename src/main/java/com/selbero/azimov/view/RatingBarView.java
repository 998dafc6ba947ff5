/*
 * Shows a five-star rating bar inflated from a layout and restores its rating from the first saved
 * answer. Each change the user makes is saved as a one-element array. A change to zero is raised
 * to one star.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RatingBar;

import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

import org.json.JSONArray;
import org.json.JSONException;

public class RatingBarView extends FeedbackItemView implements RatingBar.OnRatingBarChangeListener {

    private static final String TAG = IntRatingView.class.getSimpleName();

    private RatingBar ratingBar;

    public RatingBarView(Context context) {
        super(context);
    }

    @Override
    public void load(Feedback feedback, AnswerHolder store, JSONArray answers) {
        super.load(feedback, store, answers);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout, so findViewById below finds the bar
        // inside it.
        inflater.inflate(LayoutIds.generic_ratingbar, this);
        ratingBar = (RatingBar) findViewById(IdResources.genericRatingBar);

        ratingBar.setMax(5);
        ratingBar.setStepSize(1.0f);
        if (answers != null && answers.length() > 0) {
            try {
                try {
                    // Read as a double and narrowed to float, so 4.0 shows four stars; a value
                    // that is not a number is logged and leaves the bar empty.
                    double answer = answers.getDouble(0);
                    ratingBar.setRating((float)answer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (java.lang.NumberFormatException e) {
                Logger.error(TAG, "Can't parse float.", e);
            }
        }
        // The listener is attached after the restore, so restoring the rating does not trigger a
        // save.
        ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public boolean isAnswered() {
        return ratingBar.getRating() > 0;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
        setDirty(false);
        // Clearing to zero becomes one star. The setRating call back arrives with fromUser false
        // and is not saved, while this call goes on to save 1.
        if (rating == 0) { // 1-5 stars rating
            rating = 1;
            ratingBar.setRating(rating);
        }

        // Changes made in code are not saved.
        if (fromUser) {
            try {
                JSONArray answers = new JSONArray();
                answers.put(rating);
                store.setAnswer(answers);
                store.save();
                onAnswerChanged(true, store.getAnswer());
            } catch (JSONException e) {
                Logger.error(this, "JSON ERROR", e);
            }
        }
    }
}
