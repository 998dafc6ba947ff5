/*
 * Starts removing the calendar events of a list of sessions. It builds an optional horizontal
 * progress dialog, then runs a DeleteEventsTask on the thread-pool executor with the sessions as
 * an array. The task reads the context and callback back from this runnable.
 */
package com.selbero.azimov.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.selbero.azimov.Settings;
import com.selbero.azimov.interfaces.Session;

import java.util.List;

/**
 * Shows a progress dialog if needed and starts a {@link DeleteEventsTask} for
 * the given sessions.
 */
final class DeleteEventsRunnable implements Runnable
{
    final AgendaUtil.RefreshCallback listener;
    final Context context;
    final List events;

    DeleteEventsRunnable(List events, Context context, AgendaUtil.RefreshCallback listener)
    {
        this.events = events;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        ProgressDialog pd = null;

        // The dialog threshold falls back to 2, e.g. one event runs without a dialog while two or
        // more show one.
        final int defTrigger = Settings.getInt("CONFIG_add_calender_nb_events_show_progress", 2);
        if (events.size() >= defTrigger)
        {
            // Only show the progress dialog once the configured number of events is reached
            pd = new OwnedProgressDialog(this, context);
        }
        else
        {
            pd = null;
        }

        if (null != pd)
        {
            // The title comes from the first session; the max equals the event count so each
            // per-session progress step fills one unit.
            pd.setTitle(((Session) events.get(0)).getDescription());
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMax(events.size());
            pd.show();
        }

        DeleteEventsTask dt = new DeleteEventsTask(this, pd);
        dt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                (Session[]) events.toArray(new Session[events.size()]));

    }
}
