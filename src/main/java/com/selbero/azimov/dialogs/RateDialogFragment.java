/*
 * Dialog asking the user to rate the app. OK hands off to RateClickListener with the activity
 * captured at creation. Cancel has no listener and only closes the dialog.
 */
package com.selbero.azimov.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;

public class RateDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.fragment.app.FragmentActivity mActivity = getActivity();
        return new AlertDialog.Builder(mActivity)
                .setMessage(SemanticStrings.rateThisApp())
                .setPositiveButton(StringRes.ok, new RateClickListener(this, mActivity))
                .setNegativeButton(StringRes.cancel, null)
                .create();
    }
}
