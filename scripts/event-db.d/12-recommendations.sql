-- a login syncs the attendee recommendations of the proxy (source
-- "eventbase", the key RecommendationsComponentRegistrar registers it under) into the local store,
-- and an attendee's detail page shows the recommendation of that attendee as its "recommendation"
-- section (RecommendedSectionView, which reads the local store)
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_recommendation_sync', '[{"source": "eventbase", "type": "a", "subtype": "attendee"}]', NULL);
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (940, 'attendee', 'Recommended', 'recommendation', NULL, '{"sub_type": "attendee"}', NULL, 0, 2);
-- the Instagram hashtag gallery shows the event's hashtag, asked for
-- with the app's client id (the stand-in's local gallery answers it)
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_instagram_hashtag', 'harbourtech', NULL),
  ('AUTH_instagram_client_id', 'local-gallery-client', NULL);
