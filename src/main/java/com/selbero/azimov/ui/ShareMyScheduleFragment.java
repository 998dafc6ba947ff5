/*
 * Intro screen for sharing the user's schedule through the product's social connector, whose name
 * fills the texts and the connect button. checkShareEligibility shows a progress dialog and either
 * logs in through AttendeeSync first or goes straight to ensureSocialAccount, whose ResultCallback
 * carries on. onShareEnabled posts SharePromptRunnable to the main thread, and a reset event on
 * the bus rechecks the account.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.listeners.dialogs.ProgressDialogFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;

import app.strings.SemanticStrings;
import app.appinfo.Product;
import app.db.query.StringLookup;

/**
 * Share my schedule intro fragment
 */
public class ShareMyScheduleFragment extends BaseFragment2 {
  private static final String TAG = "Rh";

  /**
   * Created once and reused, so repeated checks show the same dialog instance.
   */
  ProgressDialogFragment progressDialog;
  /**
   * SharePromptRunnable reads and sets this preference key so its prompt appears only once.
   */
  String prefKey = "pref_post_popup_shown";

  private void loadAttendeeState() {
    Product.getInstance().createSocialHelper().ensureSocialAccount(new ResultCallback(this));
  }

  /**
   * Nothing happens unless an internet connection is required. When AttendeeSync has no db, login
   * runs first; otherwise the login state is checked directly.
   */
  final void checkShareEligibility() {
    if(NetworkUtils.isInternetConnectionRequired()) {
      showLoadingDialog();
      if(!AttendeeSync.getInstance().hasDb()) {
        AttendeeSync.getInstance().loginOrSkip(getActivity(), new ServiceStateListener(this));
      } else {
        loadAttendeeState();
      }
    }
  }

  final void refreshUi() {
    AppUtil.runOnMainThread(new ReloadRunnable2(this));
  }

  final void onShareEnabled() {
    Logger.log(TAG, "onShareMyScheduleEnabled");
    final FragmentActivity activity = getActivity();
    // The activity is captured now and passed in, so the prompt is built against it even though it
    // runs later.
    AppUtil.runOnMainThread(new SharePromptRunnable(this, activity));
  }

  @Override
  public boolean usesBusOnResume() {
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    // The layout id is resolved by name at runtime rather than through a generated constant.
    View view = inflater.inflate(StringLookup.resourceId("layout",
        "fragment_share_my_sched_activate"),
        container,
        false);

    String state = Product.getInstance().createSocialHelper().getName();
    TextView text = (TextView)view.findViewById(IdResources.title);
    text.setText(SemanticStrings.shareMyScheduleIntroConnectText(state));

    text = (TextView) view.findViewById(IdResources.subtitle);
    text.setText(SemanticStrings.shareMyScheduleIntroSeeWhosHereText(state));

    Button button = (Button) view.findViewById(IdResources.connect);
    button.setText(SemanticStrings.shareMyScheduleConnectButtonTitle(state));
    button.setOnClickListener(new ProxyClickListener(this));

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  private void showLoadingDialog() {
    if(progressDialog == null) {
      progressDialog = new ProgressDialogFragment();
      progressDialog.setCancelable(false);
    }

    // Needs the fragment to be attached, because getActivity() is dereferenced directly.
    final FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
    progressDialog.show(fragmentMgr, "loading_dialog");
  }

  /**
   * The login state is rechecked after an AttendeeSync reset event.
   */
  @com.squareup.otto.Subscribe
  public void onAttendeeLogin(AttendeeSync.ResetEvent reset) {
    loadAttendeeState();
  }
}
