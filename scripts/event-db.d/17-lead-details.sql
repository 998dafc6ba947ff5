-- ---- the detail page of a lead (details type 'lg', Lead's prefix): its header
-- with the Edit button, and the company as the field of its edit screen (ModuleTabsController)
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order, editable) VALUES
  (41, 'lg', '', 'header', NULL, NULL, NULL, 0, 1, 0),
  (42, 'lg', 'Company', 'text', 'company', NULL, NULL, 0, 2, 1);

-- the tags of an attendee on the attendee's detail page (AttendeeTagsSection)
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order, editable) VALUES
  (33, 'attendee', 'Tags', 'tags', NULL, NULL, NULL, 0, 3, 0);

-- a second map region, so that the main map offers its region list (CursorListFragment,
-- MapRegionCursorAdapter); the old town has no rooms and no tiles of its own
INSERT INTO map_region (serial, name, subtitle, tiles_url, gps_lat, gps_long, zoom_level, show_main_map,
                        min_zoom, max_zoom, sort_order, ocean_map) VALUES
  (2, 'Old town', 'Walks and dinners', NULL, 53.5503, 9.9930, 16, 1, 14, 18, 2, 0);
