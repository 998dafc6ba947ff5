-- ---- the feedback questions of a session's detail page (display type 'e',
-- 06-favourites-and-data.sql): a FEEDBACK section whose style options name the feedback set (AvailableEventSection)
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (104, 'e', 'Feedback', 'feedback', NULL, '{"feedback_set":1}', NULL, 0, 4);

-- the fields of the edit screens (EditMenuFragment, ModuleTabsController through
-- SessionItemFactory): column 7 of ActionTypes.query, non-zero for a row that is asked for
ALTER TABLE details_display ADD COLUMN editable INTEGER DEFAULT 0;
-- an attendee edits the own profile (DetailHeaderSection's Edit button): the company, a
-- data-extension field of the attendee
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_attendees_enable_profile_editing', '1', NULL);
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order, editable) VALUES
  (32, 'attendee', 'Company', 'text', 'company', NULL, NULL, 0, 2, 1);
