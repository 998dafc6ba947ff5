-- the venue guide tile's document lies on the stand-in server
UPDATE action_links SET content = 'http://127.0.0.1:18431/files/venue-guide.pdf' WHERE serial = 6;
-- the main map's region: its overlay tiles are a zip archive on the stand-in server; the three
-- rooms lie in it
INSERT INTO map_region (serial, name, subtitle, tiles_url, gps_lat, gps_long, zoom_level, show_main_map,
                        min_zoom, max_zoom, sort_order, ocean_map) VALUES
  (1, 'Harbour campus', NULL, 'http://127.0.0.1:18431/files/harbour-tiles.zip', 53.5462, 9.9663, 17, 1, 15, 19, 1, 0);
INSERT INTO venue_map_region_links (venue, map_region) VALUES (1, 1), (2, 1), (3, 1);
