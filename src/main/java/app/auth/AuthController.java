package app.auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.appinfo.PrefsProvider;
import app.appinfo.Product;
import app.config.ProxyConfig;
import app.custom.AlertLauncher;
import app.custom.ProxyStrings;
import app.errors.ErrorCatalog;
import app.strings.AppConfig;
import app.strings.SemanticStrings;

import api.request.ApiRequestFactory;
import api.request.ProxyRequestType;
import api.request.RequestException;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.SocialNetworkAuthenticator;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NetworkUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AuthController extends SocialNetworkAuthenticator {

    /**
     * The parser for our JSON request / response
     */
    private final AuthJsonParser parser = new AuthJsonParser();

    /**
     * The current dialog
     */
    private WeakReference<DialogFragment> dialogRef = new WeakReference<>(null);

    /**
     * Shows a user message (a raw toast as opposed to a Snackbar)
     * @param message   Sets the message to show to the user
     */
    private void showToast(final String message) {
        AppUtil.runOnMainThread(new ToastRunnable(this, message));
    }

    /**
     * Returns the name of the database
     * @return  The name of the database to use for the attendee storage
     */
    @Override
    protected String getAttendeeDbName() {
        return AppConfig.getAttendeeDbName();
    }

    /**
     * Attempts to sign the user into the service
     * @param ctx           The context of the method
     * @param userId        The user id of the user to log in
     * @param password      The password to be used for login
     * @param listener      The listener to fire when we have a response
     */
    @Override
    protected void signIn(Context ctx, String userId, String password, AuthCallback listener) {
        // the request waits for the event's cluster group, which is looked up off the main thread
        TaskExecutor.getIo().execute(() -> {
        try {
            ApiRequest request = createAuthRequest(userId, password, listener);
            request.execute();
        } catch (RequestException ex) {

            // Request creation failed, so no response will arrive. The dialog is closed and an
            // alert is shown here, on the main thread.
            AppUtil.runOnMainThread(() -> {

                // Then shutdown the dialog
                DialogFragment dialog = dialogRef.get();
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }

                new AlertLauncher().showAlert();
            });

            // Reports failure with null id and token so the caller still gets exactly one result.
            notifyResult(listener, false, null, null);
        }
        });
    }

    /**
     * Creates an authentication request object for the request we need
     * @param userId        The user id to request
     * @param password      The password to use
     * @param listener      Sets the listener for our result
     * @return              Te request that is created
     * @throws RequestException Thrown if we cannot create the request object
     */
    protected ApiRequest createAuthRequest(String userId, String password,
                                           AuthCallback listener) throws RequestException {
        ApiRequest request = new ApiRequestFactory(new ProxyConfig(), new PrefsProvider())
                .createApiRequest(ProxyRequestType.AUTH);
        request.setJsonBody(parser.createAuthRequestJson(userId, password));
        // The callback gets this request so the response handler can pass it to error mapping.
        request.setLegacyObjectCallback(new AuthRequestCallback(this, request, listener));
        return request;
    }

    /**
     * A handler for when an authorization response takes place
     * @param req           The request that was issued
     * @param valid         Indicates if the response was valid or not
     * @param resultJson    Sets the JSON object that contains the response
     * @param listener      The listener to use
     */
    protected void handleAuthResponse(ApiRequest req, boolean valid, JSONObject resultJson,
                                      AuthCallback listener) {

        // Success needs a parsed response, error_code 0 and a data block. The id and token can
        // still be null if those fields are absent.
        boolean success = false;
        String token = null;
        String id = null;
        int errorCode = 0;

        // Parse the response
        AuthResponse response = parser.parseAuthResponse(resultJson);

        // A null or unparseable response leaves errorCode at 0, which is then mapped as "0".
        if (response != null) {
            AuthResponse.AuthData resp = response.getData();
            errorCode = response.getErrorCode();

            if (errorCode == 0 && resp != null) {
                success = true;
                id = resp.getSsoId();
                token = resp.getSsoToken();
            }
        }

        if (!success) {

            ErrorCatalog.ErrorDefinition def = Product.getInstance().createCategoryHelper().mapError(req,
                    String.valueOf(errorCode), null);
            // Uses the mapped message only when it has text; otherwise the generic login error is
            // shown.
            if (def != null && !TextUtils.isEmpty(def.message)) {
                showToast(def.message);
            } else {
                showToast(SemanticStrings.loginErrorGenericMessage());
            }
        }

        // Notify the result
        notifyResult(listener, success, id, token);
    }

    /**
     * Reports the result to the main thread
     * @param listener  The listener that should be called
     * @param success   Indicates a successsful login
     * @param id        The user id - if this is null it means success is false
     * @param token     The token that is used - as above is this null it means success is false
     */
    private void notifyResult(AuthCallback listener, boolean success, String id, String token) {
        AppUtil.runOnMainThread(new CallbackRunnable(this, listener, success, id, token));
    }

    /**
     * Attempts to sign the user in and retrieve the SSO token and SSO ids
     * @param act           The activity of this action
     * @param rootView      The root view used for input validation
     * @param userIdLayout  The user id layout we are processing
     * @param passwordLayout    The password layout we are processing
     * @param callback          The callback that is fired when we have a network response
     */
    @Override
    protected void attemptLogin(FragmentActivity act,
                                View rootView,
                                TextInputLayout userIdLayout,
                                TextInputLayout passwordLayout,
                                BooleanListener callback) {

        // Now we check the network state
        if (!NetworkUtils.isInternetConnectionRequired()) {
            return;
        }

        // Validate the user inputs
        String userId = readText(rootView, userIdLayout.getEditText());
        String password = readText(passwordLayout.getEditText());

        if (validateInputs(rootView, userIdLayout, passwordLayout, userId, password)) {

            // Show the dialog
            DialogFragment dialog = LinkedInFragment.newLoadingDialog(act.getString(ProxyStrings.loading), 0);
            dialog.show(act.getSupportFragmentManager(), null);
            // Replaced on each attempt, so the signIn failure path and the dismissal below close
            // the latest dialog.
            dialogRef = new WeakReference<>(dialog);

            doLogin(act, userId, password, (success) -> {

                // Then shutdown the dialog
                AppUtil.runOnMainThread(() -> {
                    DialogFragment progressDialog = dialogRef.get();
                    // Dismisses only when the dialog is still referenced, isAdded() holds and the
                    // activity is not finishing.
                    if (progressDialog != null
                            && progressDialog.isAdded()
                            && !act.isFinishing()) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                });

                callback.onResult(success);
            });
        }
    }
}
