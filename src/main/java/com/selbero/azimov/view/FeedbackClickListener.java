/*
 * Click handler for a feedback row that records a single answer of 1, saves it, updates the item's
 * state and then switches the row to its submitted look.
 */
package com.selbero.azimov.view;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Callback for feedback click listeners
*/
class FeedbackClickListener implements View.OnClickListener {
    final FeedbackItemView2 owner;
    final JSONObject object;

    FeedbackClickListener(FeedbackItemView2 owner, JSONObject object) {
        this.owner = owner;
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        // Submit the answer
        JSONArray answers = new JSONArray();
        // FeedbackItemView2.isSubmitted reads the first answer as a string and counts "1" as
        // submitted, so this value marks the item done.
        answers.put(1);

        // Fill in the answer
        owner.answerHolder.setAnswers(answers);
        owner.answerHolder.save();
        owner.updateState(true, owner.answerHolder.getAnswers());

        owner.showSubmittedState(v, object);
    }
}
