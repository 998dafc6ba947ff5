package com.selbero.azimov.analytics;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.detail.DetailFeatureSpec;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.items.CursorItemFactory;
import com.selbero.azimov.items.SessionItemFactory;
import com.selbero.azimov.detail.header.ValueSource;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.ui.DetailsFragment;
import com.selbero.azimov.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the user profile edit screen
 * 
 *
 */
public class EditMenuFragment extends SectionsController {
  /**
   * Constructor
   * 
   * @param host the fragment host
   * @param featureSpec the feature spec associated with this fragment
   */
  public EditMenuFragment(BottomBarHolder host, DetailFeatureSpec featureSpec) {
    super(host, featureSpec);
  }

  /**
   * Collects the values and updates the DB and the server if values are found.
   *
   */
  private void collectAndSave() {
    Map<String, String> data = new HashMap<>();
    // Section values are written to SyncPrefs before the server call, so they stay stored locally
    // even if the save fails. For duplicate keys, a later section overrides an earlier one.
    for (SectionItem collectable : sections) {
      if (collectable instanceof ValueSource) {
        Map<? extends String, ? extends String> values = ((ValueSource) collectable).getValues();
        data.putAll(values);

        // add user data to the database
        for (String key : values.keySet()) {
          SyncPrefs.setUserData(key, values.get(key));
        }
      }
    }

    if (header instanceof ValueSource) {
      // Header values override section values with the same key and are sent to the server, but
      // they are not stored in SyncPrefs.
      data.putAll(((ValueSource) header).getValues());
    }

    // With nothing to save, the screen closes without a server call or loading dialog.
    if (data.isEmpty()) {
      // if no data, leave right away
      loadEvent();
    } else {
      saveToServer(data);
    }
  }

  /**
   * adds the cancel button that asks to discard the edits
   * 
   * @param menu
   */
  protected void addCancelItem(Menu menu) {
    // Cancel asks for confirmation. "Yes" leaves without saving anything, and "no" keeps the
    // edits.
    menu.add(StringRes.cancel).setOnMenuItemClickListener((v) -> {
      AlertDialog dialog = new AlertDialog.Builder(getFragmentManager()).setTitle(StringRes.cancel)
          .setMessage(StringRes.cancel_edit_confirm).setPositiveButton(android.R.string.yes,
              (arg0, arg1) -> syncAttendee())
          .setNegativeButton(android.R.string.no, null).create();
      dialog.show();
      return true;
    }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
  }

  /**
   * adds the save button that collects and saves the values
   * 
   * @param menu
   */
  protected void addSaveItem(Menu menu) {
    menu.add(StringRes.save).setOnMenuItemClickListener((v) -> {
      AppUtil.hideKeyboardFromWindow(host.getActivity(), host.getWindowToken());
      // The flag is set before collecting, so it is set even when nothing is saved.
      DetailsFragment.sectionsPending = true;
      collectAndSave();

      return true;
    }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
  }

  @Override
  public void onCreateMenu(Menu menu) {
    // clears and adds the menu buttons
    menu.clear();
    addCancelItem(menu);
    addSaveItem(menu);
  }

  @Override
  protected CursorItemFactory getSectionFactory() {
    return new SessionItemFactory(event, host, sectionFactory);
  }

  /**
   * Discards the edits and leaves the screen
   *
   */
  protected void syncAttendee() {
    loadEvent();
  }

  /**
   * Pops the backstack or closes the activity if there is nothing to pop
   */
  protected void loadEvent() {
    FragmentManager fragmentManager = getFragmentManager().getSupportFragmentManager();
    // With an empty back stack the activity is finished; otherwise one entry is popped.
    if (fragmentManager.getBackStackEntryCount() == 0) {
      // close if nothing to pop
      getFragmentManager().finish();
    } else {
      fragmentManager.popBackStack();
    }
  }

  /**
   * Saves the provided data set to the server
   *
   * @param data
   */
  protected void saveToServer(Map<String, String> data) {
    // The dialog is dismissed by SaveCallback once the server answers.
    final DialogFragment dialog = LinkedInFragment.showEmptyLoadingDialog();
    dialog.setCancelable(false);

    // saves the profile
    AttendeeSync.getInstance().updateProfile(data, null,
        new SaveCallback(this, dialog)
        );
  }
}
