/*
 * Snackbar builder contract. Because it extends ToastBuilder, a snackbar can be handed wherever a
 * toast builder is expected. Dismissals are reported to a listener as a User or System reason.
 */
package com.selbero.azimov.util.feedback;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public interface SnackbarBuilder extends ToastBuilder {

    Snackbar build();
    SnackbarBuilder text(String txt);
    SnackbarBuilder setAction(String text, View.OnClickListener action);
    SnackbarBuilder setActionRes(int text, View.OnClickListener action);
    SnackbarBuilder setTextRes(int text);
    SnackbarBuilder setSnackDuration(ToastBuilder.ToastDuration duration);
    SnackbarBuilder setCallback(SnackbarBuilder.DismissListener dismiss);
    SnackbarBuilder setActionColor(int color);

    interface DismissListener {
        void onDismissed(SnackbarBuilder.DismissReason event);
    }
    enum DismissReason {
        User,
        System
    }
}
