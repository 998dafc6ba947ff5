package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.SQLException;

/**
 * Loads the name, picture, description and submission subtitle of a quiz
 */
class QuizDetailsHydrator extends DataObject.ObjectQuery {

    QuizDetailsHydrator(final String sql) {
        super(sql);
    }

    @Override
    protected void bindCursor(final DataObject object, final Cursor c) throws SQLException {
        Quiz quiz = (Quiz) object;
        quiz.name2 = CursorUtils.getString(c, 0, null);
        quiz.pictureUrl = CursorUtils.getString(c, 1, null);
        quiz.description = CursorUtils.getString(c, 2, null);
        // column 3, the submission button title, is read through getStringField
        quiz.submissionPhoneSubtitle = CursorUtils.getString(c, 4, null);
    }

    @Override
    protected String buildSql(final DataObject object) {
        return "hydrate( " + object.getIdentifier() + " )";
    }
}
