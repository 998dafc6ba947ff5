-- Issue 5 (screens M to Z): columns that the venue map and the quiz read.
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
