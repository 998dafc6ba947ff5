package com.selbero.azimov.model;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.services.AttendeeSync;

/**
 * An event ("pid") as an event code names it: its id, code and name, whether it is active (open
 * to attendees; 0 when it is coming soon) and whether it needs an attendee login.
 */
public class Pid extends EventItem {

    private final long id;
    private final String code;
    private final String name;
    private final int active;
    private final boolean loginRequired;
    private final String forgotPasswordUrl;

    public Pid(long id, String code, String name, int active, boolean loginRequired, String forgotPasswordUrl) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.active = active;
        this.loginRequired = loginRequired;
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 1 when the event is open to attendees.
     */
    public int getActive() {
        return active;
    }

    public boolean requiresLogin() {
        return loginRequired;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    /**
     * Runs the attendee login for this event in the given activity, then runs onComplete whatever
     * the outcome. Without showUi, or without an activity that can show the login, onComplete
     * runs at once.
     */
    public void requestLogin(FragmentActivity activity, boolean showUi, Runnable onComplete) {
        if (!showUi || !(activity instanceof androidx.fragment.app.FragmentActivity)) {
            onComplete.run();
            return;
        }
        AttendeeSync.getInstance().loadData((androidx.fragment.app.FragmentActivity) activity, result -> onComplete.run());
    }
}
