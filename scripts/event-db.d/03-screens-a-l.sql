-- Screens A to L: columns and rows that these screens query.
-- EventListFragment sorts by AppConfig2.eventListOrderBy(): event.sort_order first.
ALTER TABLE event ADD COLUMN sort_order INTEGER;
-- The detail page (DetailsFragment, its share menu) reads these fields of the item's row.
ALTER TABLE event ADD COLUMN description TEXT;
ALTER TABLE event ADD COLUMN share_text TEXT;
ALTER TABLE venue ADD COLUMN description TEXT;
ALTER TABLE venue ADD COLUMN share_text TEXT;
UPDATE event SET description = 'Welcome to the conference and a look at the two days ahead.' WHERE serial = 1;
-- The speaker index (/indexes) sorts event types by name_last.
ALTER TABLE event_type ADD COLUMN name_last TEXT;
ALTER TABLE event_type ADD COLUMN description TEXT;
ALTER TABLE event_type ADD COLUMN share_text TEXT;
-- Lead capture (LeadGenFragment) looks a scanned badge up among the attendees by badge_id.
ALTER TABLE attendees ADD COLUMN badge_id TEXT;
