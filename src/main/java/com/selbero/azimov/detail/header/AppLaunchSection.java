/*
 * Builds a tappable details row that opens another app named in the section's style options. The
 * constructor copies the package name and title out of styleOptions. createView2 inflates the row,
 * shows the title and an optional icon, and hands row clicks to LaunchClickListener, which calls
 * launchApp. launchApp prefers the app's own launcher intent and falls back to a store listing
 * when no launcher intent is found.
 */
package com.selbero.azimov.detail.header;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;

public class AppLaunchSection extends DetailsSection {

    /* The package name */
    private String packageName = "";

    /* Click launch listener */
    private View.OnClickListener clickListener = new LaunchClickListener(this);
    /* Title, if any */
    private final String title2;

    /**
     * Construct the section
     *
     * @param cursor
     * @param bottomBar
     * @param navItem
     */
    public AppLaunchSection(Cursor cursor, BottomBarHolder bottomBar, DataObject navItem) {
        super(cursor, bottomBar, navItem);
        // grab the package name
        packageName = this.styleOptions.optString("package_name");
        title2 = this.styleOptions.optString("title");
    }

    /**
     * Launch the app, either open the app or open the market or Google play to open
     */
    protected void launchApp() {
        Intent launchIntent = Controller.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when no installed package of that name has a
        // launcher activity, so the store listing is opened instead.
        if (launchIntent == null) {
            try {
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Controller.getContext().startActivity(launchIntent);
            } catch (ActivityNotFoundException ex) {
                // Reached when no installed app handles the market: scheme; the same package id
                // goes into the web listing URL, e.g. id com.example.app ends the URL with
                // details?id=com.example.app.
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Controller.getContext().startActivity(launchIntent);
            }
        } else {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Each start here sets NEW_TASK because Controller.getContext() need not be an
            // Activity, and Android requires that flag to start an activity from a non-Activity
            // context; setFlags also replaces any flags the launch intent already carried.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Controller.getContext().startActivity(launchIntent);
        }
    }

    @Override
    protected View createView2(ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.section_action_launch, parent, false);
        view.setOnClickListener(clickListener);
        TextView title = (TextView) view.findViewById(IdResources.txt_name);
        title.setText(title2);
        addTitleView(title);
        ImageView icon = (ImageView) view.findViewById(IdResources.img_icon);
        // The icon keeps the layout's own visibility unless a thumb-android entry exists; then its
        // drawable is resolved by that name and the view is made visible.
        if(styleOptions != null && styleOptions.has("thumb-android")) {
            icon.setImageDrawable(
                    ResourceUtils2.getDrawable(styleOptions.optString("thumb-android"), true));
            icon.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
