package com.selbero.azimov.multievent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.strings.AppConfig2;

import com.selbero.azimov.MultiEventPickerActivity;
import com.selbero.azimov.model.store.EventStore;

/**
 * A TabSelectListener for launching the multi event module
 * 
 */
public class MultiEventLauncher implements TabSelectListener {

	private Context context;

	public MultiEventLauncher(Context context) {
		this.context = context;
	}

	/**
	 * Starts the multi-event picker that AppConfig2 names, in a fresh task.
	 */
	public void launch() {
		Intent i = new Intent(context, AppConfig2.multieventPickerClass());
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
	}

	@Override
	public void onTabSelected(int category) {
		Bundle b = new Bundle();
		b.putInt("EXTRA_CATEGORY", category);
		// The title order here sets the page order in MultiEventPagerAdapter: date, distance,
		// name. The array length sets the page count.
		b.putStringArray("KEY_ARRAY_NAMES", new String[] { EventStore.SortType.DATE.getDisplayName(), EventStore.SortType.DISTANCE.getDisplayName(),
				EventStore.SortType.NAME.getDisplayName() });

		// Launch the picker activity
		Intent i = new Intent(context, MultiEventPickerActivity.class);
		i.putExtras(b);

		context.startActivity(i);
	}

}
