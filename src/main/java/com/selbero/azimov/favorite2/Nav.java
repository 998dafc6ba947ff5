/*
 * Models one navigation target: a route path, the class that shows it (a fragment or an activity)
 * and a map of string params. Static tables, filled by init, map paths and class names to
 * prototype routes, and also hold path aliases and param-key aliases. A Uri is parsed by splitting
 * its path, taking a trailing segment as a wildcard serial, resolving the alias and copying the
 * class and provider from the registered route. Query keys are then normalized and transformed,
 * screen params from ScreenCache are merged in, and navs that carry tabs are rerouted to "/tabs".
 * Callers then read typed params, resolve a DataObject, create the fragment, rebuild a URL or
 * build a notification PendingIntent.
 */
package com.selbero.azimov.favorite2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import app.beacon.status.BeaconDebugFragment;
import app.beacon.status.BeaconStatusFragment;
import app.core.db.query.LocationParser;
import app.core.features.barcode.BarcodeViewerFragment;
import app.feedback.certificate.CertificateFragment;
import app.createaccount.CreateAccountFragment;
import app.core.features.login.LoginFragment;
import app.search.tabs.SearchTabFactory;
import app.search.results.EventSearchFragment;
import app.search.results.ExistingPageFactory;
import app.strings.AppConfig2;
import app.instagram.ui.GalleryPagerFragment;
import app.instagram.ui.GalleryPreviewFragment;

import com.pritelor.core.fragment.Debug_Fragment;
import com.pritelor.core.fragment.aroundme.AroundMeFragment;
import com.pritelor.core.fragment.tags.TagsListFragment;
import com.selbero.azimov.ArrayRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.Loader;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.gameaction.GameActionFragment;
import com.selbero.azimov.gameaction.GameFragment;
import com.selbero.azimov.gameaction.GameRulesFragment;
import com.selbero.azimov.gameaction.LeaderboardFragment;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.ui.AboutFragment;
import com.selbero.azimov.ui.ActionLinksFragment;
import com.selbero.azimov.ui.AddTagsFragment;
import com.selbero.azimov.ui.AttendeeListFragment;
import com.selbero.azimov.ui.BadgeScannerFragment;
import com.selbero.azimov.ui.BarcodeScannerFragment;
import com.selbero.azimov.ui.BaseSessionFragment;
import com.selbero.azimov.ui.CategoryListFragment3;
import com.selbero.azimov.ui.DirectMessageFragment;
import com.selbero.azimov.ui.DirectMessagesFragment;
import com.selbero.azimov.ui.DiscoverFragment;
import com.selbero.azimov.ui.EventCategoryFragment;
import com.selbero.azimov.ui.EventListFragment;
import com.selbero.azimov.ui.EventTypeCategoryFragment;
import com.selbero.azimov.ui.EventsWithPollsFragment;
import com.selbero.azimov.ui.FeedbackTabFragment;
import com.selbero.azimov.ui.FriendsFragment;
import com.selbero.azimov.ui.FriendsListFragment;
import com.selbero.azimov.ui.ImageFragment;
import com.selbero.azimov.ui.ImageViewFragment;
import com.selbero.azimov.ui.InterstitialFragment2;
import com.selbero.azimov.ui.InterstitialVideoFragment;
import com.selbero.azimov.ui.LeadGenFragment;
import com.selbero.azimov.ui.LeadListScreen;
import com.selbero.azimov.ui.ListLoaderFragment;
import com.selbero.azimov.ui.LiveStreamComposerFragment;
import com.selbero.azimov.ui.MasterListFragment;
import com.selbero.azimov.ui.MasterTabsFragment;
import com.selbero.azimov.ui.MyFriendScheduleFragment;
import com.selbero.azimov.ui.MyProfileFragment;
import com.selbero.azimov.ui.NetworkingTabsFragment;
import com.selbero.azimov.ui.PhotoFragment;
import com.selbero.azimov.ui.PhotoSourceFragment;
import com.selbero.azimov.ui.PickOverlayFragment;
import com.selbero.azimov.ui.PostcardIntroFragment;
import com.selbero.azimov.ui.PrivateMessageFragment;
import com.selbero.azimov.ui.PsnPostFragment;
import com.selbero.azimov.ui.QuizFragment;
import com.selbero.azimov.ui.QuizListFragment2;
import com.selbero.azimov.ui.RolesListFragment;
import com.selbero.azimov.ui.SchedulePagerFragment;
import com.selbero.azimov.ui.SearchFragment;
import com.selbero.azimov.ui.SettingsFragment;
import com.selbero.azimov.ui.SharePhotoFragment;
import com.selbero.azimov.ui.SlaveSideFragment;
import com.selbero.azimov.ui.SocialNetworkFragment;
import com.selbero.azimov.ui.TabbedNotesFragment;
import com.selbero.azimov.ui.TabsFragment;
import com.selbero.azimov.ui.VenueFragment;
import com.selbero.azimov.ui.VenueListFragment;
import com.selbero.azimov.ui.VideoFragment;
import com.selbero.azimov.ui.WebViewFragment;
import com.selbero.azimov.listeners.dialogs.LogoutDialogFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ArrayUtils;
import com.selbero.azimov.util.GeoUtils;
import com.selbero.azimov.util.ItemLookup;
import com.selbero.azimov.util.JsonArrayUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NavigationBundles;

