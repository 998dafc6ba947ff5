/*
 * Tag chip built in a fixed order by the constructor: initLayout sets orientation, background,
 * padding and the click listener, then the Nav and data are stored, addLabel creates the label and
 * setTagLabel fills it from getTagText. A tap tracks an analytics event for the Nav and posts a
 * new "/tags_list" Nav keyed by the tag data's key. The protected steps run during this
 * constructor, so a subclass override runs before the subclass's own fields are set.
 */
package com.selbero.azimov.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.appinfo.Product;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;

public class TagView extends LinearLayout {
    private TextView labelView;
    protected Nav tag;
    private SelectableItem tagData;

    public TagView(SelectableItem data, Nav nav, ViewGroup parent) {
        super(Controller.getContext());
        initLayout();
        tag = nav;
        tagData = data;
        addLabel(parent);
        setTagLabel();
    }

    public void initLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
        applyStyle();
        initClickListener();
    }

    /**
     * Not called by this class; the icon goes after the label with a 5 dp gap.
     */
    public void addDeleteIcon() {
        // Add the delete icon
        ImageView deleteIcon = new ImageView(getContext());
        deleteIcon.setImageResource(DrawableIds.delete_tags);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(AppUtil.dpToPx(5), 0, 0, 0);
        addView(deleteIcon, lp);
    }

    protected void onTagClicked() {
        // Report the analytics
        Product.getInstance().getAnalytics().track(new SettingsEvent(tag, "Tag Clicked", null));
        // Create a nav
        Nav n = new Nav("/tags_list");
        // The key comes from the tag data, not from the stored Nav.
        n.setKey(tagData.getKey());
        ReplaceInfoUtil.post(n);
    }

    protected void initClickListener() {
        // Set click listener
        OnClickListener listener = new TagClickListener(this);
        setOnClickListener(listener);
    }

    protected void setTagLabel() {
        // Set the tag
        String text = getTagText();
        labelView.setText(text);
    }

    protected void applyStyle() {
        // Apply the background and padding
        setBackgroundResource(DrawableIds.tag_bg);
        int padding = AppUtil.dpToPx(4);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    protected String getTagText() {
        return tagData.getName();
    }

    protected void addLabel(ViewGroup parent) {
        // Add the text view for tag label
        LayoutInflater inflater = LayoutInflater.from(Controller.getContext());
        // parent only supplies layout params; with attachToRoot false the label is added to this
        // view instead.
        labelView = (TextView) inflater.inflate(LayoutIds.textview, parent, false);
        // At most 8 ems wide on one line, cut with an ellipsis at the end.
        labelView.setMaxEms(8);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTextColor(androidx.core.content.ContextCompat.getColor(Controller.getContext(),
                ColorRes.tag_text_color));
        addView(labelView);
    }
}
