package com.selbero.azimov.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * An item with an action of its own (a media item that can be played in place), and the ways the
 * lists open the items that their rows stand for.
 */
public interface ViewActions {

    /** Whether the item's action can run here (quick play) */
    boolean isPlayable(Context context);

    /** Runs the item's action */
    void perform(androidx.fragment.app.FragmentActivity activity);

    /** Opens the item */
    void open(androidx.fragment.app.FragmentActivity activity);

    /** Opens the item that a row stands for; nothing happens without one */
    static void open(final DataObject item) {
        if (item != null) {
            ReplaceInfoUtil.post(item);
        }
    }

    /** Opens the session with this serial */
    static void openSerial(final long serial) {
        open(new EventItem2(serial));
    }

    /** Opens an outside link */
    static void openExternal(final Activity activity, final String url) {
        AppUtil.openUrl(activity, url);
    }

    /** Whether a row's action (its url and id) is one that the row's item runs in place */
    static boolean isFavoriteAction(final String actionUrl, final String actionId) {
        return !TextUtils.isEmpty(actionUrl) && !TextUtils.isEmpty(actionId);
    }
}
