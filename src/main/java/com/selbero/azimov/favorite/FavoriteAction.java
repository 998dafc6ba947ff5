package com.selbero.azimov.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.services.PushTagManager2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ArrayUtils;
import com.selbero.azimov.view.FavoriteView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Facilitates marking/unmarking a Schedule item as a favorite
 *
 */
public class FavoriteAction extends FavoriteActionBase {

    /**
     * Default constructor
     *
     * @param fm       The favorite manager
     * @param activity The activity
     * @param view     The view
     */
    public FavoriteAction(FavoriteController fm, androidx.fragment.app.FragmentActivity activity, FavoriteView view) {
        super(fm, activity, view);
    }

    /**
     * Trigger a pending sync when logged in and the account is enabled
     */
    private void clearPendingSync() {
        // Sync is attempted only after login has completed and the account is enabled; otherwise
        // nothing happens.
        if (AttendeeSync.getInstance().hasDb()) {
            if (FavoriteSync.getInstance().isAccountEnabled()) {
                FavoriteSync.getInstance().syncWhenAllowed(null);
            }
        }
    }

    @Override
    protected void onFavoriteClicked(View clicked) {

        // check if there is a conflict
        if (tryHandleLocal()) {
            // A conflict dialog has taken over, so the favorite is not toggled and no counters
            // change.
            return;
        }

        // create the favorite
        FavoriteState state = favoriteManager.createFavorite(null, activity, 2);

        // update the calendar reminder
        if (FavoriteState.FAVORITED.equals(state)) {
            // FAVORITED and every other state take different calendar paths; ScheduleCallback
            // makes the same split.
            updateCalendarReminder();
        } else {
            addToCalendar();
        }

        // update notifications
        Set<String> pendingRemovals = new HashSet<String>();

        final PushTagManager2 ptm = Product.getInstance().getComponent(PushTagManager2.class);
        final boolean pushNotifications = ptm.isPushEnabled();

        // Tags are sent whether the item was just favorited or unfavorited.
        if (pushNotifications) {
            // Add the identifier
            pendingRemovals.add("" + favoriteManager.getModel().getIdentifier());

            // add the name
            pendingRemovals.add(favoriteManager.getModel().name());

            // Only the enabled case adds category names; otherwise the identifier and name tags
            // are removed.
            if (favoriteManager.isEnabled()) {
                // Add the tags
                String tags = favoriteManager.getModel().getCategoryNames();

                if (!TextUtils.isEmpty(tags)) {
                    Collections.addAll(pendingRemovals, tags.split(","));
                }

                ptm.addTags(pendingRemovals);
            } else {
                // Remove the tags
                for (String tag : pendingRemovals) ptm.removeTag(tag);
            }
        }

        // check if favorited
        boolean fav = state.equals(FavoriteState.FAVORITED);

        if (fav) {

            boolean promptShown = false;

            // check if login popup should be shown
            Preferences prefs = Preferences.getInstance();
            // The counter grows only on favoriting, never on unfavoriting, and the rating prompt
            // below uses it too.
            int tapCount = prefs.getInt("times_tapped", 0) + 1;
            Preferences.getInstance().putInt("times_tapped", tapCount);
            int loginAttempts = AppConfig2.loginPromptAttempts();

            // loginAttempts > 0 also keeps the modulo below from dividing by zero.
            if (!AttendeeSync.getInstance().hasDb() && loginAttempts > 0 &&
                    FavoriteSync.getInstance().isFavoriteSyncEnabled()) {
                // With loginAttempts 3 the prompt shows on taps 1, 3, 6, 9 and so on.
                if (tapCount == 1 || (tapCount % loginAttempts) == 0) {
                    // show the login dialog

                    // create the view
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View popup = inflater.inflate(LayoutIds.dialog_favorite_login, null);

                    // set the title
                    TextView title = (TextView) popup.findViewById(IdResources.title);
                    title.setText(SemanticStrings.loginPromptTitle());

                    // set the subtitle
                    TextView subtitle = (TextView) popup.findViewById(IdResources.subtitle);
                    subtitle.setText(SemanticStrings.loginPromptSubtitle());

                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(StringRes.dialog_fav_title)
                            .setView(popup)
                            .setPositiveButton(StringRes.dialog_fav_btn_login, new FavoriteLoginClickListener(this))
                            .setNegativeButton(StringRes.dialog_not_now, null)
                            .create();
                    dialog.show();

                    promptShown = true;
                }
            }

            // check the rating
            // only shown when the login dialog was not shown
            if (!promptShown) {
                // The login and rating prompts never appear on the same tap.
                showRatingPrompt(tapCount, this.activity);
            }

        }

        // Runs on every tap, favorited or not, after AgendaStore has been updated.
        clearPendingSync();
    }

    @Override
    protected boolean isActionEnabled() {
        return AppConfig2.conflictFavoriteCheckEnable();
    }

    /**
     * Show the rating prompt
     *
     * @param tapCount The number of times tapped
     * @param activity The activity to use
     */
    private static void showRatingPrompt(int tapCount, Activity activity) {

        int attempts = AppConfig2.ratingPromptAttempts();

        String timesValue = Preferences.getInstance().getString(
                "rating_prompt_times", "");

        // An empty stored value means no prompt has been shown yet.
        String[] times = TextUtils.isEmpty(timesValue) ? new String[0] : timesValue.split(",");

        int numberOfTimes = AppConfig2.numberOfTimesToPromptFromFavoriting();

        // check if the prompt limit was not reached yet
        boolean timeOk = times.length < numberOfTimes;

        // A configured count of 0 or less means the rating prompt is never shown from favoriting.
        if (timeOk) {
            // check if a day has elapsed since each prompt
            boolean dayOk = true;

            for (String time : times) {
                // stored values are separated by ", "
                long value = TextUtils.isEmpty(time) ? 0L : Long.parseLong(time.trim());

                // Every earlier prompt must be more than 24 h (86,400,000 ms) old; an empty piece
                // counts as 0 and so always passes.
                if (value + 24 * 60 * 60 * 1000L > System.currentTimeMillis()) {
                    dayOk = false;
                }
            }

            // The threshold rises one step per prompt shown: with 5 attempts, the first prompt
            // needs tap 5 and the second needs tap 10.
            timeOk = ((tapCount >= (attempts + times.length * attempts)) && dayOk);

            if (tapCount == 0) {
                timeOk = false;
            }

            if (timeOk) {
                // launch the rating
                androidx.fragment.app.DialogFragment dialog = AppUtil.getMarketFragment();

                // The time is recorded only when the dialog was actually shown, so a skipped show
                // is tried again on a later tap.
                if (dialog != null && activity instanceof androidx.fragment.app.FragmentActivity) {
                    dialog.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "rating");

                    String value =
                            Arrays.toString(ArrayUtils.concat(times, new String[]{"" + System.currentTimeMillis()}));
                    // Arrays.toString gives "[1000, 2000]"; dropping the brackets stores "1000,
                    // 2000", which the split above reads back after trim.
                    value = value.substring(1, value.length() - 1);

                    Preferences.getInstance().putString("rating_prompt_times", value);
                }
            }
        }
    }

}
