-- The /discover mosaic's tiles (a wide session tile, two small tiles, a
-- wide room tile).
INSERT INTO discover_links (serial, type, serial_ref, group_id, size, background_url, sort_order) VALUES
  (1, 'e', 1, NULL, 2, NULL, 1),
  (2, 'e', 2, NULL, 1, NULL, 2),
  (3, 'et', 1, NULL, 1, NULL, 3),
  (4, 'v', 1, NULL, 2, NULL, 4);

-- The start's interstitial picture (30 x 50), read by the Loader from the settings when the
-- setting info_interstitial_svg says that there is one (off here: an event switches it on).
INSERT INTO settings (key, value, default_value) VALUES ('interstitial', X'89504E470D0A1A0A0000000D494844520000001E000000320802000000C43CFCB80000002E49444154789CEDCC310D00000803B089401DEA908A09F89AF46EAAE749D46AB55AAD56ABD56AB55AAD56ABD5571626532E63320098620000000049454E44AE426082', NULL);

-- The favourites' bottom bar offers "export all favourites".
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_enable_favorites_navbar_export_all', 'true', NULL);
