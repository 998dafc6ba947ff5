/*
 * Quiz domain object backed by the quiz table. Its text fields load lazily through two queries:
 * one for the details, one for the results and button texts. The user's progress is kept in
 * Preferences under keys made of a prefix plus the quiz id: answers as a JSON array of {q, a}
 * objects, the score as a "correct/answered" string, and counts of finishes and submissions.
 * recordAnswer writes the answers and score, and getScore, getUserAnswers, the results cursor and
 * submit read them. Text inherited from the base class has its "{:score:}" placeholder replaced by
 * the formatted score.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.QuizSubmitRequest;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.QueryBuilder;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent a Quiz domain object.
 */
public class Quiz extends DataObject {

    /** The key for saving the number of times the quiz was submitted. */
    private static final String PREF_QUIZ_SUBMITTED = "PREF_QUIZ_SUBMITTED";
    /**
     * Every preference key is the prefix followed directly by the quiz id, so quiz 5 keeps its
     * score under "PREF_QUIZ_USER_SCORE5".
     */
    private static final String PREF_QUIZ_FINISHED = "PREF_QUIZ_FINISHED";
    private static final String PREF_QUIZ_USER_ANSWERS = "PREF_QUIZ_USER_ANSWERS";
    private static final String PREF_QUIZ_USER_SCORE = "PREF_QUIZ_USER_SCORE";
    /**
     * Run by loadData, which getName reaches through ensureLoaded.
     */
    private static ObjectQuery detailsHydrator = new QuizDetailsHydrator(
            "SELECT q.name, q.picture_url, q.description, " +
            "q.submission_button_title," +
            "q.submission_phone_subtitle" +
            " FROM quiz q WHERE q.serial = ?1");
    /**
     * Run directly by the button, results and opt-in getters each time they are called.
     */
    private static ObjectQuery resultsHydrator = new QuizResultsHydrator(
            "SELECT q.button_start_title," +
                    "q.button_continue_title," +
                    "q.results_description," +
                    "q.add_to_mailing_list2" +
                    " FROM quiz q WHERE q.serial = ?1");

    String name2;
    String pictureUrl;
    String description;
    String startButtonTitle;
    String continueButtonTitle;
    String resultsDescription;
    String submissionPhoneSubtitle;

    public Quiz(int serial) {
        super(serial);
    }

    private void ensureResultsLoaded() {
        resultsHydrator.runQuery(this);
    }

    private String submittedKey() {
        return PREF_QUIZ_SUBMITTED + getIdentifier();
    }

    /**
     * Removes only the saved answers and score; the finished and submitted counters stay.
     */
    public void clearProgress(Context context) {
        Preferences prefs = Preferences.getInstance();
        prefs.remove(answersKey(getIdentifier()));
        prefs.remove(scoreKey(getIdentifier()));
    }

    @Override
    public String getCategoryNamesText(Context context) {
        String r = super.getCategoryNamesText(context);
        return replaceScorePlaceholder(context, r);
    }

    @Override
    public String getSubtitle(Context context) {
        String r = super.getSubtitle(context);
        return replaceScorePlaceholder(context, r);
    }

    @Override
    public String getShareText(Context context) {
        String r = super.getShareText(context);
        return replaceScorePlaceholder(context, r);
    }

