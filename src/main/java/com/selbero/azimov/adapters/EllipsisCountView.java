/*
 * Wraps a text view that is created with the owning post holder's adapter activity. getView
 * re-applies the like text color on each call, and setEllipseSize shows the count followed by a
 * plus sign, so 5 becomes "5+".
 */
package com.selbero.azimov.adapters;

import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.interfaces.ViewWrapper;
import com.selbero.azimov.view.AzimovTextView;

class EllipsisCountView implements ViewWrapper {
    final SocialFeedAdapter.PostViewHolder owner;

    TextView countView;



    EllipsisCountView(final SocialFeedAdapter.PostViewHolder owner) {
        this.owner = owner;
        countView = new AzimovTextView(owner.adapter.activity);
    }


    @Override
    public View getView() {

        countView.setTextColor(ResourceUtils2.getColor(owner.adapter.activity,
                ColorRes.psn_like_text_color));

        return countView;
    }

    @Override
    public void setEllipseSize(int size) {
        countView.setText(size + "+");
    }
}
