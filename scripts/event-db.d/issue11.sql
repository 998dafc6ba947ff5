-- issue 11: the event uses beacons, found through Gimbal with the event's Gimbal key
INSERT OR REPLACE INTO settings (key, value, default_value) VALUES
  ('CONFIG_beacon_all_enable', 'true', NULL),
  ('AUTH_gimbal_api_key', 'harbour-tech-days-gimbal', NULL);
