/*
 * A horizontal row with a title that takes the free width and an action link on the right that
 * stays hidden until setActions shows it. The title is the inflated child with id
 * detail_item_title if there is one; otherwise one is created. ensureViews runs from
 * onFinishInflate and again at the start of each public method, so a HeaderView built in code
 * without inflation still has both views.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.IdResources;

/**
 * The header of a list section or a detail section: a title and, on the right, an optional
 * action link.
 */
public class HeaderView extends LinearLayout {
    private TextView titleView;
    private TextView actionView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    /**
     * Safe to repeat, since each view is made only while its field is still null. The action view
     * is never looked up by id; it is always a new view added at the end of the row.
     */
    private void ensureViews() {
        if (titleView == null) {
            titleView = (TextView) findViewById(IdResources.detail_item_title);
        }
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setId(IdResources.detail_item_title);
            // Width 0 with weight 1 lets the title fill what the action view's wrap width leaves.
            addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (actionView == null) {
            actionView = new TextView(getContext());
            // Hidden until setActions gets both a label and a listener.
            actionView.setVisibility(GONE);
            addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public TextView getTitleView() {
        ensureViews();
        return titleView;
    }

    public void setTitle(CharSequence title) {
        ensureViews();
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        // getText keeps any styling in the string resource.
        setTitle(getContext().getText(titleRes));
    }

    /**
     * Shows the action link with the label, running the listener on a tap; a null label or
     * listener hides it.
     */
    public void setActions(CharSequence label, View.OnClickListener listener) {
        ensureViews();
        actionView.setText(label);
        actionView.setOnClickListener(listener);
        // The text and listener are set even when the view is then hidden for an empty or null
        // label or a null listener.
        actionView.setVisibility(TextUtils.isEmpty(label) || listener == null ? GONE : VISIBLE);
    }
}
