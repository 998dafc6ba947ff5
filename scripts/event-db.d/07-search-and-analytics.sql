-- Surveys, beacons, analytics, search ...: the tabbed search instead of the legacy one,
-- and the analytics opt-in on the settings screen.
INSERT OR REPLACE INTO settings (key, value, default_value) VALUES
  ('CONFIG_search_legacy_enabled', '0', NULL),
  ('CONFIG_settings_show_analytics_optin', '1', NULL);
-- the search screen's tabs (ScreenCache.getQueryTabs, app/search/tabs/TabLoader): result pages
INSERT INTO screen (path, title, analytics, analytics_enabled, unique_params, uri_params, tabs) VALUES
  ('/search', 'Search', 'Search', 0, NULL, NULL,
   '[{"url": "/search_results?search_type=e", "title": "Sessions", "selected": true}, {"url": "/search_results?search_type=v", "title": "Rooms"}]');
