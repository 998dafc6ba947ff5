/*
 * Shows a modal dialog in which the user picks one category from a spinner, then hands that pick
 * to an AttendeeSync.ItemCallback. run inflates the selection layout, fills in its message and
 * spinner, and shows an alert dialog whose only button is wired to a CategorySelectListener. That
 * listener reads the spinner's selection, and reaches the callback through this runnable.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;

import java.util.List;

class CategoryDialogRunnable implements Runnable {

    final AttendeeSync theProxy;


    CategoryDialogRunnable(AttendeeSync theProxy, Activity activity, List categoryItems, AttendeeSync.ItemCallback listener) {
        this.theProxy = theProxy;

        this.activity=activity;
        this.categoryItems=categoryItems;
        this.listener=listener;
    }

    final Activity activity;
    final List categoryItems;
    /**
     * CategorySelectListener reads this through the runnable it is given; it is not passed to the
     * listener directly.
     */
    final AttendeeSync.ItemCallback listener;

    /**
     * Creates views and a dialog, so it has to run on the main thread, where Android requires UI
     * work.
     */
    @Override
    public void run() {
        // inflate a view
        View view =
                View.inflate(
                        activity,
                                LayoutIds.attendee_select_category,
                        null);

        // set the text
        String htmlString =
                SemanticStrings.attendeeCategorySelectionMessage();
        ((TextView) view
                .findViewById(IdResources.message))
                .setText(htmlString);

        // spinner
        Spinner categorySpinner =
                (Spinner) view
                        .findViewById(IdResources.category_selector);

        // Items appear in text1 of the dropdown layout using their toString. The list must hold
        // Category values, because the button handler casts the selection.
        ArrayAdapter categoryAdapter =
                new ArrayAdapter(
                                activity,
                                android.R.layout.simple_spinner_dropdown_item,
                                android.R.id.text1,
                                categoryItems
                );
        categorySpinner
                .setAdapter(categoryAdapter);

        // create an alert dialog
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                                activity
                );
        builder
                .setView(view);
        builder
                .setTitle(
                                StringRes.attendee_profile_select_categories_title
                         );
        // With cancelling off, the back key and taps outside leave the dialog open. It closes only
        // through the positive button, so the callback is always reached. If categoryItems is
        // empty, the spinner has no selection and the callback receives null.
        builder
                .setCancelable(false);

        // create
        builder
                .create();

        // set options
        builder
                .setPositiveButton(
                                StringRes.attendee_profile_select_categories_button,
                                   
                        new CategorySelectListener(this,
                                categorySpinner));

        // show
        builder
                .show();
    }
}
