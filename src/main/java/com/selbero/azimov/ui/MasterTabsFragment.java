package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.appinfo.Product;
import app.strings.AppConfig2;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.tabs.FavConfig;
import com.selbero.azimov.tabs.TabConfig;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.services.SyncService;
import com.selbero.azimov.time.RelativeTimeFormatter;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows the favorite tabs in a pager together with a bottom bar
 * 
 */
public class MasterTabsFragment extends BaseNavFragment {

  /**
   * A shared instance. The same config backs both the bottom bar and the pager adapter.
   */
  private final FavConfig tabFactory = FavConfig.getInstance();
  
  /**
   * The pager
   */
  ViewPager viewPager;
  
  /**
   * The pager tab strip
   */
  private PagerSlidingTabStrip tabStrip;

  /**
   * If the pager has been initialized
   */
  boolean pagerInitialized = false;
  
  /**
   * Gets the event fragment
   * 
   * @return The fragment
   */
  public static Fragment createEventFragment() {
    return Product.getInstance().createHomeFragment();
  }
  
  /**
   * Resets the session data
   */
  final void resetSessionData() {
    // The favorite sync is requested before the session reset, and the full sync runs only after
    // the session has been reset.
    final FavoriteSync fs = FavoriteSync.getInstance();
    fs.syncWhenAllowed(null);
    // reset the session
    Product.getInstance().getSessionManager().reset();
    // start a sync to the server
    final SyncService sync = new SyncService();
    sync.sync();
  }
  
  @Override
  public SyncRole getAction() {
    return SyncRole.MASTER;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.markSlave();
  }
  
  /**
   * Updates the bottom bar
   */
  protected void updateBottomBar() {
    // The bar may be absent. In that case there is nothing to update.
    BottomBarView bb = BottomBarUtil.findBottomBar(this.getView(), IdResources.bbv_bottom_bar);
    if(bb == null) {
      return;
    }
    bb.clear();
    // Requires viewPager to have an adapter, so this must run after setupTabs().
    TabConfig.Tab tab = tabFactory.getFilteredTab(viewPager.getCurrentItem(), ((TabPagerAdapter) viewPager.getAdapter()).tabTypes);
    
    // The buttons depend on the current page's style. Fav, meeting and friend pages get sync,
    // logout and export. Note pages get export notes. Any other style leaves the bar cleared.
    if(TextUtils.equals(tab.getStyle(), "fav") ||
       TextUtils.equals(tab.getStyle(), "meeting") ||
       TextUtils.equals(tab.getStyle(), "friend")) {
      this.addSyncButton(bb, tab);
      this.addLogoutButton(bb);
      this.addExportFavesButton(bb);
    } else if(TextUtils.equals(tab.getStyle(), "note")) {
      this.addExportNotesButton(bb);
    }
  }
  
