/*
 * Collects the exportable tabs of MasterTabsFragment's pager and exports them with ExportHelper,
 * asking the user to choose first when more than one tab qualifies. items and tabNames are filled
 * together, so row i in the dialog is tab i in items. The checked array created here is shared:
 * ExportChoiceListener writes it, and ExportSelectionListener reads it.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;

import app.core.feature.export.ExportHelper;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.tabs.TabConfig;

import java.util.ArrayList;

class ExportFavoritesRunnable implements Runnable {
    final MasterTabsFragment owner;

    ExportFavoritesRunnable(MasterTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        ArrayList items = new ArrayList();
        ArrayList tabNames = new ArrayList();
        MasterTabsFragment.TabPagerAdapter tabsAdapter =
                (MasterTabsFragment.TabPagerAdapter) owner.viewPager.getAdapter();
        int tabCount = tabsAdapter.getCount();
        for (int i1 = 0; i1 < tabCount; i1++) {
            TabConfig.Tab tab = tabsAdapter.getTab(i1);
            String style = tab.getStyle();
            // Leaves out tabs whose style is friend or note. getStyle must not return null, or
            // equals throws.
            if (!style.equals("friend") && !style.equals("note")) {
                items.add(tab);
                tabNames.add(tab.getTabName());
            }
        }
        int count = tabNames.size();
        // With zero or one eligible tab, no dialog is shown and the list, which may be empty, is
        // exported directly.
        if (count > 1)
        {
            boolean[] checked = new boolean[count];
            for (int i1 = 0; i1 < count; i1++)
            {
                checked[i1] = false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setTitle(StringRes.export_favorites_choose_title)
                    .setMultiChoiceItems((CharSequence[]) tabNames.toArray(new CharSequence[count]), checked, new ExportChoiceListener(this, checked))
                    .setPositiveButton(StringRes.ok, new ExportSelectionListener(this, checked, items)).setNegativeButton(StringRes.cancel, new DialogCancelListener(this));
            builder.create().show();
        }
        else
        {
            ExportHelper.export(owner.getContext(), items);
        }
    }
}
