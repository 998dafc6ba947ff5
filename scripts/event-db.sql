-- The sample event database that ships in src/main/assets/databases/<cid>.sqlite.
-- scripts/make-event-db.py builds it from this file. Only the tables and columns that the code
-- reads, with a small two-day conference as content. Times are "yyyy-MM-dd HH:mm:ss" in the
-- event's time zone (DateUtils2.DB_PATTERN).

-- ---- database version and validity (DatabaseManager.isValidDatabase, getDbVersion)
CREATE TABLE info (serial INTEGER PRIMARY KEY, db_version INTEGER);
INSERT INTO info (serial, db_version) VALUES (1, 1);

-- ---- settings (Settings.initStore via KeyValueTable; table and column names from the
-- resources settings_db_table, settings_db_field_key, _value, _default)
CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT, default_value TEXT);
INSERT INTO settings (key, value, default_value) VALUES
  ('INFO_event_name', 'Harbour Tech Days 2027', NULL),
  ('info_event_info', 'Two days of talks and workshops at the Harbour Conference Centre.', NULL),
  ('info_about_description', 'Harbour Tech Days is a small two-day conference on mobile and web development.', NULL),
  ('info_display_pid', NULL, 'Harbour Tech Days'),
  ('info_default_latitude', '53.5461', NULL),
  ('info_default_longitude', '9.9661', NULL),
  ('CONFIG_default_timezone', 'Europe/Berlin', NULL),
  ('config_intro_enable_skip_all', '1', NULL);

-- ---- screen table (favorite2/ScreenCache): titles and parameters of the Nav paths
CREATE TABLE screen (
  path TEXT, title TEXT, analytics TEXT, analytics_enabled INTEGER DEFAULT 0,
  unique_params TEXT, uri_params TEXT, tabs TEXT);
INSERT INTO screen (path, title, analytics, analytics_enabled, unique_params, uri_params, tabs) VALUES
  ('/about', 'About', 'About', 0, NULL, NULL, NULL),
  ('/schedule', 'Schedule', 'Schedule', 0, NULL, NULL, NULL),
  ('/events', 'All Sessions', 'Sessions', 0, NULL, NULL, NULL),
  ('/indexes', 'Speakers', 'Speakers', 0, NULL, NULL, NULL),
  ('/venues', 'Rooms', 'Rooms', 0, NULL, NULL, NULL),
  ('/settings', 'Settings', 'Settings', 0, NULL, NULL, NULL);

-- ---- side menu (app/navigation/query/MenuColumns.kt, NavMenuProvider): the first item of the
-- first section that is not pinned is the event's first screen.
CREATE TABLE menu_section (id INTEGER PRIMARY KEY, title TEXT, pinned INTEGER DEFAULT 0);
CREATE TABLE menu_item (
  id INTEGER PRIMARY KEY, section_id INTEGER, title TEXT, icon TEXT, link TEXT, params TEXT,
  options TEXT, roles TEXT, platform TEXT DEFAULT 'all', sort_order INTEGER);
CREATE TABLE menu_item_link (item_id INTEGER, link TEXT, platform TEXT);
INSERT INTO menu_section (id, title, pinned) VALUES
  (1, 'Conference', 0),
  (2, 'More', 0);
INSERT INTO menu_item (id, section_id, title, icon, link, params, options, roles, platform, sort_order) VALUES
  (1, 1, 'About', '', '/about', '', '', '', 'all', 1),
  (2, 1, 'Schedule', '', '/schedule', '', '', '', 'all', 2),
  (3, 1, 'Speakers', '', '/indexes', '', '', '', 'all', 3),
  (4, 1, 'Rooms', '', '/venues', '', '', '', 'all', 4),
  (5, 2, 'Settings', '', '/settings', '', '', '', 'android', 5);

-- ---- intro pages (model/Intro.findByPage(STARTUP), LoaderIntroActivity)
CREATE TABLE intro (
  serial INTEGER PRIMARY KEY, type TEXT, title TEXT, desc TEXT, action_text TEXT,
  action_url TEXT, picture_url TEXT, bg_url TEXT, page TEXT, mandatory INTEGER DEFAULT 0,
  action_skip TEXT, sort_order INTEGER DEFAULT 1, platform TEXT, time_start TEXT, time_stop TEXT);