    public static CategoryList createListAdapter(Context context) {
        QueryBuilder builder = new QueryBuilder();
        builder.setSql("SELECT serial AS _id, name, picture_url FROM quiz " +
                "ORDER BY sort_order");
        return new CategoryList(context, builder);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public static Cursor querySerials(Context context) {
        return DatabaseManager.getDatabase().rawQuery(
                "SELECT serial FROM quiz ORDER BY sort_order", null);
    }

    public String getSubmitButtonTitle(Context context) {
        return getStringField("submission_button_title", context.getString(StringRes.quiz_finish_submit_btn));
    }

    public String getContinueButtonTitle() {
        resultsHydrator.runQuery(this);
        // A null or empty title from the database falls back to the localized default.
        if (TextUtils.isEmpty(continueButtonTitle)) {
            return getLocalizedString(StringRes.quiz_resume_btn);
        } else {
            return continueButtonTitle;
        }
    }

    public String getName() {
        ensureLoaded();
        return name2;
    }

    public String getMailingListText() {
        // Unlike the opt-in text, this does not run the results query first.
        return getDataExtension("add_to_mailing_list");
    }

    public String getMailingListOptInText() {
        ensureResultsLoaded();
        return getDataExtension("add_to_mailing_list2");
    }

    public String getResultsDescription() {
        resultsHydrator.runQuery(this);
        if (TextUtils.isEmpty(resultsDescription)) {
            // Gives an empty string rather than null, so callers can show it directly.
            return "";
        } else {
            return resultsDescription;
        }
    }

    public String getStartButtonTitle() {
        resultsHydrator.runQuery(this);
        if (TextUtils.isEmpty(startButtonTitle)) {
            return getLocalizedString(StringRes.quiz_start_btn);
        } else {
            return startButtonTitle;
        }
    }

    public String getSubmissionFields() {
        return getStringField("submission_fields", null);
    }

    public String getSubmissionMessageSubtitle() {
        return getStringField("submission_message_subtitle", null);
    }

    public String getSubmissionMessageTitle() {
        return getStringField("submission_message_title", null);
    }

    public String getSubmissionPhoneSubtitle() {
        return getStringField("submission_phone_subtitle", null);
    }

    public String getSubmissionTerms() {
        return getStringField("submission_terms", null);
    }

    public String getSubmissionUrl() {
        return getStringField("submission_url", null);
    }

    @Override
    public String getType() {
        return "quiz";
    }

    /**
     * Retrieve a pair (userScore, numberOfAnsweredQuestions).
     * @return A pair (userScore, numberOfAnsweredQuestions), or <code>null</code> if nothing was saved.
     */
    public Pair<Integer, Integer> getScore() {
        Preferences prefs = Preferences.getInstance();
        final String key = scoreKey(getIdentifier());

        Pair<Integer, Integer> ret = null;
        // The score is stored as "correct/answered", so "3/5" gives (3, 5). recordAnswer writes it
        // in that form.
        if (prefs.contains(key)) {
            final String scoreStr = prefs.getString(key, null);
            final String[] scoreVals = scoreStr.split("/");
            int userScore = Integer.parseInt(scoreVals[0]);
            int numQuestions = Integer.parseInt(scoreVals[1]);
            ret = Pair.create(userScore, numQuestions);
        }
        return ret;
    }

    public boolean isReviewCorrectAnswers() {
        // Each flag is true only when the stored value is 1. Passing 1 as the default makes a
        // missing value true.
        return getIntegerValue("review_correct_answers", 1) == 1;
    }

    public boolean isShowAnswer() {
        return getIntegerValue("show_answer", 1) == 1;
    }

    public boolean isDisplayScoreThroughout() {
        return getIntegerValue("display_score_throughout", 1) == 1;
    }

    public boolean isDisplayScoreBeforeSubmit() {
        return getIntegerValue("display_score_before_submit", 1) == 1;
    }

    public boolean isDisplayScorePercent() {
        return getIntegerValue("display_score_percent", 1) == 1;
    }

    /**
     * Retrieve the number of times you can submit the quiz.
     * @return The number of times.
     */
    public int getSubmitNumberTimes() {
        return getIntegerValue("submit_number_times", 1);
    }

    /**
     * Format the current score as a percentage.
     */
    public String formatScorePercent(Context context) {
        return formatScore(context, getScore(), true);
    }

    /**
     * Increment the number of times the quiz has been finished.
     */
    public void incrementFinished(Context context) {
        // Read, add one, write back: a count of 2 becomes 3.
        int result = getFinishedCount(context);
        result++;
        Preferences.getInstance().putInt(PREF_QUIZ_FINISHED + getIdentifier(),
                result);
    }

    /**
     * If you have submitted the quiz.
     */
    public boolean hasSubmitted(Context context) {
        return getSubmittedCount(context) > 0;
    }

    /**
     * Retrieve the answers given by the user.
     * @return A map of (questionId, answerId) pairs, or <code>null</code> if nothing was saved.
     */
    public SparseIntArray getUserAnswers(Context context) {
        Preferences prefs = Preferences.getInstance();
        final String key = answersKey(getIdentifier());

        SparseIntArray result = null;
        if (prefs.contains(key)) {
            final String answersJson = prefs.getString(key, null);
            try {
                JSONArray json = new JSONArray(answersJson);
                // The array is created before the loop, so a JSON error partway through gives back
                // the entries read so far. A question id that appears twice keeps its later
                // answer.
                result = new SparseIntArray(json.length());
                for (int i = 0 ; i < json.length() ; i++) {
                    JSONObject object = json.getJSONObject(i);
                    result.put(object.getInt("q"), object.getInt("a"));
                }
            } catch (JSONException exc) {
                Logger.error("Quiz", "Error loading user's answers", exc);
            }
        }

        return result;
    }

    /**
     * Retrieve the number of times the user has completed the quiz.
     * @return The number of times the user has completed this quiz.
     */
    public int getFinishedCount(Context context) {
        return Preferences.getInstance().getInt(PREF_QUIZ_FINISHED + getIdentifier(),
                0);
    }

    /**
     * Retrieve the number of times the user has submitted his answers for this quiz.
     * @return The number of times this quiz has been submitted.
     */
    public int getSubmittedCount(Context context) {
        return Preferences.getInstance().getInt(submittedKey(),
                0);
    }

    /**
     * Uses the application context, as these getters receive none.
     */
    private String getLocalizedString(int id) {
        Context context = Controller.getApplication();
        return context.getString(id);
    }

    @Override
    protected void loadData() {
        detailsHydrator.runQuery(this);
    }

    @Override
    public String getSearchText(Context context) {
        String r = super.getSearchText(context);
        return replaceScorePlaceholder(context, r);
    }

    @Override
    public String getDescription(Context context) {
        String r = super.getDescription(context);
        return replaceScorePlaceholder(context, r);
    }

    @Override
    public String getTable() {
        return "quiz";
    }

    /**
     * Increment the number of times the quiz has been submitted.
     */
    final void incrementSubmitted(Context context) {
        int result = getSubmittedCount(context);
        result++;
        Preferences.getInstance().putInt(submittedKey(),
                result);
    }

    /**
     * Append an answer to the json array of answers. Update the current score
     * accordingly.
     * @param quizId The quiz the answer belongs to.
     * @param questionId The answered question.
     * @param answerId The chosen answer.
     * @param isCorrect Whether the chosen answer is correct.
     * @return A pair (userScore, numberOfQuestions)
     */
    public static Pair<Integer, Integer> recordAnswer(Context context,
            long quizId, long questionId, long answerId, boolean isCorrect) {
        Pair<Integer, Integer> ret = null;

        Preferences prefs = Preferences.getInstance();
        String key = answersKey(quizId);
        // With no saved answers, the JSON starts as an empty array.
        String answersJson = "[]";
        if (prefs.contains(key)) {
            answersJson = prefs.getString(key, null);
        }

        try {
            JSONArray json = new JSONArray(answersJson);
            JSONObject obj = new JSONObject();
            obj.put("q", questionId);
            obj.put("a", answerId);
            json.put(obj);
            // Answers are appended, so answering the same question twice stores both. Any
            // JSONException comes before this write, and then nothing is saved and null is
            // returned.
            prefs.putString(key, json.toString());

            // Update score
            key = scoreKey(quizId);
            String defaultScore = "0/0";
            // A missing score starts at "0/0". For example, "2/3" with a correct answer becomes
            // "3/4", and with a wrong one "2/4".
            String score = prefs.getString(key, defaultScore);
            String[] scoreVals = score.split("/");
            int userScore = Integer.parseInt(scoreVals[0]);
            int numQuestions = Integer.parseInt(scoreVals[1]);
            if (isCorrect) {
                userScore++;
            }
            numQuestions++;
            String newScore = userScore + "/" + numQuestions;
            prefs.putString(key, newScore);
            ret = Pair.create(userScore, numQuestions);
        } catch (JSONException exc) {
            Logger.error("Quiz", "Error saving user's answer", exc);
        }

        return ret;
    }

    private static String scoreKey(long quizId) {
        return PREF_QUIZ_USER_SCORE + quizId;
    }

    /**
     * Builds a throwaway Quiz only to read the score saved under its id.
     */
    public static Pair<Integer, Integer> getScoreFor(Context context, int quizId) {
        Quiz q = new Quiz(quizId);
        return q.getScore();
    }

    private static String answersKey(long quizId) {
        return PREF_QUIZ_USER_ANSWERS +quizId;
    }

    /**
     * A customizable message to display to user depending on his
     * score, for ex. "Well done, you're an expert!"
     */
    public String getScoreMessage(int score) {
        String ret = null;
        // The extension is a JSON object whose keys are inclusive "min-max" ranges. With
        // {"0-3":"Keep trying","4-5":"Expert"}, a score of 4 gives "Expert". The first matching
        // key in iteration order wins, and null is returned when no range matches.
        String jsonStr = getDataExtension("score_message");
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                key = String.valueOf(key);
                // A key that is not two integers joined by "-" throws NumberFormatException out of
                // this method.
                final String[] scoreVals = key.split("-");
                final int minScore = Integer.parseInt(scoreVals[0]);
                final int maxScore = Integer.parseInt(scoreVals[1]);
                if (minScore <= score && score <= maxScore) {
                    ret = json.getString(key);
                    break;
                }
            }
        } catch (JSONException exc) {
            Logger.error("Quiz", "Error loading user's answers", exc);
        }

