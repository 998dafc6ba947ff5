/*
 * Builds a rating form for the event types in a cursor, with each control prefilled from the saved
 * answers. load first reads the answer array into a map from row id to rating text. It then walks
 * the cursor, adding a header and then either a star control or an inflated rating bar for each
 * row, and closes the cursor at the end. Every control gets a listener that holds the same map and
 * its row id. toAnswers turns such a map back into an array of one-key objects. setCursor must be
 * called before load, and one load uses the cursor up.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import app.strings.AppConfig2;

import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one header and one rating widget per cursor row.
 */
public class EventRatingView extends FeedbackItemView {

    /**
     * Both widget fields are overwritten for each row, so after load they refer to the last row's
     * control.
     */
    private RatingBar ratingBar;
    private StarRatingBar starRating;
    /**
     * Set by setCursor and closed at the end of load; its columns are found by their position in
     * Entity.columns.
     */
    private Cursor cursor;

    public EventRatingView(Context context) {
        super(context);
    }

    @Override
    public boolean isAnswered() {
        // Answered once the answers hold any row's rating.
        return hasAnswer();
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void load(Feedback feedback, AnswerHolder store, JSONArray answers) {
        // With no usable rows the view stays empty, and super.load is not called either.
        if(cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
            return;
        }

        super.load(feedback, store, answers);
        // A missing answer array is treated as having no saved ratings.
        if (answers == null) {
            answers = new JSONArray();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean useStars = AppConfig2.feedbackUseScaleRating();

        // Convert JSON answers to map
        HashMap<String, String> answerMap = new HashMap<>();
        // Each element is an object such as {"12":"4"}, and all of its keys go into the map, with
        // later duplicates replacing earlier ones. An element that is not an object prints a stack
        // trace and is skipped.
        for (int i = 0; i < answers.length(); i++) {
            try {
                JSONObject answerObject = answers.getJSONObject(i);
                Iterator<String> keyIter = answerObject.keys();
                while(keyIter.hasNext()) {
                    String key = keyIter.next();
                    answerMap.put(key, answerObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Iterates from the cursor's current position to its end.
        while (cursor.moveToNext()) {
            // Get colum values
            String id = Long.toString(cursor.getLong(Entity.columns.indexOf("_id")));
            String name = cursor.getString(Entity.columns.indexOf("event_type.name"));
            String subtitle = cursor.getString(Entity.columns.indexOf("event_type.subtitle"));
            String imageUrl = cursor.getString(Entity.columns.indexOf("event_type.picture_url"));

            // Add header
            ImageUtils.Builder headerBuilder = ImageUtils.Builder.create(getContext(), name);
            headerBuilder.setSubtitle(subtitle);
            headerBuilder.setImageUrl(imageUrl);
            headerBuilder.setPlaceholder(DrawableIds.placeholder_generic_index);
            View header = headerBuilder.build();
            header.findViewById(IdResources.divider).setVisibility(View.GONE);
            addView(header);

            View ratingView;
            if (useStars) {
                starRating = new StarRatingBar(getContext(), 5);
                // A rating saved as float text, such as "3.0" from the rating bar, shows rounded.
                String answer = answerMap.get(id);
                if(!TextUtils.isEmpty(answer)) {
                    try {
                        // Math.round turns "3.5" into 4 stars.
                        starRating.setRating(Math.round(Float.parseFloat(answer)));
                    } catch(NumberFormatException e) {
                        Logger.error(this, "Invalid number", e);
                    }
                }
                starRating.setOnRatingChangeListener(new ChoiceSelectionCallback(this, answerMap, id));
                ratingView = starRating;

            } else {
                // Inflated without attaching (false), so it is added only once, below the branch,
                // just like the star control.
                ratingView = inflater.inflate(LayoutIds.generic_ratingbar, this, false);
                ratingBar = (RatingBar) ratingView.findViewById(IdResources.genericRatingBar);
                // Five stars in whole steps; saved text such as "3.0" parses to 3.0.
                ratingBar.setMax(5);
                ratingBar.setStepSize(1.0f);

                String answer = answerMap.get(id);
                if (!TextUtils.isEmpty(answer)) {
                    try {
                        ratingBar.setRating(Float.parseFloat(answer));
                    } catch(NumberFormatException e) {
                        Logger.error(this, "Invalid number", e);
                    }
                }
                ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, answerMap, id));
            }
            addView(ratingView);
        }
        // Because the cursor is closed here, a second call to load returns early at the guard
        // above.
        cursor.close();
    }

    /**
     * Convert a map into a JsonArray.
     */
    JSONArray toAnswers(HashMap<String, String> answerMap) {
        // Each entry becomes its own one-key object, in the map's iteration order; for example,
        // {12=4, 15=2} gives [{"12":"4"},{"15":"2"}], which is the shape load reads.
        JSONArray answers = new JSONArray();
        for(String key : answerMap.keySet()) {
            JSONObject item = new JSONObject();
            try {
                item.put(key, answerMap.get(key));
                answers.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answers;
    }
}
