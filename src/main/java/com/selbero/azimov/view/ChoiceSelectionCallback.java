/*
 * Star-rating listener that records the chosen value under its question key in the shared map,
 * saves all answers and refreshes the rating view.
 */
package com.selbero.azimov.view;

import java.util.HashMap;

class ChoiceSelectionCallback implements StarRatingBar.OnRatingChangeListener {

    final EventRatingView owner;
    final HashMap values;
    final String key;

    ChoiceSelectionCallback(EventRatingView owner, HashMap values, String key) {
        this.owner = owner;
        this.values = values;
        this.key = key;
    }

    @Override
    public void onChoiceSelected(int choice) {
        owner.setSubmitEnabled(false);
        // The choice is stored as a string, so 4 becomes "4", and it replaces any earlier answer
        // under the same key.
        values.put(key, Integer.toString(choice));
        owner.answerHolder.setAnswers(owner.toAnswers(values));
        owner.answerHolder.save();
        owner.updateState(true, owner.answerHolder.getAnswers());
    }
}
