/*
 * Deletes one calendar event per session on a background thread, matching the row id against each
 * session's getDuration() value, and resets the session with setProgress(0, 0) when exactly one
 * row was removed. Each session advances the optional dialog by one step. The result is true only
 * if every delete removed exactly one row, and only then is the owner's callback run; the dialog
 * is dismissed either way.
 */
package com.selbero.azimov.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import com.selbero.azimov.interfaces.Session;

/**
 * Helper class used by {@link DeleteEventsRunnable} to delete the calendar
 * events of the given sessions. Performs the changes asynchronously.
 */
class DeleteEventsTask extends AsyncTask<Session, Void, Boolean>
{
    final DeleteEventsRunnable owner;

    final ProgressDialog dialog;

    DeleteEventsTask(DeleteEventsRunnable owner, ProgressDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    protected Boolean doInBackground(Session... agendaObjs)
    {
        int numOk = 0;
        // Context and callback are both read from the owning runnable.
        ContentResolver cr = this.owner.context.getContentResolver();
        Uri uri = AgendaUtil.getEventsUri();
        for (Session agendaObj : agendaObjs)
        {
            int numDeleted = cr.delete(uri, CalendarContract.Events._ID + " = ?",
                    new String[]
                    { Long.toString(agendaObj.getDuration()) });
            if (numDeleted == 1)
            {
                agendaObj.setProgress(0, 0);
                numOk++;
            }
            publishProgress();
        }
        // An empty array gives 0 == 0, which counts as success.
        return numOk == agendaObjs.length;
    }

    @Override
    protected void onProgressUpdate(Void... unused)
    {
        if (null != dialog)
        {
            dialog.incrementProgressBy(1);
        }
    }

    @Override
    protected void onPostExecute(Boolean status)
    {
        if (status.booleanValue() && null != owner.listener)
        {
            owner.listener.onDone();
        }
        if (null != dialog)
        {
            dialog.dismiss();
        }
    }
}
