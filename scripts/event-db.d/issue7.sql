-- Issue 7: favourites, registration, multi-event, profile tiles and dialogs.
-- a session's detail display type is its prefix "e" (DataObject.getDetailsDisplayType), the
-- type that the favourites tabs (CONFIG_fav_tabs) list
UPDATE event SET details_display_type = 'e';
-- the favourite mode of a session (ItemFactory: above 0 the star registers for it)
ALTER TABLE event ADD COLUMN sort_priority INTEGER DEFAULT 0;
-- sessions of display type 'e' show the sections of the session detail page
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order)
  SELECT serial + 100, 'e', title, style, link, style_options, feature, tabs_ref_uid, sort_order
  FROM details_display WHERE type = 'event';
