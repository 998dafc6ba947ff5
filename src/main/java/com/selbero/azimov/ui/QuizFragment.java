/*
 * Hosts a quiz in a single FrameLayout container whose child fragment is swapped to show progress,
 * a question, the submission summary, the score or the answer review. On first creation
 * onViewCreated reads the quiz serial from the navigation data, loads the question serials and
 * display options from the Quiz model and shows the progress screen; on recreation it only
 * restores those fields from saved state. Afterwards postEvent maps a QuizStep to a show method,
 * and showNextQuestion advances by index. Each screen builder copies the current fields into a
 * fresh argument bundle, so the fields must be set before any screen is shown.
 */
package com.selbero.azimov.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Quiz;
import com.selbero.azimov.model.QuizQuestion;
import com.selbero.azimov.util.Logger;

public class QuizFragment extends BaseNavFragment {

  // the serial of this quiz.
  private int quizSerial;

  // the serials of the questions in the quiz.
  private int[] questionSerials;

  /**
   * Display options copied from the Quiz in onViewCreated and kept across recreation through
   * onSaveInstanceState.
   */
  private boolean showAnswer;
  private boolean showCurrentScore;
  private boolean showScoreInPercent;
  /**
   * When true, the submission screen goes on the back stack and showFinishScreen always shows the
   * score screen.
   */
  private boolean showFinalScoreBeforeSubmit;

  // broadcast receiver for the next question events.
  BroadcastReceiver nextQuestionReceiver = new QuizActionReceiver(this);

  // the quiz nav steps.
  public enum QuizStep {
    FINISH,
    SUBMIT,
    REVIEW_ANSWERS,
    RETRY,
    SUBMITTED

  }

  /**
   * Creates a question fragment for the given question index
   */
  private QuizQuestionFragment createQuestionFragment(int index) {
    // Each question screen gets the quiz serial, the serial at this index, the index itself, the
    // total count and three display flags; index must lie within questionSerials, e.g. 0 to 4 for
    // five questions.
    QuizQuestionFragment questionFragment = new QuizQuestionFragment();

    Bundle args = new Bundle();
    args.putInt("EXTRA_INTENT_QUIZ_SERIAL", quizSerial);
    args.putInt("EXTRA_INTENT_QUIZ_QUESTION_SERIAL", questionSerials[index]);
    args.putInt("EXTRA_INTENT_QUIZ_QUESTION_INDEX", index);
    args.putInt("EXTRA_INTENT_QUIZ_QUESTION_TOTAL_COUNT", questionSerials.length);
    args.putBoolean("EXTRA_INTENT_QUIZ_SHOW_ANSWER", showAnswer);
    args.putBoolean("EXTRA_INTENT_QUIZ_SHOW_CURRENT_SCORE", showCurrentScore);
    args.putBoolean("EXTRA_INTENT_QUIZ_SHOW_SCORE_IN_PERCENT", showScoreInPercent);

    questionFragment.setArguments(args);

    return questionFragment;
  }

  /**
   * Creates the score fragment
   */
  private ScoreFragment createScoreFragment() {
    ScoreFragment scoreFragment = new ScoreFragment();

    Bundle args = new Bundle();
    args.putInt("EXTRA_INTENT_QUIZ_SERIAL", quizSerial);
    args.putBoolean("EXTRA_INTENT_QUIZ_SHOW_SCORE_IN_PERCENT", showScoreInPercent);
    scoreFragment.setArguments(args);

    return scoreFragment;
  }

  /**
   * Creates the review answers fragment.
   */
  private QuizQuestionsFragment createReviewFragment() {
    QuizQuestionsFragment reviewFragment = new QuizQuestionsFragment();

    Bundle args = new Bundle();
    args.putInt("EXTRA_INTENT_QUIZ_SERIAL", quizSerial);
    reviewFragment.setArguments(args);

    return reviewFragment;
  }

