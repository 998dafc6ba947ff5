-- beacons (app/beacon): one beacon at the registration desk with an arrival alert
INSERT INTO beacon_device (serial, major, minor, label, original_serial) VALUES
  (101, 101, 1, 'Registration desk', '101');
INSERT INTO beacon_action (serial, message, on_arrival, description) VALUES
  (1, 'Welcome to Harbour Tech Days: badges are at the desk', 1, 'Desk welcome');
INSERT INTO beacon_device_beacon_action_links (beacon_action, beacon_device) VALUES (1, 101);
-- a beacon at the sponsor booth whose arrival action tags the device for push (no alert text)
INSERT INTO beacon_device (serial, major, minor, label, original_serial) VALUES
  (102, 102, 1, 'Sponsor booth', '102');
INSERT INTO beacon_action (serial, message, deep_link_url, on_arrival, description) VALUES
  (2, '', 'azimov://app/tag_urban_airship?ua_tags=booth_visitor', 1, 'Booth visitor tag');
INSERT INTO beacon_device_beacon_action_links (beacon_action, beacon_device) VALUES (2, 102);
-- analytics (app/analytics): the settings screen offers the analytics opt-in
INSERT OR REPLACE INTO settings (key, value, default_value) VALUES ('CONFIG_settings_show_analytics_optin', 'true', NULL);
-- accreditation (app/certificate): attendees may claim an attendance certificate, sent to the
-- event's certificate endpoint; no overall feedback is asked first
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_accreditation_valid_roles_certificate_type_attendance', 'attendee', NULL),
  ('CONFIG_accreditation_certificate_type_attendance', 'attendance', NULL),
  ('CONFIG_accreditation_overall_feedback_required', 'false', NULL),
  ('CONFIG_accreditation_certificate_endpoint', 'v1/accreditation/%s/certificate', NULL);
-- matches (app/matches): attendee recommendations from the proxy (typed "connection") are shown
-- as tag cards, under a header that leads to the attendee's tags
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_match_mapping', '{"a:::connection": "tag", "a:::tag": "tag"}', NULL),
  ('CONFIG_matches_header_text', 'Edit your tags to improve your matches', NULL),
  ('API_EB_proxy_event_code', 'Cid', NULL);
-- a match card binds the attendee's favourite view, which reads its details display type
-- (its details_display_type column is added by 05-detail-pages.sql, which runs first)
-- footfall (app/beacon): a beacon in the main hall whose dwell action tracks footfall at the
-- hall's location (lat, lng) with its radius (level); the records go to the stand-in server
INSERT INTO beacon_device (serial, major, minor, label, original_serial) VALUES
  (104, 104, 1, 'Main hall', '104');
INSERT INTO beacon_action (serial, message, deep_link_url, linger_seconds, track_footfall, description) VALUES
  (4, '', 'azimov://app/map?lat=53.5438&lng=9.9661&level=25', 60, 1, 'Main hall footfall');
INSERT INTO beacon_device_beacon_action_links (beacon_action, beacon_device) VALUES (4, 104);
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_indoor_footfall_tracking_enabled', 'true', NULL),
  ('CONFIG_indoor_footfall_track_sync_delay', '0', NULL);
