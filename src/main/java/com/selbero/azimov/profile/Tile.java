/*
 * Base profile tile that maps a title, text color, icon name and click behavior onto ListItemView.
 * Subclasses supply the route and may override the label, icon, background and availability.
 * Clicks go through TileClickListener, which, when loginRequired is set, runs requireLogin and
 * promptLogin before navigate posts the route through ReplaceInfoUtil. Login results come back
 * through LoginListener or LoginResultCallback, which end by calling navigate on the main thread.
 */
package com.selbero.azimov.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.ListItemView;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.ReplaceInfoUtil;

public abstract class Tile implements ListItemView {

    /**
     * Stored by setIconRes and returned by getPosition.
     */
    private int count;
    /**
     * Set by setSubtitle; getPadding resolves it as a drawable name.
     */
    private String iconResourceName;
    /**
     * Stored by setBadgeCount and returned by getColor3.
     */
    private int badge;
    protected String title;
    protected int textColor;
    /**
     * Set through setSelected; while it is false, clicks navigate without any login checks.
     */
    boolean loginRequired = false;

    public Tile(String title) {
        this.title = title;

        // Default text color; subclasses such as RolesTile may replace it once this constructor
        // has run.
        this.textColor = ResourceUtils2
                .getColor(Controller.getContext(), ColorRes.my_profile_tile_textColor);

    }

    @Override
    public void setColor(int i) {
        this.textColor = i;
    }

    @Override
    public int getColor3() {
        return badge;
    }

    @Override
    public int getPosition() {
        return count;
    }

    @Override
    public int getPadding() {
        int drawableId = 0;
        // An empty or null name gives 0, the value RolesTile treats as no icon.
        if (!TextUtils.isEmpty(iconResourceName)) {
            drawableId = ResourceUtils.getResourceId("drawable", iconResourceName);

        }
        return drawableId;
    }

    @Override
    public String getLabel(Context context) {
        return "0";
    }

    @Override
    public String getTitle() {
        return title;
    }

    private Drawable loadDrawable(String drawableName) {
        Application app = Controller.getApplication();
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.from(app);
        builder.setName(drawableName);

        // If the named drawable does not build, the default background is tried, so null comes
        // back only when both attempts fail.
        Drawable d = builder.build();
        if (d == null) {
            builder = ResourceUtils2.DrawableBuilder.from(app);
            builder.setName("my_profile_default");
            d = builder.build();
        }

        return d;
    }

    protected String getBackgroundName() {
        return "my_profile_default";
    }

    @Override
    public int getBadgeCount() {
        // Returns textColor, the value set by the constructor or by setColor.
        return textColor;
    }

    void navigate(){
        ReplaceInfoUtil.post(getRoute());
    }

    public abstract Nav getRoute();

    /**
     * Returns true after handing the user to the login hook when sync is enabled, and the result
     * then arrives in LoginResultCallback. False means no login step was started, so the caller
     * must navigate itself.
     */
    boolean promptLogin(androidx.fragment.app.FragmentActivity activity) {
        AttendeeSync api = AttendeeSync.getInstance();
        if (api.isSyncEnabled()) {
            api.onLoginHook((Activity) activity, new LoginResultCallback(this));
            return true;
        }
        return false;
    }

    @Override
    public final Drawable getIcon() {
        // Final, so every tile's icon is its background drawable; subclasses change it only
        // through getBackgroundName.
        return loadDrawable(getBackgroundName());
    }

    @Override
    public View.OnClickListener getClickListener(androidx.fragment.app.FragmentActivity activity) {
        return new TileClickListener(this, activity);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setSelected(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    /**
     * With no attendee database, starts login-or-skip and returns true; LoginListener later runs
     * promptLogin again and navigates. Returns false when the database exists.
     */
    protected boolean requireLogin(androidx.fragment.app.FragmentActivity activity) {
        if (!AttendeeSync.getInstance().hasDb()) {
            AttendeeSync.getInstance().loginOrSkip(activity, new LoginListener(this, activity));
            return true;
        }
        return false;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.iconResourceName = subtitle;
    }

    @Override
    public void setIconRes(int iconRes) {
        count = iconRes;
    }

    @Override
    public void setBadgeCount(int count) {
        badge = count;
    }


}
