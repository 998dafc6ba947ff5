-- The attendee database that AttendeeSync downloads after a login and attaches to the event
-- database AS attendees ("<cid>_attendees.sqlite<n>" in the databases folder). It is not shipped
-- in the assets: scripts/make-event-db.py --attendees PATH builds it for the stand-in API server.
-- AttendeeSync.isAttachedDbValid reads info's version; favorite2/Attendee and TagManager read tag.
CREATE TABLE info (key TEXT PRIMARY KEY, value TEXT);
INSERT INTO info (key, value) VALUES ('version', '1');

CREATE TABLE tag (serial INTEGER PRIMARY KEY, tag TEXT);
INSERT INTO tag (serial, tag) VALUES
  (1, 'Anna Berger'), (2, 'Jonas Keller'), (3, 'Lena Hoffmann'), (4, 'Paul Schmidt'),
  (1001, 'Ann Attendee'), (1002, 'Ed Exhibitor');