  /**
   * Sets up the pager, the tab strip and the selected page
   */
  protected void setupTabs() {
    final Nav n = this.getNavigation();
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), 
                                             tabFactory, n));
    
    this.tabStrip.setOnPageChangeListener(new QuizPageChangeListener(this));
    ResourceUtils2.IntResolver intResolver = ResourceUtils2.IntResolver.of(getContext2());
    intResolver.setResource(AppIntegerIds.sliding_tab_favs_textUppercase);
    // All caps applies only when the integer resource is exactly 1.
    this.tabStrip.setAllCaps(intResolver.resolve() == 1);
    this.tabStrip.setViewPager(this.viewPager);
    
    TabStyler.applyStyle(tabStrip);
    
    pagerInitialized = false;
    tabStrip.setShouldExpand(true);
    
    // handle the deep link into a specific page
    int pageNo = n.getSelectedTab();
    
    // check the type
    final String type = n.getTab();
    
    // handle the specific linked
    int idx = this.tabFactory.indexOfTab(type);
    // A linked tab type overrides the saved page only when its index is 0 or greater. The link
    // is then cleared, so it applies once.
    if(idx >= 0) {
      n.setTab("");
      pageNo = idx;
    }
    
    // A negative saved page falls back to the first tab.
    if (pageNo < 0) {
      pageNo = 0;
    }
    
    // set the page no
    viewPager.setCurrentItem(pageNo);
    
    // update the bottom bar
    this.updateBottomBar();
  }
  
  protected boolean isFavoritesSyncEnabled() {
    return FavoriteSync.getInstance().isFavoriteSyncEnabled();
  }
  
  /**
   * Reacts to attendee login
   * 
   * @param t
   *          The event
   */
  @Subscribe
  public void onAttendeeLogin(final AttendeeSync.ResetEvent t) {
    this.updateBottomBar();
  }
  
  /**
   * Reacts to attendee logout
   * 
   * @param t
   *          The event
   */
  @Subscribe
  public void onAttendeeLogout(final AttendeeSync.LogoutCompleteEvent t) {
    this.updateBottomBar();
  }
  
  /**
   * Reacts to a completed sync
   * 
   * @param sr
   *          The result
   */
  @Subscribe
  public void onFavoriteSyncFinished(final FavoriteSync.SyncResult sr) {
    // The bar is redrawn only when the sync result flag is set.
    if (sr.getFlag()) {
      this.updateBottomBar();
    }
  }
  
  /**
   * Adds the export note button
   * 
   * @param bb
   *          The bottom bar
   */
  private void addExportNotesButton(BottomBarView bb) {
    // This button is skipped when global note export is enabled. TabbedNotesFragment adds its own
    // button only in that case.
    if(AppConfig2.enableExportNoteGlobal()) {
      return;
    }
    String identifier = "BtnExportNotes";
    bb.setButtonTag(identifier);
    bb.setVisibility(View.VISIBLE);
    final String name = this.getString(StringRes.export_all_notes);
    ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(name, null);
    builder.setOnClick(new CommandRunnable(this));
    builder.setIdentifier(identifier);
    builder.setView(bb);
    builder.show();
  }
  
  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    viewPager = (ViewPager) v.findViewById(IdResources.view_pager);
    tabStrip = (PagerSlidingTabStrip) v.findViewById(IdResources.tabs);
    // The pager is set up before any session reset. The reset runs only with an attendee database
    // and the sync-on-load option.
    if (tabFactory != null) {
      this.setupTabs();
      boolean shouldResetData = AttendeeSync.getInstance().hasDb() && AppConfig2.favoriteViewSyncOnload();
      if(shouldResetData) {
        this.resetSessionData();
      }
    }
  }
  
  /**
   * Adds the logout button
   * 
   * @param bb
   *          The Bottom bar view
   */
  private void addLogoutButton(BottomBarView bb) {
    AttendeeSync as = AttendeeSync.getInstance();
    // The logout button needs an attendee database, the bottom-bar logout option, and favorite
    // sync enabled.
    if (as.hasDb() && AppConfig2.syncShowLogoutInBottombar() && this.isFavoritesSyncEnabled()) {
      String btnTag = "BtnLogout";
      bb.setButtonTag(btnTag);
      bb.setVisibility(View.VISIBLE);
      final String name = this.getString(StringRes.logout);
      ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(name, null);
      builder.setOnClick(new LogoutRunnable(this));
      builder.setIdentifier(btnTag);
      builder.setView(bb);
      builder.show();
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_tabstrip_pager, container, false);
  }

  /**
   * Add the export favorites dialog
   * 
   * @param bb
   *          The bottom bar view
   */
  private void addExportFavesButton(BottomBarView bb) {
    if(!AppConfig2.enableFavoritesNavbarExportAll()) {
      return;
    }
    final String btnTag = "BtnExportFaves";
    bb.setButtonTag(btnTag);
    bb.setVisibility(View.VISIBLE);
    final String name = this.getString(StringRes.export_all_favorites);
    ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(name, null);
    builder.setOnClick(new ExportFavoritesRunnable(this));
    builder.setIdentifier(btnTag);
    builder.setView(bb);
    builder.show();
  }

  /**
   * Adds the sync favs button
   * @param bb The bottom bar view
   * @param tab The current selected tab
   */
  private void addSyncButton(BottomBarView bb, TabConfig.Tab tab) {
    // The tag is set and the bar made visible before the checks below. An early return leaves the
    // bar shown without a sync action.
    String btnTag = "BtnSync";
    bb.setButtonTag(btnTag);
    bb.setVisibility(View.VISIBLE);
    if (this.isFavoritesSyncEnabled() && AppConfig2
        .favouritesShowNavigationControllerToolbar()) {
      
      if (AppConfig2.syncToWebButtonItemHideLoggedOut() && !AttendeeSync
          .getInstance().hasDb()) {
        // skip it
        return;
      }
      
      // if everything under this is friend, we skip this
      if (TextUtils.equals(tab.getStyle(), "friend")) {
        return;
      }
      
      FavoriteSync fs = FavoriteSync.getInstance();
      if (!fs.isSyncable()) {
        return;
      }
      String label = this.getString(StringRes.sync);
      SpannableStringBuilder sb = new SpannableStringBuilder(label);
      // The last sync time is tracked per table. With no time recorded, the label is just the sync
      // text.
      Date date = fs.getLastSyncTime(tab.getSqlTable());
      if (date != null) {
        RelativeTimeFormatter.Builder rtfBuilder = new RelativeTimeFormatter.Builder();
        rtfBuilder.setFormatter(new SimpleDateFormat("MMMM dd 'at' h:mm a", Locale
            .getDefault()));
        rtfBuilder.setMaxSpan(RelativeTimeFormatter.Span.DAYS);
        rtfBuilder.setReferenceTime(date.getTime());
        String str = rtfBuilder.build().format(System.currentTimeMillis());
        sb.append("\n");
        sb.append(this.getString(StringRes.favorites_last_synced, str));
        // The span starts at label.length() + 1 to skip the newline. With a 4-character label, the
        // second line is drawn at 75% size from index 5 onward.
        sb.setSpan(new RelativeSizeSpan(0.75f), label.length() + 1, sb
            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      
      ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(
          sb, null);
      builder.setOnClick(new LoginRunnable(this));
      builder.setIdentifier(btnTag);
      builder.setView(bb);
      builder.show();
    }
  }
  
  @Override
  public void setAction(final SyncRole action) {
    super.setAction(action);
    // Passes the role on to every child page that implements ScreenHost2. The fragment list can be
    // null.
    final List<Fragment> l = getChildFragmentManager().getFragments();
    if (l != null) {
      for (final Fragment f : l) {
        if (f instanceof ScreenHost2) {
          ((ScreenHost2) f).setAction(action);
        }
      }
    }
  }
  
  /**
   * The tab pager adapter
   * 
   *
   */
  public static class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The tab factory
     */
    private FavConfig tabFactory;

    /**
     * The set of object types
     */
    String[] tabTypes;

    /**
     * The current navigation
     */
    Nav nav;
    
    /**
     * @param fm The fragment manager
     * @param tabFactory The tab factory
     * @param nav The current navigation
     */
    public TabPagerAdapter(FragmentManager fm, FavConfig tabFactory, Nav nav) {
      super(fm);
      this.tabFactory = tabFactory;
      // The object types are captured once here. Count, titles and pages are all filtered by this
      // snapshot.
      this.tabTypes = nav.getObjTypes();
      this.nav = nav;
    }
    
    @Override
    public int getCount() {
      return tabFactory.countTabs(tabTypes);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
      return tabFactory.getFilteredTabName(position, tabTypes);
    }

    /**
     * @param position The position of the tab
     * @return The tab shown at this position
     */
    public TabConfig.Tab getTab(int position) {
      return tabFactory.getFilteredTab(position, tabTypes);
    }

    /**
     * Initializes a fragment row object
     * @param position The position to init the fragment for
     * @return The initialized fragment
     */
    @Override
    public Fragment getItem(int position) {

      // get the tab at this position
      TabConfig.Tab tab = this.tabFactory.getFilteredTab(position, tabTypes);
      
      String sql_table = tab.getSqlTable();
      List<String> taxonomyTypes = Arrays.asList(tab.getTypes());

      // possibly init the fragment
      Fragment fragment;
      // Style is checked before table, and a tab with type "m" always opens the agenda. A table
      // that matches no case falls back to the event fragment.
      if (tab.getStyle().equals("meeting") || taxonomyTypes.contains("m")) {
        fragment = new AgendaFragment();
      } else if (tab.getStyle().equals("friend")) {
        fragment = new FriendsFragment();
      } else if (tab.getStyle().equals("note")) {
        fragment = new NoteListFragment();
      } else {
        if (sql_table.equalsIgnoreCase("event")) {
          fragment = MasterTabsFragment.createEventFragment();
        } else if (sql_table.equalsIgnoreCase("venue")) {
          fragment = new FilteredListFragment2();
        } else if (sql_table.equalsIgnoreCase("event_type")) {
          fragment = new FilteredListFragment();
        } else if (sql_table.equalsIgnoreCase("attendee")) {
          fragment = new TypedListFragment();
        } else {
          fragment = MasterTabsFragment.createEventFragment();
        }
      }

      // convert the data to a set of arguments
      final Bundle b = new Bundle();
      String[] ret_taxonomyTypes = tab.getTypes();
      int maxDegree = tab.getMaxDegree();
      boolean forceLogin = tab.isForceLogin();
      String emptyViewTitle = tab.getEmptyViewTitle();
      String emptyViewSubtitle = tab.getEmptyViewSubtitle();
      b.putStringArray("type", ret_taxonomyTypes);
      b.putInt("max_degree", maxDegree);
      b.putBoolean("force_login", forceLogin);
      b.putParcelable("navigation", this.nav.toAndroidUri());
      b.putString("empty_view_title", emptyViewTitle);
      b.putString("empty_view_subtitle", emptyViewSubtitle);
      // set the arguments
      fragment.setArguments(b);
      return fragment;
    }

    /**
     * Gets the tab item at the provided position
     * @param position The position to get the tab item for
     * @return The tab item
     */
    public TabConfig.Tab getTabItem(int position) {
      return this.tabFactory.getFilteredTab(position, tabTypes);
    }
  }
}
