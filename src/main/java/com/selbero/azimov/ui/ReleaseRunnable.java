package com.selbero.azimov.ui;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.model.userdata.Lead;

class ReleaseRunnable implements Runnable {
	final PostResultCallback owner;

	ReleaseRunnable(PostResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// owner.item.dismiss() runs first. getSupportFragmentManager().popBackStack() runs only when an activity is present, but the lead
		// opens either way.
		owner.item.dismiss();
		FragmentActivity activity = owner.host.getActivity();
		if(activity != null) {
			activity.getSupportFragmentManager().popBackStack();
		}
		Lead.openLead(owner.itemId);
	}
}
