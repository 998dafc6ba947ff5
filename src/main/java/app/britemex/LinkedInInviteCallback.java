package app.britemex;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.feedback.FeedbackFactory;

/**
 * Shows a toast with the invitee's name once the LinkedIn message dialog reports back.
 */
class LinkedInInviteCallback implements BooleanListener {

    final LinkedInConnector connector;
    final String shareName;

    /**
     * Creates a new callback handler
     *
     * @param connector The connector
     * @param shareName The name of the person shared with
     */
    LinkedInInviteCallback(LinkedInConnector connector,
                           String shareName) {
        this.connector = connector;
        this.shareName = shareName;
    }

    /**
     * Invoked when a result was produced
     *
     * @param result The result
     */
    @Override
    public void onResult(Boolean result) {

        // A null result shows nothing. True and false pick the success or failure text, and both
        // are formatted with shareName.
        if (result != null) {

            Context context = Controller.getContext();
            if (result) {
                FeedbackFactory
                        .createToast()
                        .setText(context.getString(StringRes.share_my_sched_invite_success, shareName))
                        .show();
            } else {
                FeedbackFactory
                        .createToast()
                        .setText(context.getString(StringRes.share_my_sched_invite_fail, shareName))
                        .show();
            }
        }
    }
}
