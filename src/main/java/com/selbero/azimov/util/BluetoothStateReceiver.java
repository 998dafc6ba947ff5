/*
 * Reports a Bluetooth adapter state change to a BooleanListener once: off or turning off yields
 * false, on or turning on yields true.
 */
package com.selbero.azimov.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbero.azimov.interfaces.BooleanListener;

final class BluetoothStateReceiver extends BroadcastReceiver {
    final BooleanListener listener;

    BluetoothStateReceiver(final BooleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR);
        // A missing extra reads as ERROR and, like any unlisted state, is ignored, leaving the
        // receiver registered for the next broadcast.
        switch (state) {
        case BluetoothAdapter.STATE_OFF:
        case BluetoothAdapter.STATE_TURNING_OFF:
            if (listener != null) {
                listener.onResult(Boolean.FALSE);
            }
            // Unregistering after the first answer means later changes are not reported.
            context.unregisterReceiver(this);
            break;
        case BluetoothAdapter.STATE_ON:
        case BluetoothAdapter.STATE_TURNING_ON:
            if (listener != null) {
                listener.onResult(Boolean.TRUE);
            }
            context.unregisterReceiver(this);
            break;
        }
    }
}
