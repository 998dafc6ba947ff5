package com.selbero.azimov.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.view.emptyview.EmptyView;

/**
 * Show a login, opt in or missing permission placeholder
 */
public class LoginPlaceholderFragment extends BaseFragment2 {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout attributes on the root of the XML are not applied.
        return inflater.inflate(LayoutIds.login_placeholder, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get the views
        final EmptyView emptyView = (EmptyView) view.findViewById(IdResources.ev_empty);
        EmptyView.EmptyViewBuilder evBuilder = EmptyView.EmptyViewBuilder.create(emptyView);

        // Create the params
        final int state;
        // Show login
        if (!AttendeeSync.getInstance().hasDb()) {
            // Login state
            state = 2;
            // Get arguments
            Bundle bundle = getArguments();
            int pictureResId = DrawableIds.attendee_list_login;
            String title = getString(StringRes.attendee_list_please_login);
            if (bundle != null) {
                // Arguments may override the picture and title; missing keys keep the defaults.
                pictureResId = bundle.getInt("KEY_PICTURE_RES_ID", pictureResId);
                title = bundle.getString("KEY_TITLE", title);
            }
            // Get the drawable
            Drawable drawable = getResources().getDrawable(pictureResId, getContext().getTheme());
            // Create the EV
            evBuilder.setActivity(getActivity());
            evBuilder.setTitleText(title);
            evBuilder.setDrawable(drawable);
        }
        // Show the opt in button
        else if (AttendeeSync.getInstance().isGuest()) {
            int titleResId = StringRes.session_live_title_opt_in;
            int subTitleResId = StringRes.session_live_subtitle_opt_in;
            // Set the button text to opt in
            evBuilder.setButton(new RetryClickListener2(this, emptyView),
                    StringRes.psn_button_opt_in);

            evBuilder.setTitleRes(titleResId);
            evBuilder.setSubtitleRes(subTitleResId);
            state = 0;
        }
        // Show the unknown error when the attendee stream is restricted
        else if (AttendeeSync.getInstance().hasAttendeeList() && RestrictionChecker.getInstance()
                .isRestricted(RestrictionChecker.Restriction.attendee_stream)) {
            // Only a title is shown here, with no subtitle.
            evBuilder.setTitleRes(StringRes.session_live_error_unknown);
            state = 0;
        }
        // Show the error message
        else {
            // Show the message
            int resId = StringRes.session_live_title_no_permission;
            int subResId = StringRes.session_live_subtitle_no_permission;
            // Set the empty view info
            evBuilder.setTitleRes(resId);
            evBuilder.setSubtitleRes(subResId);
            state = 0;
        }

        // Finish the builder
        evBuilder.build();
        // Set the state
        emptyView.setState(state);
        emptyView.setVisibility(View.VISIBLE);
    }
}
