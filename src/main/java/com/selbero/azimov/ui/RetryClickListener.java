/*
 * Click listener that, on any click, asks its SocialNetworkFragment owner to open the post screen.
 */
package com.selbero.azimov.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final SocialNetworkFragment owner;

	RetryClickListener(SocialNetworkFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.openPostScreen();
	}
}
