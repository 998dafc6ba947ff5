/*
 * Dialog button handler that does nothing, so the dialog simply closes.
 */
package com.selbero.azimov.pin;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