import com.selbero.azimov.ui.BaseFragment;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Nav implements Serializable {

  /**
   * Prototype routes keyed by their alias-resolved path. Parsing and the path-based constructors
   * copy className and fragmentProvider from here, so these lookups find nothing until init has
   * run. The map is static and shared by every instance.
   */
  private static HashMap<String, Nav> routesByPath = new HashMap<String, Nav>();
  /**
   * Prototype routes keyed by class name. When two paths share a class, the later registration
   * wins: NetworkingTabsFragment is registered for "/attendee_category" and then "/attendees", so
   * forName returns a copy of the "/attendees" route.
   */
  private static HashMap<String, Nav> routesByClass = new HashMap<String, Nav>();
  /**
   * Maps an alias path to its canonical path, for example "/attendee_message" to "/inbox". Lookup
   * is a single step, so an alias that points at another alias is not followed further.
   */
  private static HashMap<String, String> aliases = new HashMap<String, String>();
  /**
   * Maps a query or JSON key to the param name the getters read. It is applied after "android_" is
   * stripped, so "android_url" becomes "url" and then "target_url".
   */
  private static HashMap<String, String> paramAliases = new HashMap<String, String>();

  /**
   * Stays empty until init reads it from resources. While it is empty, toUrlString writes no
   * scheme or host prefix, even when asked for one.
   */
  private static String appScheme = "";

  /**
   * Lets a route build its own fragment from the nav. createFragment falls back to reflection on
   * className when no provider is set or when the provider returns null.
   */
  public interface FragmentProvider {
    public androidx.fragment.app.Fragment create(Nav nav);
  }

  /**
   * Taken from the parsed uri and written back after the scheme by toUrlString. Navs built from a
   * path or a copy keep the empty default.
   */
  private String host = "";
  /**
   * Canonical path after alias resolution. It stays null when the Uri constructor gets a null uri
   * or a uri with no path.
   */
  private String path;
  /**
   * Every value is a string. Flags are stored either as "1" (setOrRemoveFlag) or as "true" or
   * "false" (setFlag), and getFlag accepts both forms.
   */
  private HashMap<String, String> params = new HashMap<String, String>();
  private String className;
  /**
   * Cached answer of isActivity. It is null until the first call.
   */
  private Boolean activityFlag = null;
  private FragmentProvider fragmentProvider;
  /**
   * Set from whether the parsed uri carries a scheme, and carried over by copyFrom.
   */
  private boolean external;
  /**
   * True when the uri path began with "/custom". Parsing drops that segment, and toUrlString adds
   * it back in front of the path.
   */
  private boolean custom;

  /**
   * Used only to build registry prototypes. The path is alias-resolved here, and a null params
   * argument keeps the empty map created by the field initializer.
   */
  private Nav(String path, String subtype, HashMap<String, String> params,
      FragmentProvider provider, boolean external) {
    this.path = resolveAlias(path);
    this.className = subtype;
    this.fragmentProvider = provider;
    if (params != null) {
      this.params = params;
    }
    this.external = external;
  }

  /**
   * Goes through the URI's string form, so it behaves exactly like the Uri constructor.
   */
  @Deprecated
  public Nav(URI uri) {
    this(Uri.parse(uri.toString()));
  }

  /**
   * A null path or an unknown path is returned unchanged.
   */
  private static String resolveAlias(String path) {
    String alias = (path == null) ? null : aliases.get(path);
    return alias != null ? alias : path;
  }

  /**
   * Runs once for each query param while a uri is parsed, before the value is stored, and returns
   * the value to store. A non-interstitial nav that carries "interstitial_fg_url" is rewritten in
   * place into an interstitial screen that redirects back to the original.
   */
  private String applyParamTransform(String key, String rawValue) {
    String value = rawValue;
    // This placeholder value is replaced with the user's current top filter from SyncPrefs.
    if ("{:user.top_filter:}".equals(value)) {
      value = SyncPrefs.getTopFilter() + "";
    }
    // An interstitial fg url turns this nav into an interstitial that redirects to the original nav
    if ("interstitial_fg_url".equals(key) && !"/interstitial_image".equals(path)
        && !"/interstitial_video".equals(path)) {
      // The copy is taken before anything changes, so the redirect points at the original screen
      // without the fg url. Params that come later in the parsing loop are not in it yet.
      Nav bgNav = new Nav(this);
      String mimeType = null;
      // A value that is not an http url is treated as a local resource, and the path resolved for
      // it is also checked for the ".mp4" ending.
      if (!AppUtil.isHttpUrl(value)) {
        mimeType = ResourceUtils2.resolveLocalPath(value);
      }
      setInterstitialFgUrl(value);
      // getUriFull builds the redirect with the app scheme and host, so the interstitial can parse
      // it back into a nav.
      setRedirect(bgNav.getUriFull());
      // The check ignores case: "promo.MP4" lowercases to "promo.mp4" and picks the video screen,
      // while "promo.png" picks the image screen.
      if (value.toLowerCase().endsWith(".mp4") || (mimeType != null
          && mimeType.toLowerCase().endsWith(".mp4"))) {
        // Only the path of the temporary nav is used. That is its path after alias resolution and
        // tab routing.
        path = new Nav("/interstitial_video").getPath();
      } else {
        path = new Nav("/interstitial_image").getPath();
      }
      // Class and provider are refreshed so that createFragment builds the interstitial screen and
      // not the original one.
      className = getClassNameForPath(path);
      fragmentProvider = providerFor(path);
      setHideActionbar(true);
    }
    return value;
  }

  private boolean hasFlag(String name) {
    return isFlag(name);
  }

  /**
   * Aliases only affect registrations and parsing that happen after this call.
   */
  public static void registerAlias(String alias, String canonicalPath) {
    aliases.put(alias, canonicalPath);
  }

  /**
   * Returns null for a missing or empty value. Otherwise it splits on commas, so "event,venue"
   * gives two entries.
   */
  private String[] getList(String key) {
    String joined = params.get(key);
    if (joined == null || joined.length() == 0) {
      return null;
    } else {
      return joined.split(",");
    }
  }

  public static Nav forClass(Class clazz) {
    return forName(clazz.getName());
  }

  /**
   * Returns a copy, so the caller can change params without touching the shared prototype. An
   * unknown class name is logged as an error and gives null.
   */
  public static Nav forName(String className) {
    Logger.debug("com.selbero.azimov.Nav", "Getting Nav for " + className);
    Nav route = routesByClass.get(className);
    if (route == null) {
      Logger.error("com.selbero.azimov.Nav",
          "MAJOR: className " + className + " is not recognized as a valid Nav class");
      return null;
    }
    return new Nav(route);
  }

  /**
   * The path is resolved through aliases before it is stored, so aliases must be registered first
   * for that to take effect. A provider registered earlier for the path stays with it.
   */
  public static void registerRoute(String path, String className) {
    registerRouteWithProvider(path, className, providerFor(path));
  }

  /**
   * Looks up the raw path with no alias resolution. It returns null when no route is registered
   * there.
   */
  private static FragmentProvider providerFor(String path) {
    Nav route = routesByPath.get(path);
    return route == null ? null : route.fragmentProvider;
  }

  /**
   * Every "android_" substring is removed before the alias lookup. For example,
   * "android_nav_title" becomes "nav_title" and then "title". A key with no alias comes back
   * stripped, and a null key gives null.
   */
  private static String normalizeKey(String key) {
    String clean = key == null ? null : key.replace("android_", "");
    String alias = clean == null ? null : paramAliases.get(clean);
    return alias != null ? alias : clean;
  }

  /**
   * A later registration for the same path replaces the earlier prototype. A null className
   * registers the path only, as "/action_link" does.
   */
  private static void registerRouteWithProvider(String path, String className,
      FragmentProvider provider) {
    Nav route = new Nav(path, className, null, provider, false);
    // The route's own path is used as the key because its constructor already resolved the alias.
    routesByPath.put(route.getPath(), route);
    if (className != null) {
      routesByClass.put(className, route);
    }
  }

  /**
   * Params that ScreenCache holds for this screen replace any values already present under the
   * same keys, because putAll overwrites.
   */
  private void mergeExternalParams() {
    Map<String, String> external = ScreenCache.getInstance().getScreenParams(this);
    if (external != null) {
      params.putAll(external);
    }
  }

  /**
   * "/search" only gets search tabs, and only when legacy search is off and none are set yet. Any
   * other path takes tabs from ScreenCache when it has none, and any nav that ends up with tabs
   * switches to the "/tabs" route's class and provider. setTabs ignores empty arrays, so an empty
   * cache result leaves the route unchanged.
   */
  private void applyTabRouting() {
    if ("/search".equals(path)) {
      if (!AppConfig2.searchLegacyEnabled()) {
        if (!hasSearchTabs()) {
          setSearchTabs(ScreenCache.getInstance().getQueryTabs(this));
        }
      }
    } else {
      if (!hasTabs()) {
        setTabs(ScreenCache.getInstance().getQueryTabs(this));
      }
      if (hasTabs()) {
        path = "/tabs";
        // If "/tabs" is not registered, the path still changes but the class and provider stay as
        // they were.
        Nav tabNav = routesByPath.get(path);
        if (tabNav != null) {
          className = tabNav.className;
          fragmentProvider = tabNav.fragmentProvider;
        }
      }
    }
  }

  /**
   * Must run before any nav is parsed or created, because every lookup reads the tables filled
   * here. Each registerRoute resolves its path through the aliases registered so far. Custom
   * routes are added after the built-ins, so a custom entry with the same path replaces a built-in
   * one. Param aliases are added last and only take effect for parsing done afterwards.
   */
  public static void init(Context context) {
    appScheme = context.getResources().getString(StringRes.app_url_scheme);
    // Register the context-free routes
    registerRoute("/about", AboutFragment.class.getName());
    registerAlias("/info", "/about");
    // Registers the path with no class, so hasClassName is false for it and createFragment gives
    // null unless a provider is set.
    registerRoute("/action_link", (String) null);
    registerRoute("/action_links", ActionLinksFragment.class.getName());
    registerAlias("/action_tiles", "/action_links");
    registerRoute("/around_me", AroundMeFragment.class.getName());
    registerAlias("/attendee_around_me", "/around_me");
    registerRoute("/attendee_list", AttendeeListFragment.class.getName());
    registerAlias("/attendee_table", "/attendee_list");
    registerRoute("/attendee_category", NetworkingTabsFragment.class.getName());
    registerAlias("/attendee_message", "/inbox");
    registerRoute("/attendees", NetworkingTabsFragment.class.getName());
    registerRoute("/barcode_viewer", BarcodeViewerFragment.class.getName());
    registerRoute("/barcode_scanner", BarcodeScannerFragment.class.getName());
    registerRoute("/beacon_debug", BeaconDebugFragment.class.getName());
    registerRoute("/beacon_debug_status", BeaconStatusFragment.class.getName());
    registerRoute("/certification", CertificateFragment.class.getName());
    registerRoute("/choose_post_source", PhotoSourceFragment.class.getName());
    registerRoute("/create_account", CreateAccountFragment.class.getName());
    // Class names given as plain strings are only resolved when isActivity or createFragment loads
    // them through AppUtil.loadClass. A name that fails to load gives false or null there.
    registerRoute("/data_sets", "PidPickerVC");
    registerAlias("/data_set_categories", "/data_sets");
    registerRoute("/debug", Debug_Fragment.class.getName());
    registerAlias("/xomo_debug", "/debug");
    registerRoute("/discover", DiscoverFragment.class.getName());
    registerRoute("/event_category", EventCategoryFragment.class.getName());
    registerAlias("/event_categories", "/event_category");
    registerRoute("/events", EventListFragment.class.getName());
    registerAlias("/events_az", "/events");
    registerAlias("/events_list", "/events");
    registerRoute("/sessions_with_polls", EventsWithPollsFragment.class.getName());
    registerRoute("/favorites", MasterTabsFragment.class.getName());
    registerRoute("/feedback", FeedbackTabFragment.class.getName());
    registerAlias("/incomplete_feedback", "/feedback");
    registerAlias("/feedback_favorites", "/feedback");
    registerAlias("/session_evaluation", "/feedback");
    registerRoute("/friend", MyFriendScheduleFragment.class.getName());
    registerRoute("/friends", FriendsFragment.class.getName());
    registerAlias("/attendee_share_schedule", "/friends");
    registerRoute("/friends_invite", FriendsListFragment.class.getName());
    registerRoute("/gallery_instagram", GalleryPreviewFragment.class.getName());
    registerRoute("/game", GameFragment.class.getName());
    registerRoute("/game_action", GameActionFragment.class.getName());
    registerRoute("/game_rules", GameRulesFragment.class.getName());
    registerRoute("/leaderboard", LeaderboardFragment.class.getName());
    registerRoute("/psn_message", PrivateMessageFragment.class.getName());
    registerRoute("/html", WebViewFragment.class.getName());
    registerAlias("/web", "/html");
    registerRoute("/inbox", DirectMessagesFragment.class.getName());
    registerAlias("/event_type", "/index");
    registerRoute("/index_category", EventTypeCategoryFragment.class.getName());
    registerAlias("/event_type_category", "/index_category");
    registerAlias("/event_type_categories", "/index_category");
    registerAlias("/index_categories", "/index_category");
    registerRoute("/indexes", CategoryListFragment3.class.getName());
    registerAlias("/event_types", "/indexes");
    registerRoute("/instagram", GalleryPagerFragment.class.getName());
    registerRoute("/gallery_instagram", GalleryPreviewFragment.class.getName());
    registerRoute("/interstitial_video", InterstitialVideoFragment.class.getName());
    registerRoute("/interstitial_image", InterstitialFragment2.class.getName());
    registerRoute("/intro", "IntroVC");
    registerRoute("/lead_scanner", LeadGenFragment.class.getName());
    registerRoute("/leads", LeadListScreen.class.getName());
    registerRoute("/login", LoginFragment.class.getName());
    registerRoute("/logout", BaseSessionFragment.class.getName());
    registerRoute("/logout_dialog", LogoutDialogFragment.class.getName());
    registerRoute("/map", VenueListFragment.class.getName());
    registerRoute("/matches", "app.matches.ui.MatchesFragment");
    registerRoute("/internal_map_detail", SlaveSideFragment.class.getName());
    registerRoute("/meridian_map", "com.pritelor.arubabeacons.map.MeridianMapFragment");
    registerRoute("/messages", DirectMessageFragment.class.getName());
    registerRoute("/my_profile", MyProfileFragment.class.getName());
    registerAlias("/my_attendee", "/my_profile");
    registerRoute("/notes", TabbedNotesFragment.class.getName());
    registerAlias("/passwordless_login", "/login");
    registerAlias("/magic-link", "/login");
    registerRoute("/photo_frame", PhotoFragment.class.getName());
    registerRoute("/photo_frame_chooser", "PhotoFrameChooser");
    registerRoute("/photo_frame_creator", PostcardIntroFragment.class.getName());
    registerRoute("/photo_pick", PickOverlayFragment.class.getName());
    registerRoute("/psn_post", PsnPostFragment.class.getName());
    registerRoute("/psn", SocialNetworkFragment.class.getName());
    registerRoute("/quiz", QuizFragment.class.getName());
    registerRoute("/quizzes", QuizListFragment2.class.getName());
    registerAlias("/quizes", "/quizzes");
    registerRoute("/roles", RolesListFragment.class.getName());
    registerRoute("/richpushmessage", "com.pritelor.push.urbanairship.UAPushMessageFragment");
    registerRoute("/scanner", BadgeScannerFragment.class.getName());
    registerRoute("/schedule", SchedulePagerFragment.class.getName());
    registerRoute("/schedule_with_categories", SchedulePagerFragment.class.getName());
    // These two routes get fragment providers. A later registerRoute on the same path would keep
    // the provider, because registerRoute reuses providerFor.
    registerRouteWithProvider("/search", SearchFragment.class.getName(), new SearchTabFactory());
    registerRouteWithProvider("/search_results", EventSearchFragment.class.getName(), new ExistingPageFactory());
    registerRoute("/session_live_stream_compose", LiveStreamComposerFragment.class.getName());
    registerRoute("/settings", SettingsFragment.class.getName());
    registerAlias("/preferences", "/settings");
    registerRoute("/shared_post_card", SharePhotoFragment.class.getName());
    registerRoute("/tabs", TabsFragment.class.getName());
    registerRoute("/tags", TagsListFragment.class.getName());
    registerRoute("/tags_list", ListLoaderFragment.class.getName());
    registerRoute("/tags_selection", AddTagsFragment.class.getName());
    registerRoute("/venue_category", VenueFragment.class.getName());
    registerAlias("/venue_categories", "/venue_category");
    registerRoute("/venues", MasterListFragment.class.getName());
    registerRoute("/video", VideoFragment.class.getName());
    registerRoute("/view_image", ImageViewFragment.class.getName());
    registerRoute("/zoom_image", ImageFragment.class.getName());
    registerCustomRoutes(context);

    // Each pair maps an incoming key to the param name it is stored under, for example "nav_title"
    // to "title".
    paramAliases.put("default_search_term", "search_query");
    paramAliases.put("obj_type", "obj_types");
    paramAliases.put("type", "obj_types");
    paramAliases.put("url", "target_url");
    paramAliases.put("home_url", "target_url");
    paramAliases.put("bundle_filename", "target_url");
    paramAliases.put("nav_title", "title");
    paramAliases.put("show_browser_controls", "web_custom_buttons");
  }

  /**
   * Each entry "x" in the resource array becomes path "/x" with class name "x".
   */
  private static void registerCustomRoutes(Context context) {
    String[] customRoutes = context.getResources()
        .getStringArray(ArrayRes.CONFIG_nav_custom_reg);
    for (String route : customRoutes) {
      registerRoute("/" + route, route);
    }
  }

  public boolean hasClassName() {
    return !TextUtils.isEmpty(className);
  }

  public String getClassName() {
    return className;
  }

  public String getPath() {
    return path;
  }

  /**
   * Returns "" instead of null, so getters built on it never return null. Getters that call
   * params.get directly can return null.
   */
  public String getParam(String key) {
    String value = params.get(key);
    return value == null ? "" : value;
  }

  /**
   * The model is looked up in this order. First, a numeric wildcard serial. Next, the original
   * serial, mapped through DataObject.findSerial for this path. Then the serial param, or the
   * category if there is no serial. Finally, the original serial again when both of those are
   * empty. A Venue is replaced by its current event when the current_event flag is set.
   */
  public DataObject resolveModel() {
    String wildcardSerial = getWildcardSerial();
    if (wildcardSerial != null) {
      DataObject obj = null;
      try {
        // A non-numeric wildcard such as "abc" throws here. The exception is ignored, and the
        // original serial is tried next.
        obj = findModel(Long.parseLong(wildcardSerial));
      } catch (NumberFormatException exception) {
      }
      if (obj == null) {
        String originalSerial = getOriginalSerial();
        if (!TextUtils.isEmpty(originalSerial)) {
          obj = findModel(DataObject.findSerial(path, originalSerial));
        }
      }
      if (obj != null) {
        return obj;
      }
    }
    String serialStr = getSerial();
    long serial;
    // Example: serial "42" gives serialStr "42", and the value is then parsed to 42. With serial
    // and category both empty and original_serial "abc", serial comes from findSerial. The parse
    // below then fails on the empty or null string, and that value is kept.
    if (TextUtils.isEmpty(serialStr) && TextUtils.isEmpty(serialStr = getCategory())) {
      String originalSerial = getOriginalSerial();
      if (TextUtils.isEmpty(originalSerial)) {
        return null;
      }
      serial = DataObject.findSerial(path, originalSerial);
    } else {
      // A non-numeric serial or category leaves -1, which is passed to findModel as is.
      serial = -1;
    }
    try {
      serial = Long.parseLong(serialStr);
    } catch (NumberFormatException exception) {
      Logger.debug("com.selbero.azimov.Nav", "invalid serial " + serialStr, exception);
    }
    DataObject model = findModel(serial);
    // If it is a venue, and the CurrentEventFlag is true, resolve to the current event.
    if (model instanceof Venue && isCurrentEvent()) {
      long eventId = ((Venue) model).getCurrentEventId();
      // A current event id of -1 or lower means there is none, so the venue itself is returned.
      if (eventId > -1) {
        model = new EventItem2(eventId);
      }
    }
    return model;
  }

  public String getTargetUrl() {
    return getParam("target_url");
  }

  public String getInterstitialBgUrl() {
    return getParam("interstitial_bg_url");
  }

  public String getInterstitialFgUrlOrEmpty() {
    return getParam("interstitial_fg_url");
  }

  public String getInterstitialFgUrl() {
    return getParam("interstitial_fg_url");
  }

  public String getPostData() {
    return getParam("post_data");
  }

  public void setTargetUrl(String url) {
    setOrRemoveParam("target_url", url);
  }

  public void setInterstitialFgUrl(String url) {
    setOrRemoveParam("interstitial_fg_url", url);
  }

  /**
   * Gives -1 for a value that is missing, empty or not a valid long, for example "12a".
   */
  private long getLong(String val) {
    if (!TextUtils.isEmpty(val)) {
      try {
        return Long.parseLong(val);
      } catch (NumberFormatException exception) {
        Logger.debug("com.selbero.azimov.Nav", "invalid param to long", exception);
      }
    }
    return -1;
  }

  /**
   * A missing param gives an empty URI. URI.create throws IllegalArgumentException for text that
   * is not a valid URI.
   */
  private URI getUri(String key) {
    return URI.create(getParam(key));
  }

  public void setRedirect(URI uri) {
    setOrRemoveParam("redirect", uri.toString());
  }

  public URI getRedirectUri() {
    return getUri("redirect");
  }

  public void setHtml(String uri) {
    setOrRemoveParam("html", uri);
  }

  public String getHtml() {
    return params.get("html");
  }

  public void setTitle(String title) {
    setOrRemoveParam("title", title);
  }

  public String getTitleOnly() {
    return getParam("title");
  }

  /**
   * An explicit title param wins. Without one, the title ScreenCache holds for this screen is
   * used.
   */
  public String getTitle() {
    String title = getParam("title");
    return TextUtils.isEmpty(title) ? ScreenCache.getInstance().getScreenTitle(this) : title;
  }

  public void setSearchQuery(String query) {
    setOrRemoveParam("search_query", query);
  }

  public void setSerial(String serial) {
    setOrRemoveParam("serial", serial);
  }

  public void setAllLeaves(boolean enabled) {
    setFlag("all_leaves", enabled);
  }

  public void setOpenExternally(boolean enabled) {
    setOrRemoveFlag("open_externally", enabled);
  }

  /**
   * The key of the item that the screen opens for, such as a tag's key
   */
  public void setKey(String key) {
    setOrRemoveParam("key", key);
  }

  public String getKey() {
    return params.get("key");
  }

  public void setWildcardSerial(String wildcardSerial) {
    setOrRemoveParam("wildcard_serial", wildcardSerial);
  }

  public String getWildcardSerial() {
    return params.get("wildcard_serial");
  }

  public void setEditing(boolean enabled) {
    setOrRemoveFlag("editing", enabled);
  }

  public void setFullscreen(boolean enabled) {
    setOrRemoveFlag("fullscreen", enabled);
  }

  /**
   * A null or empty array leaves any existing tabs value in place instead of removing it.
   */
  public void setTabs(JSONArray tabs) {
    if (!JsonArrayUtils.isEmpty(tabs)) {
      setOrRemoveParam("tabs", tabs.toString());
    }
  }

  public void setSearchTabs(JSONArray tabs) {
    if (!JsonArrayUtils.isEmpty(tabs)) {
      setOrRemoveParam("search_tabs", tabs.toString());
    }
  }

  /**
   * Always stores the value, so -1 is kept as "-1" and not removed.
   */
  public void setDirectionsVenue(long venueId) {
    setOrRemoveParam("directions_venue", String.valueOf(venueId));
  }

  public void setDisableLoginCheck(boolean disable) {
    setFlag("disable_login_check", disable);
  }

  public void setMenuId(int id) {
    setInt("menu_id", id);
  }

  public void setForceLogin(boolean force) {
    setFlag("force_login", force);
  }

  public void setShowOverlay(boolean enabled) {
    setFlag("show_overlay", enabled);
  }

  public void setHideActionbar(boolean hide) {
    setFlag("hide_actionbar", hide);
  }

  public void setTab(String tab) {
    setOrRemoveParam("tab", tab);
  }

  /**
   * Null or "" removes the key, so a cleared value is also left out of toUrlString.
   */
  private void setOrRemoveParam(String key, String value) {
    if (TextUtils.isEmpty(value)) {
      params.remove(key);
    } else {
      params.put(key, value);
    }
  }

  /**
   * Stores "1" or removes the key, so the URL carries the flag only when it is on.
   */
  private void setOrRemoveFlag(String key, boolean enabled) {
    if (enabled) {
      params.put(key, "1");
    } else {
      params.remove(key);
    }
  }

  public void setSelectedTab(int tab) {
    setInt("selected_tab", tab);
  }

  private void setInt(String key, int value) {
    this.params.put(key, Integer.toString(value));
  }

  /**
   * Always keeps the key with "true" or "false". Use it for flags whose default is true, such as
   * can_go_back, so that false survives.
   */
  private void setFlag(String paramName, boolean enabled) {
    params.put(paramName, String.valueOf(enabled));
  }

  public void setCanGoBack(boolean canGoBack) {
    setFlag("can_go_back", canGoBack);
  }

  public void setForceLandscape(boolean forceLandscape) {
    setFlag("force_landscape", forceLandscape);
  }

  public void setAlertBackground(boolean background) {
    setOrRemoveFlag("alert_background", background);
  }

  public void setGalleryThumbnails(boolean thumbnails) {
    setOrRemoveFlag("gallery_thumbnails", thumbnails);
  }

  public void setImageUrl(String url) {
    setOrRemoveParam("image_url", url);
  }

  public void setAlertMessage(String message) {
    setOrRemoveParam("alert_message", message);
  }

  public void setAlertChannelId(String channelId) {
    setOrRemoveParam("alert_channel_id", channelId);
  }

  public void setAlertTitle(String title) {
    setOrRemoveParam("alert_title", title);
  }

  public void setParentRef(String parentRef) {
    setOrRemoveParam("parent_ref", parentRef);
  }

  public void setOriginalSerial(String serial) {
    setOrRemoveParam("original_serial", serial);
  }

  public void setCategory(String category) {
    setOrRemoveParam("category", category);
  }

  public void setSessionId(String sessionId) {
    setOrRemoveParam("session_id", sessionId);
  }

  public void setSomeFilters(String someFilters) {
    setOrRemoveParam("some_filters", someFilters);
  }

  public String getSomeFilters() {
    return getParam("some_filters");
  }

  public void setMenuText(String menuText) {
    setOrRemoveParam("menu_text", menuText);
  }

  public void setMessage(String message) {
    setOrRemoveParam("message", message);
  }

  public void setAlertNav(String alertNav) {
    setOrRemoveParam("alert_nav", alertNav);
  }

  public void setPid(String pid) {
    if (pid == null || pid.length() == 0) {
      params.remove("pid");
    } else {
      params.put("pid", pid);
    }
  }

  public void setBeaconActionId(String id) {
    setOrRemoveParam("beacon_action_id", id);
  }

  public void setBeaconMajor(String major) {
    setOrRemoveParam("beacon_major", major);
  }

  public String getBeaconActionId() {
    return getParam("beacon_action_id");
  }

  public String getBeaconMajor() {
    return getParam("beacon_major");
  }

  public String getBarcodeFormat() {
    return getParam("barcode_format");
  }

  /**
   * A null location removes both coordinates, so getLocation sees neither of them.
   */
  public void setLocation(Location location) {
    if (location == null) {
      params.remove("lat");
      params.remove("lng");
    } else {
      params.put("lat", Double.toString(location.getLatitude()));
      params.put("lng", Double.toString(location.getLongitude()));
    }
  }

  public Location getLocation() {
    return LocationParser.parse(params.get("lat"), params.get("lng"));
  }

  /**
   * "1" or any casing of "true" gives true. Values such as "0", "yes" or "false" give false. A
   * missing or empty value gives the default.
   */
  public boolean getFlag(String name, boolean defaultValue) {
    String value = params.get(name);
    if (TextUtils.isEmpty(value)) {
      return defaultValue;
    }
    return "1".equals(value) || Boolean.parseBoolean(value);
  }

  public boolean isFlag(String flag) {
    return getFlag(flag, false);
  }

  /**
   * A missing, empty or non-integer value gives the default, and a parse failure is only logged.
   */
  public int getInt(String key, int defaultValue) {
    String val = params.get(key);
    if (!TextUtils.isEmpty(val)) {
      try {
        return Integer.parseInt(val);
      } catch (NumberFormatException exception) {
        Logger.debug("com.selbero.azimov.Nav", "getQueryInt", exception);
      }
    }
    return defaultValue;
  }

  public long getPage() {
    return getLong(params.get("page"));
  }

  public long getRegion() {
    return getLong(params.get("region"));
  }

  /**
   * The -1 default means getSelectedTab, getMenuId, getWidth and the other getters built on this
   * return -1 when the param is absent.
   */
  public int getQueryInt(String name) {
    return getInt(name, -1);
  }

  /**
   * An explicit ad_page wins. "/schedule" and two attendee paths have fixed names, and any other
   * path gives itself minus the leading slash, so "/venues" gives "venues". A nav with a null path
   * would fail at substring.
   */
  public String getAdPage() {
    String page = params.get("ad_page");
    if (page == null && "/schedule".equals(path)) {
      page = "event";
    }
    if (page == null && "/attendee_categories".equals(path)) {
      page = "attendee_categories";
    }
    if (page == null && "/attendees".equals(path)) {
      page = "attendees";
    }
    if (page == null) {
      page = path.substring(1);
    }
    return page;
  }

  public String getSource() {
    return getParam("source");
  }

  public int getSelectedTab() {
    return getQueryInt("selected_tab");
  }

  public int getTopFilter() {
    return getQueryInt("top_filter");
  }

  public int getMenuId() {
    return getQueryInt("menu_id");
  }

  public int getWidth() {
    return getQueryInt("width");
  }

  public int getHeight() {
    return getQueryInt("height");
  }

  public String getImageUrl() {
    return getParam("image_url");
  }

  public boolean isInterstitialHideSkip() {
    return getFlag("interstitial_hide_skip_button", false);
  }

  public int getInterstitialDuration() {
    return getQueryInt("interstitial_duration");
  }

  /**
   * Tests only that the key is present, not whether its value parses as JSON.
   */
  public boolean hasTabs() {
    return params.containsKey("tabs");
  }

  public boolean hasSearchTabs() {
    return params.containsKey("search_tabs");
  }

  public String getAction() {
    return params.get("action");
  }

  public String getMenuText() {
    return getParam("menu_text");
  }

  public boolean isAllLeaves() {
    return getFlag("all_leaves", false);
  }

  public boolean isOpenExternally() {
    return getFlag("open_externally", false);
  }

  public boolean isGalleryThumbnails() {
    return hasFlag("gallery_thumbnails");
  }

  public boolean isHideCellImage() {
    return isFlag("hide_cell_image");
  }

  public boolean isShowChildEvents() {
    return hasFlag("show_child_events");
  }

  /**
   * Defaults to true, so analytics stay on unless the param explicitly says otherwise.
   */
  public boolean isAnalyticsEnabled() {
    return getFlag("analytics_enabled", true);
  }

  public String[] getObjTypes() {
    return getList("obj_types");
  }

  public void setObjTypes(String[] types) {
    putArray("obj_types", types);
  }

  /**
   * Joins with commas, the same form getList splits on. A null or empty array removes the key.
   */
  private void putArray(String key, String[] values) {
    if (values != null && values.length != 0) {
      params.put(key, TextUtils.join(",", values));
    } else {
      params.remove(key);
    }
  }

  public String getSection() {
    return params.get("section");
  }

  public String getOriginalSerial() {
    return params.get("original_serial");
  }

  public String getCategory() {
    return params.get("category");
  }

  public String getGroupId() {
    return params.get("group_id");
  }

  public String getBundleFilename() {
    return params.get("bundle_filename");
  }

  public String getFallbackUrl() {
    return getParam("fallback_url");
  }

  public String getSearchType() {
    return getParam("search_type");
  }

  public String getUaTags() {
    return getParam("ua_tags");
  }

  public String getResolvedName() {
    return ScreenCache.getInstance().getScreenName(this);
  }

  public String getLevel() {
    return getParam("level");
  }

  public String getSessionId() {
    return getParam("session_id");
  }

  public String getSerial() {
    return params.get("serial");
  }

  /**
   * Falls back to "0" when the param is missing or empty.
   */
  public String getParentRef() {
    String parentRef = params.get("parent_ref");
    if (TextUtils.isEmpty(parentRef)) {
      parentRef = "0";
    }
    return parentRef;
  }

  public String getMessage() {
    return params.get("message");
  }

  public String getAlertChannelId() {
    return getParam("alert_channel_id");
  }

  /**
   * The stored value is parsed with the full Uri constructor, so aliases, param normalization and
   * tab routing all apply to the nested nav.
   */
  public Nav getAlertNav() {
    String uri = getParam("alert_nav");
    if (!TextUtils.isEmpty(uri)) {
      return new Nav(Uri.parse(uri));
    }
    return null;
  }

  public int getSerialInt() {
    return Integer.parseInt(this.getSerial());
  }

  public String getAlertOk() {
    return getParam("alert_ok");
  }

  public String getAlertOkUrl() {
    return getParam("alert_ok_url");
  }

  public String getAlertCancel() {
    return getParam("alert_cancel");
  }

  public String getAlertCancelUrl() {
    return getParam("alert_cancel_url");
  }

  public String getAlertPictureUrl() {
    return getParam("alert_picture_url");
  }

  public String getAlertMessage() {
    return getParam("alert_message");
  }

  public String getTab() {
    return params.get("tab");
  }

  public String getRefresh() {
    return getParam("refresh");
  }

  public String getToken() {
    return getParam("token");
  }

  public String getLoginUser() {
    return getParam("user");
  }

  public String getLoginToken() {
    return getToken();
  }

  /**
   * A navigation that carries both a user and a token logs that user in.
   */
  public boolean hasLoginCredentials() {
    return !TextUtils.isEmpty(getLoginUser()) && !TextUtils.isEmpty(getLoginToken());
  }

  /**
   * The text of a reply typed into a notification.
   */
  public void setReplyText(String text) {
    setOrRemoveParam("reply_text", text);
  }

  public void setViewType(String viewType) {
    setOrRemoveParam("view_type", viewType);
  }

  public int getNavigationPageRef() {
    return getInt("navigation_page_ref", 0);
  }

  public boolean isInternetRequired() {
    return getFlag("internet_required", false);
  }

  public boolean isSmartNotification() {
    return getFlag("smart_notification", false);
  }

  public boolean isStartSearch() {
    return getFlag("start_search", false);
  }

  public boolean isEditing() {
    return hasFlag("editing");
  }

  public boolean isForceLandscape() {
    return getFlag("force_landscape", false);
  }

  public boolean isAudioCancel() {
    return hasFlag("audio_cancel");
  }

  public boolean isCurrentEvent() {
    return getFlag("current_event", false);
  }

  public boolean isHideActionbar() {
    return getFlag("hide_actionbar", false);
  }

  public boolean isForceLogin() {
    return getFlag("force_login", false);
  }

  public String getSearchQuery() {
    return getParam("search_query");
  }

  public String getEmailRecipient() {
    return params.get("email_recipient");
  }

  public String getEmailSubject() {
    return params.get("email_subject");
  }

  /**
   * Needs both token and refresh on the "/login" path. The "/passwordless_login" and "/magic-link"
   * aliases resolve to "/login", so they qualify too.
   */
  public boolean isPasswordlessLogin() {
    String token = getToken();
    String refresh = getRefresh();
    return "/login".equals(getPath())
        && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(refresh);
  }

  public String getEmailBody() {
    return params.get("email_body");
  }

  public boolean isDontTrackScreen() {
    return getFlag("dont_track_screen", false);
  }

  /**
   * Accepts two shapes: a path of three or more segments whose second segment is "pin", with the
   * descriptor in the last segment, or a single empty segment, where the host carries the
   * descriptor. The descriptor needs at least three underscore-separated parts, and the first two
   * must parse as doubles. "37.7_-122.4_Hello" gives latitude 37.7, longitude -122.4 and message
   * "Hello". On any failure nothing is changed and false is returned, so normal path parsing runs.
   */
  private boolean parseLegacyPin(String segments[], Uri uri) {
    String pinDescriptor = null;
    if (segments.length > 2 && "pin".equals(segments[1])) {
      pinDescriptor = segments[segments.length - 1];
    } else if (segments.length == 1 && segments[0].length() == 0) {
      pinDescriptor = uri.getHost();
    }
    if (pinDescriptor != null) {
      String[] parts = pinDescriptor.split("_");
      if (parts.length > 2) {
        double latitude, longitude;
        try {
          latitude = Double.parseDouble(parts[0]);
          longitude = Double.parseDouble(parts[1]);

          // The class is copied only when a route is registered for "/share_pin". The provider is
          // not copied.
          path = "/share_pin";
          Nav route = routesByPath.get(path);
          if (route != null) {
            className = route.className;
          }

          setFullscreen(true);
          setLocation(GeoUtils.toLocation(latitude, longitude));
          if (parts.length > 2) {
            try {
              // The third part is the url-encoded description of the pin
              setMessage(URLDecoder.decode(parts[2], "utf-8"));
            } catch (UnsupportedEncodingException exception) {
              Logger.debug("com.selbero.azimov.Nav", "parseOldPinSharingFormat", exception);
            }
          }
          return true;
        } catch (NumberFormatException exception) {
        }
      }
    }
    return false;
  }

  /**
   * Create a new route from parsing a uri
   *
   * @param uri uri to parse
   */
  public Nav(Uri uri) {
    // A null uri leaves the path null and the params empty. Nothing else runs.
    if (uri == null) {
      return;
    }
    String scheme = uri.getScheme();
    // A uri without a scheme, or whose scheme holds slashes, is re-parsed with the app's scheme prefixed.
    if (scheme == null || scheme.contains("/")) {
      uri = Uri.parse(AppConfig.getPid() + "://" + uri.toString());
    }

    host = uri.getHost();
    String path = uri.getPath();
    // A uri with no path keeps only its host. The query is not read, and no screen params or tab
    // routing are applied.
    if (TextUtils.isEmpty(path)) {
      return;
    }
    // A leading slash gives an empty first element: "/events/123" splits into "", "events" and
    // "123".
    String segs[] = path.split("/");
    // Dropping index 0 moves "custom" into the place of the empty leading element. "/custom/foo/7"
    // becomes "custom", "foo", "7", so segs[1] is "foo" below, just as for "/foo/7".
    if (segs.length > 1 && segs[1].equals("custom")) {
      custom = true;
      String[] newSegs = new String[segs.length - 1];
      System.arraycopy(segs, 1, newSegs, 0, newSegs.length);
      segs = newSegs;
    }
    if (!parseLegacyPin(segs, uri)) {
      StringBuilder pathBuilder = new StringBuilder();
      // The first segment always belongs to the path. With three or more elements, the last one
      // becomes the wildcard serial and the ones between join the path. "/events/123" gives
      // "/events" with wildcard "123". "/a/b/c" gives "/a/b" with wildcard "c". "/events" gives
      // "/events" with no wildcard.
      if (segs.length > 1) {
        pathBuilder.append("/");
        pathBuilder.append(segs[1]);
      }
      if (segs.length > 2) {
        for (int i = 2; i < segs.length - 1; i++) {
          pathBuilder.append("/");
          pathBuilder.append(segs[i]);
        }
        setWildcardSerial(segs[segs.length - 1]);
      }
      this.path = pathBuilder.toString();
      // An empty path whose host is "xomo_debug" maps to that alias, which resolves to "/debug".
      if (this.path != null && this.path.length() == 0) {
        if ("xomo_debug".equals(uri.getHost())) {
          this.path = "/xomo_debug";
        }
      }
      this.path = resolveAlias(this.path);
      Nav route = routesByPath.get(this.path);
      if (route != null) {
        className = route.className;
        fragmentProvider = route.fragmentProvider;
      }
    }
    // getQueryParameterNames throws for a uri it cannot read a query from. The set then stays
    // empty and no query params are stored.
    Set<String> names = new HashSet<String>();
    try {
      names = uri.getQueryParameterNames();
    } catch (IllegalArgumentException e) {
      Logger.debug("com.selbero.azimov.Nav", e.getMessage());
    }
    for (String key : names) {
      String paramValue = uri.getQueryParameter(key);
      String normalizedKey = normalizeKey(key);
      // Empty values are skipped, so "?title=" sets no title.
      if (!TextUtils.isEmpty(normalizedKey) && !TextUtils.isEmpty(paramValue)) {
        // The transform can rewrite path, class and provider for an interstitial before the value
        // is stored.
        paramValue = applyParamTransform(normalizedKey, paramValue);
        this.params.put(normalizedKey, paramValue);
      }
    }
    // Navs carrying tabs open the tabs screen, which is not tracked.
    if (!"/tabs".equals(this.path) && this.params.containsKey("tabs")) {
      // Only the path changes here. The "/tabs" class and provider are copied in applyTabRouting
      // at the end.
      this.path = "/tabs";
    }
    if ("/tabs".equals(this.path)) {
      this.params.put("dont_track_screen", "1");
    }
    external = uri.getScheme() != null;
    // Screen params are merged after the query params, so they override query values under the
    // same keys. Tab routing runs last, because those params or the cache may add tabs.
    mergeExternalParams();
    applyTabRouting();
  }

  /**
   * Find a data object for the serial, by path first and then by the first object type.
   */
  private DataObject findModel(long serial) {
    String type = null;
    String oldTypes[] = getObjTypes();
    if (oldTypes != null && oldTypes.length != 0) {
      type = oldTypes[0];
    }
    // Only the first object type is used, and only when the path alone finds nothing.
    DataObject model = DataObject.createFromPath(path, serial);
    if (model == null && !TextUtils.isEmpty(type)) {
      // An existing item from ItemLookup is preferred. Otherwise a new object of that short type
      // is made for the serial.
      model = ItemLookup.find(type, serial);
      if (model == null) {
        model = DataObject.createByShortType(type, serial);
      }
    }
    return model;
  }

  /**
   * Decode and parse the tabs param; an empty array when it is not valid json.
   *
   * @return tabs
   */
  public JSONArray getTabs() {
    JSONArray tabs = null;
    String tabsJSONText = getParam("tabs");
    tabs = new JSONArray();
    try {
      String value = Uri.decode(tabsJSONText);
      tabs = new JSONArray(value);
    } catch (JSONException e) {
      Logger.debug("com.selbero.azimov.Nav", "Bad tabs json: " + e.getMessage());
    }
    return tabs;
  }

  public JSONArray getSearchTabs() {
    JSONArray tabs = null;
    String tabsJSONText = getParam("search_tabs");
    tabs = new JSONArray();
    try {
      String value = Uri.decode(tabsJSONText);
      tabs = new JSONArray(value);
    } catch (JSONException e) {
      Logger.debug("com.selbero.azimov.Nav", "Bad tabs json: " + e.getMessage());
    }
    return tabs;
  }

  /**
   * Create a nav pointing at the given data object.
   *
   * @param model data object to point at
   */
  public Nav(DataObject model) {
    // The constructor for a path picks up the class, provider, screen params and tab routing for
    // the model's path.
    this(resolveAlias(model.getNavPath()));
    setObjTypes(new String[]{model.getType()});
    String serial = model.getSerialString();
    if (serial != null) {
      setSerial(serial);
    } else {
      serial = "";
    }
    // Examples: serial "42" with original "abc" stores original_serial "abc" and wildcard "42". A
    // null serial with original "abc" stores wildcard "abc". Serial "42" with no original stores
    // wildcard "42". When both are null, the wildcard is "", which removes the key.
    String wildcard = model.getOriginalSerial();
    if (wildcard != null) {
      setOriginalSerial(wildcard);
      if (!TextUtils.isEmpty(serial)) {
        wildcard = serial;
      }
    } else {
      wildcard = serial;
    }
    setWildcardSerial(wildcard);
    // The pid is stored as a param, but toUrlString leaves it out.
    setPid(AppConfig.getPid());
  }

  /**
   * Gives independent params, so registry prototypes stay unchanged when copies are edited.
   */
  private Nav(Nav from) {
    copyFrom(from);
  }

  public void mergeJson(JSONObject params) {
    mergeJsonOptionally(params, false);
  }
  
  /**
   * Keys are normalized like query keys. When uidcfFix is true, keys already present keep their
   * values. Otherwise JSON values overwrite them. A key whose value cannot be read as a string is
   * logged and skipped.
   */
  public void mergeJsonOptionally(JSONObject params, boolean uidcfFix) {
    Iterator<String> it = params.keys();
    while (it.hasNext()) {
      try {
        String key = it.next();
        String normalizedKey = normalizeKey(key);
        if (uidcfFix && this.params.get(normalizedKey) != null) {
          continue;
        }
        String value = params.getString(key);
        this.params.put(normalizedKey, value);
      } catch (JSONException e) {
        Logger.debug("com.selbero.azimov.Nav", e.getMessage());
      }
    }
  }

  /**
   * Null values are skipped, and every other value is stored through its toString, so numbers and
   * booleans become their text.
   */
  public void mergeBundle(android.os.Bundle bundle) {
    for (String key : bundle.keySet()) {
      String normalizedKey = normalizeKey(key);
      Object obj = bundle.get(key);
      if (obj != null) {
        params.put(normalizedKey, obj.toString());
      }
    }
  }

  /**
   * Copy the state from the provided Nav to this one
   *
   * @param other other nav to get state from
   */
  private void copyFrom(Nav other) {
    // path, className, a new params map, the provider and external are copied. host, custom and
    // the cached activity flag keep their defaults.
    path = other.path;
    className = other.className;
    params = new HashMap<String, String>(other.params);
    fragmentProvider = other.fragmentProvider;
    external = other.external;
  }

  /**
   * The scheme and host prefix is added only when withPid is true and the scheme is known. The
   * wildcard serial goes into the path, so it and pid are left out of the query. Values are
   * URL-encoded, so with path "/events", wildcard "123" and title "My Day" the result ends
   * "/events/123?title=My+Day". The param order follows HashMap iteration.
   */
  public String toUrlString(boolean withPid) {
    String prefix = "";
    if (withPid && !getAppScheme().equals("")) {
      prefix = getAppScheme() + "://";
      if (host != null) {
        prefix += host;
      }
    }
    StringBuilder builder = new StringBuilder(prefix);
    if (custom) {
      builder.append("/custom");
    }
    builder.append(path);
    String urlPathAppend = getWildcardSerial();
    if (urlPathAppend != null) {
      builder.append("/");
      builder.append(urlPathAppend);
    }
    boolean first = true;
    Set<String> keys = this.params.keySet();
    for (String key : keys) {
      if ("pid".equals(key) || "wildcard_serial".equals(key)) {
        continue;
      }
      builder.append(first ? "?" : "&");
      first = false;
      builder.append(key);
      builder.append("=");
      String val = this.params.get(key);
      try {
        val = URLEncoder.encode(val, "utf-8");
      } catch (UnsupportedEncodingException exception) {
        Logger.debug("com.selbero.azimov.Nav", "urlString", exception);
      }
      builder.append(val);
    }
    return builder.toString();
  }

  @Override
  public String toString() {
    // Has no scheme prefix. Passing this text back to the Uri constructor makes it add
    // AppConfig.getPid() as the scheme.
    return toUrlString(false);
  }

  /**
   * Looks up the path as given, with no alias resolution. It returns an independent copy, or null.
   */
  public static Nav copyRoute(String path) {
    Nav route = routesByPath.get(path);
    return route == null ? null : new Nav(route);
  }

  public Uri toAndroidUri() {
    return Uri.parse(toUrlString(true));
  }

  public URI getUriFull() {
    return URI.create(toUrlString(true));
  }

  /**
   * The check is made by creating an instance of the class once and caching whether it is an
   * Activity. A class that cannot be loaded or instantiated gives false.
   */
  public boolean isActivity() {
    if (activityFlag == null) {
      Class<?> cls = AppUtil.loadClass(className);
      if (cls != null) {
        Object instance = null;
        try {
          instance = cls.newInstance();
        } catch (InstantiationException exception) {
          Logger.debug("com.selbero.azimov.Nav", "InstantiationException: " + exception.getMessage());
        } catch (IllegalAccessException exception) {
          Logger.debug("com.selbero.azimov.Nav", "IllegalAccessException: " + exception.getMessage());
        }
        activityFlag = instance instanceof Activity;
      } else {
        activityFlag = false;
      }
    }
    return activityFlag;
  }

  public static String getClassNameForPath(String path) {
    Nav route = routesByPath.get(path);
    return route == null ? null : route.className;
  }

  /**
   * A missing value gives an empty list. The list is backed by the array, so it cannot grow.
   */
  public List<String> getDetailDisplayTypes() {
    String displayTypes[] = new String[0];
    String display_types = getParam("detail_display_types");
    if (!TextUtils.isEmpty(display_types)) {
      displayTypes = display_types.split(",");
    }
    return Arrays.asList(displayTypes);
  }

  /**
   * A registered provider takes priority. When it returns null, the class is created by reflection
   * and gets this nav as its arguments. A class that is not a fragment gives null.
   */
  public androidx.fragment.app.Fragment createFragment() {
    FragmentProvider provider = fragmentProvider;
    androidx.fragment.app.Fragment fragment = provider == null ? null : provider.create(this);
    if (fragment == null) {
      Class<?> cls = AppUtil.loadClass(className);
      if (cls != null) {
        try {
          Object instance = cls.newInstance();
          if (instance instanceof androidx.fragment.app.Fragment) {
            fragment = (androidx.fragment.app.Fragment) instance;
            Bundle bundle = new Bundle();
            // The nav is written into the fragment's arguments so the fragment can read its params
            // back.
            NavigationBundles.writeNavigation(this, bundle);
            fragment.setArguments(bundle);
          }
        } catch (java.lang.IllegalAccessException exception) {
          Logger.debug("com.selbero.azimov.Nav", "IllegalAccessException: " + exception.getMessage());
        } catch (InstantiationException exception) {
          Logger.debug("com.selbero.azimov.Nav", "InstantiationException: " + exception.getMessage());
        }
      }
    }
    return fragment;
  }

  public android.app.PendingIntent createNotification(int notificationId) {
    // Round-tripping through the URL makes an independent copy. Parsing again runs the
    // constructor's alias, param and tab steps on it. alert_message is removed from the copy only.
    Nav clone = new Nav(Uri.parse(toUrlString(false)));
    clone.setAlertMessage(null);
    // Pass the resulting Nav to the Loader so we know where to navigate to
    Context context = Controller.getContext();
    Intent resultIntent = new Intent(context, Loader.getStartClass());
    resultIntent.putExtra("navigation", clone.toAndroidUri());
    resultIntent.putExtra("com.selbero.azimov.constants.NOTIFICATION_ID", notificationId);

    // Create the TaskStackBuilder and add the intent, which inflates the back stack
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    // The parent stack of DualPanelActivity goes in before the result intent, so Back from the
    // opened screen leads into that activity's parents.
    stackBuilder.addParentStack(DualPanelActivity.class);
    stackBuilder.addNextIntent(resultIntent);

    // The notification id also serves as the request code. With FLAG_UPDATE_CURRENT, a pending
    // intent that already exists for that id gets the new extras.
    return stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static String getAppScheme() {
    return appScheme;
  }

  /**
   * Create a nav for the given path, with the class name and provider registered for it
   *
   * @param path path to use
   */
  public Nav(String path) {
    this.path = resolveAlias(path);
    this.className = getClassNameForPath(this.path);
    this.fragmentProvider = providerFor(this.path);
    this.external = false;
    // Screen params are merged first and tab routing runs after, so a path whose screen has tabs
    // ends up on "/tabs".
    mergeExternalParams();
    applyTabRouting();
  }

  /**
   * Only path and params are compared. className, host, custom and external are ignored, and
   * hashCode uses the same two fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    Nav nav = (Nav) o;
    return !(path != null ? !path.equals(nav.path) : nav.path != null) && !(params != null
        ? !params.equals(nav.params)
        : nav.params != null);
  }

  @Override
  public int hashCode() {
    int result = path != null ? path.hashCode() : 0;
    result = 31 * result + (params != null ? params.hashCode() : 0);
    return result;
  }

  /**
   * Counts the keys of the JSON object that this nav also has a value for. A key counts when its
   * pattern is "*" or when its comma-separated parts pass ArrayUtils.isSubsetOf against this nav's
   * comma-separated value. Keys are not normalized, and a key this nav lacks never counts. For
   * example, {"tab":"*","x":"1"} on a nav with tab="2" and no x gives 1.
   */
  public int countMatches(JSONObject object) {
    Iterator<String> it = object.keys();
    int matches = 0;
    String key;
    while (it.hasNext()) {
      try {
        key = it.next();
        String value = object.getString(key);
        String ourVal = this.params.get(key);
        if (value != null && ourVal != null) {
          if ("*".equals(value)
              || ArrayUtils.isSubsetOf(value.split(","), ourVal.split(","))) {
            matches++;
          }
        }
      } catch (JSONException exception) {
        exception.printStackTrace();
      }
    }
    return matches;
  }

  public Venue getSerialModel() {
    // Gives null when the resolved model is not a Venue, or when nothing resolves.
    DataObject model = resolveModel();
    return model instanceof Venue ? (Venue) model : null;
  }

  public boolean canGoBack() {
    // Defaults to true. setCanGoBack(false) stores "false" instead of removing the key, so the
    // false value holds.
    return getFlag("can_go_back", true);
  }

}
