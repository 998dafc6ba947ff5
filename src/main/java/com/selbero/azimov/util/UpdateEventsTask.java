package com.selbero.azimov.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selbero.azimov.interfaces.Session;

/**
 * Applies the given value to each session and stores it as the default
 * reminder. Performs the changes asynchronously.
 */
final class UpdateEventsTask extends AsyncTask<Session, Void, Void>
{
    final int value;
    final ProgressDialog dialog;
    final AgendaUtil.ProgressCallback listener;

    UpdateEventsTask(int value, ProgressDialog indeterminateProgress, AgendaUtil.ProgressCallback listener)
    {
        this.value = value;
        this.dialog = indeterminateProgress;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Session... agendaObjs)
    {
        for (Session agendaObj : agendaObjs)
        {
            // A positive value is applied to the session, otherwise the session is activated
            if ( this.value > 0 )
                agendaObj.isOfType(this.value);
            else
                agendaObj.setActive(true);
            publishProgress();
        }
        // Stored once, after every session has been updated, still on the background thread.
        AgendaUtil.setDefaultReminder(value);
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... progress)
    {
        // dialog must not be null here; it advances one step per session.
        dialog.incrementProgressBy(1);
    }

    @Override
    protected void onPostExecute(Void unused)
    {
        // The dialog is dismissed before the listener runs.
        dialog.dismiss();
        if (null != this.listener)
        {
            this.listener.onDone();
        }
    }
}
