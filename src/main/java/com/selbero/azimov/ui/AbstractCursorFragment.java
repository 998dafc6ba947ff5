/*
 * Base for list fragments fed by a cursor loader. Subclasses create adapter2 and start the loader;
 * onLoadFinished hands each new cursor to adapter2 and reveals the list, and onLoaderReset removes
 * the cursor unless the activity is gone or finishing. The title comes from the current Nav, or is
 * empty when there is none.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.interfaces.ScreenHost2;

/**
 * Abstract base class for a list fragment that loads its items from a cursor
 */
public abstract class AbstractCursorFragment extends ListWithAdFragment implements ScreenHost2 {
  /**
   * Stays -1 until ItemClickListener5 sets it to the tapped row's index, counted without list
   * header views.
   */
  protected int selectedPosition = -1;
  protected BaseCursorAdapter adapter2;

  @Override
  public SyncRole getAction() {
    return SyncRole.MASTER;
  }

  @Override
  public CharSequence getTitle() {
    final Nav nav = getNavigation();
    return nav != null ? nav.getTitle() : "";
  }

  @Override
  public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
    if(adapter2 != null) {
      adapter2.swapCursor(data);
    }

    if(isResumed()) {
      setListShown(true);
    }
    else {
      setListShownNoAnimation(true);
    }

    super.onLoadFinished(loader, data);
  }

  @Override
  public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
    if(getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    else if(adapter2 != null) {
      adapter2.swapCursor(null);
    }
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Fragment getSupportFragmentManager() {
    return null;
  }
}
