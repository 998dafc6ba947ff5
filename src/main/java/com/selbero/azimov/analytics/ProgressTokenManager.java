/*
 * Shows and hides the activity's indeterminate progress indicator through numbered tokens held in
 * static fields shared by all instances. The manager of the resumed activity becomes instance.
 * nextToken issues a new token and shows progress there, and requestToken hides it only for a
 * token not older than the latest. When no manager is resumed, nextToken still counts but neither
 * call touches the UI.
 */
package com.selbero.azimov.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.selbero.azimov.interfaces.ActivityLifecycle;
import com.selbero.azimov.util.Logger;

public class ProgressTokenManager implements ActivityLifecycle {

    private static ProgressTokenManager instance;
    private static final String TAG = ActivityLifecycle.class.toString();

    private static int currentToken = 0;
    private static int appliedToken = 0;

    private Activity activity;

    /** The token whose progress indicator was last shown */
    private int activeToken;

    public ProgressTokenManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The resumed activity's manager does the UI work.
     */
    @Override
    public void onResume() {
        instance = this;
    }

    @Override
    public void onPause() {
        // Cleared only if this is still the current manager, so a late pause of an older activity
        // does not drop a newer one that has already resumed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRestoreState(Bundle state) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveState(Bundle state) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart(Bundle state) {
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Complete a token and hide the progress indicator
     */
    public static void requestToken(int token) {

        if (instance != null) {

            // Only the latest token or a later one hides progress. For example, after two
            // nextToken calls currentToken is 2, so requestToken(1) only logs an error and
            // requestToken(2) hides it.
            if (currentToken <= token) {

                applyToken(token);

            } else if (currentToken == Integer.MAX_VALUE) {

                applyToken(token);

            } else {

               Logger.error(TAG, "Cheating of the token system will not be tolerated");

            }

        }

    }

    private static void applyToken(int token) {

        instance.hideProgress();
        appliedToken = token;

    }

    /**
     * Apply a new progress token
     *
     */
    private void showProgress(int token) {

        this.activeToken = token;
        activity.setProgressBarIndeterminateVisibility(true);

    }

    public static int nextToken() {

        // Incrementing past Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        currentToken ++;

        if (instance != null) {

            instance.showProgress(currentToken);

        }

        return currentToken;

    }

    private void hideProgress() {

        activity.setProgressBarIndeterminateVisibility(false);

    }

}
