package com.selbero.azimov.services;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.selbero.azimov.model.Category;

/**
 * Positive-button handler for the category dialog. It passes the spinner's current selection to
 * the dialog's callback.
 */
class CategorySelectListener implements DialogInterface.OnClickListener {

    final CategoryDialogRunnable theProxy;


    CategorySelectListener(CategoryDialogRunnable theProxy, Spinner spinner) {
        this.theProxy = theProxy;

        this.spinner=spinner;
    }

    final Spinner spinner;

    /**
     * The dialog is dismissed before the callback runs. The selection is cast to Category, so
     * the adapter must hold only those.
     */
    @Override
    public void onClick(
                        DialogInterface dialog,
                        int i
                       ) {
        // dismiss
        dialog.dismiss();

        // grab the category item
        Category item =
                (Category) spinner
                        .getSelectedItem();

        // notify the callback
        theProxy.listener.onResult(item);
    }
}
