package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.QuizAnswerAdapter;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.Quiz;
import com.selbero.azimov.model.QuizQuestion;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

/**
 * Quiz question fragment
 */
public class QuizQuestionFragment extends BaseFragment2 {

    protected int quizSerial;
    protected QuizQuestion question;
    protected int questionIndex;
    protected int totalCount;
    protected boolean showAnswer;
    protected boolean showScore;
    protected boolean showScoreInPercent;
    protected Integer userAnswerSerial;
    protected QuizAnswerAdapter answersAdapter;
    protected View footerView;
    protected boolean isUserAnswerCorrect;

    /**
     * Lets the answer listener show the feedback
     */
    static void access$800(final QuizQuestionFragment fragment,
                           final int answerSerial,
                           final boolean isCorrect) {
        fragment.showAnswerFeedback(answerSerial, isCorrect);
    }

    @Override
    protected void initFromBundle(final Bundle inStates) {
        //init
        final Bundle args = getArguments();
        quizSerial = args.getInt(
                "EXTRA_INTENT_QUIZ_SERIAL");
        final int questionSerial = args.getInt(
                "EXTRA_INTENT_QUIZ_QUESTION_SERIAL");
        question = new QuizQuestion(questionSerial);
        questionIndex = args.getInt(
                "EXTRA_INTENT_QUIZ_QUESTION_INDEX");
        totalCount = args.getInt("EXTRA_INTENT_QUIZ_QUESTION_TOTAL_COUNT");
        showAnswer = args.getBoolean(
                "EXTRA_INTENT_QUIZ_SHOW_ANSWER");
        showScore = args.getBoolean("EXTRA_INTENT_QUIZ_SHOW_CURRENT_SCORE");
        showScoreInPercent = args.getBoolean("EXTRA_INTENT_QUIZ_SHOW_SCORE_IN_PERCENT");

        if (inStates != null) {
            // bind saved answer
            if (inStates.containsKey(SAVED_STATE_USER_ANSWER_SERIAL)) {
                userAnswerSerial = inStates.getInt(SAVED_STATE_USER_ANSWER_SERIAL);
            }
            // bind saved answer validation
            if (inStates.containsKey(SAVED_STATE_IS_USER_ANSWER_CORRECT)) {
                isUserAnswerCorrect = inStates.getBoolean(SAVED_STATE_IS_USER_ANSWER_CORRECT);
            }
        }

        updateScreenName();

        //setup the views
        setupViews();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        return inflater.
                inflate(LayoutIds.quiz_question, null);
    }

    /**
     * Update the quiz question screen name
     */
    protected void updateScreenName() {
        //set the quiz name as screen name
        screenName = "Quiz Question/" + new Quiz(quizSerial).name();
    }

    protected void bindHeader() {
        final ImageView img = (ImageView) getView().findViewById(IdResources.thumb);
        final String thumbUrl = question.getSummary();

        //try the thumb
        if (!TextUtils.isEmpty(thumbUrl)) {
            //download the file
            final ResourceUtils2.DrawableBuilder ddb = ResourceUtils2.DrawableBuilder.create(
                            getContext2());
            ddb.withResource(DrawableIds.quiz_question_place_holder);
            final Drawable ph = ddb.build();
            final ImageLoader.ImageRequest req = ImageLoader.ImageRequest.create(img, thumbUrl);
            req.setPlaceholder(ph);
            req.load();
        } else {
            //hide the bg
            getView().findViewById(IdResources.detail_picture_bg).setVisibility(View.GONE);
        }

        //find the value for the name
        ((TextView) getView().findViewById(IdResources.header_name)).setText(question.name());

        //we do not use this one now
        getView().findViewById(IdResources.subtitle).setVisibility(View.GONE);

        //apply the header style
        ImageUtils.applyHeaderStyle(getActivity(),
                getView().findViewById(IdResources.quiz_question_header),
                "quiz_question_",
                "",
                ColorRes.quiz_detail_header_textColor,
                ColorRes.quiz_detail_header_textColor);
    }

    protected String getProgressText() {
        return getString(StringRes.quiz_progression,
                questionIndex + 1,
                totalCount);
    }

    protected String getScoreText(final String value) {
        return getString(StringRes.quiz_current_score, value);
    }

