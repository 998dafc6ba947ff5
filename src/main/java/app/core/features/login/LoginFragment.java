package app.core.features.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.ui.BaseFragment;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * The screen of the "/login" route, which a navigation that needs a logged-in attendee leads to.
 * It runs the current event's attendee login; once the attendee is logged in, the navigation kept
 * in the "redirect" parameter is opened.
 */
public class LoginFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After a restore the login dialog comes back with the fragment manager's state.
        if (savedInstanceState == null) {
            // loadAttendees logs in through loadData and then refreshes the user's data
            // (favourites, notes, feedback, attendees) as a login does
            AttendeeSync.getInstance().loadAttendees(getActivity(), new AttendeeSync.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    Nav nav = getNavigation();
                    if (nav != null && !TextUtils.isEmpty(nav.getParam("redirect"))) {
                        ReplaceInfoUtil.post(new Nav(nav.getRedirectUri()));
                    }
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
