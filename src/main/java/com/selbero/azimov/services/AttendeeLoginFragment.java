/*
 * Runs an attendee login: saved credentials are tried first, and otherwise a login dialog is shown
 * whose form, scanner button and account-help options are wired up here. loadData calls
 * notifyFailure, which logs in straight from the saved username and password when both exist. When
 * they don't, loadData stores the caller's listener in callback and posts LoginDialogFragment to
 * the main thread. The dialog gets its view from createView and setupViews, and form submission
 * runs through attemptLogin, validateInputs and doLogin into SyncLoginRequest. The static
 * loginPressed flag and the stored callback are shared with the dialog, so a dismiss without a
 * login attempt reports null.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.ui.AttendeeScanCodeFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.ToastBuilder;

import app.createaccount.PasswordPair;
import app.createaccount.model.FieldModel;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also builds the create-account request in onItemsLoaded and keeps saved credentials under the
 * Sync_username and Sync_password keys of SyncPrefs.getExternalPrefs().
 */
public class AttendeeLoginFragment extends AttendeeSync {

    /**
     * Whether the user pressed the login button
     */
    protected static boolean loginPressed = false;

    /**
     * The dialog callback to notify result
     */
    protected BooleanListener callback;

    /**
     * Builds the account-help options from ServerConfig in a fixed order: password recovery,
     * support, sign-up, passwordless login, each added only when its server setting is on or
     * present. setupViews acts on the size of this list. For example, with recovery and sign-up
     * enabled it holds two options, so the help button opens showOptionsDialog.
     */
    protected List<AccountOption> detachAttendeesDb() {
        List<AccountOption> accountOptions = new ArrayList<>();
        final ServerConfig serverConfig = new ServerConfig();
        if (serverConfig.isPasswordRecoveryEnabled()) {
            final AccountOption option =
                    new AccountOption(SemanticStrings.loginDialogForgotPasswordText(),
                            serverConfig.getPasswordResetUrl(userPrefix));
            option.setExternal(AppConfig2.passwordRecoveryOpenExternal());
            accountOptions.add(option);
        }
        if (serverConfig.hasSecondaryUrl()) {
            // The secondary URL becomes an email recipient, because PermissionOption.open sends an
            // email to it instead of loading it.
            accountOptions.add(new PermissionOption(SemanticStrings.loginDialogSupportText(), serverConfig.getSecondaryUrl()));
        }
        if (serverConfig.hasPrimaryUrl()) {
            final AccountOption option =
                    new AccountOption(SemanticStrings.loginDialogSignUpText(),
                            serverConfig.getPrimaryUrl());
            option.setExternal(AppConfig2.signupOpenExternal());
            accountOptions.add(option);
        }
        if (serverConfig.isPasswordlessLoginEnabled()) {
            // No URL is given because PasswordlessOption.open asks for an email address instead of
            // opening a link.
            accountOptions.add(new PasswordlessOption(SemanticStrings.accountHelpActionPasswordlessLoginButton(), null));
        }
        return accountOptions;
    }

    /**
     * Returns the listener stored by loadData; the dialog reads it to forward results, and it
     * stays null until loadData has stored one.
     */
    public BooleanListener getAttendeeVersion() {
        return callback;
    }

    @Override
    protected void submitEmptyUpdate(Activity activity, BooleanListener callback) {
        // Passes an empty, immutable map to the onParams of the callback built by
        // createLoginCallback, so no form fields are supplied.
        Map<String, String> params = Collections.emptyMap();
        createLoginCallback(activity, callback).onParams(params);
    }

