package com.selbero.azimov.listeners.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import b.k.a.d_2;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.common.DialogArgs;

public class ProgressDialogFragment extends d_2 {

	private ProgressDialog progressDialog;

    private CharSequence buildMessage() {

        // The loading text is used unless the arguments carry a non-empty "message".
        String toReturn = e(StringRes.loading);
        Bundle bundle = V();
        if (bundle != null) {
            String msg = bundle.getString("message");
            if (!TextUtils.isEmpty(msg)) {
                toReturn = msg;
            }
        }

        return toReturn;
    }
    
    @Override
    public void _a() {
        if (ca() != null) {
            super.ab();
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        k(true);
    }

    @Override
    public Dialog o(Bundle savedInstanceState) {
    	

        progressDialog = new ProgressDialog(b());
        
        // Default 0 is ProgressDialog.STYLE_SPINNER. An int under the DialogArgs class-name key
        // can select another style, such as 1 for STYLE_HORIZONTAL.
        int check_style = 0;
    	if (V()!=null  && V().containsKey(DialogArgs.class.getName()))
    	{
    		check_style = V().getInt(DialogArgs.class.getName());
    	}
    	
    	
        // The stored value is passed through unchecked.
        progressDialog
                .setProgressStyle(check_style);
        progressDialog.setMessage(buildMessage());
        

        return progressDialog;
    }

}
