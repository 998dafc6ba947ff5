/*
 * Adds a share action for one data object to an options menu and records which app the user shares
 * to. createMenu checks canShare, inflates the share menu once, wires the ShareActionProvider to a
 * ShareTargetListener and gives it a plain-text ACTION_SEND intent. attach and detach add and
 * remove that listener, and attach also keeps the activity weakly so the listener can start
 * activities later. getAppName lets the listener turn a chosen package into a readable label.
 */
package com.selbero.azimov.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.ShareActionProvider;

import app.strings.AppConfig2;
import androidx.core.view.MenuItemCompat;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.MenuRes;
import com.selbero.azimov.interfaces.MenuHandler;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Share menu setup
 */
public class ShareMenuPresenter implements MenuHandler {

    private final static String TAG = ShareMenuPresenter.class.toString();

    /**
     * Read by ShareTargetListener when tracking share actions; when null, canShare refuses to
     * share.
     */
    final DataObject shareContent;

    /**
     * Starts as an empty reference so get() returns null until attach runs; weak so the presenter
     * does not keep the activity alive.
     */
    WeakReference<Activity> activityRef = new WeakReference<>(null);
    private ShareActionProvider shareActionProvider;
    private ShareActionProvider.OnShareTargetSelectedListener targetListener = new ShareTargetListener(this);


    public ShareMenuPresenter(DataObject shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Sharing is refused for a null object or one whose identifier equals the attendee sync's
     * database timestamp. Otherwise an empty or "all" config allows every type, and a JSON array
     * allows only the types it lists: with ["event",""] and display type "event" the result is
     * true. A malformed config is logged and gives false.
     */
    private Boolean canShare() {
        if (shareContent == null) {
            return false;
        }

        if (shareContent.getIdentifier() == AttendeeSync.getInstance()
                .getDbTimestamp()) {
            return false;
        }

        // check config list of detail types allowed to be shared
        final String shareContentType =
                shareContent.getDetailsDisplayType();

        final String sharableDetailTypesConfig =
                AppConfig2.sharableDetailTypes();
        if (TextUtils.isEmpty(sharableDetailTypesConfig)
                || sharableDetailTypesConfig.equals("all")) {
            return true;
        }

        try {
            JSONArray sharableDetailTypes =
                    new JSONArray(sharableDetailTypesConfig);

            for (int i = 0; i < sharableDetailTypes.length(); i++) {
                String sharableDetailType = sharableDetailTypes.optString(i);

                // skip empty
                if (sharableDetailType.equals("")) {
                    continue;
                }

                // Matching is exact and case-sensitive, and a null display type never matches.
                if (sharableDetailType.equals(shareContentType)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            Logger
                    .error(TAG,
                            "CONFIG_sharable_detail_types is malformed",
                            e);
        }

        return false;
    }

    @Override
    public void detach() {
        if (null != shareActionProvider) {
            shareActionProvider.setOnShareTargetSelectedListener(null);
        }
    }

    /**
     * Returns the installed app's label for a package, or null for an empty name, a package that
     * is not installed or an empty label.
     */
    String getAppName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager packageManager = Controller.getApplication()
                    .getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(packageName, 0);
            CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
            if (!TextUtils.isEmpty(appName)) {
                return appName.toString();
            }
        } catch (PackageManager.NameNotFoundException exception) {
            // fail quietly, then return null
        }
        return null;
    }

    @Override
    public void attach(Activity activity) {
        // Replaces any earlier activity; if the menu was already built, the provider gets its
        // listener back after a detach.
        activityRef = new WeakReference<>(activity);
        if (null != shareActionProvider) {
            shareActionProvider.setOnShareTargetSelectedListener(targetListener);
        }
    }

    @Override
    public void createMenu(Menu menu, MenuInflater inflater) {
        if (!canShare()) {
            return;
        }

        // This guard keeps repeated menu creation from inflating a second share item.
        if (menu.findItem(IdResources.menu_item_share) != null) {
            // if the item is already there, then return
            return;
        }

        Context context = Controller.getContext();

        inflater.inflate(MenuRes.share_menu, menu);

        // Set up the ShareActionProvider so the user can share items
        MenuItem item = menu.findItem(IdResources.menu_item_share);
        // The provider may be null, so each use below checks it first.
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        if (null != shareActionProvider) {
            shareActionProvider.setOnShareTargetSelectedListener(targetListener);
        }

        // The body comes from the object's search text and the subject from its description;
        // ShareTargetListener removes the subject for messaging apps.
        String body = shareContent.getSearchText(context),
                subject = shareContent.getDescription(context);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.setType("text/plain");
        setShareIntent(shareIntent);
    }

    private void setShareIntent(Intent shareIntent) {
        if (null != shareActionProvider) {
            shareActionProvider.setShareIntent(shareIntent);
        }
    }
}
