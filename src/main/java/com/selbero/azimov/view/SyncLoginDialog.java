/*
 * Login dialog with a form holding user id, password and confirmation code fields, plus a login
 * button and a cancel button. The inputs, listener and flags are package-visible so that
 * LoginConfirmListener and LoginCancelListener can read them when a button is pressed.
 * usernameVisible and showErrors steer the confirm checks, and cancelButtonVisible is applied in
 * onStart.
 */
package com.selbero.azimov.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;

public class SyncLoginDialog extends AlertDialog {

    private View form;
    EditText userIdInput;
    EditText passwordInput;
    EditText confCodeInput;

    /**
     * May be null; both button listeners check for that before calling it.
     */
    SyncLoginListener listener;

    /**
     * Also decides whether an empty user id is rejected on login.
     */
    boolean usernameVisible;
    boolean showErrors;
    boolean cancelButtonVisible = true;

    public SyncLoginDialog(Activity parent, SyncLoginListener listener) {
        super(parent);

        // Keep the proper link to listener
        this.listener = listener;

        // Initialize default settings
        usernameVisible = true;
        showErrors = true;

        // Inflate the form
        LayoutInflater inflater = LayoutInflater.from(parent);
        // Inflated with no parent because the dialog hosts the form through setView.
        form = inflater.inflate(LayoutIds.sync_login, null);
        setView(form);

        // Capture the references for the input element
        userIdInput = (EditText) form.findViewById(IdResources.sync_userId);
        passwordInput = (EditText) form.findViewById(IdResources.sync_password);
        confCodeInput = (EditText) form.findViewById(IdResources
                .sync_conf_code);

        // Now create the dialog
        setTitle(StringRes.login_to_your_account);

        // The button labels come from overridable methods, which run during this constructor.
        setButton(AlertDialog.BUTTON_POSITIVE, getLoginLabel(parent),
                new LoginConfirmListener(this));

        setButton(AlertDialog.BUTTON_NEGATIVE, getCancelLabel(parent),
                new LoginCancelListener(this));
    }

    protected String getCancelLabel(Activity parent) {
        return parent.getString(StringRes.cancel);
    }

    protected String getLoginLabel(Activity parent) {
        return parent.getString(StringRes.login);
    }

    /**
     * A hidden cancel button leaves the login button alone.
     */
    public void setCancelButtonVisible(boolean visible) {
        cancelButtonVisible = visible;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Buttons exist only once the dialog has been created, so their visibility is applied
        // here; a change made later takes effect at the next start.
        getButton(BUTTON_NEGATIVE).setVisibility(cancelButtonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The subtitle is the form's message.
     */
    public void setSubtitle(String subtitle) {
        setMessage(subtitle);
    }

    public void setErrorsEnabled(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public void setUsernameVisible(boolean visible) {
        usernameVisible = visible;

        // Set the visibility of the username item
        View userNameContainer = form
                .findViewById(IdResources.username_container);
        // GONE removes the row from the layout, and the login check then no longer needs a user
        // id.
        userNameContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes into the form's own message view rather than AlertDialog's; null hides the view, and
     * any other value, even empty text, shows it.
     */
    public void setMessage(CharSequence message) {
        TextView messageTv = (TextView) form.findViewById(IdResources.message);
        if (message == null) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
        }
        messageTv.setText(message);
    }

    /**
     * onLogin receives either a user id and password with a null code, or only a code with null
     * credentials.
     */
    public interface SyncLoginListener {
        void onLogin(String userId, String password, String confCode);

        void onInvalidInput();

        void onCancel();
    }
}