INSERT INTO intro (serial, type, title, desc, action_text, action_url, picture_url, bg_url, page,
                   mandatory, action_skip, sort_order, platform, time_start, time_stop) VALUES
  (1, 'plain', 'Welcome', 'Welcome to Harbour Tech Days 2027.', 'Next', '', '', '', 'startup', 0, '', 1, 'android', NULL, NULL),
  (2, 'plain', 'Plan your days', 'Browse the schedule and the speakers.', 'Done', '', '', '', 'startup', 0, '', 2, 'android', NULL, NULL);

-- ---- sessions (event), rooms (venue), speakers (event_type) and their categories
-- a row's details_display_type is its prefix (e, v, et; DataObject.getDetailsDisplayType), the
-- type that the default favourites tabs list (AppConfig2.favTabs); sort_priority is the
-- favourite mode that the code reads of a favourite type (ItemFactory)
CREATE TABLE event (
  serial INTEGER PRIMARY KEY, original_serial TEXT, name TEXT, summary TEXT, subtitle TEXT,
  time_start TEXT, time_stop TEXT, time_display TEXT, venue INTEGER, picture_url TEXT,
  picture_big_url TEXT, top_filter_ref INTEGER, show_whatson INTEGER DEFAULT 1,
  discover_size INTEGER DEFAULT -1, discover_sort_order INTEGER,
  access_effect TEXT, access_restriction TEXT, details_display_type TEXT DEFAULT 'event');
CREATE TABLE venue (
  serial INTEGER PRIMARY KEY, original_serial TEXT, name TEXT, summary TEXT, subtitle TEXT,
  picture_url TEXT, picture_big_url TEXT, marker_picture_url TEXT, address TEXT,
  venue_category_ref INTEGER, venue_main_ref INTEGER, parent_ref INTEGER, top_filter_ref INTEGER,
  gps_lat REAL, gps_long REAL, zoom_level REAL, show_details INTEGER DEFAULT 1,
  show_venue_map INTEGER DEFAULT 0, show_subvenue_map INTEGER DEFAULT 0,
  details_display_type TEXT DEFAULT 'v', discover_size INTEGER DEFAULT -1,
  discover_sort_order INTEGER, sort_priority INTEGER DEFAULT 0);
CREATE TABLE event_type (
  serial INTEGER PRIMARY KEY, original_serial TEXT, name TEXT, subtitle TEXT, summary TEXT,
  picture_url TEXT, picture_big_url TEXT, display_style TEXT,
  details_display_type TEXT DEFAULT 'et', sort_order INTEGER, sort_priority INTEGER DEFAULT 0,
  active INTEGER DEFAULT 1, name_index TEXT, top_right_image_url TEXT, top_filter_ref INTEGER,
  discover_size INTEGER DEFAULT -1, discover_sort_order INTEGER);
CREATE TABLE event_category (
  serial INTEGER PRIMARY KEY, name TEXT, picture_url TEXT, parent_ref INTEGER,
  sort_order INTEGER, hidden INTEGER DEFAULT 0, background_color TEXT, text_color TEXT,
  show_on_detail INTEGER DEFAULT 1);
CREATE TABLE event_type_category (
  serial INTEGER PRIMARY KEY, name TEXT, picture_url TEXT, parent_ref INTEGER, sort_order INTEGER);
CREATE TABLE venue_category (
  serial INTEGER PRIMARY KEY, name TEXT, picture_url TEXT, parent_ref INTEGER,
  sort_order INTEGER, top_filter_ref INTEGER);
CREATE TABLE top_filter (serial INTEGER PRIMARY KEY, name TEXT);

