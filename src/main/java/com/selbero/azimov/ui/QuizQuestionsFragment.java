/*
 * Lists a quiz's questions for review. setupContent loads the user's answers into columnMap, hands
 * the map to the adapter, hides the list and starts loader 0. The loader builds the results cursor
 * from the same map, and onLoadFinished swaps that cursor into the adapter and shows the list.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseIntArray;

import com.selbero.azimov.adapters.QuizReviewAdapter;
import com.selbero.azimov.model.Quiz;

public class QuizQuestionsFragment extends BaseContentFragment {

  private Quiz quizData;

  private QuizReviewAdapter questionAdapter;
  /**
   * The user's answers, shared by the adapter and the results cursor query.
   */
  private SparseIntArray columnMap;


  private void startLoader() {
    // Restarting, rather than reusing, gives a fresh query each time setupContent runs.
    this.getLoaderManager().restartLoader(0, null, this);
  }

  @Override
  protected void setupContent() {
    final Bundle args = getArguments();

    int quizSerial = args.getInt("EXTRA_INTENT_QUIZ_SERIAL");
    quizData = new Quiz(quizSerial);

    columnMap = this.quizData.getUserAnswers(getActivity());

    questionAdapter =
        new QuizReviewAdapter(getActivity(), columnMap);
    this.setListAdapter(questionAdapter);
    // The list stays hidden until onLoadFinished supplies a cursor.
    setListShown(false);
    startLoader();
  }

  @Override
  public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
    return this.quizData.getResultsCursor(getActivity(), columnMap);
  }

  @Override
  public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
    this.questionAdapter.changeCursor(cursor);

    // The list is shown with animation only while resumed, and without it otherwise.
    if (this.isResumed()) {
      setListShown(true);
    } else {
      setListShownNoAnimation(true);
    }
  }

  @Override
  public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
    // A reset can come before setupContent has created the adapter.
    if (this.questionAdapter != null) {
      this.questionAdapter.changeCursor(null);
    }
  }
}
