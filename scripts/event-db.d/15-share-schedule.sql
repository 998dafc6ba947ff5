-- share my schedule: the event shares schedules through Facebook (Product.createSocialHelper
-- makes the FacebookConnector)
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_share_my_schedule_social_network', 'facebook', NULL);
-- a session's page (details_display_type 'e') lists the friends who shared it (FriendsSection, style friend_common_favorites)
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (1500, 'e', 'Friends', 'friend_common_favorites', NULL, NULL, NULL, 0, 4);
-- the friends screen's bottom bar invites friends (FriendsFragment.addBottomInviteBar)
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_share_my_schedule_enable_invite', '1', NULL);
