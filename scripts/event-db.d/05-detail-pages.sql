-- ---- detail pages, schedule, game (columns and rows their code reads)
-- the share menu of a detail page reads the item's description (its columns come from 03-screens-a-l.sql)

-- details_display (model/ActionTypes.query): the sections of the detail pages of a session
-- (type 'event'), a speaker ('et') and a room ('v'), in sort_order; style is an
-- ActionTypes.ActionType in lower case; link and style_options stay empty for plain sections.
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (1, 'event', '', 'header', NULL, NULL, NULL, 0, 1),
  (2, 'event', 'Favourite', 'add_favorite', NULL, NULL, NULL, 0, 2),
  (3, 'event', 'Reminder', 'add_reminder', NULL, NULL, NULL, 0, 3),
  (5, 'event', 'Share', 'share', NULL, NULL, NULL, 0, 5),
  (6, 'event', 'Directions', 'action_address', NULL, NULL, NULL, 0, 6),
  (11, 'et', '', 'header', NULL, NULL, NULL, 0, 1),
  (13, 'et', 'Favourite', 'add_favorite', NULL, NULL, NULL, 0, 2),
  (12, 'et', 'Sessions', 'schedule', NULL, NULL, NULL, 0, 3),
  (21, 'v', '', 'header', NULL, NULL, NULL, 0, 1),
  (24, 'v', 'Favourite', 'add_favorite', NULL, NULL, NULL, 0, 2),
  (22, 'v', 'Sessions', 'subevents', NULL, NULL, NULL, 0, 3);

-- the share section of a session's detail page: its share targets (ActionTypes names)
UPDATE details_display SET style_options = '{"share":["email","sms"]}' WHERE serial = 5;

-- the e-mail and direct-message bar of an attendee's detail page (AttendeeMessagingApi reads
-- has_email, allow_email and allow_instant of the attendee and of the logged-in user); the page
-- of an attendee (details type 'attendee') has a header
ALTER TABLE attendees ADD COLUMN has_email TEXT;
ALTER TABLE attendees ADD COLUMN allow_email TEXT;
ALTER TABLE attendees ADD COLUMN allow_instant TEXT;
ALTER TABLE attendees ADD COLUMN details_display_type TEXT DEFAULT 'attendee';
-- the share menu of the page reads the item's description and share text (as 03-screens-a-l.sql for the
-- other tables)
ALTER TABLE attendees ADD COLUMN description TEXT;
ALTER TABLE attendees ADD COLUMN share_text TEXT;
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (31, 'attendee', '', 'header', NULL, NULL, NULL, 0, 1);
UPDATE attendees SET has_email = '1', allow_email = '1', allow_instant = '1' WHERE serial IN (3, 1001, 1002);

-- the venue map section of a room's detail page (VenueMapSection): the Main Hall shows its map
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (23, 'v', 'Map', 'venue_map', NULL, NULL, NULL, 0, 4);
UPDATE venue SET show_venue_map = 1 WHERE serial = 1;

-- rotating ad banners above the speakers index (/indexes, ad page "indexes"); the pictures are
-- stored in the banner rows (Ad.sync reads the picture column when a banner has no picture URL)
ALTER TABLE advertising_banners ADD COLUMN picture BLOB;
INSERT INTO advertising_banners (serial, text, sponsor, link_url, picture, ad_type) VALUES
  (1, 'Harbour Coffee', 'Harbour Coffee', 'https://example.org/coffee', X'89504E470D0A1A0A0000000D4948445200000008000000020802000000EAF60ABA0000001149444154789C633851A1811531E09200003CD01681161D7E590000000049454E44AE426082', 'banner'),
  (2, 'Quay Books', 'Quay Books', 'https://example.org/books', X'89504E470D0A1A0A0000000D4948445200000008000000020802000000EAF60ABA0000001149444154789C63D0885A801531E0920000BDE1122132F8B5E50000000049454E44AE426082', 'banner');
INSERT INTO advertising_links (serial_ref, page, sort_order) VALUES (1, 'indexes', 1), (2, 'indexes', 2);
