-- ---- issue 6, round 5: the detail page of a lead (details type 'lg', Lead's prefix): its header
-- with the Edit button, and the company as the field of its edit screen (ModuleTabsController)
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order, editable) VALUES
  (41, 'lg', '', 'header', NULL, NULL, NULL, 0, 1, 0),
  (42, 'lg', 'Company', 'text', 'company', NULL, NULL, 0, 2, 1);

-- the tags of an attendee on the attendee's detail page (AttendeeTagsSection)
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order, editable) VALUES
  (33, 'attendee', 'Tags', 'tags', NULL, NULL, NULL, 0, 3, 0);
