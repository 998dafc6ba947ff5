package com.pritelor.screen.intro;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.appinfo.Product;
import app.beacon.BeaconComponent;
import app.core.analytics.events.ScreenViewEvent;
import app.core.analytics.events.SettingsEvent;
import app.core.components.presenter.MvpPresenter;

import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.TaskExecutor;

/**
 * Runs one intro page: its positive button does what the page offers (log in, turn on beacons,
 * allow the location), its negative button skips it; either way the pager then moves on.
 */
class IntroFragmentPresenter extends MvpPresenter<IntroView> {

    static final int REQUEST_LOCATION = 431;

    private final Context context;

    private final Intro intro;

    /**
     * The screen that the page's events are tracked under.
     */
    final ScreenViewEvent tracker = new ScreenViewEvent("/intro");

    IntroFragmentPresenter(Context context, Intro intro) {
        this.context = context;
        this.intro = intro;
    }

    Intro getIntro() {
        return intro;
    }

    void onPositiveClick(IntroFragment fragment, Intro page) {
        TaskExecutor.getLight().execute(new TrackPageRunnable(this, "Accept", page));
        switch (page.getType2()) {
            case LOGIN: {
                androidx.fragment.app.DialogFragment dialog = LinkedInFragment.showEmptyLoadingDialog();
                AttendeeSync.getInstance().loadData(fragment.getActivity(), new LoginResultCallback(this, dialog));
                break;
            }
            case IBEACON:
                Product.getInstance().getComponent(BeaconComponent.class).getBeaconManager().start();
                TaskExecutor.getLight().execute(new TrackBluetoothRunnable(this, "Intro"));
                nextPage(false);
                break;
            case LOCATION:
                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                break;
            case PLAIN:
                nextPage(false);
                break;
            default:
                // The page's own offer needs the attendee account, which the login page sets up.
                new ReadyCallback(this).onResult(AttendeeSync.getInstance().hasDb());
                break;
        }
    }

    void onNegativeClick() {
        TaskExecutor.getLight().execute(new TrackPageRunnable(this, "Skip", intro));
        nextPage(true);
    }

    void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        TaskExecutor.getLight().execute(new TrackPageRunnable(this, granted ? "Location Allowed" : "Location Denied", intro));
        nextPage(false);
    }

    /**
     * The attendee logged in: the page shows the name, and the pager moves on.
     */
    void onLoginSuccess() {
        IntroView view = getView();
        if (view != null) {
            view.updateUserName();
        }
        nextPage(false);
    }

    void track(SettingsEvent event) {
        Product.getInstance().getAnalytics().track(event);
    }

    private void nextPage(boolean skip) {
        EventBus.post(new NextPageEvent(skip));
    }

    Context getContext() {
        return context;
    }
}
