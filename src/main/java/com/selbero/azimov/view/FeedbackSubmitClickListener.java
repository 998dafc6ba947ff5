/*
 * Handles the feedback form's submit button. It first clears focus from every answer row's edit
 * text and hides the keyboard. It then either runs the form's multi-set validation, or collects
 * the answers and submits them directly, depending on a config flag.
 */
package com.selbero.azimov.view;

import android.view.View;

import app.strings.AppConfig2;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.util.AppUtil;

/**
 * Listens for the submit button to be pressed
 */
class FeedbackSubmitClickListener implements View.OnClickListener {

    final FeedbackFormView host;

    /**
     * Constructor
     */
    FeedbackSubmitClickListener(FeedbackFormView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        // Walks every child row of the container; rows without the feedback edit text are skipped.
        for (int i = 0; i < host.feedbackContainer.getChildCount(); i++) {
            // Clear Focus
            View editText = host.feedbackContainer.getChildAt(i).findViewById(IdResources.feedbackEditText);
            if (editText != null) {
                editText.clearFocus();
            }
        }

        // Hide the keyboard
        AppUtil.hideKeyboardFromWindow(host.activity, v.getWindowToken());

        // validate new feedback
        if (AppConfig2.feedbackMultiSetValidationEnabled()) {
            // With validation on, validateAndSubmit decides whether to submit; otherwise
            // collectAnswers feeds submitAnswers with no check.
            host.validateAndSubmit();
        }

        // otherwise, submit directly
        else {
            host.submitAnswers(host.collectAnswers());
        }
    }
}
