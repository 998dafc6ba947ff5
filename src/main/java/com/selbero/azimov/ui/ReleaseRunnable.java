package com.selbero.azimov.ui;

import b.k.a.k_2;

import com.selbero.azimov.model.userdata.Lead;

class ReleaseRunnable implements Runnable {
	final PostResultCallback owner;

	ReleaseRunnable(PostResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// owner.item._a() runs first. m().e() runs only when an activity is present, but the lead
		// opens either way.
		owner.item._a();
		k_2 activity = owner.host.b();
		if(activity != null) {
			activity.m().e();
		}
		Lead.openLead(owner.itemId);
	}
}
