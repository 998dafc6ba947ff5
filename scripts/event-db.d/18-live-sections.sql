-- Live session features: the live sections of a session's detail page (display type
-- 'e'), each on a tab of its own (details_display_tabs; EventsWithPollsFragment opens a session on
-- the tab that holds its SESSION_LIVE_POLLS row, DisplayTab.findTabId). A tab's serial is the
-- serial of its one row, so the tab id also names that section (DefaultSectionAdapter.indexOf).
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (150, 'e', 'Polls', 'session_live_polls', NULL, NULL, NULL, 150, 20),
  (151, 'e', 'Live stream', 'session_live_stream', NULL, NULL, NULL, 151, 21),
  (152, 'e', 'Radar', 'session_live_radar', NULL, NULL, NULL, 152, 22);
INSERT INTO details_display_tabs (serial, name, sort_order) VALUES
  (150, 'Polls', 1),
  (151, 'Live stream', 2),
  (152, 'Radar', 3);
