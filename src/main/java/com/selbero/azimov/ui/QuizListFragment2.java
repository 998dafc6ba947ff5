package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;

import com.selbero.azimov.Controller;
import com.selbero.azimov.adapters.QuizAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Quiz;
import com.selbero.azimov.util.LogoutNavigator;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Opens the quiz directly instead of the list when there is exactly one quiz.
 */
public class QuizListFragment2 extends BaseContentFragment {

    private QuizAdapter adapter;

    /**
     * Start loading the data for the list
     */
    private void startLoader() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void setupContent() {
        // Don't show the list for a single quiz, open it
        Cursor quizIds = Quiz.querySerials(Controller.getApplication());
        boolean proceed = true;
        if (quizIds != null) {
            // A null cursor, zero quizzes or more than one quiz all fall through to the list.
            int quizCount = quizIds.getCount();
            // If only one quiz
            if (quizCount == 1) {
                // Jump to the quiz details.
                LogoutNavigator.close(getActivity());

                quizIds.moveToFirst();
                // Column 0 of the cursor holds the quiz serial, posted as the "/quiz" nav serial.
                int serial = quizIds.getInt(0);

                // Post navigation event
                Nav nav = new Nav("/quiz");
                nav.setSerial(Integer.toString(serial));
                ReplaceInfoUtil.post(nav);
                proceed = false;
            }

            // The cursor is closed on both the single-quiz path and the list path.
            quizIds.close();
        }

        // Skip the list if the single quiz was opened
        if (proceed) {
            // The adapter and the loader are created only on the list path, which is why the reset
            // callback below checks the adapter for null.
            adapter = new QuizAdapter(getActivity());

            // Set and start the list
            setListAdapter(adapter);
            setListShown(false);
            // Remove divider
            getListView().setDivider(null);

            startLoader();
        }
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return Quiz.createListAdapter(getActivity());
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        adapter.setCursor(cursor);

        // If there's already referenced a ListView
        if (isResumed()) {
            // Set the list to be shown
            setListShown(true);
        } else {
            // Set the list to be shown no animations
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.setCursor(null);
        }
    }

}
