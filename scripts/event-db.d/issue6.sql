-- ---- issue 6: detail pages, schedule, game (columns and rows their code reads)
-- the share menu of a detail page reads the item's description (its columns come from issue4.sql)

-- details_display (model/ActionTypes.query): the sections of the detail pages of a session
-- (type 'event'), a speaker ('event_type') and a room ('venue'), in sort_order; style is an
-- ActionTypes.ActionType in lower case; link and style_options stay empty for plain sections.
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (1, 'event', '', 'header', NULL, NULL, NULL, 0, 1),
  (2, 'event', 'Favourite', 'add_favorite', NULL, NULL, NULL, 0, 2),
  (3, 'event', 'Reminder', 'add_reminder', NULL, NULL, NULL, 0, 3),
  (5, 'event', 'Share', 'share', NULL, NULL, NULL, 0, 5),
  (6, 'event', 'Directions', 'action_address', NULL, NULL, NULL, 0, 6),
  (11, 'event_type', '', 'header', NULL, NULL, NULL, 0, 1),
  (12, 'event_type', 'Sessions', 'schedule', NULL, NULL, NULL, 0, 2),
  (21, 'venue', '', 'header', NULL, NULL, NULL, 0, 1),
  (22, 'venue', 'Sessions', 'subevents', NULL, NULL, NULL, 0, 2);

-- the share section of a session's detail page: its share targets (ActionTypes names)
UPDATE details_display SET style_options = '{"share":["email","sms"]}' WHERE serial = 5;
