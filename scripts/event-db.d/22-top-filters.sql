-- ---- the schedule's filter panel lists the top filters (ScheduleFilterFragment,
-- AppConfig2.filterScreenFilterTopFilter); a second top filter holds the workshops
INSERT INTO settings (key, value, default_value) VALUES
  ('CONFIG_filter_screen_filter_top_filter', '1', NULL);
INSERT INTO top_filter (serial, name) VALUES (2, 'Hands-on Workshops');
UPDATE event SET top_filter_ref = 2 WHERE serial IN (3, 5, 7);
