-- Attendee account help in the login dialog (AttendeeLoginFragment.detachAttendeesDb via
-- ServerConfig): forgot password, support mail, sign-up page and the passwordless magic link.
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_password_recovery_enabled', '1', NULL),
  ('CONFIG_favorite_sync_email_support', 'help@example.org', NULL),
  ('CONFIG_favorite_sync_new_account', 'https://example.org/signup', NULL),
  ('CONFIG_passwordless_login_enabled', '1', NULL),
  ('SEMANTICS_magic_link_sent_text', 'Check your mail for the login link.', NULL);

-- The contact-me section on the events' detail pages (the contact-me section).
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (1001, 'event', 'Contact me', 'contact_request', NULL, NULL, NULL, 0, 4);
-- The fields of the create-account form (AppConfig2.createAccountFields, FieldRepository).
INSERT OR REPLACE INTO settings (key, value) VALUES
  ('CONFIG_create_account_fields', '[{"key": "email", "type": "email", "hint": "Email"}, {"key": "password", "type": "password", "hint": "Password", "confirm_hint": "Repeat password", "min_length": 6}]');
