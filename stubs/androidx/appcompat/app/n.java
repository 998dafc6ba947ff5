// Stand-in for androidx.appcompat.app.AlertDialog under its shrunk name; its Builder a_2 hands on to the real AlertDialog.Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Holder of the shrunk AlertDialog.Builder; the dialogs it builds are real AlertDialogs. */
public final class n {

    private n() {
    }

    /** AlertDialog.Builder under its shrunk name, with the shrunk setters the callers use. */
    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        /** setTitle(int) */
        public a_2 a(int titleId) {
            setTitle(titleId);
            return this;
        }

        /** setTitle(CharSequence) */
        public a_2 b(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** setMessage(CharSequence) */
        public a_2 a(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** setView(View) */
        public a_2 b(View view) {
            setView(view);
            return this;
        }

        /** setPositiveButton(int, listener) */
        public a_2 c(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        /** setPositiveButton(CharSequence, listener) */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton(int, listener) */
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            setNegativeButton(textId, listener);
            return this;
        }

        /** setNegativeButton(CharSequence, listener) */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** setNeutralButton(int, listener) */
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            setNeutralButton(textId, listener);
            return this;
        }

        /** setCancelable */
        public a_2 a(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        /** setItems(CharSequence[], listener) */
        public a_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            setItems(items, listener);
            return this;
        }

        /** setOnCancelListener */
        public a_2 a(DialogInterface.OnCancelListener listener) {
            setOnCancelListener(listener);
            return this;
        }

        /** create */
        public AlertDialog a() {
            return create();
        }

        /** show */
        public AlertDialog c() {
            return show();
        }
    }
}
