-- Attendee account help in the login dialog (AttendeeLoginFragment.detachAttendeesDb via
-- ServerConfig): forgot password, support mail, sign-up page and the passwordless magic link.
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_password_recovery_enabled', '1', NULL),
  ('CONFIG_favorite_sync_email_support', 'help@example.org', NULL),
  ('CONFIG_favorite_sync_new_account', 'https://example.org/signup', NULL),
  ('CONFIG_passwordless_login_enabled', '1', NULL),
  ('SEMANTICS_magic_link_sent_text', 'Check your mail for the login link.', NULL);
