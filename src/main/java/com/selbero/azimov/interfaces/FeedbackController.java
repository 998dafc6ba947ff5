/*
 * Contract for an on/off feedback component that reports changes to one settable listener as a
 * positive flag plus an array of comments.
 */
package com.selbero.azimov.interfaces;

import org.json.JSONArray;

public interface FeedbackController {
    boolean isEnabled();

    void setFeedbackChangeListener(FeedbackChangeListener feedbackChangeListener);

    void setEnabled(boolean isEnabled);

	FeedbackChangeListener getFeedbackChangeListener();

    boolean isAttached();

    interface FeedbackChangeListener {
        void onFeedbackChanged(boolean positiveFeedback, JSONArray feedbackComments);

    }
}
