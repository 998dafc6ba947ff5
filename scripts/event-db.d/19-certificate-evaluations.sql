-- ---- the certificate evaluations list (CertificateEvaluationsFragment): the
-- first question of feedback set 1 (a session's feedback section, 10-session-feedback.sql) is the request
-- question of the type-one certificate, so an answered session counts for it
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_accreditation_certificate_type_one_request_question_id', '1', NULL);
-- the type-one certificate is named "cme"; a session names the feedback set that earns its credits
-- in the event column of that name (FeedbackHelper.readFeedbackSetId)
INSERT INTO settings (key, value, default_value) VALUES ('CONFIG_accreditation_certificate_type_one', 'cme', NULL);
ALTER TABLE event ADD COLUMN cme TEXT;
UPDATE event SET cme = '1' WHERE serial = 1;
