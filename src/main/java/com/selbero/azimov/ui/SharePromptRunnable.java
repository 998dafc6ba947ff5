/*
 * Posted by ShareMyScheduleFragment.onShareEnabled. It announces the prompt on the event bus.
 * Then, if config asks for the prompt and its preference key is unset, it shows a dialog with
 * themed title and subtitle colors, a Skip button and a button to post to LinkedIn or Facebook,
 * and it records the key.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import app.appinfo.Product;
import app.db.query.StringLookup;
import app.core.components.ShareScheduleContract;
import app.britemex.LinkedInConnector;

class SharePromptRunnable implements Runnable {
  final ShareMyScheduleFragment owner;
  final FragmentActivity activity;

  SharePromptRunnable(ShareMyScheduleFragment rh, FragmentActivity FragmentActivity) {
    owner = rh;
    this.activity = FragmentActivity;
  }

  @Override
  public void run() {
    // This event is posted on every run, even when the dialog is not shown.
    EventBus.getBus().post(new ShareScheduleContract.PromptEvent(true));

    Preferences pref = Preferences.getDefault();
    if(AppConfig2.shareScheduleShowPrompt() && !pref.contains(owner.prefKey)) {
      // Inflated with the application context and no parent view, then handed to the dialog
      // through setView.
      View root = View.inflate(Controller.getContext(),
          StringLookup.resourceId("layout", "share_my_sched_activated_prompt"),
          null);

      TextView title = (TextView) root.findViewById(IdResources.tv_title);
      String titleText = SemanticStrings.shareMyScheduleActivatedTitle();
      // An empty configured title keeps the layout's own text.
      if(!TextUtils.isEmpty(titleText)) {
        title.setText(titleText);
      }

      ResourceUtils2.ThemeColorBuilder builder = ResourceUtils2.ThemeColorBuilder.forContext(activity);
      builder.withResource(ColorRes.share_my_sched_activated_prompt_title);
      Integer color = builder.resolve();
      // A null color leaves the layout's own title color.
      if(color != null) {
        title.setTextColor(color);
      }

      builder = ResourceUtils2.ThemeColorBuilder.forContext(activity);
      builder.withResource(ColorRes.share_my_sched_activated_prompt_subtitle);
      color = builder.resolve();
      if(color != null) {
        ((TextView) root.findViewById(IdResources.tv_subtitle)).setTextColor(color);
      }

      AlertDialog.Builder alert = new AlertDialog.Builder(activity);
      alert.setView(root);

      // Skip is the positive button, handled by DismissClickListener2; posting is the negative
      // one, handled by SendDialogClickListener.
      alert.setPositiveButton(Controller.getContext().getString(StringRes.skip),
          new DismissClickListener2(this));

      // A LinkedIn connector gets the LinkedIn label; any other connector gets the Facebook label.
      int prompt = Product.getInstance().createSocialHelper() instanceof LinkedInConnector ?
          StringRes.share_my_sched_activated_post_to_linkedin :
          StringRes.share_my_sched_activated_post_to_facebook;

      alert.setNegativeButton(SemanticStrings.shareMyScheduleActivatedPost(prompt),
          new SendDialogClickListener(this));

      // After the dialog is shown, the key is stored whichever button is chosen, so later runs
      // skip the dialog.
      alert.create();
      alert.show();

      // remember that the prompt has been shown
      pref.putInt(owner.prefKey, 1);
    }
  }
}
