package com.selbero.azimov.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import c.n.a.e_2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.dialogs.AlertDialogFragment;
import com.selbero.azimov.dialogs.PermissionDialogFragment;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.view.TaggedBottomSheetView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

/**
 * Simple class which handles manual permission requests.
 * This class is responsible for rendering a rationale dialog before asking
 * for permissions.
 */
public class PermissionRequester {

    /** The permission we currently are processing */
    private final String permission;

    /**
     * Create a permission requester for the provided permission
     *
     * @param permission a valid permission to be checked / requested / processed
     */
    public PermissionRequester(String permission) {
        // Every method checks, requests and labels this single permission. It must be a manifest
        // permission string.
        this.permission = permission;
    }

    /**
     * Show rationale in a dialog fragment.
     *
     * @param message the message to show
     * @param activity the activity we are in
     * @param requestCode the request code
     */
    private void showRationaleFragment(String message, androidx.fragment.app.FragmentActivity activity, int requestCode) {

        // Show alert
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();

        builder.setMessage2(message);
        builder.setPositiveRes(android.R.string.ok);
        builder.setNegativeRes(StringRes.dangerous_permission_dismiss);

        Bundle args = builder.build();
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        // The permission is added to the builder's bundle before that bundle becomes the dialog
        // fragment's arguments.
        args.putString("args_permission", permission);
        fragment.setArguments(args);
        // The request code is handed over with a null Fragment before the dialog is shown through
        // activity.getSupportFragmentManager().
        fragment.setTargetFragment((Fragment) null, requestCode);
        fragment.show(activity.getSupportFragmentManager(), null);
    }

