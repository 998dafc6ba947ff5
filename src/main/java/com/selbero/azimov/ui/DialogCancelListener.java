/*
 * Click handler for a dialog button that does nothing itself; it only keeps a reference to the
 * ExportFavoritesRunnable that created it.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ExportFavoritesRunnable fragment;

    DialogCancelListener(ExportFavoritesRunnable exportFavoritesRunnable) {
        this.fragment = exportFavoritesRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
