-- Issue 7: favourites, registration, multi-event, profile tiles and dialogs.
-- the sessions list orders by event.sort_order (EventLoaderBuilder)
ALTER TABLE event ADD COLUMN sort_order INTEGER;
-- a session's detail display type is its prefix "e" (DataObject.getDetailsDisplayType), the
-- type that the favourites tabs (CONFIG_fav_tabs) list
UPDATE event SET details_display_type = 'e';
-- the favourite mode of a session (ItemFactory: above 0 the star registers for it)
ALTER TABLE event ADD COLUMN sort_priority INTEGER DEFAULT 0;
