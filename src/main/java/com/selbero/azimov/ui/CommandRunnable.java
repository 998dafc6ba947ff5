/*
 * Initializes the note database when run, using the activity that hosts the given tabs fragment.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.model.userdata.NoteDatabase;

class CommandRunnable implements Runnable {
    

    final MasterTabsFragment fragment;
    
    CommandRunnable(MasterTabsFragment masterTabsFragment) {
        this.fragment = masterTabsFragment;
    }

	@Override
    public void run() {
		NoteDatabase.initialize(this.fragment.getActivity());
    }
}