    /**
     * Start the attendee sync login flow
     *
     * @param activity The activity to use
     * @param callback The response callback
     */
    @Override
    public void loadData(final FragmentActivity activity, final BooleanListener callback) {
        // notifyFailure is called with displayUI false, so when no credentials are saved the
        // caller hears nothing yet and the dialog is shown instead; when credentials exist, it
        // logs in with them and no dialog appears.
        if (!notifyFailure(callback, false)) {
            // Stored before the dialog exists because the dialog fetches it later through
            // getAttendeeVersion.
            this.callback = callback;
            // Showing the dialog is posted to the main thread, where fragment transactions are
            // made.
            AppUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reset before each showing so that a login attempt in an earlier dialog
                    // cannot stop onDismiss from reporting a cancel.
                    loginPressed = false;
                    // show2 commits with state loss allowed, so the dialog can be added even after
                    // the activity has saved its state.
                    new LoginDialogFragment().show2(activity.getSupportFragmentManager(), "login");
                }
            });
        }
    }

    @Override
    public void onReset() {
        // Deletes both saved credentials, so the next notifyFailure finds none and loadData shows
        // the dialog again.
        final PreferenceStore prefs = SyncPrefs.getExternalPrefs();
        prefs.remove("Sync_username");
        prefs.remove("Sync_password");
    }

    @Override
    public boolean notifyFailure(BooleanListener callback, boolean displayUI) {
        final PreferenceStore prefs = SyncPrefs.getExternalPrefs();
        // Both keys must be present; a saved username alone does not trigger a login.
        if (prefs.contains("Sync_username") && prefs.contains("Sync_password")) {
            // Logs in with the application context from Controller, and the given callback
            // receives the login result.
            doLogin(Controller.getContext(), prefs.getString2("Sync_username", ""), prefs.getString2("Sync_password", ""), callback);
            return true;
        }
        // With no saved credentials, false is reported only when displayUI is true; loadData
        // passes false so that it can show the dialog instead of failing.
        if (callback != null) {
            if (displayUI) {
                callback.onResult(false);
            }
        }
        return false;
    }

    /**
     * Create the content view for the fragment
     *
     * @param inflater  The layout inflater
     * @param container The container
     * @return The content view
     */
    public View createView(final LayoutInflater inflater, final ViewGroup container) {
        // Inflated without attaching, since onCreateDialog passes a null container and sets the
        // view on an AlertDialog itself.
        return inflater.inflate(LayoutIds.fragment_attendee_authentication, container, false);
    }

    /**
     * Fill the inputs with the scanned code
     */
    protected void fillFromScanner(View view) {
        // Acts when either scanner setting is on. The code goes into the password field only when
        // loginScannerScanPassword is set and that field has an EditText; otherwise it goes into
        // the username. With no stored code, the field gets the empty default.
        if (AppConfig2.enableLoginScanner() || AppConfig2.loginScannerScanPassword()) {

            final String code = Preferences.getDefault().getString2("pref_scanner_code", "");
            final TextInputLayout passwordFromEditText = (TextInputLayout) view.findViewById(IdResources.til_password);
            final TextInputLayout usernameFromEditText = (TextInputLayout) view.findViewById(IdResources.til_username);
            EditText pass = passwordFromEditText.getEditText();
            EditText userName = usernameFromEditText.getEditText();
            if (pass != null && AppConfig2.loginScannerScanPassword()) {
                pass.setText(code);
            } else if (userName != null) {
                userName.setText(code);
            }
        }
    }

    /**
     * Setup views given a fragment
     *
     * @param activity The activity hosting this
     * @param view     The view which to use during setup
     */
    public void setupViews(final FragmentActivity activity, final View view, final BooleanListener callback) {
        final TextView title = (TextView) view.findViewById(IdResources.sign_in);
        title.setText(SemanticStrings.loginTitle());
        final TextInputLayout usernameFromEditText = (TextInputLayout) view.findViewById(IdResources.til_username);
        final TextInputLayout passwordFromEditText = (TextInputLayout) view.findViewById(IdResources.til_password);
        EditText userName = usernameFromEditText.getEditText();
        EditText pass = passwordFromEditText.getEditText();

        // Prefill the debug login credentials
        if (AppUtil.isTabletLayout()) {
            // Each field is filled only when its resource string is non-empty, so empty strings
            // leave the form blank.
            final String inputText = Controller.getContext().getString(StringRes.debug_login_username);
            final String passwordText = Controller.getContext().getString(StringRes.debug_login_password);
            if (userName != null && AppUtil.isNotEmpty(inputText)) {
                userName.setText(inputText);
            }
            if (pass != null && AppUtil.isNotEmpty(passwordText)) {
                pass.setText(passwordText);
            }
        }

        if (pass != null) {
            // With showPasswordInputText on, the password is typed as plain visible text;
            // otherwise the password variation masks it.
            if (AppConfig2.showPasswordInputText()) {
                pass.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Login starts on the keyboard Go action or an Enter key event; returning
                    // false lets the editor also run its default handling.
                    if (id == EditorInfo.IME_ACTION_GO || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // Set before the attempt so that the dismiss after a successful login is
                        // not reported as a cancel by onDismiss.
                        loginPressed = true;
                        attemptLogin(activity, view, usernameFromEditText, passwordFromEditText, callback);
                    }
                    return false;
                }
            });
        }
        usernameFromEditText.setHint(SemanticStrings.loginHintUsername());
        passwordFromEditText.setHint(SemanticStrings.loginHintPassword());

        // auth help button
        final Button authHelpButton = (Button) view.findViewById(IdResources.account_help);
        // The option count decides the help button: two or more open a chooser, exactly one is
        // opened directly and labels the button, and none hides the button.
        final List<AccountOption> options = detachAttendeesDb();
        if (options.size() > 1) {
            authHelpButton.setText(SemanticStrings.loginDialogAccountHelpText().toUpperCase());
            authHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOptionsDialog(activity, options);
                }
            });
        } else if (options.size() == 1) {
            final AccountOption option = options.get(0);
            authHelpButton.setText(option.getLabel().toUpperCase());
            authHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAttendees(activity, option);
                }
            });
        } else {
            authHelpButton.setVisibility(View.GONE);
        }

        final Button loginButton = (Button) view.findViewById(IdResources.login);
        // The login button gets the same views and callback as the Go action above.
        loginButton.setOnClickListener(new FormSubmitClickListener(this, activity, view, usernameFromEditText, passwordFromEditText, callback));
        // Fills in any code left by the scanner before the dialog appears;
        // LoginDialogFragment.onResume repeats this after returning from the scanner.
        fillFromScanner(view);

        final Button scanButton = (Button) view.findViewById(IdResources.scan);
        /*
        Button to use the in built scanner
         */
        if (!AppConfig2.enableLoginScanner() && !AppConfig2.loginScannerScanPassword()) {
            // Hidden unless one of the two scanner settings is on, which is the same test that
            // fillFromScanner uses.
            scanButton.setVisibility(View.GONE);
        } else {
            scanButton.setText(SemanticStrings.loginMethodScanner());
            scanButton.setVisibility(View.VISIBLE);
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.fragment.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    // The scanner dialog takes the login dialog's place under the same "login"
                    // tag, and popping the back-stack entry reverses the transaction, adding the
                    // login dialog back.
                    androidx.fragment.app.Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("login");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack((String) null);

                    // Create and show the dialog with the no-title style.
                    androidx.fragment.app.DialogFragment dg = new AttendeeScanCodeFragment();
                    dg.setStyle(1, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dg.show(ft, "login");
                }
            });
        }

        // With no help button, the scan and login buttons wrap their width and fill the height,
        // and the row turns horizontal so that they sit side by side.
        if (authHelpButton.getVisibility() == View.GONE) {
            final LinearLayout buttonLayout = (LinearLayout) view.findViewById(IdResources.login_buttons_layout);
            ViewGroup.LayoutParams params = scanButton.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            scanButton.setLayoutParams(params);

            params = loginButton.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            loginButton.setLayoutParams(params);

            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Call when a login button is clicked
     *
     * @param activity                The activity hosting this
     * @param view                    The view which to use during setup
     * @param usernameFromEditText    The username
     * @param passwordFromEditText    The password
     * @param callback                The boolean callback
     * @param v                       The view that's clicked
     */
    public void onLoginButtonClick(FragmentActivity activity, View view, TextInputLayout usernameFromEditText,
                                   TextInputLayout passwordFromEditText, BooleanListener callback, View v) {

        // Marks that a login was attempted, so the dismiss that follows is not reported as a
        // cancel.
        loginPressed = true;
        attemptLogin(activity, view, usernameFromEditText, passwordFromEditText, callback);
    }

    /**
     * Open the given account option
     *
     * @param activity The activity hosting this
     * @param option   The account option to open
     */
    protected void loadAttendees(final FragmentActivity activity, AccountOption option) {
        // Each option subclass decides how it opens: as a URL, as an email, or as the passwordless
        // dialog.
        option.open(activity);
    }

    /**
     * Show the options available during attendee login
     *
     * @param activity The activity hosting this
     * @param options  The list of available options
     */
    private void showOptionsDialog(final FragmentActivity activity, final List<AccountOption> options) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(StringRes.sync_account_help);
        // Labels keep the order of options, so the index clicked in the list is the index of the
        // option to open.
        final ArrayList<String> items = new ArrayList<>(3);
        for (AccountOption option : options) {
            items.add(option.getLabel());
        }
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AccountOption item = options.get(i);
                loadAttendees(activity, item);
            }
        };

        dialog.setItems(items.toArray(new String[items.size()]), listener);
        // Cancel has no listener and only closes the chooser.
        dialog.setNegativeButton(StringRes.cancel, null);
        dialog.create().show();
    }

    /**
     * Attempt a login with the entered credentials
     *
     * @param activity             The activity where dialogs must parented
     * @param view                 The layout view
     * @param usernameFromEditText The username layout
     * @param passwordFromEditText The password layout
     * @param callback             The login callback
     */
    protected void attemptLogin(final FragmentActivity activity, View view, TextInputLayout usernameFromEditText,
                                TextInputLayout passwordFromEditText, final BooleanListener callback) {

        // When NetworkUtils.isInternetConnectionRequired returns false, the attempt ends here and
        // the callback is not called.
        if (!NetworkUtils.isInternetConnectionRequired()) {
            // Block if no network
            return;
        }
        // Both values are trimmed, so a field holding only spaces counts as empty in
        // validateInputs.
        final String username = readText(view, usernameFromEditText.getEditText());
        final String password = readText(passwordFromEditText.getEditText());

        // Only valid input shows the loading dialog and starts a request.
        if (validateInputs(view, usernameFromEditText, passwordFromEditText, username, password)) {
            // Make loading dialog
            final androidx.fragment.app.DialogFragment loadingDialog = LinkedInFragment.newLoadingDialog(activity.getString(StringRes.loading), 0);
            loadingDialog.show(activity.getSupportFragmentManager(), null);
            // Closes the loading dialog, then passes the result on. The dismissal is posted to the
            // main thread and skipped once the dialog is detached or the activity is finishing.
            // The callback itself runs on whichever thread delivers the result, possibly before
            // the dismissal runs.
            final BooleanListener wrapper = new BooleanListener() {
                @Override
                public void onResult(Boolean result) {
                    AppUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog.isAdded() && !activity.isFinishing()) {
                                loadingDialog.dismissAllowingStateLoss();
                            }
                        }
                    });
                    callback.onResult(result);
                }
            };
            doLogin(activity, username, password, wrapper);
        }
    }

    /**
     * Read the text from a text input edit
     *
     * @param textInput The text input
     * @return The trimmed contents or empty string
     */
    protected String readText(View view, EditText textInput) {
        // Get value from fields
        return textInput == null ? "" : textInput.getText().toString().trim();
    }

    /**
     * Read the text from a text input edit
     *
     * @param textInput The text input
     * @return The trimmed contents or empty string
     */
    protected String readText(EditText textInput) {
        return textInput == null ? "" : textInput.getText().toString().trim();
    }

    /**
     * Validate the inputs from the current view
     *
     * @param view                 The view
     * @param usernameFromEditText The username layout
     * @param passwordFromEditText The password layout
     * @param username             The username
     * @param password             The password
     * @return True if valid, false otherwise
     */
    protected boolean validateInputs(final View view, TextInputLayout usernameFromEditText, TextInputLayout passwordFromEditText, String username, String password) {
        // Disabling errors first clears messages from the previous attempt. A missing password
        // returns false at once, while a missing username only sets cancel. For example, username
        // "" with password "x" shows the username error and returns false; if both are empty, both
        // errors show.
        boolean cancel = false;
        // Reset errors.
        usernameFromEditText.setErrorEnabled(false);
        passwordFromEditText.setErrorEnabled(false);

        // Check for a username.
        if (TextUtils.isEmpty(username)) {
            usernameFromEditText.setError(SemanticStrings.loginErrorMandatoryUsername());
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordFromEditText.setError(SemanticStrings.loginErrorMandatoryPassword());
            return false;
        }

        return !cancel;
    }

    /**
     * Execute login request
     *
     * @param context  The context
     * @param username The userId
     * @param password The password
     * @param callback The login callback
     */
    protected void doLogin(final Context context, String username, String password, BooleanListener callback) {
        // ProviderLoginCallback is given this object, the credentials and the callback that
        // receives the login result.
        SyncLoginRequest.start(context, new ProviderLoginCallback(this, username, password, callback), username, password, false);
    }

    /**
     * Creates the account from the create-account form's fields (key: value; a password field
     * sends its password) on the event API and reports whether the server took it; a refusal
     * shows the server's message.
     */
    @Override
    public void onItemsLoaded(Collection<FieldModel> items, final BooleanListener callback) {
        final Map<String, Object> params = new HashMap<>();
        // Keys come from the field models, so a later field with the same key replaces an earlier
        // one.
        for (FieldModel item : items) {
            Object value = item.getValue();
            params.put(item.getKey(), value instanceof PasswordPair ? ((PasswordPair) value).getPassword() : value);
        }
        // Added after the fields, so a field keyed "pid" is replaced by the product id.
        params.put("pid", AppConfig.getProductId());
        final ApiRequest request = EbApiRequest.create(ApiEndpoint.create_account);
        request.setParams(params);
        request.asJson();
        request.setObjectCallback((success, apiRequest, root) -> {
            if (!success) {
                // A missing response body or an empty message falls back to the generic failure
                // text.
                final String message = root == null ? "" : root.optString("message");
                final ToastBuilder builder = FeedbackFactory.createToast().setDuration(ToastBuilder.ToastDuration.LONG);
                if (TextUtils.isEmpty(message)) {
                    builder.setMessageRes(StringRes.api_generic_failure_message);
                } else {
                    builder.setText(message);
                }
                builder.show();
            }
            // The callback receives the success flag whether or not a toast was shown.
            callback.onResult(success);
        });
        request.execute();
    }

    /**
     * Stores the pair under the keys that notifyFailure reads and onReset deletes, so a later
     * loadData can log in without the dialog.
     */
    void saveCredentials(String username, String password) {
        PreferenceStore prefs = SyncPrefs.getExternalPrefs();
        prefs.putString2("Sync_username", username);
        prefs.putString2("Sync_password", password);
    }

    /**
     * Dialog hosting the login form built by the outer class; it reaches that object through
     * getInstance and reports outcomes through its stored callback.
     */
    public static class LoginDialogFragment extends androidx.fragment.app.DialogFragment {

        /**
         * The form view from onCreateDialog; onResume reuses it to copy in a scanned code.
         */
        View view;

        @Override
        public void onResume() {
            super.onResume();
            // Runs on every resume, including after the scanner dialog is popped, so a scanned
            // code reaches the form; if hasDb reports true, the dialog closes itself.
            final AttendeeLoginFragment fragment = (AttendeeLoginFragment) getInstance();
            fragment.fillFromScanner(view);
            if (fragment.hasDb()) {
                dismissAllowingStateLoss();
            }
        }

        public void show2(FragmentManager manager, String tag) {
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            // Adds the fragment with no container and commits allowing state loss, so a call after
            // onSaveInstanceState does not throw, though the dialog may not survive a restore.
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();
            // Without an activity there is no context for the form, so the default dialog is
            // returned.
            if (activity == null) {
                return super.onCreateDialog(savedInstanceState);
            }
            final AttendeeLoginFragment fragment = (AttendeeLoginFragment) getInstance();
            final LayoutInflater inflater = LayoutInflater.from(activity);
            view = fragment.createView(inflater, null);

            // The action bar's themed context is used for the AlertDialog when there is one;
            // otherwise the activity is used.
            Context c = activity;
            if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
                androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    c = actionBar.getThemedContext();
                }
            }
            // Form results close the dialog only on true, so false keeps it open for another try;
            // every result, null included, is forwarded to the stored callback if one is set.
            fragment.setupViews(activity, view, new BooleanListener() {
                @Override
                public void onResult(Boolean result) {
                    if (result != null && result) {
                        dismissAllowingStateLoss();
                    }
                    final BooleanListener cb = fragment.getAttendeeVersion();
                    if (cb != null) {
                        cb.onResult(result);
                    }
                }
            });

            final AlertDialog d = new AlertDialog.Builder(c).setCancelable(true).setView(view).create();
            // Cancelling the dialog reports null to the stored callback.
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    fragment.getAttendeeVersion().onResult(null);
                }
            });
            return d;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The scanned code is cleared on every dismiss so that it does not prefill the next
            // dialog.
            Preferences.getDefault().remove("pref_scanner_code");
            // Null is sent only when no login was attempted; after an attempt, reporting is left
            // to the form callback.
            if (!loginPressed) {
                final AttendeeLoginFragment api = (AttendeeLoginFragment) getInstance();
                final BooleanListener cb = api.getAttendeeVersion();
                if (cb != null) {
                    cb.onResult(null);
                }
            }
        }
    }

    /**
     * Option whose url is used as an email recipient: open starts an email to that single address
     * instead of loading a page.
     */
    protected static class PermissionOption extends AccountOption {

        public PermissionOption(String label, String url) {
            super(label, url);
        }

        @Override
        public void open(FragmentActivity activity) {
            AppUtil.sendEmail(activity, new String[]{url}, null, null, null, null);
        }
    }

    /**
     * A passwordless login option
     */
    protected static class PasswordlessOption extends AccountOption {

        public PasswordlessOption(String label, String url) {
            super(label, url);
        }

        @Override
        public void open(FragmentActivity activity) {
            // The listener holds the view through a WeakReference, and a click is ignored if the
            // view is no longer reachable.
            final View view = LayoutInflater.from(activity).inflate(LayoutIds.fragment_passwordless_request, null);
            final WeakReference<View> viewRef = new WeakReference<>(view);
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final View dlgView = viewRef.get();
                    // Only the positive button with an email field present sends a link; either
                    // button dismisses the dialog.
                    if (DialogInterface.BUTTON_POSITIVE == which && dlgView != null) {
                        final EditText emailInput = (EditText) dlgView.findViewById(IdResources.et_email);
                        if (emailInput != null) {
                            sendMagicLink(emailInput.getText().toString());
                        }
                    }
                    dialog.dismiss();
                }
            };
            new AlertDialog.Builder(activity).setTitle(StringRes.enter_email).setView(view)
                    .setNegativeButton(StringRes.cancel, listener)
                    .setPositiveButton(StringRes.send, listener).show();
        }

        /**
         * Send a magic login link to the user
         *
         * @param email The user email
         */
        private void sendMagicLink(String email) {
            // The email is saved in the current preferences before the request, whatever its
            // outcome.
            SyncPrefs.getCurrentPrefs().putString2("Sync_passwordless_email", email);
            final Map<String, Object> params = new HashMap<>();
            params.put("email", email);
            // The loading dialog is closed in the callback for both outcomes, and a long toast
            // shows either the sent message or the generic failure.
            final androidx.fragment.app.DialogFragment loadingDialog = LinkedInFragment.showEmptyLoadingDialog();
            final ApiRequest request = EbApiRequest.create(ApiEndpoint.magic_link);
            request.setParams(params);
            request.asJson();
            request.setObjectCallback(new ApiRequest.ObjectCallback() {
                @Override
                public void onObjectResult(boolean success, ApiRequest apiRequest, JSONObject root) {
                    loadingDialog.dismissAllowingStateLoss();
                    final ToastBuilder builder = FeedbackFactory.createToast().setDuration(ToastBuilder.ToastDuration.LONG);
                    if (success) {
                        builder.setText(SemanticStrings.magicLinkSentText());
                    } else {
                        builder.setMessageRes(StringRes.api_generic_failure_message);
                    }
                    builder.show();
                }
            });
            request.execute();
        }
    }

    /**
     * A labelled URL; label and url are fixed at construction, and external only changes how open
     * presents it.
     */
    protected static class AccountOption {
        protected final String label;
        protected final String url;
        private boolean external;

        public AccountOption(String label, String url) {
            this.label = label;
            this.url = url;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Consider options as external
         *
         * @param external True if external, false otherwise
         */
        public void setExternal(boolean external) {
            this.external = external;
        }

        public void open(FragmentActivity activity) {
            // External options open with setConfirmExternal(false), and the rest open as a dialog;
            // in both cases the stack flag is cleared before opening.
            final AppUtil.UrlOpener opener = AppUtil.UrlOpener.create(activity, url);
            if (external) {
                opener.setConfirmExternal(false);
            } else {
                opener.asDialog();
            }
            opener.clearStackFlag();
            opener.open();
        }
    }
}
