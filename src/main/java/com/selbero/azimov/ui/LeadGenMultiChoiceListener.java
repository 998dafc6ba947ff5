/*
 * Runs the contextual action mode for the lead list in LeadListScreen. When the mode starts it
 * inflates the lead menu, and on each check change it retitles the mode with the count of checked
 * items. Delete and export act on the checked item ids. Delete first shows a yes/no dialog, whose
 * yes button gets those ids and the mode. Export runs at once and then ends the mode.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.MenuIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.model.userdata.Lead;

/**
 * The multi choice listener for the leadgen list view
 * 
 */
class LeadGenMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

  final LeadListScreen fragment;

  /**
   * @param fragment
   *          the outer fragment
   */
  LeadGenMultiChoiceListener(LeadListScreen fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    if (item.getItemId() == IdResources.menu_item_delete) {
      // The ids are read here, so the dialog acts on the selection as it was when delete was
      // tapped.
      final long[] ids = this.fragment.getListView().getCheckedItemIds();
      final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
      dialogBuilder.setTitle(StringRes.lead_gen_menu_delete);
      // The count both picks the plural form and fills the format argument; for example, 3 checked
      // leads gives the plural text with 3 in it.
      String dialogMsg = this.fragment.getResources().getQuantityString(StringResources.lead_gen_delete_confirm, ids.length, ids.length);
      dialogBuilder.setMessage(dialogMsg);
      dialogBuilder.setPositiveButton(android.R.string.yes, new ActionModeDeleteListener(this, ids, mode));
      // A null listener on no only dismisses the dialog, leaving the action mode and the selection
      // as they were.
      dialogBuilder.setNegativeButton(android.R.string.no, null);
      dialogBuilder.create().show();
      return true;
    } else if (item.getItemId() == IdResources.menu_item_export) {
      Lead.exportLeads(this.fragment.getActivity(), this.fragment.getListView().getCheckedItemIds());
      // Unlike delete, export ends the action mode right after it starts.
      mode.finish();
      return true;
    }
    // False leaves items other than delete and export to other handlers.
    return false;
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    MenuInflater inflater = mode.getMenuInflater();
    if (inflater != null) {
      inflater.inflate(MenuIds.lead_menu, menu);
    }
    // True lets the mode start even when no inflater was available, in which case the menu stays
    // empty.
    return true;
  }

  @Override
  public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    int checkCount = this.fragment.getListView().getCheckedItemCount();
    String modeTitle = this.fragment.getResources()
        .getQuantityString(StringResources.lead_gen_list_selected, checkCount, checkCount);
    mode.setTitle(modeTitle);
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    // we don't have anything to do here
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // False reports that the menu was not changed here.
    return false;
  }

}
