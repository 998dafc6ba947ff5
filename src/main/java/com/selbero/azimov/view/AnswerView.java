package com.selbero.azimov.view;

import com.selbero.azimov.model.userdata.AnswerHolder;

import java.util.Collection;

/**
 * A view that holds answers to questions and knows whether they are complete, so that an
 * {@link com.selbero.azimov.analytics.AnswerCollector} can gather its answers and tell it
 * whether the whole form is complete.
 */
public interface AnswerView {
    boolean isComplete();

    void setComplete(boolean complete);

    Collection<AnswerHolder> getAnswers();
}
