-- r4, issue 7 (data and services): the venue guide tile's document lies on the stand-in server
UPDATE action_links SET content = 'http://127.0.0.1:18431/files/venue-guide.pdf' WHERE serial = 6;
