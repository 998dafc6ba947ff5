package com.selbero.azimov.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.concurrent.TimeUnit;

/**
 * Debounces saves: each edit cancels the pending save and, if it changes the stored answer,
 * schedules one two seconds later. Only the text after a pause is saved.
 */
class FeedbackTextWatcher implements TextWatcher {

    final FeedbackTextBox owner;

    FeedbackTextWatcher(FeedbackTextBox owner) {
        this.owner = owner;
    }

    /**
     * The listener for afterTextChanged events.
     *
     * @param s the text
     */
    @Override
    public void afterTextChanged(Editable s) {
        owner.setSaved(false);
        String currentAnswer = owner.answerStore.getAnswerText();
        // Trimmed, and empty becomes null: "  hi " saves as "hi", and "   " saves as null.
        String newAnswer = s == null ? "" : s.toString().trim();
        if (newAnswer.length() == 0) {
            newAnswer = null;
        }
        // Cancel the previous pending save if any
        if (owner.pendingSave != null) {
            owner.pendingSave.cancel(true);
        }
        // TextUtils.equals treats two nulls as equal, so clearing an empty answer schedules
        // nothing.
        if (!TextUtils.equals(currentAnswer, newAnswer)) {
            SaveTextTask saveTask = new SaveTextTask(this, newAnswer);
            owner.pendingSave = owner.executor.schedule(saveTask, 2, TimeUnit.SECONDS);
        } else {
            owner.setSaved(true);
        }
    }

    /**
     * The listener for textChanged events.
     *
     * @param s     the text
     * @param start the start index if known
     * @param count the changed count if known
     * @param after the after count if known
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    /**
     * The listener for textChanged events.
     *
     * @param s      the text
     * @param start  the start index if known
     * @param before the changed count if known
     * @param count  the after count if known
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used
    }
}
