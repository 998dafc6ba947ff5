/*
 * Shows a ProgressDialog whose message and style come from the fragment arguments, falling back to
 * the loading string and the spinner style. The fragment instance is retained across recreation.
 * dismiss is routed through dismissAllowingStateLoss, so calling it after state is saved does not
 * throw.
 */
package com.selbero.azimov.listeners.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.common.DialogArgs;

public class ProgressDialogFragment extends DialogFragment {

	private ProgressDialog progressDialog;

    /**
     * Uses the "message" argument when it is non-null and non-empty. Otherwise, including when
     * there are no arguments, it uses the loading string.
     */
    private CharSequence buildMessage() {

        String toReturn = getString(StringRes.loading);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String msg = bundle.getString("message");
            if (!TextUtils.isEmpty(msg)) {
                toReturn = msg;
            }
        }

        return toReturn;
    }
    
    @Override
    public void dismiss() {
        // Dismisses only when the child fragment manager is non-null, and then uses the variant
        // that tolerates state loss.
        if (getChildFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same fragment instance across activity recreation, but onCreateDialog still
        // builds and stores a new ProgressDialog each time a dialog is created.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	

        progressDialog = new ProgressDialog(getActivity());
        
        // Default 0 is ProgressDialog.STYLE_SPINNER. An int under the DialogArgs class-name key
        // can select another style, such as 1 for STYLE_HORIZONTAL.
        int check_style = 0;
    	// containsKey is checked first, so an absent key keeps the spinner default instead of
    	// depending on getInt's fallback.
    	if (getArguments()!=null  && getArguments().containsKey(DialogArgs.class.getName()))
    	{
    		check_style = getArguments().getInt(DialogArgs.class.getName());
    	}
    	
    	
        progressDialog
                .setProgressStyle(check_style);
        progressDialog.setMessage(buildMessage());
        

        return progressDialog;
    }

}
