-- Favourites, registration, multi-event, profile tiles and dialogs.
-- a session's detail display type is its prefix "e" (DataObject.getDetailsDisplayType), the
-- type that the favourites tabs (CONFIG_fav_tabs) list
UPDATE event SET details_display_type = 'e';
-- the favourite mode of a session (ItemFactory: above 0 the star registers for it)
ALTER TABLE event ADD COLUMN sort_priority INTEGER DEFAULT 0;
-- sessions of display type 'e' show the sections of the session detail page
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order)
  SELECT serial + 100, 'e', title, style, link, style_options, feature, tabs_ref_uid, sort_order
  FROM details_display WHERE type = 'event';

-- An attendee whose profile is not filled in yet picks an
-- attendee category after the login (LoginRequestHandler, CategoryDialogRunnable)
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_attendee_category_mandatory', '1', NULL);

-- The contact flags of an attendee record
-- (AttendeeMessagingApi: has_email, allow_email, allow_instant) and an attendee who messages
INSERT INTO attendees (serial, original_serial, first_name, last_name, subtitle, summary, type) VALUES
  (1004, '1004', 'Mia', 'Messenger', 'Attendee', 'Attendee', 'attendee');
-- (the three columns are added by 05-detail-pages.sql, which runs first)
UPDATE attendees SET has_email = '1', allow_email = '1', allow_instant = '1' WHERE serial IN (1002, 1004);
-- a session that takes registrations (sort_priority above 0: ItemFactory gives it the
-- registration star, ScheduleAction)
UPDATE event SET sort_priority = 1 WHERE serial = 3;
-- a second registration session at the same time as "Testing on the JVM" (a conflict)
INSERT INTO event (serial, original_serial, name, summary, subtitle, time_start, time_stop, time_display, venue,
                   top_filter_ref, details_display_type, sort_order, description, sort_priority)
  SELECT 7, 'e7', 'Testing with Mocks', summary, subtitle, '2027-05-12 14:00:00', '2027-05-12 15:30:00', time_display,
         venue, top_filter_ref, details_display_type, sort_order, description, 1
  FROM event WHERE serial = 3;
-- the texts and order that a detail page reads of every item (DisplayFormatter, DataObject)
ALTER TABLE attendees ADD COLUMN info TEXT;
ALTER TABLE attendees ADD COLUMN details TEXT;
ALTER TABLE attendees ADD COLUMN extra TEXT;
ALTER TABLE attendees ADD COLUMN sort_order INTEGER;
ALTER TABLE attendees ADD COLUMN sort_priority INTEGER DEFAULT 0;

-- The lead list offers the CSV export of the leads
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_leads_show_export_leads_toolbar_button', '1', NULL);
-- the date format of the "Met On" column of the lead export (Lead.exportLeads)
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_lead_gen_details_met_on_format', 'yyyy-MM-dd HH:mm', NULL);
