-- ---- a session may name the feedback set that earns a certificate's
-- credits in its extended properties, a JSON object under the certificate's name
-- (FeedbackHelper.readFeedbackSetId, when the session has no column of that name set,
-- 19-certificate-evaluations.sql): the sessions other than the keynote name feedback set 1 there
ALTER TABLE event ADD COLUMN extended_properties TEXT;
UPDATE event SET extended_properties = '{"cme": {"feedback_set": 1}}' WHERE cme IS NULL;