  /**
   * Creates a progress fragment
   */
  private QuizDetailFragment createProgressFragment() {
    QuizDetailFragment prog = new QuizDetailFragment();
    SparseIntArray mProgress = new Quiz(quizSerial).getUserAnswers(getContext2());
    // The start index is one less than the number of stored answers, e.g. 3 stored answers give
    // index 2, and no answer record gives -1.
    int index = mProgress != null ? (mProgress.size() - 1) : -1;
    Bundle args = new Bundle();
    args.putInt("EXTRA_INTENT_QUIZ_SERIAL", quizSerial);
    args.putInt("EXTRA_INTENT_QUIZ_QUESTION_INDEX", index);
    args.putInt("EXTRA_INTENT_QUIZ_QUESTION_TOTAL_COUNT", questionSerials.length);
    prog.setArguments(args);

    return prog;
  }

  /**
   * Unlike the score screen, the submission screen also receives the question count and the
   * running-score flag.
   */
  private QuizSubmissionFragment createFinalScoreFragment() {
    QuizSubmissionFragment submit = new QuizSubmissionFragment();

    Bundle args = new Bundle();
    args.putInt("EXTRA_INTENT_QUIZ_SERIAL", quizSerial);
    args.putInt("EXTRA_INTENT_QUIZ_QUESTION_TOTAL_COUNT", questionSerials.length);
    args.putBoolean("EXTRA_INTENT_QUIZ_SHOW_CURRENT_SCORE", showCurrentScore);
    args.putBoolean("EXTRA_INTENT_QUIZ_SHOW_SCORE_IN_PERCENT", showScoreInPercent);
    submit.setArguments(args);

    return submit;
  }


  @Override
  public void onStart() {
    // Registered here and removed in onStop; keep the two calls paired so the receiver is never added
    // twice.
    super.onStart();

    // register receivers for next question events.
    LocalBroadcastManager.getInstance(getContext2())
      .registerReceiver(nextQuestionReceiver, new IntentFilter("on_next_question"));

  }

  @Override
  public void onStop() {
    super.onStop();

    // de-register receivers for next question events.
    LocalBroadcastManager.getInstance(getContext2())
      .unregisterReceiver(nextQuestionReceiver);

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Keys must match those read back in onViewCreated; the question serial key uses a different
    // prefix from the others in both places.
    outState.putInt("SAVED_STATE_QUIZ_SERIAL", quizSerial);
    outState.putIntArray("SAVE_STATE_QUIZ_QUESTION_SERIALS", questionSerials);
    outState.putBoolean("SAVED_STATE_QUIZ_SHOW_ANSWER", showAnswer);
    outState.putBoolean("SAVED_STATE_QUIZ_SHOW_CURRENT_SCORE", showCurrentScore);
    outState.putBoolean("SAVED_STATE_QUIZ_SHOW_SCORE_IN_PERCENT", showScoreInPercent);
    outState.putBoolean("SAVED_STATE_QUIZ_SHOW_FINAL_SCORE_BEFORE_SUBMIT", showFinalScoreBeforeSubmit);
    super.onSaveInstanceState(outState);
  }

  /**
   * Shows the submitted score fragment
   */
  public void showSubmittedScreen() {
    FragmentTransaction trans = getChildFragmentManager().beginTransaction();

    ScoreFragment scoreFragment = createScoreFragment();
    // The score screen replaces whatever is in the container and is not put on the back stack, so
    // back does not return to the previous screen.
    trans.replace(IdResources.layout, scoreFragment);
    trans.commit();

  }

  /**
   * Clears the quiz progress and shows the progress fragment
   */
  public void showRetryScreen() {
    FragmentTransaction trans = getChildFragmentManager().beginTransaction();

    // Progress is cleared before the progress screen is built, so createProgressFragment reads the
    // answers as left after the clear.
    new Quiz(quizSerial).clearProgress(getContext2());
    QuizDetailFragment qFragment = createProgressFragment();
    trans.replace(IdResources.layout, qFragment);
    trans.commit();

  }

  /**
   * Shows the prefinal score fragment
   */
  public void showFinalScreen() {
    FragmentTransaction trans = getChildFragmentManager().beginTransaction();

    QuizSubmissionFragment scoreFragment = createFinalScoreFragment();
    trans.replace(IdResources.layout, scoreFragment);
    // With the score shown before submission, back returns from the submission screen to the
    // screen it replaced; otherwise back does not return to it.
    if (showFinalScoreBeforeSubmit) trans.addToBackStack((String) null);
    trans.commit();

  }

