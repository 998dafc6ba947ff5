package com.selbero.azimov.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.userdata.AnswerHolder;

import org.json.JSONArray;

/**
 * One question of a feedback form: its title and the control that answers it. A subclass builds
 * the control when the question is loaded, saves each answer to the question's answer holder and
 * then reports the new state, which the form uses to enable its submit button.
 */
public abstract class FeedbackItemView extends LinearLayout {
    /**
     * Told when an item's answer is being saved or has been saved.
     */
    public interface OnAnswerStateListener {
        void onAnswerStateChanged(FeedbackItemView view);
    }

    /**
     * The question.
     */
    protected Feedback feedback;
    /**
     * The question, under its other name.
     */
    protected Feedback question;
    /**
     * Where the answer is kept; the three names hold the same holder.
     */
    protected AnswerHolder answerHolder;
    protected AnswerHolder store;
    protected AnswerHolder answerStore;
    protected JSONArray answers;

    private boolean saved = true;
    private boolean answered;
    private OnAnswerStateListener stateListener;

    public FeedbackItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnAnswerStateListener(OnAnswerStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Shows the question with its stored answers.
     */
    public void bind(Feedback feedback, AnswerHolder holder, JSONArray answers) {
        load(feedback, holder, answers);
    }

    /**
     * Keeps the question, its answer holder and stored answers, and builds the controls.
     */
    public void load(Feedback feedback, AnswerHolder holder, JSONArray answers) {
        this.feedback = feedback;
        this.question = feedback;
        this.answerHolder = holder;
        this.store = holder;
        this.answerStore = holder;
        this.answers = answers;
        this.answered = answers != null && answers.length() > 0;
        setUpControls();
    }

    /**
     * Adds the question's title.
     */
    protected void setUpControls() {
        String title = feedback.getTitle();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public AnswerHolder getAnswerHolder() {
        return answerHolder;
    }

    /**
     * @return whether the question has an answer
     */
    public boolean isAnswered() {
        return hasAnswer();
    }

    /**
     * @return whether the question has an answer
     */
    public boolean hasAnswer() {
        return answerHolder != null ? answerHolder.isAnswered() : answered;
    }

    /**
     * @return whether the answer counts as submitted already
     */
    public boolean isSubmitted() {
        return false;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Marks whether the answer is saved; an answer being saved keeps the form from submitting.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
        notifyState();
    }

    public void setDirty(boolean saved) {
        setSaved(saved);
    }

    public void setSubmitEnabled(boolean saved) {
        setSaved(saved);
    }

    /**
     * Records that the answer was saved and whether the question is now answered.
     */
    public void updateSaveState(boolean saved, boolean answered) {
        this.saved = saved;
        this.answered = answered;
        notifyState();
    }

    public void updateState(boolean saved, JSONArray answers) {
        updateSaveState(saved, answers != null && answers.length() > 0);
    }

    public void onAnswerChanged(boolean saved, JSONArray answers) {
        updateState(saved, answers);
    }

    private void notifyState() {
        if (stateListener != null) {
            stateListener.onAnswerStateChanged(this);
        }
    }
}
