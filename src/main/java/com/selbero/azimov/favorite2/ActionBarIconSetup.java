/*
 * Swaps the owning SyncProgressView's spinner for the action bar icon. It hides the progress bar
 * and, when the custom view holds the icon, shows the icon with a listener that hides it again,
 * shows the spinner and posts a RefreshEvent.
 */
package com.selbero.azimov.favorite2;

import android.view.View;
import android.widget.ImageView;

import com.selbero.azimov.IdResources;

class ActionBarIconSetup implements Runnable {

    final SyncProgressView owner;

    ActionBarIconSetup(final SyncProgressView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressBar.setVisibility(View.GONE);
        final ImageView iconView = (ImageView) this.owner.dialog.getCustomView()
                .findViewById(IdResources.action_bar_icon);
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(new ActionBarClickListener(this));
        }
    }

}
