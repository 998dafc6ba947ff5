-- ---- the event's LinkedIn app (LinkedInUtils.createClient signs its OAuth
-- requests with this consumer key and secret; the stand-in server knows the app, seed "linkedin")
INSERT INTO settings (key, value, default_value) VALUES
  ('AUTH_linkedin_consumer_key', 'harbour-tech-days-app', NULL),
  ('AUTH_linkedin_consumer_secret', 'c0nsumer-s3cret-htd', NULL);
