-- a recording of the keynote on the Links screen: its link plays the audio in the background
INSERT INTO action_links (serial, parent_ref, navigation_page_ref, section_ref, type, title, content,
                          picture_url_android, image_url, ratio, sort_order) VALUES
  (13, 0, 0, 1, 'website', 'Keynote recording',
   '/audio?url=https%3A%2F%2Fexample.org%2Fmedia%2Fkeynote.mp3&title=Opening%20Keynote', NULL, NULL, NULL, 5);
-- meetings (synced from the event's proxy) are items of their own type; their rows name no
-- details display type
CREATE TABLE IF NOT EXISTS meetings (serial INTEGER PRIMARY KEY, details_display_type TEXT);
