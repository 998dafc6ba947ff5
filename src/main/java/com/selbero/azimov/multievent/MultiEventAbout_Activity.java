/*
 * Shows the about screen as a dialog-style activity by placing a new AboutFragment into the
 * content container of the base layout when created.
 */
package com.selbero.azimov.multievent;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selbero.azimov.BaseDialogActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.ui.AboutFragment;

public class MultiEventAbout_Activity extends BaseDialogActivity {

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		setBaseLayout();

		AboutFragment aboutFragment = new AboutFragment();
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.replace(IdResources.content, aboutFragment);
		fm.commit();
	}
}
