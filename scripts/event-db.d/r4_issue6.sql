-- ---- issue 6, round 4: the feedback questions of a session's detail page (display type 'e',
-- issue7.sql): a FEEDBACK section whose style options name the feedback set (AvailableEventSection)
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (104, 'e', 'Feedback', 'feedback', NULL, '{"feedback_set":1}', NULL, 0, 4);
