/*
 * Shows the configured note tabs in a view pager with a styled tab strip, and each page is a
 * NoteListFragment. onCreate parses the noteTabs config into notesTabs, and the inner adapter
 * reads that field for its count, titles and pages, so onCreate must run before the adapter is
 * used. onCreateView inflates the layout and sets up the bottom bar. onViewCreated then attaches
 * the adapter and the strip, and resets the session when an attendee database exists.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.appinfo.Product;
import app.strings.AppConfig2;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.tabs.TabConfig;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import org.json.JSONArray;

/**
 * Draws a view pager and tabs based on the configured note tabs
 * 
 */
public class TabbedNotesFragment extends BaseNavFragment {
  
  /**
   * The pager
   */
  private ViewPager viewPager;
  
  private TabConfig notesTabs;

  @Override
  public void onResume() {
    super.onResume();
    
  }

  @Override
  public void onStop() {
    super.onStop();
  }
  
  /**
   * Setup the bottom bar for the export all notes button
   * 
   * @param v
   *          the view to override native buttons of the bottom bar
   */
  protected void setupBottomBar(View v) {
    // The bar is cleared before the config check, so when note export is disabled the bar is left
    // empty.
    BottomBarView bb = BottomBarUtil.findBottomBar(v, IdResources.bbv_bottom_bar);
    bb.clear();
    
    if (!AppConfig2.enableExportNoteGlobal()) {
      return;
    }
    
    final String name = getString(StringRes.export_all_notes);
    ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(name, null);
    builder.setOnClick(new ModuleRunnable(this));
    builder.setView(bb);
    builder.show();

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    JSONArray jo = AppConfig2.noteTabs();
    this.notesTabs = new TabConfig(jo);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With a null parent, the layout_ attributes on the root of the XML are not resolved against a
    // container.
    View v = inflater.inflate(LayoutIds.fragment_tabstrip_pager, null);
    this.setupBottomBar(v);
    // viewPager must be found here, because onViewCreated sets its adapter.
    viewPager = (ViewPager) v.findViewById(IdResources.view_pager);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // The child fragment manager makes the page fragments belong to this fragment.
    TabbedNotesAdapter tabbedNotesAdapter=new TabbedNotesAdapter(getChildFragmentManager());
    
    // assign the adapter
    viewPager.setAdapter(tabbedNotesAdapter);
    
    PagerSlidingTabStrip tabStrip=(PagerSlidingTabStrip)view.findViewById(IdResources.tabs);
    
    TabStyler.applyStyle(tabStrip);
    
    // The strip is bound only after the adapter is set, so the pager it reads already has its
    // pages.
    tabStrip.setViewPager(viewPager);
    
    tabStrip.setShouldExpand(true);
    
    // reset the session
    AttendeeSync as=AttendeeSync.getInstance();
    if(as.hasDb()) {
      Product.getInstance().getSessionManager().reset();
    }

  }

  
  /**
   * A pager adapter for notes
   * 
   */
  public class TabbedNotesAdapter extends FragmentStatePagerAdapter {

    public TabbedNotesAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // The page count follows the tab count of the parsed note config.
      return notesTabs.getTabCount();
    }

    /**
     * Gets the tab title for each tab
     * @param position The tab position
     * @return The tab title
     */
    @Override
    public CharSequence getPageTitle(int position) {
      return notesTabs.getTabName(position);
    }
    
    @Override
    public Fragment getItem(int position) {
      
      // A page gets its setup only through these arguments, under the keys sql_table and type.
      Bundle b=new Bundle();
      TabConfig.Tab tab = notesTabs.getTab(position);
      
      b.putString("sql_table", tab.getSqlTable());
      b.putStringArray("type", tab.getTypes());
      
      // A new fragment is built each time the adapter asks for one. Its arguments stay with it
      // when it is recreated.
      NoteListFragment fragment=new NoteListFragment();
      fragment.setArguments(b);
      
      return fragment;
      
    }
    
  }

}
