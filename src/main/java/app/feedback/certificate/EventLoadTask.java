/*
 * Loads, off the main thread, the events for which the user has a usable certificate answer,
 * together with the score each carries, and hands the list to the presenter's view. onPreExecute
 * shows loading, doInBackground queries events for the ids FeedbackHelper supplies, ordered by
 * start time, and reads each score from stored feedback, and onPostExecute shows the events then
 * hides loading. The view is looked up at both ends, so a detached view is simply skipped.
 */
package app.feedback.certificate;

import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;

import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.model.userdata.FeedbackRecords;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * EventItem database query task
 */

class EventLoadTask extends AsyncTask<Void, Void, Collection<CertificateEvent>> {

    final CertificatePresenter presenter;

    EventLoadTask(CertificatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected Collection<CertificateEvent> doInBackground(Void... zis) {
        Collection<CertificateEvent> results = new ArrayList<>();
        CursorUtils db = DatabaseManager.getDatabase();
        // With no database the task returns an empty list, and the view still receives it.
        if (db != null) {
            FeedbackHelper helper = new FeedbackHelper();
            // These ids come from answers whose first value is positive or whose event is in the
            // agenda.
            Long[] eventIds = helper.getAnsweredEventIds();
            EventLoaderBuilder eventLoaderBuilder = new EventLoaderBuilder();
            eventLoaderBuilder.setEventIds(eventIds);
            eventLoaderBuilder.orderBy("event.time_start");

            QueryBuilder builder = eventLoaderBuilder.buildQuery();
            Cursor cursor = null;
            try {
                cursor = db.query(builder);
                while (cursor.moveToNext()) {
                    // Column positions come from EventItem2.getColumns(), so the built projection
                    // must follow that list.
                    long eventId = cursor.getLong(EventItem2.getColumns().indexOf("_id"));
                    String name = cursor.getString(EventItem2.getColumns().indexOf("event.name"));
                    String subtitle = cursor.getString(EventItem2.getColumns().indexOf("event.subtitle"));
                    String timeStart = cursor.getString(EventItem2.getColumns().indexOf("event.time_start"));

                    String score = null;
                    long feedbackSetId = helper.getFeedbackSetId(eventId);


                    // When no feedback set is configured for the event, score stays null and
                    // becomes "0.0" below.
                    if (FeedbackHelper.NOT_FOUND != feedbackSetId) {
                        long feedbackId = helper.getFirstChildId(feedbackSetId);
                        String answer = FeedbackRecords.getAnswer(String.valueOf(eventId), "e", feedbackSetId, feedbackId);
                        if (answer != null) {
                            try {
                                JSONArray array = new JSONArray(answer);
                                // optString(0) gives the first element as text, e.g. answer
                                // "[4.5]" gives score "4.5"; an empty array gives an empty string
                                // rather than null.
                                score = array.optString(0);
                            } catch (JSONException e) {
                                Logger.error("CertificatePresenter", e.getMessage());
                            }
                        }
                    }
                    // Null here covers a missing answer, a missing feedback set and unparseable
                    // JSON alike.
                    if (score == null) {
                        score = "0.0";
                    }

                    results.add(new CertificateEvent(eventId, name, subtitle, timeStart, score));
                }

            } catch (SQLException e) {
                // A query failure keeps the events read so far, and the cursor is still closed in
                // finally.
                Logger.error("CertificatePresenter", e.getMessage());
            } finally {
                CursorUtils2.closeQuietly(cursor);
            }
        }
        return results;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        CertificateView view = presenter.getView();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    protected void onPostExecute(Collection<CertificateEvent> list) {
        CertificateView view = presenter.getView();
        if (view != null) {
            view.showEvents(list);
            view.hideLoading();
        }
    }
}
