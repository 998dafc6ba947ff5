/*
 * Handles the save tap on the tags screen. The button text changes to the saving label on every
 * tap; only on the first tap is an analytics event posted and the save run on a new background
 * thread.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.widget.TextView;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.StringRes;

class TagSaveClickListener implements View.OnClickListener {

    final AddTagsFragment owner;

    TagSaveClickListener(AddTagsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ( (TextView) view ).setText(owner.getString(StringRes.saving).toUpperCase());

        // already been clicked
        if (owner.ready) return;

        // post the event
        owner.postEvent(new SettingsEvent(owner.getNavigation().getPath(), "Tags Saved", null));

        // prevent again
        owner.ready = true;

        // save on a background thread
        new Thread(new TagSaveTask(this, view)).start();
    }

}