        return ret;
    }

    /**
     * Format a score either as a percentage or as the number of correct answers.
     */
    public String formatScore(Context context, Pair<Integer, Integer> score, boolean asPercent) {
        String ret;

        if (asPercent) {
            int perc = getScorePercent(context, score);
            ret = context.getString(StringRes.quiz_score_percent, perc);
        } else {
            // A null score is shown as 0 correct answers.
            ret = context.getString(StringRes.quiz_score_of, score == null ? 0 : score.first);
        }

        return ret;
    }

    /**
     * The user's score as the results show it: in percent or as the number of correct answers,
     * as the quiz sets; null before any answer
     */
    public String getResultsText(Context context) {
        Pair<Integer, Integer> score = getScore();
        return score == null ? null : formatScore(context, score, isDisplayScorePercent());
    }

    public int getScorePercent(Context context, Pair<Integer, Integer> result) {
        int ret;
        if (result != null) {
            int correct = result.first;
            // Unanswered questions count as correct: with 10 questions, 4 answered and 3 of them
            // right, wrong is 1, so (10 - 1) / 10 gives 90. With no questions and no wrong
            // answers, 0/0f is NaN, which Math.round turns into 0.
            int wrong = result.second - correct;
            int total = QuizQuestion.countQuestions(context, getIdentifier());
            float perc = (total - wrong) / (float) total * 100;
            ret = Math.round(perc);
        } else {
            ret = 0;
        }

        return ret;
    }

    /**
     * Retrieve all the user's answers and the correct answers for display to user.
     * @param userAnswers A map of (questionId, answerId).
     * @return A {@link CategoryList} adapter with columns:
     * <pre>
     * qa.serial
     * qa.name
     * qa.correct
     * qq.serial
     * qq.name
     * </pre>
     */
    public CategoryList getResultsCursor(Context context, SparseIntArray userAnswers) {
        // Builds comma lists of the answered question ids and the chosen answer ids. For example,
        // {12:40, 13:45} gives "12,13" and "40,45". Both are inlined into the SQL as plain
        // integers.
        StringBuilder userQuestions = new StringBuilder();
        StringBuilder userAnswers2 = new StringBuilder();
        for (int i = 0 ; i < userAnswers.size() ; i++) {
            if (userQuestions.length() > 0) {
                userQuestions.append(",");
            }
            userQuestions.append(userAnswers.keyAt(i));
            if (userAnswers2.length() > 0) {
                userAnswers2.append(",");
            }
            userAnswers2.append(userAnswers.valueAt(i));
        }

        QueryBuilder qb = new QueryBuilder();
        // Returns, for each answered question of this quiz, its correct answers plus the answer
        // the user chose. Rows follow question order, with wrong answers (correct = 0) before
        // correct ones.
        qb.setSql("SELECT qa.serial AS _id, qa.name, qa.correct, qq.serial, qq.name FROM quiz_answer qa " +
                " JOIN quiz_question qq ON qq.serial = qa.quiz_question_ref AND qq.quiz_ref = ? AND " +
                "qq.serial IN (" + userQuestions +  ") " +
                "WHERE qa.correct = 1 OR qa.serial IN (" + userAnswers2 + ") " +
                " ORDER BY qq.sort_order, qa.correct");
        qb.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, qb);
    }

    private String replaceScorePlaceholder(Context context, String r) {
        // With no saved score, the placeholder becomes a score of 0.
        String score = formatScore(context, getScore(), isDisplayScorePercent());
        r = r.replace("{:score:}", score);
        return r;
    }

    /**
     * Submit results to endpoint.
     * @param resultsHandler To be notified about the result.
     */
    public void submit(Context context,
            final BooleanListener resultsHandler,
            String name,
            String email,
            String phone,
            boolean subscribeMailingList,
            boolean subscribeMailingListOptIn) {

        String url = getSubmissionUrl();
        // With no submission URL the handler is told false at once and nothing is sent.
        if (TextUtils.isEmpty(url)) {
            resultsHandler.onResult(false);
        } else {
            SparseIntArray userAnswers = getUserAnswers(context);
            // Only the answer ids are sent, in the array's key order; the question ids are
            // dropped.
            int[] answerIds = new int[userAnswers.size()];
            for (int i = 0 ; i < userAnswers.size() ; i++) {
                answerIds[i] = userAnswers.valueAt(i);
            }

            // The callback gets the quiz, the context and the caller's handler, so it can report
            // the request's outcome.
            QuizSubmissionHttpCallback callback =
                    new QuizSubmissionHttpCallback(this, context,
                            resultsHandler);
            QuizSubmitRequest request = new QuizSubmitRequest(context,
                    url,
                    callback,
                    name,
                    email,
                    phone,
                    answerIds,
                    getIdentifier(),
                    subscribeMailingList,
                    subscribeMailingListOptIn);
            SessionManager.dispatch(request);
        }
    }
}
