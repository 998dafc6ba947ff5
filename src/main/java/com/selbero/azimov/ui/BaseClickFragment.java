package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.util.NotificationCenter;

/**
 * Base fragment that can open an item by its id.
 */
public abstract class BaseClickFragment extends AbstractCursorFragment {
    /**
     * click handler for the items
     */
    protected View.OnClickListener clickListener = new ItemClickListener4(this);

    /**
     * Posts the id as an EventItem2 on NotificationCenter; this class does not open the item
     * itself.
     */
    protected void openItem(long itemId) {
        NotificationCenter.post(new EventItem2(itemId));
    }
}
