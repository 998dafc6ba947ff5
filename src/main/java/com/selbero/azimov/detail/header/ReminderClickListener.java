/*
 * Handles a tap on a reminder control. With calendar permission it hands off to
 * ReminderSection.onReminderClicked; without it, it asks for the permission through the section's
 * fragment, using a rationale string and request code 9.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.StringRes;

class ReminderClickListener
        implements android.view.View.OnClickListener {

    final ReminderSection section;

    ReminderClickListener(ReminderSection reminderSection) {
        section = reminderSection;
    }

    @Override
    public void onClick(View v) {
        // request the permission first if it has not been granted
        if (section.calendarPermission.isGranted()) {
            section.onReminderClicked();
        } else {
            Fragment fragment = section.fragmentRef.get();
            // If the fragment has been collected, the tap does nothing.
            if (fragment != null) {
                // request permissions
                section.calendarPermission.requestWithResId(
                        StringRes.error_permission_add_reminder,
                        fragment,
                        9
                );
            }
        }
    }
}