CREATE TABLE event_event_links (event_parent INTEGER, event_child INTEGER);
CREATE TABLE event_related_event_links (event INTEGER, related_event INTEGER);
CREATE TABLE event_event_category_links (event INTEGER, event_category INTEGER);
CREATE TABLE event_event_type_links (event INTEGER, event_type INTEGER);
CREATE TABLE event_type_event_type_links (event_type_parent INTEGER, event_type_child INTEGER);
CREATE TABLE event_type_event_type_category_links (
  event_type INTEGER, event_type_category INTEGER, group_name TEXT);
CREATE TABLE venue_venue_category_links (venue INTEGER, venue_category INTEGER);

INSERT INTO top_filter (serial, name) VALUES (1, 'Harbour Tech Days 2027');

INSERT INTO venue (serial, original_serial, name, summary, subtitle, address, venue_category_ref,
                   gps_lat, gps_long, zoom_level) VALUES
  (1, 'v1', 'Main Hall', 'The plenary hall on the ground floor.', 'Ground floor', 'Kaistrasse 1, Hamburg', 1, 53.5461, 9.9661, 18),
  (2, 'v2', 'Room A', 'Workshop room with 40 seats.', 'First floor', 'Kaistrasse 1, Hamburg', 2, 53.5462, 9.9663, 18),
  (3, 'v3', 'Room B', 'Workshop room with 30 seats.', 'First floor', 'Kaistrasse 1, Hamburg', 2, 53.5463, 9.9664, 18);
INSERT INTO venue_category (serial, name, parent_ref, sort_order) VALUES
  (1, 'Halls', 0, 1),
  (2, 'Workshop rooms', 0, 2);
INSERT INTO venue_venue_category_links (venue, venue_category) VALUES (1, 1), (2, 2), (3, 2);

INSERT INTO event_category (serial, name, parent_ref, sort_order, background_color, text_color) VALUES
  (1, 'Keynote', 0, 1, '#1E4D8C', '#FFFFFF'),
  (2, 'Talk', 0, 2, '#2E7D32', '#FFFFFF'),
  (3, 'Workshop', 0, 3, '#EF6C00', '#FFFFFF');

INSERT INTO event (serial, original_serial, name, summary, subtitle, time_start, time_stop, venue, top_filter_ref) VALUES
  (1, 'e1', 'Opening Keynote', 'Where mobile development goes next.', 'Day 1 opening', '2027-05-12 09:00:00', '2027-05-12 10:00:00', 1, 1),
  (2, 'e2', 'Offline-first Apps', 'Keeping data in sync when the network comes and goes.', 'Talk', '2027-05-12 10:30:00', '2027-05-12 11:15:00', 2, 1),
  (3, 'e3', 'Testing on the JVM', 'Fast tests for Android code without a device.', 'Workshop', '2027-05-12 13:00:00', '2027-05-12 15:00:00', 3, 1),
  (4, 'e4', 'Accessible Interfaces', 'Designing screens that everyone can use.', 'Talk', '2027-05-13 09:30:00', '2027-05-13 10:15:00', 1, 1),
  (5, 'e5', 'SQLite in Practice', 'Schemas, migrations and queries for app data.', 'Workshop', '2027-05-13 11:00:00', '2027-05-13 13:00:00', 2, 1),
  (6, 'e6', 'Closing Panel', 'Speakers answer questions from the audience.', 'Day 2 closing', '2027-05-13 16:00:00', '2027-05-13 17:00:00', 1, 1);
INSERT INTO event_event_category_links (event, event_category) VALUES
  (1, 1), (2, 2), (3, 3), (4, 2), (5, 3), (6, 1);

INSERT INTO event_type_category (serial, name, parent_ref, sort_order) VALUES
  (1, 'Speakers', 0, 1);
INSERT INTO event_type (serial, original_serial, name, subtitle, summary, display_style, sort_order, name_index) VALUES
  (1, 'et1', 'Anna Berger', 'Mobile Architect', 'Anna builds offline-first apps.', 'person', 1, 'B'),
  (2, 'et2', 'Jonas Keller', 'Test Engineer', 'Jonas writes tools for JVM tests.', 'person', 2, 'K'),
  (3, 'et3', 'Maria Lopez', 'Accessibility Lead', 'Maria designs accessible interfaces.', 'person', 3, 'L'),
  (4, 'et4', 'Tom Novak', 'Database Developer', 'Tom works on embedded databases.', 'person', 4, 'N');
