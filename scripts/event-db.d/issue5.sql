-- Issue 5 (screens M to Z): columns that the venue map and the quiz read.
-- The venue map takes a category's pin picture when a venue has no marker image of its own.
ALTER TABLE venue_category ADD COLUMN pin_picture_url TEXT;
-- A quiz may show the right answer after each question.
ALTER TABLE quiz ADD COLUMN show_answer INTEGER DEFAULT 0;
