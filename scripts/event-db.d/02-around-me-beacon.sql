-- beacons (the settings that turn them on are in res/values/beacons.xml)
-- a beacon at the Main Hall's entrance whose action keeps the hall in range while the attendee is
-- near it (around me then shows the hall's live radar)
INSERT INTO beacon_device (serial, major, minor, label, original_serial) VALUES
  (103, 103, 1, 'Main Hall entrance', '103');
INSERT INTO beacon_action (serial, message, deep_link_url, on_arrival, in_range, description) VALUES
  (3, '', 'azimov://app/venue?serial=1', 1, 1, 'Main Hall in range');
INSERT INTO beacon_device_beacon_action_links (beacon_action, beacon_device) VALUES (3, 103);
-- a session's detail page offers the surveys linked to it
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (1150, 'event', 'Survey', 'survey', NULL, NULL, NULL, 0, 7);
