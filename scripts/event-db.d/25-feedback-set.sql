-- ---- a feedback set with a yes/no, a text and a multiple-choice
-- question (FeedbackYesNoView, FeedbackTextBox, MultiChoiceView), shown on the page of the
-- session Design Reviews, whose details type 'e_feedback' has a header and that set (a type of
-- its own: it is not a favourite type, so the session has no star)
INSERT INTO feedback_question (serial, question, hint, type, data, required) VALUES
  (2, 'Would you recommend this session?', '', 'yesno', NULL, 1),
  (3, 'What should we improve?', 'Your suggestions', 'text', NULL, 0),
  (4, 'Which parts did you like?', '', 'multichoice', '{"choices":["Slides","Demo","Q&A"],"min":1}', 0);
INSERT INTO feedback_set (set_id, feedback_question_ref, sort_order) VALUES (2, 2, 1), (2, 3, 2), (2, 4, 3);
INSERT INTO details_display (serial, type, title, style, link, style_options, feature, tabs_ref_uid, sort_order) VALUES
  (2101, 'e_feedback', '', 'header', NULL, NULL, NULL, 0, 1),
  (2104, 'e_feedback', 'Feedback', 'feedback', NULL, '{"feedback_set":2}', NULL, 0, 4);
INSERT INTO event (serial, original_serial, name, summary, subtitle, time_start, time_stop, time_display, venue,
                   top_filter_ref, details_display_type, sort_order, description, sort_priority)
  SELECT 10, 'e10', 'Design Reviews', summary, subtitle, '2027-05-12 16:30:00', '2027-05-12 17:15:00', time_display,
         venue, top_filter_ref, 'e_feedback', sort_order, description, 0
  FROM event WHERE serial = 7;
