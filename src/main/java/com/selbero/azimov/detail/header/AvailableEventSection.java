/*
 * Feedback section that shows its questions only while the event is open for feedback.
 * isAvailableAt works out that window from the event's start and end dates, an optional start
 * offset taken from the section's style options or the app config, and an app-wide hide buffer
 * after the end. getState turns an unavailable event into NOT_ATTACHED. createBaseAdapter builds a
 * QuestionAdapter wired to the AnswerCollector given to the constructor.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.adapters.QuestionAdapter;
import com.selbero.azimov.adapters.QuestionViewHolder;
import app.appinfo.DebugSettings;
import app.strings.AppConfig2;
import com.selbero.azimov.analytics.AnswerCollector;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.util.DateUtils2;

import java.util.Date;

import org.json.JSONObject;

public class AvailableEventSection extends FeedbackSection {

    private AnswerCollector answerCollector;


    public AvailableEventSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject, AnswerCollector answerCollector) {
        super(cursor, bottomBarHolder, dataObject);
        this.answerCollector = answerCollector;
    }

    /**
     * Passes no style options, so only the app-wide start offset can apply.
     */
    public static boolean isAvailable(EventItem2 item) {
        return isAvailableAt(item, null);
    }

    @Override
    protected QuestionViewHolder createBaseAdapter() {
        FragmentActivity activity = getActivity();
        // Without an activity no adapter is built and null is returned.
        if (activity == null) {
            return null;
        }

        return new QuestionAdapter(activity, null, title, styleParams, false,
                "", tableName, styleOptions, item, answerCollector);
    }

    @Override
    public SectionItem.SectionState getState() {
        // Items that are not EventItem2 skip the date check and use the base state.
        if (item instanceof EventItem2) {
            if (!isAvailableAt((EventItem2) item, styleOptions)) {
                return SectionItem.SectionState.NOT_ATTACHED;
            }
        }
        return super.getState();
    }


    /**
     * Whether the event is available now, taking the optional style options into account.
     */
    public static boolean isAvailableAt(EventItem2 item, JSONObject styleOptions) {
        // The debug setting for hidden feedback skips every date rule.
        if (DebugSettings.getInstance().isShowHiddenFeedback()) {
            return true;
        }
        final Date startDate = item.getStartDate();

        // An event with no start date is always available.
        if (startDate != null) {

            final long startDateTime = startDate.getTime();
            final long now = DateUtils2.now().getTime();


            // When the app config asks for it, feedback stays closed until the start time even if
            // no offset is set.
            if (AppConfig2.detailFeedbackShowAtTimeStart()) {
                // if we are before the time start we should not attempt
                if (now < startDateTime) {
                    return false;
                }

            }

            // Long.MAX_VALUE marks "no offset". The per-section and the app-wide values are both
            // in seconds. For example, 600 becomes 600000 ms, so feedback opens ten minutes after
            // the start.
            long timeStartOffset = Long.MAX_VALUE;
            if (styleOptions != null) {
                timeStartOffset = styleOptions.optLong("time_start_offset", Long.MAX_VALUE);
                if (timeStartOffset != Long.MAX_VALUE) {
                    // seconds to milliseconds
                    timeStartOffset *= 1000L;
                }
            }

            // The app-wide offset is used only when the section gives none; a per-section 0 still
            // counts as set and overrides it.
            if (timeStartOffset == Long.MAX_VALUE) {
                // fall back to the app-wide offset, if specified
                long appStartOffset = AppConfig2.feedbackTimeStartOffset();

                if (appStartOffset != Long.MAX_VALUE) {
                    // seconds to milliseconds
                    appStartOffset *= 1000L;
                }

                //set time start offset
                timeStartOffset = appStartOffset;
            }


            // Example: a start at 10:00 with a 600 s offset opens at 10:10, so a check at 10:05
            // returns false.
            if (timeStartOffset != Long.MAX_VALUE) {
                if (now < startDateTime + timeStartOffset) {
                    return false;
                }
            }


            // Converted from seconds to milliseconds, so a setting of 3600 gives 3600000, one
            // hour.
            long hideBufferSeconds = AppConfig2.feedbackHidePastEventBufferSeconds() * 1000;


            final Date endDate = item.getEndDate();
            // With no end date, the start time is treated as the end.
            long endDateTime = startDateTime;

            if (endDate != null) {
                endDateTime = endDate.getTime();
            }

            // overall buffer
            if (hideBufferSeconds != 0) {
                // A zero buffer turns hiding off. Example: an event that ends at 11:00 with a
                // one-hour buffer becomes unavailable after 12:00.
                if (now > endDateTime + hideBufferSeconds) {
                    return false;
                }
            }

            return true;
        }
        return true;
    }


}
