-- The tickets section of a session's detail page (ACTION_TICKETS,
-- EventLoaderSection with TicketCursorAdapter); its rows are the sessions held within the session
-- (event_event_links), each with its date (time_start), room, and the price and ticket link of its
-- data extensions. The workshop SQLite in Practice is held twice; the schedule lists only the
-- workshop itself (child sessions are left out of it).
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (154, 'e', 'Tickets', 'action_tickets', NULL, NULL, NULL, 0, 6);
INSERT INTO event (serial, original_serial, name, summary, subtitle, time_start, time_stop, time_display, venue,
                   top_filter_ref, details_display_type, sort_order, description, sort_priority)
  SELECT 8, 'e8', 'SQLite in Practice (Wednesday)', summary, subtitle, '2027-05-12 16:00:00', '2027-05-12 18:00:00',
         time_display, 3, top_filter_ref, details_display_type, sort_order, description, 0
  FROM event WHERE serial = 5;
INSERT INTO event (serial, original_serial, name, summary, subtitle, time_start, time_stop, time_display, venue,
                   top_filter_ref, details_display_type, sort_order, description, sort_priority)
  SELECT 9, 'e9', 'SQLite in Practice (Thursday)', summary, subtitle, time_start, time_stop,
         time_display, venue, top_filter_ref, details_display_type, sort_order, description, 0
  FROM event WHERE serial = 5;
INSERT INTO event_event_links (event_parent, event_child) VALUES (5, 8), (5, 9);
INSERT INTO data_extensions (serial, table_name, serial_ref, key, value, sort_order) VALUES
  (61, 'e', 8, 'price', 'EUR 40', 1),
  (62, 'e', 8, 'ticket_url', 'https://example.org/tickets/sqlite-wednesday', 2),
  (63, 'e', 9, 'price', 'EUR 45', 1),
  (64, 'e', 9, 'ticket_url', 'https://example.org/tickets/sqlite-thursday', 2);
