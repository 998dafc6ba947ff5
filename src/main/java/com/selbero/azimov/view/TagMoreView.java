/*
 * Tag that shows how many more tags are hidden. When clicked, it logs an analytics event and asks
 * its data object to load. Its label text comes from the count formatted into a string resource,
 * and setEllipseSize rebuilds the label whenever the count changes.
 */
package com.selbero.azimov.view;

import android.view.Gravity;
import android.view.View;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Attendee;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.interfaces.ViewWrapper;
import com.selbero.azimov.util.AppUtil;

public class TagMoreView extends TagView implements ViewWrapper {
    private int ellipseSize;
    private DataObject dataObject;

    /**
     * Create a new instance of TagMoreView generating the appropriate tag.
     */
    public TagMoreView(DataObject dataObject, int ellipseSize, Nav nav) {
        // The tag is built from the data object's identifier as text; for example, identifier 42
        // gives "42".
        super(new Attendee("" + dataObject.getIdentifier()), nav, null);
        this.ellipseSize = ellipseSize;
        setTagLabel();

        // Keep a reference to data object so we can trigger a load
        this.dataObject = dataObject;
    }

    @Override
    protected void onTagClicked() {
        // tag is the parent's tag object, and it is passed along with the event.
        Product.getInstance().getAnalytics().track(new SettingsEvent(tag, "Tag Ellipse Clicked", null));
        dataObject.scheduleLoad();
    }

    @Override
    protected void applyStyle() {
        setBackgroundResource(DrawableIds.tag_more_bg);
        // 4dp converted to pixels for the screen's density.
        int padding = AppUtil.dpToPx(4);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected String getTagText() {
        // The count fills the placeholder in tag_more_count; for example, 3 gives that string with
        // 3 in it.
        return getContext().getString(StringRes.tag_more_count,
                ellipseSize);
    }

    /**
     * Replaces the object that a click loads; the label stays as it is.
     */
    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public void setEllipseSize(int ellipseSize) {
        this.ellipseSize = ellipseSize;
        setTagLabel();
    }

    @Override
    public View getView() {
        return this;
    }
}
