/*
 * Handles a pick in a calendar-choosing dialog: the clicked position selects a calendar id from
 * indices, and the items are applied to that calendar through AgendaUtil before the dialog is
 * cancelled.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

final class ChoiceClickListener implements DialogInterface.OnClickListener
{
    final int[] indices;
    final List items;
    final Context context;
    final AgendaUtil.ApplyCallback listener;

    ChoiceClickListener(int[] indices, List items, Context context, AgendaUtil.ApplyCallback listener)
    {
        this.indices = indices;
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        int calendarId = indices[which];
        // The pick is saved as the default only when more than one item is applied.
        if (this.items.size() > 1)
        {
            AgendaUtil.setDefaultCalendarId(calendarId);
        }
        AgendaUtil.applyCalendar(this.context, calendarId, this.listener, this.items);
        dialog.cancel();
    }
}
