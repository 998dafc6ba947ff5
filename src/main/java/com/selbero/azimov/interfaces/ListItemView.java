package com.selbero.azimov.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Basic list item view.
 */
public interface ListItemView {

    /**
     * Get the title.
     *
     * @return the title
     */
    String getTitle();

    /**
     * Set the icon.
     *
     * @param ic the icon id
     */
    void setIconRes(int ic);

    /**
     * Get the badge count
     *
     * @return the badge count
     */
    int getBadgeCount();

    /**
     * Get the position.
     *
     * @return the position
     */
    int getPosition();

    /**
     * Get the padding.
     *
     * @return the padding
     */
    int getPadding();

    /**
     * Get the icon.
     *
     * @return the icon or null
     */
    Drawable getIcon();

    /**
     * Set the selected state of the item.
     *
     * @param selected set to true for selected, false otherwise.
     * @see SelectableItem
     */
    void setSelected(boolean selected);

    /**
     * Get the click listener.
     *
     * @return the click listener
     */
    View.OnClickListener getClickListener(androidx.fragment.app.FragmentActivity fragment);

    /**
     * Get the content description.
     *
     * @return the description
     */
    String getLabel(Context context);

    /**
     * Set the subtitle.
     *
     * @param subtitle the subtitle
     */
    void setSubtitle(String subtitle);

    /**
     * Set the badge count
     *
     * @param count the badge count
     */
    void setBadgeCount(int count);

    /**
     * Check if the item is available or not.
     *
     * @param context the current context
     * @return true if the option is available and enabled, false otherwise
     */
    boolean isAvailable(Context context);

    /**
     * Get the current color
     *
     * @return the color
     */
    int getColor3();

    /**
     * Set the current background color.
     *
     * @param color the color to set
     */
    void setColor(int color);

    /**
     * @return true if this is the current active item, false otherwise
     */
    boolean isChecked();
}
