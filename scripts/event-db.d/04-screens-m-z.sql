-- Screens M to Z: columns that the venue map and the quiz read.
-- The venue map takes a category's pin picture when a venue has no marker image of its own.
ALTER TABLE venue_category ADD COLUMN pin_picture_url TEXT;
-- The quiz's options (Quiz model): the submission form, scoring and review.
ALTER TABLE quiz ADD COLUMN add_to_mailing_list INTEGER;
ALTER TABLE quiz ADD COLUMN submission_fields TEXT;
ALTER TABLE quiz ADD COLUMN submission_message_subtitle TEXT;
ALTER TABLE quiz ADD COLUMN submission_message_title TEXT;
ALTER TABLE quiz ADD COLUMN submission_terms TEXT;
ALTER TABLE quiz ADD COLUMN submission_url TEXT;
ALTER TABLE quiz ADD COLUMN review_correct_answers INTEGER;
ALTER TABLE quiz ADD COLUMN show_answer INTEGER;
ALTER TABLE quiz ADD COLUMN display_score_throughout INTEGER;
ALTER TABLE quiz ADD COLUMN display_score_before_submit INTEGER;
ALTER TABLE quiz ADD COLUMN display_score_percent INTEGER;
ALTER TABLE quiz ADD COLUMN submit_number_times INTEGER;
ALTER TABLE quiz ADD COLUMN score_message TEXT;
-- A second question, the score messages by percent, and the submission form sent to the
-- stand-in server.
INSERT INTO quiz_question (serial, quiz_ref, name, answer_explanation, sort_order) VALUES
  (2, 1, 'Where does the conference take place?', 'It is held by the harbour.', 2);
INSERT INTO quiz_answer (serial, quiz_question_ref, name, correct, sort_order) VALUES
  (4, 2, 'By the harbour', 1, 1), (5, 2, 'In the mountains', 0, 2);
UPDATE quiz SET score_message = '{"0-50":"Keep practising.","51-100":"Well done!"}',
  submission_fields = 'name*,email*', submission_url = 'http://127.0.0.1:18431/v1/quiz/submit',
  submit_number_times = 2
  WHERE serial = 1;