    public boolean isGranted() {
        // Uses the application context from Controller, so no activity is needed for the check.
        return ContextCompat.checkSelfPermission(Controller.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request the permission, showing a rationale dialog first when one should be shown.
     * Emits whether the permission was granted; when it was denied, the settings prompt is shown.
     *
     * @param activity the activity we are requesting on
     * @param message the rationale message
     * @return an observable of the grant result
     */
    public Observable<Boolean> requestWithRationale(final Activity activity, String message) {

        // Steps run in order: the first step's value decides whether the in-app dialog is shown,
        // then the system request runs, and its result decides whether the settings prompt
        // appears.
        final e_2 requestable = new e_2(activity);

        return requestable
                .a(activity, permission)
                .flatMap(granted -> {

                    // A true value shows showPermissionDialog, and the user's choice replaces it.
                    // A false value continues as true without any dialog.
                    if (granted) {
                        return showPermissionDialog(activity, message);
                    }

                    return Observable.just(true);
                })
                .filter((io.reactivex.functions.Predicate<Boolean>) granted -> granted)
                .flatMap(granted -> requestable.b(new String[]{permission}))
                .map(granted -> {

                    // A false result shows the settings prompt. The value itself is always passed
                    // on unchanged.
                    if (!granted) {
                        showDeniedMessage(activity);
                    }

                    return granted;
                });

    }

    /**
     * Internal: show rationale and request the permission once its action is tapped.
     *
     * @param message the message to show in the dialogue
     * @param fragment the fragment we are on
     * @param requestCode a request code
     */
    private void showRationaleThenRequest(String message, Fragment fragment, int requestCode) {

        // Show a view which requests from the fragment
        if (!TaggedBottomSheetView.createWithTag(
                ImageUtils.getRootLayout(fragment.getView()),
                message,
                fragment.getActivity(),
                requestCode).setActionListener((view) -> {
            // The permission is requested only when the sheet's action is tapped, not when the
            // sheet appears.
            requestFromFragment(fragment, requestCode);
        }).slideIn()) {
            // Fall back to fragment if not showing the above
            showRationaleFragment(message, fragment.getActivity(), requestCode);
        }

    }

    /**
     * Request the permission. If a rationale should be shown, a dialog
     * is shown first; otherwise the permission is requested directly.
     *
     * @param message the rationale message
     * @param activity the activity we request from
     * @param requestCode a request code
     */
    public void request(String message, androidx.fragment.app.FragmentActivity activity, int requestCode) {

        // The activity overload always uses the dialog fragment for the rationale. The fragment
        // overload tries the bottom sheet first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            showRationaleFragment(message, activity, requestCode);
        } else {
            requestFromActivity(activity, requestCode);
        }
    }

    /**
     * Request with string resource and fragment
     *
     * @param message the message res id
     * @param fragment the fragment to prompt
     * @param requestCode the request code
     */
    public void requestWithResId(int message, Fragment fragment, int requestCode) {
        // message is a string resource id, resolved with the application context before the
        // request.
        request(Controller.getContext().getString(message), fragment, requestCode);
    }

    /**
     * Request the permission. If a rationale should be shown, it is shown
     * first; otherwise the permission is requested directly.
     *
     * @param message the rationale message
     * @param fragment the fragment we request from
     * @param requestCode a request code
     */
    public void request(String message, Fragment fragment, int requestCode) {

        // The rationale check needs an Activity, so it uses fragment.getActivity(). The request itself then
        // goes through the fragment.
        if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), permission)) {
            showRationaleThenRequest(message, fragment, requestCode);
        } else {
            requestFromFragment(fragment, requestCode);
        }
    }

    /**
     * Show a permission dialog
     *
     * @param context the context we're on
     * @param message the message to show
     */
    private Observable<Boolean> showPermissionDialog(Context context, String message) {

        // OK emits true. The dismiss button or closing the dialog emits false. Each path completes
        // the stream after emitting.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);

            builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                emitter.onNext(true);
                emitter.onComplete();
            });

            builder.setNegativeButton(StringRes.dangerous_permission_dismiss, (dialogInterface, i) -> {
                emitter.onNext(false);
                emitter.onComplete();
            });

            builder.setOnDismissListener(dialog -> {
                emitter.onNext(false);
                emitter.onComplete();
            });

            builder.create().show();

        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * Request on without rationale
     *
     * @param fragment the activity
     * @param requestCode the request code
     */
    private void requestFromFragment(Fragment fragment, int requestCode) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Request on without rationale
     *
     * @param activity the activity
     * @param requestCode the request code
     */
    private void requestFromActivity(androidx.fragment.app.FragmentActivity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Infer permission grant based on grant result.
     *
     * @param grantResults the results from the user's action
     * @return true if we got the permission
     */
    public boolean isGranted(int[] grantResults) {
        // Only the first entry is checked, matching the single permission requested. An empty
        // array counts as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called once the users has explicitly refused the requested permission.
     * This method will prompt a SnackBar and ask the user to go to the settings
     * in order to reactivate the permission.
     *
     * @param activity the activity used to render the prompt
     * @param permission unused
     */
    @Deprecated
    public void onDenied(Activity activity, int permission) {
        // The int argument is ignored. This only shows the settings prompt.
        showDeniedMessage(activity);
    }

    /**
     * Show denied message for permission
     *
     * @param activity the activity
     */
    public void showDeniedMessage(Activity activity) {
        // The label is resolved with the application context. The prompt text is built later with
        // the activity.
        showSettingsPrompt(activity, permissionLabel(Controller.getContext()));
    }

    /**
     * Generate a human readable label for the permission
     *
     * @param context the context for string resolution
     * @return the resolved label
     */
    private String permissionLabel(Context context) {

        String label;

        // Both location permissions share one label, as do the two storage permissions and the two
        // calendar permissions. Any other permission falls back to the generic system label.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                label = context.getString(StringRes.permissions_location);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                label = context.getString(StringRes.permissions_storage);
                break;
            case Manifest.permission.CAMERA:
                label = context.getString(StringRes.permissions_camera);
                break;
            case Manifest.permission.RECORD_AUDIO:
                label = context.getString(StringRes.permissions_audio);
                break;
            case Manifest.permission.WRITE_CALENDAR:
            case Manifest.permission.READ_CALENDAR:
                label = context.getString(StringRes.permissions_calendar);
                break;
            default:
                label = context.getString(StringRes.permissions_system);
                break;

        }

        return label;

    }

    /**
     * Show a prompt to send user to the settings page
     *
     * @param activity the activity we are on
     * @param label the human readable label that will be prompted
     */
    @SuppressLint("CheckResult")
    private void showSettingsPrompt(Activity activity, String label) {

        // With a null activity, or no snackbar from FeedbackFactory, no prompt is shown at all.
        if (activity == null) {
            return;
        }

        // Get bar
        SnackbarBuilder builder = FeedbackFactory.createSnackbar(activity);

        if (builder == null) {
            return;
        }

        // Create prompt
        final String prompt = activity.getString(StringRes.permissions_allow, label);

        // Set the action text. When the user taps on the action, send them to the actual settings screen
        builder.setActionRes(StringRes.permissions_settings, v -> {

            // Opens this app's own details page in system settings, using a package: URI built
            // from the activity's package name.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 0xA8 is the request code the settings screen's result comes back with.
            activity.startActivityForResult(intent, 0xA8);

        });

        // Set text and show
        builder.text(prompt);
        builder.show();
    }

}
