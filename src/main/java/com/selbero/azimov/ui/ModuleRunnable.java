package com.selbero.azimov.ui;

import com.selbero.azimov.model.userdata.NoteDatabase;

class ModuleRunnable implements Runnable {
  final TabbedNotesFragment fragment;

  ModuleRunnable(TabbedNotesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Uses the notes fragment's getActivity() at the moment run() executes, not when the runnable was
    // created.
    NoteDatabase.refresh(fragment.getActivity());
  }
}
