/*
 * Fills a QuizQuestion's text fields from the first four columns of the current cursor row, using
 * null for missing values. The query is closed once the row has been bound.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.SQLException;

final class QuestionHydrator extends DataObject.ObjectQuery {

	QuestionHydrator(String sql) {
		super(sql);
	}

    @Override
    protected String buildSql(DataObject object) {
        // For a question with identifier 7 this gives "hydrate( 7 )".
        return "hydrate( " + object.getIdentifier() + " )";
    }

    @Override
    protected void bindCursor(DataObject object, Cursor cursor) throws SQLException {
        QuizQuestion q = (QuizQuestion) object;
        q.name = CursorUtils.getString(cursor, 0, null);
        q.summary = CursorUtils.getString(cursor, 1, null);
        q.mediaLink = CursorUtils.getString(cursor, 2, null);
        q.answerExplanation = CursorUtils.getString(cursor, 3, null);
        // The query is closed right after binding the single row it reads.
        close();
    }
}