INSERT INTO event_type_event_type_category_links (event_type, event_type_category, group_name) VALUES
  (1, 1, ''), (2, 1, ''), (3, 1, ''), (4, 1, '');
INSERT INTO event_event_type_links (event, event_type) VALUES
  (1, 1), (2, 1), (3, 2), (4, 3), (5, 4), (6, 1), (6, 2), (6, 3), (6, 4);

-- ---- attendees of the event (model/Attendee list queries read table "attendees"; the
-- attendee database that AttendeeSync downloads and attaches AS attendees holds the logged-in
-- view, see scripts/make-event-db.py --attendees)
CREATE TABLE attendees (
  serial INTEGER PRIMARY KEY, original_serial TEXT, first_name TEXT, last_name TEXT,
  picture_url TEXT, picture_big_url TEXT, subtitle TEXT, summary TEXT, type TEXT);
CREATE TABLE attendee_category_links (attendee INTEGER, category INTEGER);
INSERT INTO attendees (serial, original_serial, first_name, last_name, subtitle, summary, type) VALUES
  (1, 'a1', 'Anna', 'Berger', 'Mobile Architect', 'Speaker', 'speaker'),
  (2, 'a2', 'Jonas', 'Keller', 'Test Engineer', 'Speaker', 'speaker'),
  (3, 'a3', 'Lena', 'Hoffmann', 'Android Developer', 'Attendee', 'attendee'),
  (4, 'a4', 'Paul', 'Schmidt', 'Product Manager', 'Attendee', 'attendee'),
  (1001, '1001', 'Ann', 'Attendee', 'Attendee', 'Attendee', 'attendee'),
  (1002, '1002', 'Ed', 'Exhibitor', 'Exhibitor', 'Exhibitor', 'exhibitor');
INSERT INTO attendee_category_links (attendee, category) VALUES (1, 1), (2, 1), (3, 2), (4, 2), (1001, 2), (1002, 2);

-- ---- content pages, banners, extensions, details layout, discover, shortcuts
CREATE TABLE page (serial INTEGER PRIMARY KEY, name TEXT, content TEXT);
CREATE TABLE page_image (serial INTEGER PRIMARY KEY, page_serial INTEGER, image TEXT);
INSERT INTO page (serial, name, content) VALUES
  (1, 'About', '<p>Harbour Tech Days 2027, 12 and 13 May, Harbour Conference Centre.</p>');

CREATE TABLE advertising_banners (
  serial INTEGER PRIMARY KEY, text TEXT, sponsor TEXT, link_url TEXT, time_start TEXT,
  time_stop TEXT, gps_lat REAL, gps_long REAL, picture_url TEXT, ad_type TEXT,
  discover_size INTEGER DEFAULT -1, discover_sort_order INTEGER);
CREATE TABLE advertising_links (serial_ref INTEGER, page TEXT, sort_order INTEGER);

CREATE TABLE data_extensions (
  serial INTEGER PRIMARY KEY, table_name TEXT, serial_ref INTEGER, key TEXT, value TEXT,
  title TEXT, subtitle TEXT, link TEXT, picture_url TEXT, sort_order INTEGER);
INSERT INTO data_extensions (serial, table_name, serial_ref, key, value, title, subtitle, link, picture_url, sort_order) VALUES
  (1, 'event', 3, 'documents', NULL, 'Workshop notes', 'PDF', 'https://example.org/notes.pdf', NULL, 1);

CREATE TABLE details_display (
  serial INTEGER PRIMARY KEY, type TEXT, title TEXT, style TEXT, link TEXT, style_options TEXT,
  feature TEXT, tabs_ref_uid INTEGER, sort_order INTEGER);
CREATE TABLE details_display_tabs (serial INTEGER PRIMARY KEY, name TEXT, sort_order INTEGER);