    private void setupNextButton() {
        final Button nextButton = 
                (Button) getView().
                findViewById(IdResources.btn_next);

        // change label of next button
        final boolean isLastQuestion = (questionIndex == totalCount - 1);
        if (isLastQuestion) {
            nextButton.setText(getString(StringRes.quiz_finish_btn));
        }

        nextButton.setEnabled(userAnswerSerial != null);
        nextButton.
                setOnClickListener(
                new NextButtonListener(this, isLastQuestion));
    }

    protected void updateProgression() {
        final TextView questionProgressView = (TextView) getView().findViewById(IdResources.progression);
        questionProgressView.setText(getProgressText());

        //set the current score
        if (showScore) {
            //get the score
            final Pair<Integer, Integer> score = Quiz.getScoreFor(
                    getActivity(), quizSerial);

            //update score
            if (score != null) {
                updateScore(score);
            }
        }
    }

    protected void setupViews() {
        bindHeader();
        setupAnswers();
        updateProgression();
        setupNextButton();
    }

    private void setupAnswers() {
        //show the answer list
        final ListView answersList = (ListView) getView().findViewById(IdResources.answers_list_view);

        //get the cursor for the answers
        final Cursor answersCursor = QuizQuestion.getAnswersCursor(getActivity(), question.getIdentifier());

        //bind the adapter
        answersAdapter = new QuizAnswerAdapter(getActivity(), answersCursor, new QuizAnswerClickListener(this));

        //set current position
        if (userAnswerSerial != null) {
            // set current selection
            answersAdapter.setSelectedPosition(userAnswerSerial);
        }

        //add a text explanation after the end of the list
        final String explanation = question.getAnswerExplanation();
        if (!TextUtils.isEmpty(explanation)) {
            //create footer
            footerView = ImageUtils.createExplanationView(getActivity(), explanation);

            //add padding
            ImageUtils.
                    setPadding(footerView, 0,
                            AppUtil.
                            dpToPx(20), 0, 0);

            //hide it for now
            footerView.setVisibility(View.GONE);

            //set it to snap into the list
            answersList.addFooterView(footerView);
            answersList.setFooterDividersEnabled(false);
        }
        answersList.setAdapter(answersAdapter);
    }

    void showAnswerFeedback(final int answerSerial,
                                    final boolean isCorrect) {

        // enable next button now
        getView().findViewById(IdResources.btn_next).setEnabled(true);

        // cache answer to prevent answering once again on recreation
        userAnswerSerial = answerSerial;
        isUserAnswerCorrect = isCorrect;

        // update state of list
        answersAdapter.setSelectedPosition(userAnswerSerial);
        answersAdapter.setShowCorrect(showAnswer);
        answersAdapter.notifyDataSetChanged();

        if (showAnswer) {
            //update score
            final Pair<Integer, Integer> score = Quiz.recordAnswer(getActivity(),
                    quizSerial,
                    question.getIdentifier(),
                    userAnswerSerial,
                    isCorrect);

            //show explanation if it has any what-so-ever
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }

            //update the score for this version
            if (showScore) {
                updateScore(score);
            }
        }
    }

    private void updateScore(final Pair<Integer, Integer> score) {
        //find view
        final TextView openScoreView = (TextView) getView().findViewById(IdResources.current_score);

        //format the score
        final String formatScore = new Quiz(quizSerial).
                formatScore(getActivity(),
                score,
                showScoreInPercent);

        //update score text
        openScoreView.setText(getScoreText(formatScore));

        //show score
        openScoreView.setVisibility(View.VISIBLE);
    }

    /**
     * Saved state key for the validation of the user answer
     */
    private static final String SAVED_STATE_IS_USER_ANSWER_CORRECT = 
            "SAVED_STATE_IS_USER_ANSWER_CORRECT";
    
    /**
     * Saved state key for the user answer
     */
    private static final String SAVED_STATE_USER_ANSWER_SERIAL =
            "SAVED_STATE_USER_ANSWER_SERIAL";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save current state of user answer and its validation if available
        if (userAnswerSerial != null) {
            outState.putInt(SAVED_STATE_USER_ANSWER_SERIAL, userAnswerSerial);
            outState.putBoolean(SAVED_STATE_IS_USER_ANSWER_CORRECT, isUserAnswerCorrect);
        }

        //save state
        super.onSaveInstanceState(outState);
    }
}
