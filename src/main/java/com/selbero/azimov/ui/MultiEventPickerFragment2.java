/*
 * Hosts the attendee login screen and hands both its view creation and its setup to the
 * AttendeeSync singleton, used as an AttendeeLoginFragment. The view comes from createView.
 * initFromBundle then sets the screen name and wires that view with a LoginResultCallback, which
 * handles the login outcome.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.AttendeeLoginFragment;

public class MultiEventPickerFragment2 extends BaseFragment2 {

    /**
     * The AttendeeSync instance must also be an AttendeeLoginFragment, or this cast throws
     * ClassCastException.
     */
    private AttendeeLoginFragment getEventService() {
        return (AttendeeLoginFragment) AttendeeSync.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        // Each call goes through getEventService, so it reaches whatever instance
        // AttendeeSync.getInstance returns at that moment.
        return getEventService().createView(inflater, container);
    }

    public void setPickerTitle() {
        screenName = "Multi-Event Picker";
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
        setPickerTitle();
        getEventService().setupViews(getActivity(), getView(),
                new LoginResultCallback(this));
    }
}
