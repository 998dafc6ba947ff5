/*
 * Shows a feedback item as one tappable row instead of the parent's controls. bind builds the row
 * from the feedback title and an icon named in the feedback's data object. A tap, through
 * FeedbackClickListener, saves the answer 1 and swaps in the submitted message and icon from that
 * same data. Answers that already exist at bind time show the submitted state at once. isSubmitted
 * checks the saved answers for that first value.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.util.ImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * V 2 of feedback item view
 */
public class FeedbackItemView2 extends FeedbackItemView {
    public FeedbackItemView2(Context context) {
        super(context);
    }

    /**
     * Left empty, so no controls are set up here; the row added in bind is this view's input.
     */
    @Override
    protected void setUpControls() {
        // Do nothing
    }

    @Override
    public boolean isSubmitted() {
        // A null answer list counts as not submitted; only answers whose first value equals "1"
        // count as submitted.
        boolean isComplete = false;
        JSONArray completion = answerHolder.getAnswers();
        if (completion != null) {
            if ("1".equals(completion.optString(0))) {
                isComplete = true;
            }
        }

        return isComplete;
    }

    @Override
    public void bind(Feedback feedback, AnswerHolder aH, JSONArray answers) {
        super.bind(feedback, aH, answers);

        final JSONObject dO = this.feedback.getData();

        ImageUtils.Builder builder = ImageUtils.Builder.create(getContext(), this.feedback.getTitle());

        ResourceUtils2.DrawableBuilder drawableBuilder = ResourceUtils2.DrawableBuilder.from(getContext());
        drawableBuilder.setFallback(DrawableIds.ic_info);
        // The icon name comes from the data's android_icon key and defaults to ic_info, with
        // DrawableIds.ic_info also set as the builder's fallback.
        drawableBuilder.setName(dO.optString("android_icon", "ic_info"));
        builder.setIcon(drawableBuilder.build());
        builder.setLayout(LayoutIds.row_1line_centered);
        builder.setOnClickListener(new FeedbackClickListener(this, dO));

        View answerView = builder.build();
        // The shared row layout has favourite and divider views, and this item hides both.
        answerView.findViewById(IdResources.favorite).setVisibility(GONE);
        answerView.findViewById(IdResources.divider).setVisibility(GONE);
        // Any non-empty answer array, whatever its values, switches the row to the submitted state
        // before it is added.
        if (answers != null && answers.length() > 0) {
            showSubmittedState(answerView, dO);
        }
        addView(answerView);
    }

    /**
     * Shows the submitted state for the feedback item view
     *
     * @param answerView the views
     * @param dO         the data object
     */
    /* package */
    void showSubmittedState(View answerView, JSONObject dO) {
        String submittedMessage = dO.optString("submitted_message");
        // Without a submitted_message the row keeps its title, icon and click listener, so it
        // stays tappable and each tap saves the answer again.
        if (!TextUtils.isEmpty(submittedMessage)) {
            ((TextView) answerView.findViewById(IdResources.title))
                    .setText(submittedMessage);

            // The submitted icon name defaults to ic_tick, with DrawableIds.ic_tick as the
            // builder's fallback.
            String androidIcon = dO.optString("submitted_android_icon", "ic_tick");

            ImageView thumbnail = (ImageView) answerView.findViewById(IdResources.thumbnail);

            ResourceUtils2.DrawableBuilder drawableBuilder = ResourceUtils2.DrawableBuilder.from(getContext());
            drawableBuilder.setFallback(DrawableIds.ic_tick);
            drawableBuilder.setName(androidIcon);
            thumbnail.setImageDrawable(drawableBuilder.build());

            // Disabling the row, making it unclickable and dropping its listener together stop
            // later taps from saving again.
            answerView.setEnabled(false);
            answerView.setClickable(false);
            answerView.setOnClickListener(null);
        }
    }
}
