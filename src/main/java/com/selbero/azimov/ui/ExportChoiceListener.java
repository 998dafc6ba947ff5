/*
 * Copies each checkbox toggle in the export dialog into the checked array, which
 * ExportSelectionListener reads when OK is pressed.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class ExportChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ExportFavoritesRunnable owner;
    final boolean[] checked;

    ExportChoiceListener(ExportFavoritesRunnable owner, boolean[] checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean value) {
        checked[which] = value;
    }
}
