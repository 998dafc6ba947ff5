-- The Twitter section of a session's detail page (SESSION_LIVE_TWITTER,
-- SessionDetailSection with TwitterSessionFragment), among the sections of the page; it shows for
-- a session with a live session id, here the talk Offline-first Apps, whose Twitter keywords it
-- searches for.
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (153, 'e', 'Twitter', 'session_live_twitter', NULL, NULL, NULL, 0, 23);
ALTER TABLE event ADD COLUMN twitter_keywords TEXT;
UPDATE event SET twitter_keywords = '#offlinefirst,#mobiledev' WHERE serial = 2;
INSERT INTO data_extensions (serial, table_name, serial_ref, key, value, sort_order) VALUES
  (60, 'e', 2, 'live_session_id', 'live-offline-first', 1);
