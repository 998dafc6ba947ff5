-- The multi-event catalog (DatabaseHelper: databases/multievent.db) of the sample app: the
-- event of the sample database (event_key Cid), an event that is not open yet (status 0) and
-- one whose per-event credentials (string array pid_3_credentials) guard it.
CREATE TABLE events (_id INTEGER PRIMARY KEY, event_key TEXT, title TEXT, city TEXT, start_date TEXT,
  end_date TEXT, thumbnail_url TEXT, external_package TEXT, status INTEGER DEFAULT 1,
  featured INTEGER DEFAULT 0, latitude REAL, longitude REAL, opened_at INTEGER,
  login_required INTEGER DEFAULT 0, category_id INTEGER, subtitle TEXT, venue TEXT, image_url TEXT,
  background_url TEXT, header_image_url TEXT, website TEXT, registration_url TEXT, description TEXT,
  forgot_password_url TEXT);
CREATE TABLE categories (_id INTEGER PRIMARY KEY, name TEXT, thumbnail_url TEXT, sort_order INTEGER);
INSERT INTO events (_id, event_key, title, city, start_date, end_date, status, featured, latitude, longitude) VALUES
  (1, 'Cid', 'Mobile Dev Conference', 'Berlin', '2027-05-12', '2027-05-13', 1, 1, 52.52, 13.40),
  (2, 'Soon', 'Autumn Summit', 'Vienna', '2027-10-01', '2027-10-02', 0, 0, 48.21, 16.37),
  (3, 'Cid', 'Partner Day', 'Munich', '2027-06-20', '2027-06-20', 1, 0, 48.14, 11.58);
PRAGMA user_version = 1;
-- The details page of Partner Day: its venue, website, registration page and
-- description.
UPDATE events SET venue = 'Messe Hall B', website = 'https://partner-day.example.org',
  registration_url = 'https://partner-day.example.org/register',
  description = 'A day for the partners of the conference.' WHERE _id = 3;
-- The categories of the catalog that the non-tiled picker's main list shows:
-- conferences hold the conference and the summit, partner events the partner day.
INSERT INTO categories (_id, name, sort_order) VALUES (1, 'Conferences', 1), (2, 'Partner events', 2);
UPDATE events SET category_id = 1 WHERE _id IN (1, 2);
UPDATE events SET category_id = 2 WHERE _id = 3;
