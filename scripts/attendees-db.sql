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

-- The logged-in view: the own record of each user of the stand-in's seed that the event database
-- lists, and the data extensions of those records (table_name 'a'). model/Attendee reads the
-- logged-in attendee's record and data extensions here while this database is attached; the
-- changelist of a profile update (EventApiServer.profileUpdate, AttendeeSync.applyChanges) changes
-- them here.
CREATE TABLE attendees (
  serial INTEGER PRIMARY KEY, original_serial TEXT, first_name TEXT, last_name TEXT,
  picture_url TEXT, picture_big_url TEXT, subtitle TEXT, summary TEXT, type TEXT);
INSERT INTO attendees (serial, original_serial, first_name, last_name, subtitle, summary, type) VALUES
  (1001, '1001', 'Ann', 'Attendee', 'Attendee', 'Attendee', 'attendee'),
  (1002, '1002', 'Ed', 'Exhibitor', 'Exhibitor', 'Exhibitor', 'exhibitor'),
  (1004, '1004', 'Mia', 'Messenger', 'Attendee', 'Attendee', 'attendee');

CREATE TABLE data_extensions (
  serial INTEGER PRIMARY KEY, table_name TEXT, serial_ref INTEGER, key TEXT, value TEXT,
  title TEXT, subtitle TEXT, link TEXT, picture_url TEXT, sort_order INTEGER);
