/*
 * A single quiz question, whose name, texts and media link load lazily through QuestionHydrator
 * the first time a getter calls ensureLoaded. Static helpers query the quiz_answer and
 * quiz_question tables directly by id, for answer lists, question counts and ordered question ids.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

/**
 * Represent a question of a Quiz.
 */
public class QuizQuestion extends DataObject {

    private static ObjectQuery questionHydrator = new QuestionHydrator("SELECT qq.name, " +
            "qq.picture_url, " +
            "qq.media_link, " +
			"qq.answer_explanation" +
            " FROM quiz_question qq " +
            "WHERE qq.serial = ?1");

    String answerExplanation;
    String mediaLink;

    public QuizQuestion(int serial) {
        super(serial);
    }

    /**
     * Returns the answers in sort order, with id, name and correct flag. The caller must close the
     * cursor.
     */
    public static Cursor getAnswersCursor(Context context, long questionId) {
        String[] sargs = new String[1];
        sargs[0] = Long.toString(questionId);
        return DatabaseManager.getDatabase().rawQuery("SELECT serial AS _id, name, correct " +
                "FROM quiz_answer " +
                "WHERE quiz_question_ref = ? " +
                "ORDER BY sort_order", sargs);
    }

    public static int countQuestions(Context context, long quizId) {
        String[] sargs = new String[1];
        sargs[0] = Long.toString(quizId);
        // A count query always returns exactly one row, so moveToFirst needs no check; a quiz with
        // no questions gives 0.
        Cursor cursor = DatabaseManager.getDatabase().rawQuery("SELECT count(serial) FROM quiz_question " +
                "WHERE quiz_ref = ?", sargs);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    public static int[] getQuestionIds(Context context, long quizId) {
        String[] sargs = new String[1];
        sargs[0] = Long.toString(quizId);
        Cursor cursor = DatabaseManager.getDatabase().rawQuery("SELECT serial FROM quiz_question " +
                "WHERE quiz_ref = ? " +
                "ORDER BY sort_order", sargs);
        // The array is sized from the row count and filled in sort_order, so index i is the i-th
        // question.
        int []result = new int[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            result[i] = id;
            i++;
        }
        cursor.close();
        return result;
    }

    public String getAnswerExplanation() {
        ensureLoaded();
        return answerExplanation;
    }

    @Override
    protected void loadData() {
        questionHydrator.runQuery(this);
    }

    @Override
    public String getTable() {
        return "quiz_question";
    }
}
