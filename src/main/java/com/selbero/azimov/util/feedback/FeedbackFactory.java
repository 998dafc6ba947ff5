/*
 * Static entry points that create toast and snackbar builders. The no-argument toast variant uses
 * the application-wide context from Controller.
 */
package com.selbero.azimov.util.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;

/**
 * Factory that creates feedback api instances
 *
 */
public class FeedbackFactory {

    public static ToastBuilder createToast() {
        return new ToastBuilderImpl(Controller.getContext());
    }
    public static ToastBuilder createToast(Context context) {
        return new ToastBuilderImpl(context);
    }

    public static SnackbarBuilder createSnackbar(View view) {
        return new SnackbarBuilderImpl(view);
    }
    /**
     * Tries the app layout's cl_app view first, then the window content view. Returns null when
     * neither exists, so callers must check before use.
     */
    public static SnackbarBuilder createSnackbar(Activity activity) {
        View view = activity.findViewById(IdResources.cl_app);

        if(view == null) {
            view = activity.findViewById(android.R.id.content);
        }

        if(view==null) {
            return null;
        }

        return new SnackbarBuilderImpl(view);
    }
}
