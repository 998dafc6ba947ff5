/*
 * Builds the results screen for the quiz whose serial comes in the arguments. initFromBundle
 * creates the Quiz and reads the percent flag, then calls onViewReady. It then fills the inflated
 * view in order: score and message, submit button, review and retry actions, share section, and
 * results description. Last, it reports a quiz completion with the serial and results text to
 * GameApi. Every fill step reads views through getView(), so initFromBundle needs the view from
 * onCreateView to exist.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.model.Quiz;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;

import java.util.HashMap;

/**
 * Shows the results of a finished quiz
 */
public class ScoreFragment extends BaseFragment2 {

    /**
     * Set in initFromBundle before any fill step, since all of them read it.
     */
    Quiz quiz;

    /**
     * Passed to formatScore. It is false when the argument is absent.
     */
    private boolean showScoreInPercent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.quiz_finish, null);
    }

    /**
     * Gets the padding of 6dp
     *
     * @return the padding in px
     */
    private int getPadding() {
        return AppUtil.dpToPx(6);
    }

    /**
     * Populates the score
     */
    private void populateScore() {
        final TextView finalScore = (TextView) getView().findViewById(IdResources.final_score);

        // One score pair feeds both the score text and the percent that picks the message.
        final Pair<Integer, Integer> score = quiz.getScore();
        finalScore.setText(quiz.formatScore(getActivity(), score, showScoreInPercent));


        final TextView scoreMessage = (TextView) getView().findViewById(IdResources.score_message);
        String message = quiz.getScoreMessage(quiz.getScorePercent(getActivity(), score));
        // With no message for that percent, the view is hidden rather than left blank.
        if (!TextUtils.isEmpty(message)) {
            scoreMessage.setText(message);
        } else {
            scoreMessage.setVisibility(View.GONE);
        }

        // header
        getView().findViewById(IdResources.quiz_header).setBackgroundColor(
                ResourceUtils2.resolveColor(getActivity(), ColorRes.quiz_detail_header_bgColor));

        // set the text colour
        final int textColor = ResourceUtils2.resolveColor(getActivity(), ColorRes.quiz_detail_header_textColor);
        // The score, the message and the "you scored" label all get the same header text colour.
        finalScore.setTextColor(textColor);
        scoreMessage.setTextColor(textColor);

        ((TextView) getView().findViewById(IdResources.you_scored)).setTextColor(textColor);
    }

    /**
     * Adds the actions
     */
    private void addActions() {
        final LinearLayout layout = (LinearLayout) getView().findViewById(IdResources.quiz_actions_layout);

        //--------------------------------------------
        // header
        ImageUtils.ActionLinkBuilder builder = ImageUtils.ActionLinkBuilder.create(getActivity(), getString(StringRes.quiz_finish_action_header));
        builder.setPadding(getPadding());
        layout.addView(builder.build());

        //--------------------------------------------
        // Review
        if (quiz.isReviewCorrectAnswers()) {
            ImageUtils.Builder b = ImageUtils.Builder.create(getContext(), StringRes.quiz_finish_action_review_answers);
            b.setIcon(DrawableIds.ic_quiz_review);
            b.setOnClickListener(new ReviewAnswersClickListener(this));

            layout.addView(b.build());

            //--------------------------------------------
            // separator
            View separator = ImageUtils.createSeparator(getActivity(), false);
            int padding = getPadding();
            ImageUtils.setPadding(separator, padding, 0, padding, 0);
            layout.addView(separator);
        }

        //--------------------------------------------
        // if there are more shots to make

        final int submissionsLeft = quiz.getFinishedCount(getContext());
        // Retry shows while the finished count is below the submit limit. With a limit of 3, a
        // count of 2 shows it and a count of 3 hides it. A limit of 0 with a count of 0 hides it.
        if (submissionsLeft < quiz.getSubmitNumberTimes()) {
            // try again
            ImageUtils.Builder b = ImageUtils.Builder.create(getContext(), StringRes.quiz_finish_action_retry);
            b.setIcon(DrawableIds.ic_quiz_replay);
            b.setOnClickListener(new RetryQuizClickListener(this));

            layout.addView(b.build());
        }
    }

    /**
     * Description & results text
     */
    private void loadDescription() {
        final String resultsText = quiz.getResultsDescription();
        if (!TextUtils.isEmpty(resultsText)) {
            // Upper-casing makes the check ignore case, so "<body>" also picks the WebView. An
            // empty or null text leaves both views as the layout sets them.
            if (resultsText.toUpperCase().contains("<BODY>")) {
                // check if this is HTML result
                final WebView webView = (WebView) getView().findViewById(IdResources.webview);
                webView.setVisibility(View.VISIBLE);

                webView.loadData(resultsText, "text/html", "UTF-8");

            } else {
                // otherwise treat it as plain text
                final TextView descView = (TextView) getView().findViewById(IdResources.description);
                descView.setVisibility(View.VISIBLE);
                descView.setText(resultsText);
            }
        }
    }

    /**
     * Adds the share section
     */
    private void addShareSection() {
        final LinearLayout layout = (LinearLayout) getView().findViewById(IdResources.share_layout);

        //--------------------------------------------
        // header
        ImageUtils.ActionLinkBuilder b = ImageUtils.ActionLinkBuilder.create(getActivity(), getString(StringRes.quiz_finish_share_header));
        b.setPadding(getPadding());
        layout.addView(b.build());

        //--------------------------------------------
        // Share
        final ImageUtils.Builder sb = ImageUtils.Builder.create(getContext(), StringRes.quiz_finish_share);
        sb.setIcon(DrawableIds.share_gray);
        sb.setOnClickListener(new ShareClickListener2(this));

        layout.addView(sb.build());
    }

    /**
     * Setup the submit button to register the user score
     */
    private void setupSubmitButton() {
        final int maxSubmissions = quiz.getSubmitNumberTimes();

        // A limit of 0 or less hides the submit button's whole background container.
        if (maxSubmissions > 0) {
            final int submissionsMade = quiz.getSubmittedCount(getActivity());
            final Button btnSubmit = (Button) getView().findViewById(IdResources.btn_submit_score);

            // check if there are more submissions to make
            if (submissionsMade < maxSubmissions) {
                // With a limit of 2, one submission made keeps the button active. Two made
                // disables it and shows the submitted label.
                btnSubmit.setText(quiz.getSubmitButtonTitle(getActivity()));
                btnSubmit.setOnClickListener(new QuizSubmitListener(this));
            } else {
                btnSubmit.setText(StringRes.quiz_finish_submitted_btn);
                btnSubmit.setEnabled(false);
            }
        } else {
            getView().findViewById(IdResources.btn_submit_score_bg).setVisibility(View.GONE);
        }

    }

    protected void onViewReady() {
        // Uses quiz, so it runs only after initFromBundle assigns it, which is where it is called.
        screenName = "Quiz Results/" + quiz.name();

        busRegistered = true;
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
        // Bundle.getInt gives 0 when the key is absent.
        final int quizSerial = getArguments().getInt("EXTRA_INTENT_QUIZ_SERIAL");
        quiz = new Quiz(quizSerial);

        // gets the flag of whether the score should be shown in percent
        showScoreInPercent = getArguments().getBoolean("EXTRA_INTENT_QUIZ_SHOW_SCORE_IN_PERCENT");

        onViewReady();

        populateScore();

        setupSubmitButton();

        addActions();

        addShareSection();

        loadDescription();

        // track quiz completion
        HashMap<String, Object> map = new HashMap<>();
        // Sent once per initFromBundle call, after the screen has been filled.
        map.put("serial", quiz.getSerial());
        map.put("score", quiz.getResultsText(getContext()));
        GameApi.getInstance().track(ActionType.QUIZ_COMPLETE, map);
    }

}
