package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.SQLException;

/**
 * Loads the button titles and the results description of a quiz
 */
class QuizResultsHydrator extends DataObject.ObjectQuery {

    QuizResultsHydrator(final String sql) {
        super(sql);
    }

    @Override
    protected void bindCursor(final DataObject object, final Cursor c) throws SQLException {
        Quiz quiz = (Quiz) object;
        quiz.startButtonTitle = CursorUtils.getString(c, 0, null);
        quiz.continueButtonTitle = CursorUtils.getString(c, 1, null);
        quiz.resultsDescription = CursorUtils.getString(c, 2, null);
        // column 3, the second mailing list, is read through getDataExtension
    }

    @Override
    protected String buildSql(final DataObject object) {
        return "hydrate( " + object.getIdentifier() + " )";
    }
}
