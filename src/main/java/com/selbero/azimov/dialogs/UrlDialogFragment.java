/*
 * Confirmation dialog for a network download. newInstance stores the URL under "arg_url". The
 * positive button starts the download and sets linkOpened, while the negative button does nothing.
 * If the dialog goes away without the link opened, a host activity implementing DismissHost is
 * finished.
 */
package com.selbero.azimov.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.strings.SemanticStrings;

public class UrlDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Set by OpenUrlClickListener inside the button click, before the AlertDialog dismisses
     * itself, so onDismiss already sees it; false by default.
     */
    boolean linkOpened;

    /**
     * Marker with no methods: an activity opts in to being finished on a dismissal without
     * download by implementing it.
     */
    public interface DismissHost {
    }


    /**
     * Must stay equal to the literal key read in OpenUrlClickListener, or the download receives a
     * null URL.
     */
    private static final String ARG_URL = "arg_url";

    public static UrlDialogFragment newInstance(String url) {
        UrlDialogFragment f = new UrlDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(SemanticStrings.dialogNetworkDownloadPositive(), new OpenUrlClickListener(this));
        builder.setNegativeButton(SemanticStrings.dialogNetworkDownloadNegative(), new NoOpClickListener(this));
        builder.setTitle(SemanticStrings.dialogNetworkDownloadTitle());
        builder.setMessage(SemanticStrings.dialogNetworkDownloadMessage());
        return builder.create();
    }    

    @Override
    public void onDismiss(DialogInterface dialog) {
        // finish the host activity when the dialog is dismissed
        // without the link having been opened
        if (!linkOpened) {
            Activity activity = getActivity();
            // A null activity after detach fails instanceof, so it and any activity not
            // implementing DismissHost are left running.
            if (activity instanceof DismissHost) {
                activity.finish();
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touching outside cancels the dialog, which ends in onDismiss with linkOpened false and
        // so finishes a DismissHost.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }    
    
}
