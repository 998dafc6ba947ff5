-- a link to the floor plan, a PDF on the stand-in server, in the
-- Travel group of the Links screen: a link to a PDF opens as a document (util/AppUtil, DocumentOpener)
INSERT INTO action_links (serial, parent_ref, navigation_page_ref, section_ref, type, title, content,
                          picture_url_android, image_url, ratio, sort_order) VALUES
  (20, 7, 0, 0, 'website', 'Floor plan', 'http://127.0.0.1:18431/files/venue-guide.pdf', NULL, NULL, NULL, 3);
