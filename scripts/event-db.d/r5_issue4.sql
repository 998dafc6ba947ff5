-- Issue 4, round 5: the /discover mosaic's tiles (a wide session tile, two small tiles, a
-- wide room tile).
INSERT INTO discover_links (serial, type, serial_ref, group_id, size, background_url, sort_order) VALUES
  (1, 'e', 1, NULL, 2, NULL, 1),
  (2, 'e', 2, NULL, 1, NULL, 2),
  (3, 'et', 1, NULL, 1, NULL, 3),
  (4, 'v', 1, NULL, 2, NULL, 4);
