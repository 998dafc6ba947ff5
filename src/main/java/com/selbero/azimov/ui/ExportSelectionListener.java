/*
 * Runs when OK is pressed in the export dialog: it collects the tabs whose boxes are checked and
 * exports only those.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

import app.core.feature.export.ExportHelper;

import java.util.ArrayList;

class ExportSelectionListener implements DialogInterface.OnClickListener {
    final ExportFavoritesRunnable owner;
    final boolean[] checked;
    final ArrayList items;

    ExportSelectionListener(ExportFavoritesRunnable owner, boolean[] checked, ArrayList items) {
        this.owner = owner;
        this.checked = checked;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList selectedTabs = new ArrayList();
        int i1 = 0;
        // checked and items must match in length and order. For example, flags {true, false, true}
        // export items 0 and 2, and no checked box exports an empty list.
        while (i1 < checked.length) {
            if (checked[i1]) {
                selectedTabs.add(items.get(i1));
            }
            i1++;
        }
        ExportHelper.export(owner.owner.getContext(), selectedTabs);
    }
}
