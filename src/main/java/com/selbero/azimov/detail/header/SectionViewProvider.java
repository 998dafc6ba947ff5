package com.selbero.azimov.detail.header;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.Controller;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.interfaces.HeaderView2;

/**
 * View provider that uses a row view in an underlying adapter
 */
class SectionViewProvider implements HeaderView2 {

	final AdapterSection section;

	/**
	 * Construct the row provider
	 * 
	 * @param section
	 *            Underlying view provider
	 */
	SectionViewProvider(AdapterSection section) {
		this.section = section;
	}

	@Override
	public View createView(int position, ViewGroup parent) {
		// check for null
		Cursor cursor = section.adapter.getCursor();
		// The adapter builds a row only while its cursor is open. A null or closed cursor yields a
		// blank view.
		if (cursor != null && !cursor.isClosed()) {
			// A null convertView means every call inflates a fresh row.
			return section.adapter.getView(position, null, parent);
		}
		return new View(Controller.getContext());
	}

	@Override
	public View getView() {
		Context context = Controller.getContext();
		// get the view
		View linePlaceHolder = new View(context);
		// make sure the divider is set
		linePlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		// A full-width divider that is 1 pixel tall, not 1 dp, in the details divider colour.
		linePlaceHolder.setBackgroundColor(ContextCompat.getColor(context,
				ColorRes.details_divider_line));
		// add some styling, thin line
		return linePlaceHolder;
	}

}
