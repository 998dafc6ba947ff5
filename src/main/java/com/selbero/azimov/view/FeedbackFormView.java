package com.selbero.azimov.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.FeedbackSet;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.services.FeedbackSync;
import com.selbero.azimov.util.AppUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback form of an item: one view per question of the item's feedback set, a submit
 * button and, when the set allows it, a did-not-attend button. Answers are saved as they are
 * given; submitting syncs them with the server.
 */
public class FeedbackFormView extends LinearLayout
        implements AnswerView, FeedbackItemView.OnAnswerStateListener {

    /**
     * The item the feedback is about.
     */
    public static class FeedbackTarget {
        private final long id;
        private final String type;

        FeedbackTarget(long id, String type) {
            this.id = id;
            this.type = type;
        }

        public long getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }

    final Activity activity;
    final LinearLayout feedbackContainer;
    final Button submitButton;
    Button didNotAttendButton;
    /**
     * The survey's settings (such as "submitted_confirmation_text"); null when it has none.
     */
    JSONObject surveyConfig;
    FeedbackTarget feedbackItem;
    /**
     * The id of the item the answers belong to.
     */
    String answerOwner;
    /**
     * The type of the item the answers belong to.
     */
    String surveyId;
    /**
     * The feedback set.
     */
    int targetType;
    /**
     * The last answer given for the whole form (["-1"] after did-not-attend).
     */
    String answer;
    boolean editMode;
    private boolean complete;

    public FeedbackFormView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);

        feedbackContainer = new LinearLayout(activity);
        feedbackContainer.setOrientation(VERTICAL);
        addView(feedbackContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        submitButton = new Button(activity);
        submitButton.setText(StringRes.submit_feedback);
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
        addView(submitButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSurveyConfig(JSONObject surveyConfig) {
        this.surveyConfig = surveyConfig;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Shows the questions of the feedback set for the item, with the answers already given.
     *
     * @param itemId   the item's id
     * @param itemType the item's type (such as "event")
     * @param setId    the feedback set
     */
    public void loadFeedback(String itemId, String itemType, int setId) {
        this.answerOwner = itemId;
        this.surveyId = itemType;
        this.targetType = setId;
        long id;
        try {
            id = Long.parseLong(itemId);
        } catch (NumberFormatException e) {
            id = -1;
        }
        this.feedbackItem = new FeedbackTarget(id, itemType);

        feedbackContainer.removeAllViews();
        boolean allSubmitted = true;
        for (Feedback question : new FeedbackSet(setId).getFeedbacks()) {
            AnswerHolder holder = new AnswerHolder(itemId, itemType, setId, question.getIdentifier());
            FeedbackItemView view = createItemView(question);
            view.setOnAnswerStateListener(this);
            view.bind(question, holder, holder.getAnswers());
            feedbackContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            allSubmitted &= view.isSubmitted();
        }

        boolean canAnswer = editMode || !allSubmitted;
        feedbackContainer.setVisibility(canAnswer ? VISIBLE : GONE);
        submitButton.setVisibility(canAnswer && feedbackContainer.getChildCount() > 0 ? VISIBLE : GONE);
        submitButton.setEnabled(true);
        submitButton.setText(StringRes.submit_feedback);

        if (surveyConfig != null && surveyConfig.optBoolean("did_not_attend", false) && canAnswer) {
            if (didNotAttendButton == null) {
                didNotAttendButton = new Button(activity);
                didNotAttendButton.setOnClickListener(new DidNotAttendClickListener(this));
                addView(didNotAttendButton, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            didNotAttendButton.setText(StringRes.feedbacks_did_not_attend);
            didNotAttendButton.setVisibility(VISIBLE);
        } else if (didNotAttendButton != null) {
            didNotAttendButton.setVisibility(GONE);
        }
        updateCompletion();
    }

    /**
     * @return the view for the question's type
     */
    protected FeedbackItemView createItemView(Feedback question) {
        String type = question.getType() == null ? "" : question.getType();
        switch (type) {
            case "yesno":
                return new FeedbackYesNoView(activity);
            case "rating":
                return new IntRatingView(activity);
            case "ratingbar":
                return new RatingBarView(activity);
            case "multichoice":
                return new MultiChoiceView(activity);
            case "link":
                return new FeedbackItemView2(activity);
            case "text":
            default:
                return new FeedbackTextBox(activity);
        }
    }

    /**
     * @return the answers of every question of the form
     */
    public ArrayList<AnswerHolder> collectAnswers() {
        ArrayList<AnswerHolder> holders = new ArrayList<>();
        for (int i = 0; i < feedbackContainer.getChildCount(); i++) {
            View child = feedbackContainer.getChildAt(i);
            if (child instanceof FeedbackItemView && ((FeedbackItemView) child).getAnswerHolder() != null) {
                holders.add(((FeedbackItemView) child).getAnswerHolder());
            }
        }
        return holders;
    }

    /**
     * Submits when every question is answered; otherwise asks the user first, and any answer to
     * the question submits what there is.
     */
    public void validateAndSubmit() {
        if (isComplete()) {
            submitAnswers(collectAnswers());
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(SemanticStrings.feedbackRequiredAlertMessage())
                    .setPositiveButton(android.R.string.ok, new DialogDismissListener(this))
                    .show();
        }
    }

    /**
     * Sends the answers to the server.
     */
    public void submitAnswers(List<AnswerHolder> answers) {
        for (AnswerHolder holder : answers) {
            holder.setAnswered();
        }
        if (!answers.isEmpty()) {
            answer = answers.get(answers.size() - 1).getAnswerText();
        }
        submitButton.setEnabled(false);
        FeedbackSync sync = FeedbackSync.getInstance();
        sync.setItems(answers);
        sync.sync(new SubmitResultCallback(this, sync));
    }

    /**
     * Sends the form's answers to the server.
     */
    public void syncAnswers() {
        submitAnswers(collectAnswers());
    }

    /**
     * Shows the form again from the stored answers, on the main thread.
     */
    public void refreshContent() {
        if (feedbackItem != null) {
            loadFeedback(answerOwner, surveyId, targetType);
        }
    }

    /**
     * Shows the form again from the stored answers, from any thread.
     */
    public void refreshList() {
        AppUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                refreshContent();
            }
        });
    }

    /**
     * Called once the answers are submitted and the form is closed.
     */
    protected void onFeedbackSubmitted() {
    }

    // ------------------------------------------------------------------ answer state

    @Override
    public void onAnswerStateChanged(FeedbackItemView view) {
        updateCompletion();
    }

    private void updateCompletion() {
        boolean allAnswered = true;
        boolean anyAnswered = false;
        boolean allSaved = true;
        for (int i = 0; i < feedbackContainer.getChildCount(); i++) {
            View child = feedbackContainer.getChildAt(i);
            if (child instanceof FeedbackItemView) {
                FeedbackItemView item = (FeedbackItemView) child;
                boolean answered = item.isAnswered();
                allAnswered &= answered;
                anyAnswered |= answered;
                allSaved &= item.isSaved();
            }
        }
        complete = allAnswered;
        submitButton.setEnabled(allSaved && anyAnswered);
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public List<AnswerHolder> getAnswers() {
        return collectAnswers();
    }

    public String getAnswer() {
        return TextUtils.isEmpty(answer) ? null : answer;
    }
}
