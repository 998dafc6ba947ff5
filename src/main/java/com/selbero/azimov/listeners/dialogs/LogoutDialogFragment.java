/*
 * Shows a logout confirmation alert whose OK button runs ConfirmClickListener and whose Cancel
 * button runs CancelClickListener. Both handlers and onCancel report through the package-visible
 * listener field. setListener should therefore be called before the user acts, because a null
 * listener drops the result.
 */
package com.selbero.azimov.listeners.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.listeners.ResultListener;

/**
 * Provides the logout prompt
 */
public class LogoutDialogFragment extends DialogFragment {

    ResultListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String message = getContext().getString(StringRes.logout_prompt);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String messageText = arguments.getString("message_text");
            // A "message_text" argument replaces the default prompt only when it is non-null and
            // non-empty, so an empty string keeps the logout_prompt text.
            if (messageText != null && messageText.isEmpty() == false) {
                message = messageText;
            }
        }

        return (new AlertDialog.Builder(getActivity()))
                .setTitle(StringRes.logout)
                .setMessage(message)
                .setPositiveButton(StringRes.ok, new ConfirmClickListener(this, arguments))
                .setNegativeButton(StringRes.cancel, new CancelClickListener(this))
                .create();
    }

    /**
     * Dismissing the dialog without pressing a button, for example with the back key, also reports
     * false, the same result Cancel gives.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            listener.onResult(false);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