CREATE TABLE discover_links (
  serial INTEGER PRIMARY KEY, type TEXT, serial_ref INTEGER, group_id TEXT, size INTEGER,
  background_url TEXT, sort_order INTEGER);

CREATE TABLE application_shortcut (
  serial INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, picture_url TEXT, link_url TEXT,
  sort_order INTEGER);
INSERT INTO application_shortcut (serial, title, subtitle, picture_url, link_url, sort_order) VALUES
  (1, 'Schedule', 'Sessions of both days', NULL, '/schedule', 1);

-- ---- maps
CREATE TABLE map_region (
  serial INTEGER PRIMARY KEY, name TEXT, subtitle TEXT, tiles_url TEXT, gps_lat REAL,
  gps_long REAL, zoom_level REAL, show_main_map INTEGER DEFAULT 1, min_zoom REAL, max_zoom REAL,
  sort_order INTEGER, ocean_map INTEGER DEFAULT 0);
CREATE TABLE venue_map_region_links (venue INTEGER, map_region INTEGER);

-- ---- quizzes and feedback
CREATE TABLE quiz (
  serial INTEGER PRIMARY KEY, name TEXT, picture_url TEXT, description TEXT,
  submission_button_title TEXT, submission_phone_subtitle TEXT, button_start_title TEXT,
  button_continue_title TEXT, results_description TEXT, add_to_mailing_list2 INTEGER DEFAULT 0,
  sort_order INTEGER);
CREATE TABLE quiz_question (
  serial INTEGER PRIMARY KEY, quiz_ref INTEGER, name TEXT, picture_url TEXT, media_link TEXT,
  answer_explanation TEXT, sort_order INTEGER);
CREATE TABLE quiz_answer (
  serial INTEGER PRIMARY KEY, quiz_question_ref INTEGER, name TEXT, correct INTEGER DEFAULT 0,
  sort_order INTEGER);
INSERT INTO quiz (serial, name, description, button_start_title, button_continue_title, results_description, sort_order) VALUES
  (1, 'Conference Quiz', 'Three questions about the conference.', 'Start', 'Continue', 'Thanks for playing.', 1);
INSERT INTO quiz_question (serial, quiz_ref, name, answer_explanation, sort_order) VALUES
  (1, 1, 'How many days does the conference last?', 'It runs on 12 and 13 May.', 1);
INSERT INTO quiz_answer (serial, quiz_question_ref, name, correct, sort_order) VALUES
  (1, 1, 'One', 0, 1), (2, 1, 'Two', 1, 2), (3, 1, 'Three', 0, 3);

CREATE TABLE feedback_question (
  serial INTEGER PRIMARY KEY, question TEXT, hint TEXT, type TEXT, data TEXT, required INTEGER DEFAULT 0);
CREATE TABLE feedback_set (set_id INTEGER, feedback_question_ref INTEGER, sort_order INTEGER);
INSERT INTO feedback_question (serial, question, hint, type, data, required) VALUES
  (1, 'How would you rate this session?', '', 'rating', '5', 1);
INSERT INTO feedback_set (set_id, feedback_question_ref, sort_order) VALUES (1, 1, 1);

-- ---- beacons (app/beacon stores); empty
CREATE TABLE beacon_device (serial INTEGER PRIMARY KEY, major INTEGER, minor INTEGER, label TEXT, original_serial TEXT);
CREATE TABLE beacon_action (
  serial INTEGER PRIMARY KEY, message TEXT, deep_link_url TEXT, trigger_time_start TEXT,
  trigger_time_stop TEXT, on_departure INTEGER DEFAULT 0, on_arrival INTEGER DEFAULT 0,
  linger_seconds INTEGER DEFAULT 0, fallback_deep_link_url TEXT, fallback_message TEXT,
  background_mode INTEGER DEFAULT 0, in_range INTEGER DEFAULT 0, track_footfall INTEGER DEFAULT 0,
  trigger_frequency INTEGER DEFAULT 0, trigger_min_rssi INTEGER, trigger_max_rssi INTEGER,
  description TEXT);
CREATE TABLE beacon_device_beacon_action_links (beacon_action INTEGER, beacon_device INTEGER);

