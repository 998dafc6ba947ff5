-- Issue 10: the contact-me section on the events' detail pages, the create-account form's fields.
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (1001, 'event', 'Contact me', 'contact_request', NULL, NULL, NULL, NULL, 50);
INSERT OR REPLACE INTO settings (key, value) VALUES
  ('CONFIG_create_account_fields', '[{"key": "email", "type": "email", "hint": "Email"}, {"key": "password", "type": "password", "hint": "Password", "confirm_hint": "Repeat password", "min_length": 6}]');
-- the detail page's share menu reads the event's description
ALTER TABLE event ADD COLUMN description TEXT;
