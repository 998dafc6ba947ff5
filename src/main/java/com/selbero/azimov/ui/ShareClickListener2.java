/*
 * Starts a share chooser for the score fragment's quiz with one plain-text ACTION_SEND intent per
 * activity that can receive text, each pinned to that activity's package. Every intent carries the
 * quiz description as subject; the text is the quiz's extra text for packages containing
 * "com.twitter", its details for "com.facebook", and its search text otherwise.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener2 implements View.OnClickListener {
  final ScoreFragment fragment;

  ShareClickListener2(ScoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {

    // create a chooser to view all the available apps for sharing.
    // for twitter and facebook we modify the shared text.
    //
    String title =  fragment.quiz.getDescription(fragment.getContext2());
    String body =  fragment.quiz.getSearchText(fragment.getContext2());

    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");

    // get the list of available items

    // first we need the list of targets for the intent.
    final List<Intent> intentList = new ArrayList<>();

    List<ResolveInfo> resInfo = fragment.getActivity().getPackageManager()
      .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

    for (ResolveInfo ri : resInfo) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.setPackage(ri.activityInfo.packageName);
      intent.putExtra(Intent.EXTRA_SUBJECT, title);
      // Matching uses the lower-cased package name and a substring test, so any package whose name
      // contains these strings gets the same text.
      String packageName = ri.activityInfo.packageName.toLowerCase();
      if (packageName.contains("com.twitter")) {
        intent.putExtra(Intent.EXTRA_TEXT,  fragment.quiz.getExtra(fragment.getContext2()));
      } else if (packageName.contains("com.facebook")) {
        intent.putExtra(Intent.EXTRA_TEXT,  fragment.quiz.getDetails(fragment.getContext2()));
      } else {
        intent.putExtra(Intent.EXTRA_TEXT, body);
      }

      intentList.add(intent);
    }

    if (intentList.size() > 0) {
      // The first intent becomes the chooser's main target and the rest go in
      // EXTRA_INITIAL_INTENTS, e.g. three matches give one target plus two initial intents.
      Intent openInChooser = Intent.createChooser(intentList.remove(0), null);
      Intent[] extraIntents = intentList.toArray(new Intent[intentList.size()]);
      openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
      fragment.getActivity().startActivity(openInChooser);
    } else {
      // With no matching activity the chooser is built around the generic intent, which carries no
      // subject or text.
      Intent openInChooser = Intent.createChooser(shareIntent, null);
      fragment.getActivity().startActivity(openInChooser);
    }

  }
}