  /**
   * Shows the final score fragment
   */
  public void showFinishScreen() {

    FragmentTransaction trans = getChildFragmentManager().beginTransaction();

    BaseFragment2 f;
    // The submission screen appears only while the score is not shown before submitting and the
    // quiz has not been submitted; every other combination shows the score screen.
    if (!showFinalScoreBeforeSubmit && !new Quiz(quizSerial).hasSubmitted(getContext2())) {

      f = createFinalScoreFragment();

    } else {

      f = createScoreFragment();
    }
    trans.replace(IdResources.layout, f);
    trans.commit();
  }

  /**
   * Shows the next question.
   */
  public void showNextQuestion(int previousIndex) {
    FragmentTransaction trans = getChildFragmentManager().beginTransaction();

    // Shows the question after previousIndex, e.g. previousIndex 2 shows index 3 with the same
    // total count.
    QuizQuestionFragment questionFragment = createQuestionFragment(previousIndex + 1);
    trans.replace(IdResources.layout, questionFragment);
    trans.commit();

  }

  /**
   * Shows the review answers fragment.
   */
  public void showReviewScreen() {
    FragmentTransaction trans = getChildFragmentManager().beginTransaction();

    QuizQuestionsFragment questionReviewFragment = createReviewFragment();
    trans.replace(IdResources.layout, questionReviewFragment);
    // Review is pushed on the back stack so back returns to the screen it replaced.
    trans.addToBackStack((String) null);
    trans.commit();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Every replace in this class targets IdResources.layout, so child transactions need this view
    // to exist first.
    FrameLayout detailHolder = new FrameLayout(container.getContext());
    detailHolder.setId(IdResources.layout);
    return detailHolder;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // on recreation the child screen is restored by the fragment manager; only the fields are read.
    if (savedInstanceState != null) {
      quizSerial = savedInstanceState.getInt("SAVED_STATE_QUIZ_SERIAL");
      questionSerials = savedInstanceState.getIntArray("SAVE_STATE_QUIZ_QUESTION_SERIALS");
      showAnswer = savedInstanceState.getBoolean("SAVED_STATE_QUIZ_SHOW_ANSWER");
      showCurrentScore = savedInstanceState.getBoolean("SAVED_STATE_QUIZ_SHOW_CURRENT_SCORE");
      showScoreInPercent = savedInstanceState.getBoolean("SAVED_STATE_QUIZ_SHOW_SCORE_IN_PERCENT");
      showFinalScoreBeforeSubmit =
        savedInstanceState.getBoolean("SAVED_STATE_QUIZ_SHOW_FINAL_SCORE_BEFORE_SUBMIT");
      return;
    }

    // add the progress fragment.
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    // get the nav data.
    Nav navData = getNavigation();
    // An empty serial commits nothing and leaves the container empty.
    String quizSerialParam = navData.getSerial();
    if (!TextUtils.isEmpty(quizSerialParam)) {


      // get the quiz serial and question serials.
      try {
        // On a parse failure the error is logged, quizSerial keeps its current value and loading
        // continues with it.
        quizSerial = Integer.parseInt(quizSerialParam);
      } catch (Exception ex) {
        Logger.error(this, "onViewCreated", ex);
      }

      // Question serials are loaded once here; their count is passed to every screen as the total.
      questionSerials = QuizQuestion.getQuestionIds(getContext2(), quizSerial);

      Quiz quiz = new Quiz(quizSerial);

      showAnswer = quiz.isShowAnswer();
      showCurrentScore = quiz.isDisplayScoreThroughout();
      showScoreInPercent = quiz.isDisplayScorePercent();
      showFinalScoreBeforeSubmit = quiz.isDisplayScoreBeforeSubmit();

      // add the progress fragment.

      QuizDetailFragment progressFragment = createProgressFragment();
      transaction.replace(IdResources.layout, progressFragment);
      transaction.commit();

    }
  }

  /**
   * Shows the screen for the given quiz step.
   */
  void postEvent(final QuizStep state) {

    // Each step replaces the child screen; all five QuizStep values have their own case.
    switch (state) {

      case FINISH:
        showFinishScreen();
        break;
      case SUBMIT:
        showFinalScreen();
        break;
      case REVIEW_ANSWERS:
        showReviewScreen();
        break;
      case RETRY:
        showRetryScreen();
        break;
      case SUBMITTED:
        showSubmittedScreen();
        break;
      default:
        break;
    }

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

  }
}
