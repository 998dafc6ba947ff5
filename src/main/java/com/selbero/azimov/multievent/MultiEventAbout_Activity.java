package com.selbero.azimov.multievent;

import android.os.Bundle;

import b.k.a.D;

import com.selbero.azimov.BaseDialogActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.ui.AboutFragment;

public class MultiEventAbout_Activity extends BaseDialogActivity {

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		setBaseLayout();

		// Shows AboutFragment in the content container of the base layout set above.
		AboutFragment aboutFragment = new AboutFragment();
		D fm = m().a();
		fm.b(IdResources.content, aboutFragment);
		fm.a();
	}
}
