/*
 * Writes sessions into the calendar provider as events on a background thread, one insert per
 * session, and records each new event id back on its session through setProgress. Each handled
 * session publishes one progress step, which advances the optional dialog on the UI thread. Once
 * all sessions are processed, onPostExecute notifies the callback and then dismisses the dialog.
 * Sessions whose isRead() is false are counted but not inserted, and live sessions are passed over
 * without a progress step.
 */
package com.selbero.azimov.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;

import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.Session;

import java.util.Date;

/**
 * Inserts the given sessions as events into a calendar. Performs the changes
 * asynchronously.
 */
final class CalendarInsertTask extends AsyncTask<Session, Void, Void>
{
    /**
     * Calendar row id that every inserted event is attached to, and that is passed to setProgress
     * together with the new event id.
     */
    final int calendarId;
    final ContentResolver cr;
    final ProgressDialog dialog;
    final AgendaUtil.ApplyCallback listener;

    CalendarInsertTask(int calendarId, ContentResolver resolver, ProgressDialog dialog, AgendaUtil.ApplyCallback listener)
    {
        this.calendarId = calendarId;
        this.cr = resolver;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Session... agendaObjs)
    {
        for (Session agendaObj : agendaObjs)
        {
            // A session with isRead() false still publishes progress so the dialog count advances,
            // then is skipped.
            if (!agendaObj.isRead())
            {
                publishProgress();
                continue;
            }
            // Live sessions are skipped before any progress is published, so they do not advance
            // the dialog.
            if (agendaObj.isLive())
            {
                continue;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            String title = agendaObj.getCategory();
            event.put(CalendarContract.Events.TITLE, title);
            String speaker = agendaObj.getSpeaker();
            if (TextUtils.isEmpty(speaker))
            {
                speaker = "";
            }
            // The description is the configured event name, a blank line, then the speaker (empty
            // when missing); Html.fromHtml turns any markup or entities in either part into plain
            // text.
            String eventName = Settings.getStringOrDefault("INFO_event_name", "");
            String description = (eventName + "\n\n" + speaker);
            event.put(CalendarContract.Events.DESCRIPTION, Html.fromHtml(description).toString());

            Date startTime = agendaObj.getStartDate();
            if (null != startTime)
            {
                event.put(CalendarContract.Events.DTSTART, startTime.getTime());
                // The time zone is only set together with a start time.
                event.put(CalendarContract.Events.EVENT_TIMEZONE, DateUtils2.getTimeZone().getID());
            }
            // A session end time is used when present; otherwise a start time gives an end one
            // hour later (3600000 ms), e.g. start at 10:00 gives end at 11:00; with neither, only
            // a warning is logged and the event is inserted without times.
            Date endTime = agendaObj.getEndDate();
            if (null != endTime)
            {
                event.put(CalendarContract.Events.DTEND, endTime.getTime());
            }
            else if (null != startTime)
            {
                // Default duration of one hour
                event.put(CalendarContract.Events.DTEND, startTime.getTime()
                        + 3600000L);
            }
            else
            {
                Logger.warn("AgendaUtil", "The agendaObj " + title + " has no time start nor time stop");
            }

            String location = agendaObj.getLocation();
            if (!TextUtils.isEmpty(location))
            {
                event.put(CalendarContract.Events.EVENT_LOCATION, location);
            }

            // A null result leaves the session unchanged but still publishes progress below.
            Uri insertUri = this.cr.insert(AgendaUtil.getEventsUri(), event);

            // Returned uri holds the row id of the new event
            if (insertUri != null)
            {
                // The last path segment is parsed as the new row id, and only a positive id is
                // stored on the session.
                long eventId = Long.parseLong(insertUri.getLastPathSegment());
                if (eventId > 0)
                {
                    agendaObj.setProgress(calendarId, eventId);
                }
            }
            publishProgress();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... unused)
    {
        // The dialog may be null when no progress dialog was shown, so each step is guarded.
        if (null != dialog)
        {
            dialog.incrementProgressBy(1);
        }
    }

    @Override
    protected void onPostExecute(Void unused)
    {
        // The callback runs before the dialog is dismissed.
        if (null != listener)
        {
            listener.onDone();
        }
        if (null != dialog)
        {
            dialog.dismiss();
        }
    }
}
