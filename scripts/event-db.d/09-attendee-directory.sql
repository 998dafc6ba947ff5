-- The attendee directory (AttendeeListFragment) shows its count header only
-- when the attendee deep link is set; the header opens it.
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_favorites_attendees_deep_link', '/my_profile', NULL);
