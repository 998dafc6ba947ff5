/*
 * Alert dialog fragment built from a Bundle of title, message, button labels and an alert type.
 * The nested Builder produces that Bundle, and onCreateDialog reads it back before building the
 * platform dialog. Both default button listeners post the stored alert type, so receivers can tell
 * which alert was answered. Subclasses change behaviour by overriding the listener factories,
 * readArguments and showsIcon. The keys written in Builder.build must match those read in
 * readArguments.
 */
package com.selbero.azimov.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.analytics.AlertActions;

public class AlertDialogFragment extends androidx.fragment.app.DialogFragment {

    String title = "";
    AlertActions.AlertType action = AlertActions.AlertType.NO_ACTION;
    String message = "";
    String positiveText = "";
    String negativeText = "";

    /**
     * Each factory is called once per onCreateDialog, and subclasses override it to swap a
     * button's behaviour, as PermissionDialogFragment does for the positive button.
     */
    protected DialogInterface.OnClickListener negativeListener() {
        return new NegativeClickListener(this);
    }

    protected DialogInterface.OnClickListener positiveListener() {
        return new PositiveClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // read arguments
        Bundle args = getArguments();
        // Without arguments every text field stays empty and the action stays NO_ACTION.
        if (args != null) {
            readArguments(args);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener())
                .setNegativeButton(negativeText, negativeListener());

        // PermissionDialogFragment overrides showsIcon to false, so its dialogs are built without
        // the warning icon.
        if (showsIcon()) {
            builder.setIcon(DrawableIds.warning_yellow);
        }

        return builder.create();
    }

    protected void readArguments(Bundle args) {
        title = args.getString("args_title", "");
        message = args.getString("args_message", "");
        negativeText = args.getString("args_negative", "");
        positiveText = args.getString("args_positive", "");
        // id
        int arg = args.getInt("args_id");
        // The alert type travels as its ordinal. A missing key reads as 0, giving the first
        // constant, and any stored value must be a valid index into values().
        action = AlertActions.AlertType.values()[arg];
    }

    protected boolean showsIcon() {
        return true;
    }


    /**
     * Collects the dialog fields and turns them into the argument Bundle. The plain and Res
     * setters for the same field overwrite each other, so the last call wins.
     */
    public static class Builder {

        String title;
        int action;
        String message;
        String positiveText;
        String negativeText;

        /**
         * Resolves a string resource through the context from Controller.getContext(), so the Res
         * setters store the text itself, not the resource id.
         */
        private String resolveString(int key) {
            return Controller.getContext().getString(key);
        }

        public Builder setTitle2(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage2(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveRes(int key) {
            this.positiveText = resolveString(key);
            return this;
        }

        public Builder setTitleRes(int key) {
            this.title = resolveString(key);
            return this;
        }

        public Builder setMessageRes(int key) {
            this.message = resolveString(key);
            return this;
        }

        public Builder setNegativeRes(int key) {
            this.negativeText = resolveString(key);
            return this;
        }

        public Bundle build() {
            Bundle args = new Bundle();
            args.putString("args_message", message);
            args.putString("args_negative", negativeText);
            args.putString("args_positive", positiveText);
            args.putString("args_title", title);
            // action stays 0 when setAction is never called, so the dialog then reads the first
            // AlertType constant.
            args.putInt("args_id", action);
            return args;
        }

        public Builder setAction(AlertActions.AlertType alert) {
            this.action = alert.ordinal();
            return this;
        }

    }
}
