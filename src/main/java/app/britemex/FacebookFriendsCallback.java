package app.britemex;

import app.db.query.AppLog;
import app.roles.sync.FacebookCallback;
import com.selbero.azimov.interfaces.ListListener;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.loaders.EventLoaders;

import java.util.List;

/**
 * Invoked when friend were found
 */
class FacebookFriendsCallback implements ListListener<FacebookCallback> {

    final FacebookConnector connector;
    final StringResultListener listener;

    /**
     * Creates a new callback handler
     *
     * @param connector The connector
     * @param listener  The callback
     */
    FacebookFriendsCallback(FacebookConnector connector,
                            StringResultListener listener) {
        this.connector = connector;
        this.listener = listener;
    }

    /**
     * Failure path: the message from the friend fetch is passed on unchanged so the caller can
     * show it. The listener may be null.
     */
    @Override
    public void onMessage(String message) {

        // Fail
        AppLog.log(this, "Step4: get friends => nok");

        // Notify listener
        if (listener != null) {
            this.listener.onResult(false, message);
        }
    }

    /**
     * Friends are stored first, then their ids are handed to the connector for syncing.
     */
    @Override
    public void onItems(List<FacebookCallback> items) {

        // Success!
        AppLog.log(this, "Step4: get friends => ok");

        // Store all
        EventLoaders.getInstance().store(items);

        // Keep ids
        String[] friendIds = new String[items.size()];
        // One slot per item, filled in list order. An empty list gives an empty array and still
        // syncs.
        int indx = 0;
        for (FacebookCallback fc : items) {
            friendIds[indx] = fc.id;
            indx++;
        }

        // Sync friend ids
        this.connector.syncFriends(friendIds, listener);
    }
}