-- ---- action links (model/SectionQueries, read by ui/ActionLinksFragment at /action_links and
-- adapters/ActionLinksAdapter). A tile's type is a SectionQueries.TileType in lower case. It
-- lies under parent_ref (0 at the top of a page, else the SUBGROUP, ROW or COLUMN tile that holds
-- it), on navigation_page_ref (the Nav's navigation_page_ref, 0 by default), in section_ref (0 for
-- none, else an action_link_sections serial, whose name heads the section). content is the
-- link, document, HTML, e-mail JSON ("email", "subject", "body") or a COLUMN's weight;
-- picture_url_android the list thumbnail ("blank" hides it; an http(s) URL or a drawable name);
-- image_url and ratio the picture (or .mp4 video) of a tile in a ROW or COLUMN;
-- access_restriction and access_effect go to RestrictionChecker.getAccessState. device
-- ('phone', 'tablet') and orientation ('portrait', 'landscape') limit where the tile is shown;
-- NULL, '' or 'all' show it everywhere.
CREATE TABLE action_link_sections (serial INTEGER PRIMARY KEY, name TEXT, sort_order INTEGER);
CREATE TABLE action_links (
  serial INTEGER PRIMARY KEY, parent_ref INTEGER NOT NULL DEFAULT 0,
  navigation_page_ref INTEGER NOT NULL DEFAULT 0, section_ref INTEGER NOT NULL DEFAULT 0,
  type TEXT, title TEXT, content TEXT, picture_url_android TEXT, image_url TEXT, ratio TEXT,
  access_restriction TEXT, access_effect TEXT, device TEXT DEFAULT 'all',
  orientation TEXT DEFAULT 'all', sort_order INTEGER);
INSERT INTO action_link_sections (serial, name, sort_order) VALUES
  (1, 'Conference', 1),
  (2, 'Stay in touch', 2);
INSERT INTO action_links (serial, parent_ref, navigation_page_ref, section_ref, type, title, content,
                          picture_url_android, image_url, ratio, sort_order) VALUES
  (1, 0, 0, 0, 'row', 'Highlights', NULL, NULL, NULL, NULL, 1),
  (2, 1, 0, 0, 'website', 'Schedule', '/schedule', NULL, NULL, '2:1', 1),
  (3, 1, 0, 0, 'website', 'Speakers', '/indexes', NULL, NULL, '2:1', 2),
  (4, 0, 0, 1, 'website', 'Conference website', 'https://example.org/harbour-tech-days', NULL, NULL, NULL, 1),
  (5, 0, 0, 1, 'aboutus', 'About', NULL, NULL, NULL, NULL, 2),
  (6, 0, 0, 1, 'pdf', 'Venue guide', 'https://example.org/venue-guide.pdf', NULL, NULL, NULL, 3),
  (7, 0, 0, 1, 'subgroup', 'Travel', NULL, NULL, NULL, NULL, 4),
  (8, 7, 0, 0, 'website', 'Rooms', '/venues', NULL, NULL, NULL, 1),
  (9, 7, 0, 0, 'html', 'Hotels nearby', 'https://example.org/hotels', NULL, NULL, NULL, 2),
  (10, 0, 0, 2, 'email', 'Contact the organisers',
   '{"email": "info@example.org", "subject": "Harbour Tech Days", "body": ""}', NULL, NULL, NULL, 1),
  (11, 0, 0, 2, 'send_feedback', 'Send feedback', NULL, NULL, NULL, NULL, 2),
  (12, 0, 0, 2, 'app_preferences', 'Settings', NULL, NULL, NULL, NULL, 3);
-- the action links are reached from the side menu
INSERT INTO screen (path, title, analytics, analytics_enabled, unique_params, uri_params, tabs) VALUES
  ('/action_links', 'Links', 'Links', 0, NULL, NULL, NULL);
INSERT INTO menu_item (id, section_id, title, icon, link, params, options, roles, platform, sort_order) VALUES
  (6, 2, 'Links', '', '/action_links', '', '', '', 'all', 6);
