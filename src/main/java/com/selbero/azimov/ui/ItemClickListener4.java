package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.adapters.ViewTags;

class ItemClickListener4 implements View.OnClickListener {
	final BaseClickFragment owner;

	ItemClickListener4(BaseClickFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Only positive serials open an item. The stored position excludes header views so it
		// indexes the adapter data, and it is updated only when getListView() is non-null.
		long serial = ViewTags.getSerial(view);
		if (serial > 0) {
			if (owner.getListView() != null) {
				owner.selectedPosition = owner.getListView().getPositionForView(view);
				owner.selectedPosition -= owner.getListView().getHeaderViewsCount();
			}
			owner.openItem(serial);
		}
	}
}
