/*
 * Stand-in for the app's event API server, working on its own data. It replaces the remote API
 * that api/ApiEndpoint and the request classes (ApiRequest, EbApiRequest, SyncLoginRequest,
 * SyncRefreshTokenRequest) talk to, with only the endpoints that the code calls:
 *
 *   GET  v1/admin/product/database/get-updates   event database update check (version, pid)
 *   GET  v1/attendee-list/get-updates            attendee database update check (version, token)
 *   GET  content/{db|attendees}/{pid}/db/{version}.sqlite  the database file it holds
 *   GET  content/{db|attendees}/{pid}/changes/{from}.sql   the change list from a version to
 *                                                the current one
 *   GET  v1/app/update/                          the app release it holds (app_update_url)
 *   GET  v1/events/{code}/                       event code lookup
 *   POST v1/live/authenticate/, v1/live/add-identity/  attendee login against its user table,
 *                                                and token refresh (multipart refresh + token)
 *   GET  v1/live/logout/                         ends the session of the token
 *   POST v1/live/create-account/                 a new account from the create-account form (409
 *                                                for an e-mail already taken)
 *   GET|POST v1/favorite/sync/, v1/note/sync/, v2/feedback/sync/, v1/lead/sync/  stores what
 *                                                the app sends and answers with what changed
 *                                                since its version
 *   POST v1/profile/update/                      updates the token's user profile data (and the
 *                                                category chosen at login); asked for, the changelist
 *                                                of the user's record in the attendee database
 *   GET|POST v1/message/sync/                    direct messages: stores the sent ones, answers
 *                                                those to or from the user since its version
 *   POST v1/message/email/                       an e-mail to a known user (kept in sentEmails)
 *   GET  v1s/profile/get-private-data/           a lead's profile by badge id (signed)
 *   POST v3/events/{pid}/request-magic-link/     a login link for a known e-mail (kept in sentMagicLinks)
 *   GET  v1/surveys/                             the surveys and survey links it holds, changed since
 *                                                data_version
 *   GET|POST v1/surveys/answers/                 the user's survey answers: stores the sent ones,
 *                                                answers those changed since data_version
 *   GET  v1/profile/get-categories/              the attendee categories of its seed ("attendee_categories")
 *   GET  proxy/{version}/recommendations/{pid}/  the attendees who share a category with the
 *                                                attendee of the X-EB-Token's login, but those it
 *                                                rejected
 *   POST proxy/{version}/recommendations/{pid}/  that attendee's rating of a recommendation
 *                                                (recommendationRatings)
 *   POST v1/footfall/track/                      indoor footfall records (a JSON array), kept in
 *                                                footfallRecords()
 *   POST v1/quiz/submit/                         a quiz submission (a quiz's submission_url), kept in
 *                                                quizSubmissions
 *   GET  v1/action/get-sections/, get-rank/, leaderboard/  the game's rule grids, the user's
 *                                                points and rank, the leaderboard (seed "game")
 *   POST v1s/action/add-actions/                 game actions and codes: each rule counts up to its
 *                                                threshold, each code once a user (signed)
 *   POST proxy/.../contact_request               a contact-me request of the token's user (contactRequests)
 *   GET  proxy/.../weltera                       the web surveys of its seed, completed or not for the user
 *   POST proxy/.../auth, favs, meetings          proxy sign-in (SSO id and token), the signed-in user's
 *                                                favourites and meetings
 *   PUT|GET proxy/.../registrations/...          session registration and cancel, spots left (count)
 *   GET  files/{name}                            a file of server/files (gzip when asked, Content-MD5)
 *   GET  instagram/v1/tags/{tag}/media/recent, instagram/media/{id}  the Instagram stand-in's gallery
 *   POST v1/stream/sync/                         a session's live-stream messages
 *   GET|POST|DELETE v2/streams/{pid}/messages/   social stream posts and comments; delete by the sender
 *   POST|DELETE v2/streams/{pid}/messages/{uuid}/like/  the user's like of a post and its taking
 *                                                back, in the post's "likes" ({attendee_id, name})
 *   POST v1/psn/upload-image/, GET psn-images/   stream picture upload and serving
 *   GET  v1/admin/info/cluster/guides            the multi-event catalog's categories and events
 *   PUT  proxy/v1/registrations/{pid}/{register|cancel}  the token's user registers for or cancels
 *                                                the session data.object_id (registrationsOf)
 *   GET  proxy/v1/registrations/{pid}/count?object_id=  the spots left of a session (setSpots)
 *   GET  proxy/{version}/registrations/{code}    the token's user's registrations and waitlist
 *                                                places; a full session with a waitlist
 *                                                (setWaitlist) takes a register on its waitlist
 *   GET  v1/static/banners_cid_{cid}.json         the multi-event picker's banners of the cid (seed
 *                                                "multievent_banners") and their timing
 *   GET  v1/admin/info/cluster/guides/?method=pid_featured_category_json&cid=  the categories and
 *                                                events of its catalog (the app's multievent.db), as
 *                                                the multi-event picker asks for them
 *   POST graph/oauth/login, GET graph/me, graph/me/friends  the Facebook stand-in's graph: sign-in
 *                                                of a seed user's account (seed "facebook_accounts"),
 *                                                its profile and its friends
 *   POST v1/live/add-identity (token, merge_ids)  links the signed social ids to the token's user
 *   POST v1/friend/share/                        the shared favourites of the user's linked friends
 *   GET|POST v1/poll/sync/                       a session's live polls ("session_id"): stores the user's
 *                                                answers to open polls, counts the votes of each
 *                                                option, answers the polls changed since "version"
 *   GET  v1/poll/object/?status=open|closed      the session keys that have polls of that status
 *   POST v1/radar/join/, v1/radar/leave/         the user joins or leaves a session's radar; with the
 *                                                user's own key "attendee:::<id>", shows or hides the
 *                                                user on every radar
 *   GET  v1/radar/details/                       the members of a session's radar (user_id, modified,
 *                                                active)
 *   GET  v1/session/info/                        a session's counts: radar members, stream messages,
 *                                                open polls
 *   POST linkedin/uas/oauth/requestToken, accessToken; GET|POST linkedin/uas/oauth/authenticate
 *                                                the LinkedIn stand-in's OAuth 1.0a sign-in (HMAC-SHA1
 *                                                signed by a known app, seed "linkedin"): a request
 *                                                token, the sign-in page where a seed user's account
 *                                                authorizes it, and its exchange for an access token
 *   GET  linkedin/v1/people/~:(fields), ~/connections:(fields); POST ~/shares  the LinkedIn stand-in's
 *                                                member, its connections (seed "linkedin" accounts'
 *                                                "connections") and its shares (linkedInShares)
 *   GET  v1/tickets/schedule/                    the ticket schedule (the event's CONFIG_ticket_schedule_url):
 *                                                the ticket items it holds (seed "ticket_schedule")
 *   GET  v1/multievent/my-events/                the catalog events that the user of the device's
 *                                                last login (X-EB-DeviceID) is registered for (seed
 *                                                "my_events", registerForEvent): [{"EventID"}]; 401
 *                                                when that login's token is unknown or expired
 *
 * Data lives in memory: users, events, database content and app release are given by the
 * caller (addUser/loadUsers, addEvent, publishDatabase/publishChangelist, setAppRelease).
 * Endpoints that need a token check it against the sessions that its logins opened (401 when
 * unknown or expired); a signed request (EbApiRequest on a secure endpoint: id, cl, auth) is
 * checked with HmacSHA256 under the session key it handed out in X-Session-Info plus the app's
 * local key when the caller gave it; paths under v1s/ must be signed.
 * It listens on 127.0.0.1; the app's setting API_url_prefix_secure points the app at it.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventApiServer implements LoopbackHttp.Handler {

    // ---------------------------------------------------------------- data

    /** One attendee account of the user table. */
    public static class User {
        public final long id;
        public final String username;
        public final String password;
        /** Event the account belongs to; null: any event. */
        public String pid;
        public String email = "";
        /** Profile data (first_name, last_name, picture_url, share_my_schedule, ...). */
        public JSONObject data = new JSONObject();
        public boolean populated = true;
        /** Event admin id to role name. */
        public Map<String, String> roles = new LinkedHashMap<>();
        public String permissions = "";
        public String gameRole = "";
        public String groupCode = "";
        public List<String> uaTags = new ArrayList<>();

        public User(long id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    /** One event that the event code lookup knows. */
    public static class Event {
        public final long id;
        public final String code;
        public final String name;
        public int active = 1;
        public boolean loginRequired;
        public String forgotPasswordUrl = "";
        public String clusterGroup = "";

        public Event(long id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }
    }

    private static class Session {
        final User user;
        final String pid;
        final String token;
        final String refresh;
        final long expiresAt;

        Session(User user, String pid, String token, String refresh, long expiresAt) {
            this.user = user;
            this.pid = pid;
            this.token = token;
            this.refresh = refresh;
            this.expiresAt = expiresAt;
        }
    }

    /** The database content of one pid: its current file and the change lists between versions. */
    private static class Content {
        int version;
        byte[] sqlite;
        final TreeMap<Integer, Object[]> changes = new TreeMap<>(); // from -> {to, sql}
    }

    /** Entries of one user's sync list, each stamped with the store version that last changed it. */
    private static class SyncStore {
        int version;
        final Map<String, Object[]> entries = new LinkedHashMap<>(); // key -> {list, json, version}

        synchronized void put(String list, String key, JSONObject json) {
            version++;
            entries.put(list + "\u0000" + key, new Object[]{list, json, version});
        }

        synchronized List<Object[]> since(int clientVersion) {
            List<Object[]> out = new ArrayList<>();
            for (Object[] e : entries.values()) {
                if ((Integer) e[2] > clientVersion) out.add(e);
            }
            return out;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Event> events = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Accreditation certificate claims received, oldest first (pid, cert_name, credit, email, full_name, mode). */
    private final List<JSONObject> certificateClaims = new ArrayList<>();
    private final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Content> contents = new ConcurrentHashMap<>();
    private final Map<String, SyncStore> syncStores = new ConcurrentHashMap<>();
    private final List<JSONObject> messages = new ArrayList<>(); // {message json, seq}
    private final List<JSONObject> emails = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<JSONObject> magicLinks = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The surveys and the survey links, each stamped with the survey version that last changed it. */
    private final SyncStore surveys = new SyncStore();
    /** The attendee categories a profile can take: {"id", "category", "active": "1" or "0"}. */
    private final JSONArray attendeeCategories = new JSONArray();
    private final SecureRandom random = new SecureRandom();
    private final String sessionKey;
    private String localHmacKey;
    private int tokenSeconds = 3600;
    private JSONObject appRelease;
    private LoopbackHttp http;

    public EventApiServer() {
        sessionKey = randomHex(16);
    }

    // ---------------------------------------------------------------- start and stop

    /** Starts a server on the port (0: a free one) of 127.0.0.1. */
    public static EventApiServer start(int port) throws IOException {
        EventApiServer server = new EventApiServer();
        server.http = new LoopbackHttp(port, server);
        return server;
    }

    /**
     * Starts a server on the port of the app's API base address (the value of the app's
     * API_url_prefix_secure setting, e.g. "http://127.0.0.1:18431/").
     */
    public static EventApiServer startAt(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) {
            throw new IllegalArgumentException("not a loopback address: " + baseUrl);
        }
        // a JVM of a parallel test run serves on a port of its own (-Devent-api.port)
        return start(Integer.getInteger("event-api.port", uri.getPort() < 0 ? 80 : uri.getPort()));
    }

    /**
     * Starts the server for the app of the context, as the start runner and tests do: on the port
     * of the app's API_url_prefix_secure string (res/values/server.xml), checking signatures with
     * its api_hmac_key_local string, holding every assets/databases/<pid>.sqlite as the event
     * database of that pid, and the users and events of the class-path file server/seed.json
     * ({"users": [...as loadUsers...], "events": [{"id", "code", "name", "login_required", ...}]})
     * when there is one, and the class-path file server/attendees.sqlite as the attendee database of
     * each of those pids.
     */
    public static EventApiServer startForApp(android.content.Context context) throws IOException, JSONException {
        android.content.res.Resources res = context.getResources();
        int base = res.getIdentifier("API_url_prefix_secure", "string", context.getPackageName());
        if (base == 0) throw new IllegalStateException("the app has no API_url_prefix_secure string");
        EventApiServer server = startAt(context.getString(base));
        int key = res.getIdentifier("api_hmac_key_local", "string", context.getPackageName());
        if (key != 0) server.setLocalHmacKey(context.getString(key));
        int sso = res.getIdentifier("auth_sso_secret", "string", context.getPackageName());
        if (sso != 0) server.ssoSecret = context.getString(sso);
        String[] names = context.getAssets().list("databases");
        for (String name : names == null ? new String[0] : names) {
            if (!name.endsWith(".sqlite")) continue;
            File copy = File.createTempFile("served-", ".sqlite", context.getCacheDir());
            try (java.io.InputStream in = context.getAssets().open("databases/" + name)) {
                Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            server.publishDatabase(name.substring(0, name.length() - ".sqlite".length()), copy);
            copy.delete();
        }
        server.loadCatalog(context);
        try (java.io.InputStream seed = EventApiServer.class.getResourceAsStream("/server/seed.json")) {
            if (seed != null) server.loadSeed(new JSONObject(new String(readAll(seed), StandardCharsets.UTF_8)));
        }
        // the attendee database of each event (scripts/make-event-db.py --attendees), when there is one
        try (java.io.InputStream attendees = EventApiServer.class.getResourceAsStream("/server/attendees.sqlite")) {
            if (attendees != null) {
                File copy = File.createTempFile("served-attendees-", ".sqlite", context.getCacheDir());
                Files.copy(attendees, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                for (String name : names == null ? new String[0] : names) {
                    if (name.endsWith(".sqlite")) {
                        server.publishAttendeeDatabase(name.substring(0, name.length() - ".sqlite".length()), copy);
                    }
                }
                copy.delete();
            }
        }
        return server;
    }

    /** {"users": [...], "events": [...]}: see loadUsers and addEvent. */
    public void loadSeed(JSONObject seed) throws JSONException {
        JSONArray userList = seed.optJSONArray("users");
        if (userList != null) loadUsers(userList);
        JSONArray surveyList = seed.optJSONArray("surveys");
        for (int i = 0; surveyList != null && i < surveyList.length(); i++) addSurvey(surveyList.getJSONObject(i));
        JSONArray webSurveyList = seed.optJSONArray("web_surveys");
        for (int i = 0; webSurveyList != null && i < webSurveyList.length(); i++) addWebSurvey(webSurveyList.getJSONObject(i));
        JSONArray linkList = seed.optJSONArray("survey_links");
        for (int i = 0; linkList != null && i < linkList.length(); i++) addSurveyLink(linkList.getJSONObject(i));
        if (seed.has("game")) loadGame(seed.getJSONObject("game"));
        JSONArray photoList = seed.optJSONArray("instagram_photos");
        for (int i = 0; photoList != null && i < photoList.length(); i++) addInstagramPhoto(photoList.getJSONObject(i));
        JSONArray pollList = seed.optJSONArray("live_polls");
        for (int i = 0; pollList != null && i < pollList.length(); i++) addLivePoll(pollList.getJSONObject(i));
        JSONArray categoryList = seed.optJSONArray("attendee_categories");
        for (int i = 0; categoryList != null && i < categoryList.length(); i++) attendeeCategories.put(categoryList.getJSONObject(i));
        JSONArray facebookList = seed.optJSONArray("facebook_accounts");
        for (int i = 0; facebookList != null && i < facebookList.length(); i++) addFacebookAccount(facebookList.getJSONObject(i));
        if (seed.has("multievent_banners")) multiEventBanners = seed.getJSONObject("multievent_banners");
        JSONObject registered = seed.optJSONObject("my_events");
        if (registered != null) {
            for (java.util.Iterator<String> it = registered.keys(); it.hasNext(); ) {
                String userId = it.next();
                JSONArray eventIds = registered.getJSONArray(userId);
                for (int i = 0; i < eventIds.length(); i++) eventsOf(Long.parseLong(userId)).add(eventIds.getString(i));
            }
        }
        if (seed.has("linkedin")) loadLinkedIn(seed.getJSONObject("linkedin"));
        JSONArray ticketList = seed.optJSONArray("ticket_schedule");
        for (int i = 0; ticketList != null && i < ticketList.length(); i++) addTicketScheduleItem(ticketList.getJSONObject(i));
        JSONArray eventList = seed.optJSONArray("events");
        for (int i = 0; eventList != null && i < eventList.length(); i++) {
            JSONObject o = eventList.getJSONObject(i);
            Event event = addEvent(o.getLong("id"), o.getString("code"), o.getString("name"));
            event.active = o.optInt("active", 1);
            event.loginRequired = o.optBoolean("login_required", false);
            event.forgotPasswordUrl = o.optString("forgot_password_url", "");
            event.clusterGroup = o.optString("cluster_group", "");
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public int getPort() {
        return http.getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the app's API_url_prefix_secure. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        if (http != null) http.stop();
    }

    // ---------------------------------------------------------------- the caller's data

    /** The app's local HMAC key part (its api_hmac_key_local string), to check signed requests. */
    public EventApiServer setLocalHmacKey(String key) {
        this.localHmacKey = key;
        return this;
    }

    public EventApiServer setTokenSeconds(int seconds) {
        this.tokenSeconds = seconds;
        return this;
    }

    public User addUser(long id, String username, String password) {
        User user = new User(id, username, password);
        users.put(username.toLowerCase(Locale.ROOT), user);
        return user;
    }

    /**
     * Users from a JSON array: {"id", "user", "pass", "pid", "email", "data": {...}, "roles_map":
     * {...}, "permissions", "game_role", "attendee_group_code", "ua_tags": [...]}.
     */
    public void loadUsers(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            User user = addUser(o.getLong("id"), o.getString("user"), o.getString("pass"));
            user.pid = o.has("pid") ? o.getString("pid") : null;
            user.email = o.optString("email", o.getString("user"));
            JSONObject data = o.optJSONObject("data");
            if (data != null) user.data = data;
            user.populated = o.optBoolean("populated", true);
            JSONObject roles = o.optJSONObject("roles_map");
            if (roles != null) {
                for (Iterator<String> keys = roles.keys(); keys.hasNext(); ) {
                    String eaid = keys.next();
                    user.roles.put(eaid, roles.getString(eaid));
                }
            }
            user.permissions = o.optString("permissions", "");
            user.gameRole = o.optString("game_role", "");
            user.groupCode = o.optString("attendee_group_code", "");
            JSONArray tags = o.optJSONArray("ua_tags");
            if (tags != null) {
                for (int t = 0; t < tags.length(); t++) user.uaTags.add(tags.getString(t));
            }
        }
    }

    public void loadUsers(File json) throws IOException, JSONException {
        loadUsers(new JSONArray(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)));
    }

    public Event addEvent(long id, String code, String name) {
        Event event = new Event(id, code, name);
        events.put(code.toLowerCase(Locale.ROOT), event);
        return event;
    }

    /** Makes the file the current event database content of the pid, at the version. */
    public void publishDatabase(String pid, int version, byte[] sqlite) {
        publish("db", pid, version, sqlite);
    }

    /** Makes the file the current attendee database of the pid, at the version. */
    public void publishAttendeeDatabase(String pid, int version, byte[] sqlite) {
        publish("attendees", pid, version, sqlite);
    }

    private void publish(String kind, String pid, int version, byte[] sqlite) {
        Content content = contents.computeIfAbsent(kind + "/" + pid, k -> new Content());
        synchronized (content) {
            content.version = version;
            content.sqlite = sqlite;
        }
    }

    /** Makes the database file the current content of the pid, at the db_version of its info table. */
    public void publishDatabase(String pid, File sqlite) throws IOException {
        publishDatabase(pid, readVersion(sqlite, "SELECT db_version FROM info WHERE serial = 1"),
                Files.readAllBytes(sqlite.toPath()));
    }

    /** Makes the attendee database file current for the pid, at the version of its info table. */
    public void publishAttendeeDatabase(String pid, File sqlite) throws IOException {
        publishAttendeeDatabase(pid, readVersion(sqlite, "SELECT value FROM info WHERE key = 'version'"),
                Files.readAllBytes(sqlite.toPath()));
    }

    private static int readVersion(File sqlite, String query) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                sqlite.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor c = db.rawQuery(query, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            db.close();
        }
    }

    /**
     * A change list that takes a database of version from to version to: SQL statements that the
     * app runs in one transaction (DatabaseManager.applyIncrementalUpdate). Publishing one moves
     * the current version to "to" when it is newer.
     */
    public void publishChangelist(String pid, int from, int to, List<String> statements) {
        publishChanges("db", pid, from, to, statements);
    }

    /** A change list for the attendee database of the pid (AttendeeSync.applyChangelist). */
    public void publishAttendeeChangelist(String pid, int from, int to, List<String> statements) {
        publishChanges("attendees", pid, from, to, statements);
    }

    private void publishChanges(String kind, String pid, int from, int to, List<String> statements) {
        Content content = contents.computeIfAbsent(kind + "/" + pid, k -> new Content());
        synchronized (content) {
            content.changes.put(from, new Object[]{to, String.join("\n;;;;;\n", statements)});
            if (to > content.version) content.version = to;
        }
    }

    /** The app release that the app-update check reports. */
    public void setAppRelease(int version, String title, String description) {
        try {
            appRelease = new JSONObject().put("version", version).put("title", title).put("description", description);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The entries a user's sync list holds now (favourites "vote_list", notes lists, "feedback"). */
    public List<JSONObject> stored(String kind, long userId, String list) {
        List<JSONObject> out = new ArrayList<>();
        SyncStore store = syncStores.get(kind + "/" + userId);
        if (store == null) return out;
        for (Object[] e : store.since(0)) {
            if (e[0].equals(list)) out.add((JSONObject) e[1]);
        }
        return out;
    }

    // ---------------------------------------------------------------- requests

    /** Query parameters, then the form, multipart or JSON body (JSON keeps its nested values). */
    private static class Call {
        final LoopbackHttp.Request request;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        JSONObject json;

        Call(LoopbackHttp.Request request) {
            this.request = request;
            String p = request.path;
            while (p.startsWith("/")) p = p.substring(1);
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            this.path = p;
            params.putAll(request.query());
            String type = request.header("Content-Type");
            String text = request.bodyText().trim();
            if (type != null && type.startsWith("multipart/form-data")) {
                int b = type.indexOf("boundary=");
                String boundary = b < 0 ? "**********" : type.substring(b + 9).trim();
                params.putAll(LoopbackHttp.parseMultipart(request.body, boundary));
            } else if (text.startsWith("{")) {
                try {
                    json = new JSONObject(text);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.get(key).toString());
                    }
                } catch (JSONException e) {
                    json = null;
                }
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(LoopbackHttp.parseForm(text));
            }
        }

        String param(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        JSONObject object(String name) {
            if (json != null && json.optJSONObject(name) != null) return json.optJSONObject(name);
            String v = param(name);
            if (v == null) return new JSONObject();
            try {
                return new JSONObject(v);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        JSONArray array(String name) {
            if (json != null && json.optJSONArray(name) != null) return json.optJSONArray(name);
            String v = param(name);
            if (v == null) return new JSONArray();
            try {
                return new JSONArray(v);
            } catch (JSONException e) {
                return new JSONArray();
            }
        }

        int version() {
            try {
                String v = param("version");
                return v == null ? 0 : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** One request that the server answered, with the status it answered. */
    public static class Received {
        public final LoopbackHttp.Request request;
        public final int status;

        Received(LoopbackHttp.Request request, int status) {
            this.request = request;
            this.status = status;
        }

        /** The path without its leading and trailing slashes, e.g. "v1/live/authenticate". */
        public String path() {
            return new Call(request).path;
        }
    }

    private final List<Received> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The requests answered so far, oldest first. */
    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The requests answered so far on the path (no leading or trailing slash). */
    public List<Received> received(String path) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (r.path().equals(path)) out.add(r);
        }
        return out;
    }

    /** Ends the time of every token handed out so far; their refresh tokens stay valid. */
    public void expireTokens() {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            Session old = e.getValue();
            Session expired = new Session(old.user, old.pid, old.token, old.refresh, 0);
            e.setValue(expired);
            refreshTokens.replace(old.refresh, expired);
        }
    }

    /** The account of the user name, or null. */
    public User user(String username) {
        return users.get(username.toLowerCase(Locale.ROOT));
    }

    /** The user names of the sessions that are open (not logged out, refreshed or expired). */
    public List<String> openSessions() {
        List<String> out = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.expiresAt >= System.currentTimeMillis()) out.add(session.user.username);
        }
        return out;
    }

    @Override
    public LoopbackHttp.Response handle(LoopbackHttp.Request request) throws Exception {
        LoopbackHttp.Response response = answer(request);
        received.add(new Received(request, response.status));
        return response;
    }

    private LoopbackHttp.Response answer(LoopbackHttp.Request request) throws Exception {
        Call call = new Call(request);
        String path = call.path;

        LoopbackHttp.Response unsigned = checkSignature(call);
        if (unsigned != null) return unsigned;

        if (path.equals("v1/admin/product/database/get-updates")) {
            return updates(call, contentFor("db", call.param("pid")), call.param("pid"));
        }
        if (path.equals("v1/attendee-list/get-updates")) return attendeeUpdates(call);
        if (path.startsWith("content/")) return content(path.substring("content/".length()));
        if (path.equals("v1/app/update")) return appUpdate();
        if (path.startsWith("v1/events/")) return eventLookup(path.substring("v1/events/".length()));
        if (path.equals("v1/live/authenticate") || path.equals("v1/live/add-identity")) return authenticate(call);
        if (path.equals("v1/live/logout")) return logout(call);
        if (path.equals("v1/live/create-account")) return createAccount(call);
        if (path.equals("v1/favorite/sync")) return favoriteSync(call);
        if (path.equals("v1/note/sync")) return noteSync(call);
        if (path.equals("v2/feedback/sync")) return feedbackSync(call);
        if (path.equals("v1/lead/sync")) return leadSync(call);
        if (path.equals("v1/message/sync")) return messageSync(call);
        if (path.equals("v1/message/email")) return messageEmail(call);
        if (path.equals("v1/profile/update")) return profileUpdate(call);
        if (path.equals("v1s/profile/get-private-data")) return leadData(call);
        if (path.startsWith("v3/events/") && path.endsWith("/request-magic-link")) return magicLink(call);
        if (path.startsWith("v1/accreditation/") && path.endsWith("/certificate")) return certificateClaim(call);
        if (path.equals("v1/surveys")) return surveyList(call);
        if (path.equals("v1/surveys/answers")) return surveyAnswers(call);
        if (path.equals("v1/quiz/submit")) return quizSubmit(call);
        if (path.equals("v1/action/get-sections")) return gameSections(call);
        if (path.equals("v1/action/get-rank")) return gameRank(call);
        if (path.equals("v1/action/leaderboard")) return gameLeaderboard(call);
        if (path.equals("v1s/action/add-actions")) return gameAddActions(call);
        if (path.equals("v1/profile/get-categories")) return profileCategories(call);
        if (path.startsWith("proxy/") && path.contains("/recommendations/")) return proxyRecommendations(call);
        if (path.startsWith("proxy/")) return proxy(call);
        if (path.equals("v1/footfall/track")) return footfallTrack(call);
        if (path.startsWith("files/")) return file(call, path.substring("files/".length()));
        if (path.startsWith("instagram/v1/tags/") && path.endsWith("/media/recent")) return instagramRecent(call);
        if (path.startsWith("instagram/media/")) return instagramMedia(call);
        if (path.equals("v1/stream/sync")) return streamSync(call);
        if (path.startsWith("v2/streams/") && path.contains("/messages")) return socialStreamMessages(call);
        if (path.equals("v1/psn/upload-image") || path.startsWith("psn-images/")) return streamImage(call);
        if (path.equals("v1/admin/info/cluster/guides")) return clusterGuides(call);
        if (path.startsWith("graph/")) return facebookGraph(call);
        if (path.equals("v1/friend/share")) return friendShare(call);
        if (path.equals("v1/poll/sync")) return pollSync(call);
        if (path.equals("v1/poll/object")) return pollSessions(call);
        if (path.equals("v1/radar/join") || path.equals("v1/radar/leave")) return radarJoinLeave(call);
        if (path.equals("v1/radar/details")) return radarDetails(call);
        if (path.equals("v1/session/info")) return sessionInfo(call);
        if (path.startsWith("v1/static/banners_cid_") && path.endsWith(".json")) return multiEventBanners(call);
        if (path.startsWith("linkedin/")) return linkedIn(call);
        if (path.equals("v1/tickets/schedule")) return ticketSchedule(call);
        if (path.equals("v1/multievent/my-events")) return myEvents(call);
        return error(404, "no endpoint " + request.path);
    }

    // ---------------------------------------------------------------- signatures and tokens

    /**
     * A request with "auth" must carry the HMAC (hex, HmacSHA256) of its path and query up to
     * "&auth=" under the session key plus the app's local key, and a POST its body length as
     * "cl". Paths under v1s/ must be signed.
     */
    private LoopbackHttp.Response checkSignature(Call call) {
        String target = call.request.target;
        int at = target.lastIndexOf("&auth=");
        if (at < 0) {
            return call.path.startsWith("v1s/") ? error(403, "request not signed") : null;
        }
        if (localHmacKey == null) return null; // the app's local key part is unknown: not checkable
        String signed = target.substring(0, at);
        String auth = target.substring(at + "&auth=".length());
        if (!hmacHex(sessionKey + localHmacKey, signed).equals(auth)) {
            return error(403, "bad signature");
        }
        String cl = call.request.query().get("cl");
        if ("POST".equals(call.request.method) && cl != null) {
            long length = Long.parseLong(cl);
            if (length != call.request.body.length && length != call.request.bodyText().length()) {
                return error(403, "body length does not match");
            }
        }
        return null;
    }

    private static String hmacHex(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
            byte[] bytes = mac.doFinal(data.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live session of the request's token (query, body or Authorization-Token), or null. */
    private Session session(Call call) {
        String token = call.param("token");
        if (token == null) token = call.request.header("Authorization-Token");
        if (token == null) return null;
        Session session = sessions.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) return null;
        return session;
    }

    // ---------------------------------------------------------------- database content

    /** The content of the pid, or of the pid without its "_<language>" suffix. */
    private Content contentFor(String kind, String pid) {
        if (pid == null) return null;
        Content content = contents.get(kind + "/" + pid);
        int underscore = pid.lastIndexOf('_');
        if (content == null && underscore > 0) content = contents.get(kind + "/" + pid.substring(0, underscore));
        return content;
    }

    /** The attendee database of the event that the token's login was for. */
    private LoopbackHttp.Response attendeeUpdates(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        return updates(call, contentFor("attendees", session.pid), session.pid);
    }

    private String contentKey(Content content) {
        for (Map.Entry<String, Content> e : contents.entrySet()) {
            if (e.getValue() == content) return e.getKey();
        }
        return "";
    }

    private LoopbackHttp.Response updates(Call call, Content content, String pid) throws JSONException {
        if (content == null) return error(404, "no content for event " + pid);
        int have = call.version();
        JSONObject answer = new JSONObject();
        synchronized (content) {
            String key = contentKey(content);
            int slash = key.indexOf('/');
            String base = getBaseUrl() + "content/" + key.substring(0, slash) + "/" + urlPart(key.substring(slash + 1)) + "/";
            if (have == content.version) {
                answer.put("type", "none").put("content", "");
            } else if (have > 0 && changeChain(content, have) != null) {
                answer.put("type", "changelist").put("content", base + "changes/" + have + ".sql");
            } else if (content.sqlite != null) {
                answer.put("type", "sqlite").put("content", base + "db/" + content.version + ".sqlite");
            } else {
                answer.put("type", "none").put("content", "");
            }
        }
        return json(200, answer);
    }

    /** The SQL that takes version from to the current version, or null when no chain reaches it. */
    private static String changeChain(Content content, int from) {
        List<String> parts = new ArrayList<>();
        int at = from;
        while (at != content.version) {
            Object[] step = content.changes.get(at);
            if (step == null || (Integer) step[0] <= at) return null;
            parts.add((String) step[1]);
            at = (Integer) step[0];
        }
        return String.join("\n;;;;;\n", parts);
    }

    private LoopbackHttp.Response content(String rest) throws Exception {
        String[] all = rest.split("/");
        if (all.length != 4) return error(404, "no content " + rest);
        Content content = contents.get(all[0] + "/" + java.net.URLDecoder.decode(all[1], "UTF-8"));
        if (content == null) return error(404, "no content " + rest);
        String[] parts = {all[1], all[2], all[3]};
        synchronized (content) {
            if (parts[1].equals("db") && parts[2].equals(content.version + ".sqlite") && content.sqlite != null) {
                String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(content.sqlite));
                return new LoopbackHttp.Response(200, "application/octet-stream", content.sqlite)
                        .header("Content-MD5", md5)
                        .header("ETag", "\"" + md5 + "\"");
            }
            if (parts[1].equals("changes") && parts[2].endsWith(".sql")) {
                String sql;
                try {
                    sql = changeChain(content, Integer.parseInt(parts[2].substring(0, parts[2].length() - 4)));
                } catch (NumberFormatException e) {
                    sql = null;
                }
                if (sql != null) return LoopbackHttp.Response.text(200, "text/plain; charset=utf-8", sql);
            }
        }
        return error(404, "no content " + rest);
    }

    // ---------------------------------------------------------------- app and events

    private LoopbackHttp.Response appUpdate() {
        JSONObject release = appRelease;
        return release == null ? error(404, "no app release") : json(200, release);
    }

    private LoopbackHttp.Response eventLookup(String code) throws Exception {
        Event event = events.get(java.net.URLDecoder.decode(code, "UTF-8").toLowerCase(Locale.ROOT));
        if (event == null) return error(404, "unknown event code");
        return json(200, new JSONObject()
                .put("id", event.id)
                .put("code", event.code)
                .put("name", event.name)
                .put("active", event.active)
                .put("login_required", event.loginRequired)
                .put("forgot_password_url", event.forgotPasswordUrl)
                .put("cluster_group", event.clusterGroup));
    }

    // ---------------------------------------------------------------- attendee login

    private LoopbackHttp.Response authenticate(Call call) throws JSONException {
        String refresh = call.param("refresh");
        User user;
        String pid;
        if (refresh != null) {
            // SyncRefreshTokenRequest: a refresh token that one of its logins handed out
            Session old = refreshTokens.remove(refresh);
            if (old == null) return error(401, "unknown refresh token");
            sessions.remove(old.token);
            user = old.user;
            pid = old.pid;
        } else if (call.param("sso_token") != null) {
            // ExternalAuthRequest: the token of a proxy sign-in, with the id "<provider>:::<user id>"
            Session sso = sessions.get(call.param("sso_token"));
            String ssoId = call.param("sso_id");
            if (sso == null || ssoId == null || !ssoId.endsWith(":::" + sso.user.id)) {
                return error(401, "unknown SSO token");
            }
            user = sso.user;
            pid = call.param("pid");
        } else if (call.param("merge_ids") != null) {
            // SocialNetworkAuthRequest: the token's user links the social ids that it signed
            Session own = session(call);
            if (own == null) return error(401, "invalid token");
            LoopbackHttp.Response refused = linkSocialIds(own.user, call.object("merge_ids"));
            if (refused != null) return refused;
            user = own.user;
            pid = own.pid;
        } else {
            String name = call.param("user");
            String pass = call.param("pass");
            pid = call.param("pid");
            user = name == null ? null : users.get(name.toLowerCase(Locale.ROOT));
            if (user == null || pass == null || !user.password.equals(pass)) {
                return error(401, "Invalid username or password");
            }
            if (user.pid != null && pid != null && !user.pid.equals(pid)) {
                return error(401, "Not registered for this event");
            }
        }
        Session session = new Session(user, pid, randomHex(20), randomHex(20),
                System.currentTimeMillis() + tokenSeconds * 1000L);
        sessions.put(session.token, session);
        refreshTokens.put(session.refresh, session);
        String device = call.request.header("X-EB-DeviceID");
        if (device != null) deviceTokens.put(device, session.token);

        JSONObject profile = new JSONObject()
                .put("email", user.email)
                .put("populated", user.populated)
                .put("data", user.data);
        JSONObject userJson = new JSONObject()
                .put("id", user.id)
                .put("profile", profile)
                .put("ua_tags", new JSONArray(user.uaTags));
        JSONArray roleNames = new JSONArray();
        JSONObject rolesMap = new JSONObject();
        for (Map.Entry<String, String> role : user.roles.entrySet()) {
            rolesMap.put(role.getKey(), role.getValue());
            roleNames.put(role.getValue());
        }
        JSONObject answer = new JSONObject()
                .put("token", session.token)
                .put("seconds", tokenSeconds)
                .put("refresh", session.refresh)
                .put("user", userJson)
                .put("roles", roleNames.toString())
                .put("roles_map", rolesMap)
                .put("permissions", user.permissions.isEmpty() ? "{}" : user.permissions)
                .put("game_role", user.gameRole)
                .put("attendee_group_code", user.groupCode);
        return json(200, answer).header("X-Session-Info", "1:::" + sessionKey);
    }

    /**
     * A new account from the create-account form's fields (JSON: "email", "password", "pid" and
     * the other fields, kept as its profile data); the e-mail is its user name. An e-mail that an
     * account has already is refused with 409.
     */
    private synchronized LoopbackHttp.Response createAccount(Call call) throws JSONException {
        String email = call.param("email");
        String password = call.param("password");
        if (call.json == null || email == null || password == null) return error(400, "E-mail and password are required");
        long id = 1;
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email) || user.username.equalsIgnoreCase(email)) return error(409, "E-mail already taken");
            id = Math.max(id, user.id + 1);
        }
        User user = addUser(id, email, password);
        user.pid = call.param("pid");
        user.email = email;
        JSONObject data = new JSONObject(call.json.toString());
        data.remove("password");
        data.remove("pid");
        user.data = data;
        return json(200, new JSONObject().put("id", id).put("email", email));
    }

    private LoopbackHttp.Response logout(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        sessions.remove(session.token);
        refreshTokens.remove(session.refresh);
        return json(200, new JSONObject().put("success", "true"));
    }

    // ---------------------------------------------------------------- sync lists

    private SyncStore store(String kind, Session session) {
        return syncStores.computeIfAbsent(kind + "/" + session.user.id, k -> new SyncStore());
    }

    /** {"favorites": {list: [{object_id, timestamp, value}]}, "version"} in, the same shape out. */
    private LoopbackHttp.Response favoriteSync(Call call) throws JSONException {
        return listSync(call, "favorites", "object_id");
    }

    /** {"notes": {list: [{object_id, note, timestamp, active}]}, "version"} in, the same shape out. */
    private LoopbackHttp.Response noteSync(Call call) throws JSONException {
        return listSync(call, "notes", "object_id");
    }

    private LoopbackHttp.Response listSync(Call call, String kind, String idField) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        SyncStore store = store(kind, session);
        int since = call.version();
        JSONObject lists = call.object(kind);
        synchronized (store) {
            for (Iterator<String> names = lists.keys(); names.hasNext(); ) {
                String list = names.next();
                JSONArray entries = lists.optJSONArray(list);
                if (entries == null) continue;
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.optJSONObject(i);
                    if (entry == null || !entry.has(idField)) return error(400, "entry without " + idField);
                    store.put(list, entry.get(idField).toString(), entry);
                }
            }
            JSONObject out = new JSONObject();
            for (Object[] e : store.since(since)) {
                JSONArray array = out.optJSONArray((String) e[0]);
                if (array == null) {
                    array = new JSONArray();
                    out.put((String) e[0], array);
                }
                array.put(e[1]);
            }
            return json(200, new JSONObject().put("version", store.version).put(kind, out));
        }
    }

    /**
     * {"feedback": [{object_id, type, question_set_id, question_id, timestamp, values}], "version"}
     * in, {"version", "feedback": [...]} out with every answer changed since the given version.
     */
    private LoopbackHttp.Response feedbackSync(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        SyncStore store = store("feedback", session);
        int since = call.version();
        JSONArray records = call.array("feedback");
        synchronized (store) {
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.optJSONObject(i);
                if (r == null || !r.has("object_id") || !r.has("question_id") || !r.has("question_set_id")) {
                    return error(400, "feedback record without object_id, question_set_id or question_id");
                }
                String key = r.optString("type") + "|" + r.get("object_id") + "|" + r.get("question_set_id") + "|" + r.get("question_id");
                store.put("feedback", key, r);
            }
            JSONArray out = new JSONArray();
            for (Object[] e : store.since(since)) out.put(e[1]);
            return json(200, new JSONObject().put("version", store.version).put("feedback", out));
        }
    }

    /** {"leads": [{uuid, date, active, data: {...}}], "version"} in, {"version", "leads": [...]} out. */
    private LoopbackHttp.Response leadSync(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        SyncStore store = store("leads", session);
        int since = call.version();
        JSONArray leads = call.array("leads");
        synchronized (store) {
            for (int i = 0; i < leads.length(); i++) {
                JSONObject lead = leads.optJSONObject(i);
                if (lead == null || !lead.has("uuid")) return error(400, "lead without uuid");
                store.put("leads", lead.getString("uuid"), lead);
            }
            JSONArray out = new JSONArray();
            for (Object[] e : store.since(since)) out.put(e[1]);
            return json(200, new JSONObject().put("version", store.version).put("leads", out));
        }
    }

    /**
     * The fields of "updates" ({"data": {...}}) and every other field but the request's own
     * (token, auth_token, changelist, version, lang) go into the profile data.
     */
    private LoopbackHttp.Response profileUpdate(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        User user = session.user;
        synchronized (user) {
            for (Map.Entry<String, String> field : call.params.entrySet()) {
                String name = field.getKey();
                if (name.equals("token") || name.equals("auth_token") || name.equals("changelist")
                        || name.equals("version") || name.equals("id") || name.equals("cl") || name.equals("auth")
                        || name.equals("lang") || name.equals("updates")) {
                    continue;
                }
                user.data.put(name, field.getValue());
            }
            // AttendeeSync.sendProfileUpdate: "updates" = {"data": {field: value, ...}}
            JSONObject updates = call.object("updates").optJSONObject("data");
            for (Iterator<String> names = updates == null ? null : updates.keys(); names != null && names.hasNext(); ) {
                String name = names.next();
                user.data.put(name, updates.get(name));
            }
            // the attendee category chosen at login (AttendeeSync.updateProfile: "categories")
            JSONObject category = call.object("updates").optJSONObject("categories");
            if (category != null) user.data.put("category", category);
            // the attendee's chosen tags (TagManager.save: "updates" = {"tags": [serial, ...]})
            JSONArray tags = call.object("updates").optJSONArray("tags");
            if (tags != null) user.data.put("tags", tags);
            user.populated = true;
            JSONObject answer = new JSONObject().put("success", "true").put("user", new JSONObject()
                    .put("id", user.id)
                    .put("profile", new JSONObject().put("email", user.email).put("populated", true).put("data", user.data)));
            // asked for a changelist (changelist=1): the SQL that AttendeeSync.applyChanges runs on the
            // attendee database (scripts/attendees-db.sql), Base64, statements separated by ";;;;;"
            if ("1".equals(call.param("changelist"))) {
                answer.put("changelist", Base64.getEncoder().encodeToString(
                        profileChanges(user.id, updates).getBytes(StandardCharsets.UTF_8)));
            }
            return json(200, answer);
        }
    }

    /**
     * The profile fields as changes of the user's own record in the attendee database: a column
     * of its attendees row (names, picture), else a data extension of the attendee (table_name 'a').
     */
    private static String profileChanges(long id, JSONObject data) {
        List<String> statements = new ArrayList<>();
        for (Iterator<String> names = data == null ? null : data.keys(); names != null && names.hasNext(); ) {
            String name = names.next();
            String value = "'" + data.optString(name).replace("'", "''") + "'";
            if (java.util.Arrays.asList("first_name", "last_name", "picture_url", "picture_big_url").contains(name)) {
                statements.add("UPDATE attendees SET " + name + " = " + value + " WHERE serial = " + id);
            } else {
                String key = "'" + name.replace("'", "''") + "'";
                statements.add("DELETE FROM data_extensions WHERE table_name = 'a' AND serial_ref = " + id + " AND key = " + key);
                statements.add("INSERT INTO data_extensions (table_name, serial_ref, key, value, sort_order)"
                        + " VALUES ('a', " + id + ", " + key + ", " + value + ", 1)");
            }
        }
        return String.join("\n;;;;;\n", statements);
    }

    /**
     * A certificate claim of the event (cert_name, credit, and the e-mail address and name that
     * the certificate goes to in "email" mode); the claim is kept. The app sends it unsigned.
     */
    private LoopbackHttp.Response certificateClaim(Call call) throws JSONException {
        String certName = call.param("cert_name");
        if (certName == null) return error(400, "no cert_name");
        String pid = call.path.substring("v1/accreditation/".length(), call.path.length() - "/certificate".length());
        JSONObject claim = new JSONObject().put("pid", pid).put("cert_name", certName)
                .put("credit", call.param("credit")).put("email", call.param("email"))
                .put("full_name", call.param("full_name")).put("mode", call.param("mode"));
        synchronized (certificateClaims) {
            certificateClaims.add(claim);
        }
        return json(200, new JSONObject().put("success", "true"));
    }

    /** A survey: {"id", "title", "is_active", "version", "type", "is_visible", "questions": [...]}. */
    public void addSurvey(JSONObject survey) throws JSONException {
        surveys.put("surveys", survey.getString("id"), survey);
    }

    /** A link of a survey to an object: {"id", "survey_id", "is_active", "object_id", "object_type"}. */
    public void addSurveyLink(JSONObject link) throws JSONException {
        surveys.put("links", link.getString("id"), link);
    }

    /** The session of the request's "Authorization: Bearer" token, or of its token parameter. */
    private Session bearerSession(Call call) {
        String auth = call.request.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            Session session = sessions.get(auth.substring("Bearer ".length()).trim());
            if (session != null && session.expiresAt >= System.currentTimeMillis()) return session;
        }
        return session(call);
    }

    /** The live session of the proxy request's "X-EB-Token: Bearer {token}" header, or null. */
    private Session proxySession(Call call) {
        String auth = call.request.header("X-EB-Token");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Session session = sessions.get(auth.substring("Bearer ".length()).trim());
        return session == null || session.expiresAt < System.currentTimeMillis() ? null : session;
    }

    private static int dataVersion(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** {"data": {"data_version", "surveys": [...], "links": [...]}}: what changed since data_version. */
    private LoopbackHttp.Response surveyList(Call call) throws JSONException {
        if (bearerSession(call) == null) return error(401, "invalid token");
        JSONObject data = new JSONObject().put("surveys", new JSONArray()).put("links", new JSONArray());
        synchronized (surveys) {
            for (Object[] e : surveys.since(dataVersion(call.param("data_version")))) {
                data.getJSONArray((String) e[0]).put(e[1]);
            }
            data.put("data_version", String.valueOf(surveys.version));
        }
        return json(200, new JSONObject().put("data", data));
    }

    /**
     * {"data_version", "surveys": [{"id", "is_submitted", "links": [...], "questions": [...]}]} in
     * (POST), {"data": {"data_version", "surveys": [...]}} out: the user's answers changed since
     * data_version, one entry a survey and linked object.
     */
    private LoopbackHttp.Response surveyAnswers(Call call) throws JSONException {
        Session session = bearerSession(call);
        if (session == null) return error(401, "invalid token");
        SyncStore store = store("survey_answers", session);
        synchronized (store) {
            if ("POST".equals(call.request.method)) {
                JSONArray sent = call.array("surveys");
                for (int i = 0; i < sent.length(); i++) {
                    JSONObject answer = sent.getJSONObject(i);
                    if (!answer.has("id")) return error(400, "survey answer without id");
                    store.put("surveys", answer.getString("id") + "\u0000" + answer.optJSONArray("links"), answer);
                }
            }
            JSONArray out = new JSONArray();
            for (Object[] e : store.since(dataVersion(call.param("data_version")))) out.put(e[1]);
            JSONObject data = new JSONObject().put("data_version", String.valueOf(store.version)).put("surveys", out);
            return json(200, new JSONObject().put("data", data));
        }
    }

    /** The survey answers that the user of the name sent, oldest first. */
    public List<JSONObject> getSurveyAnswers(String username) {
        User user = users.get(username.toLowerCase(Locale.ROOT));
        List<JSONObject> out = new ArrayList<>();
        if (user == null) return out;
        SyncStore store = syncStores.get("survey_answers/" + user.id);
        if (store == null) return out;
        for (Object[] e : store.since(0)) out.add((JSONObject) e[1]);
        return out;
    }

    /** The certificate claims received so far. */
    public List<JSONObject> getCertificateClaims() {
        synchronized (certificateClaims) {
            return new ArrayList<>(certificateClaims);
        }
    }

    /** The profile data of the user whose badge (qr_code, original_serial or id) is asked for. */
    private LoopbackHttp.Response leadData(Call call) throws JSONException {
        if (session(call) == null) return error(401, "invalid token");
        String badge = call.param("badge_id");
        if (badge == null) return error(400, "no badge_id");
        for (User user : users.values()) {
            if (badge.equals(user.data.optString("qr_code")) || badge.equals(user.data.optString("original_serial"))
                    || badge.equals(String.valueOf(user.id))) {
                JSONObject data = new JSONObject(user.data.toString()).put("email", user.email);
                return json(200, new JSONObject().put("data", data));
            }
        }
        return error(404, "unknown badge");
    }

    /** A login link for the account of the e-mail; the links it sent are kept for the caller. */
    private LoopbackHttp.Response magicLink(Call call) throws JSONException {
        String email = call.param("email");
        String pid = call.path.substring("v3/events/".length(), call.path.length() - "/request-magic-link".length());
        for (User user : users.values()) {
            if (email != null && (email.equalsIgnoreCase(user.email) || email.equalsIgnoreCase(user.username))
                    && (user.pid == null || user.pid.equals(pid))) {
                magicLinks.add(new JSONObject().put("email", email).put("pid", pid).put("user", user.username)
                        .put("code", randomHex(16)));
                return json(200, new JSONObject().put("success", "true"));
            }
        }
        return error(404, "no account for this e-mail");
    }

    /**
     * "messages" (a JSON array of {sender_id, recipient_id, message, timestamp, uuid}), "version"
     * and, on a GET, "user_id" in; {"version", "messages": [...]} out with every message to or
     * from the user (its account id, its user_id and the sender ids it sent as) since the version.
     */
    private LoopbackHttp.Response messageSync(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        int since = call.version();
        java.util.Set<String> me = new java.util.HashSet<>();
        me.add(String.valueOf(session.user.id));
        if (call.param("user_id") != null) me.add(call.param("user_id"));
        JSONArray sent = call.array("messages");
        synchronized (messages) {
            for (int i = 0; i < sent.length(); i++) {
                JSONObject m = sent.optJSONObject(i);
                if (m == null || !m.has("sender_id") || !m.has("recipient_id") || !m.has("uuid")) {
                    return error(400, "message without sender_id, recipient_id or uuid");
                }
                me.add(m.get("sender_id").toString());
                boolean known = false;
                for (JSONObject held : messages) {
                    known |= held.getJSONObject("m").getString("uuid").equals(m.getString("uuid"));
                }
                if (!known) messages.add(new JSONObject().put("m", m).put("seq", messages.size() + 1));
            }
            JSONArray out = new JSONArray();
            for (JSONObject held : messages) {
                JSONObject m = held.getJSONObject("m");
                if (held.getInt("seq") > since
                        && (me.contains(m.get("sender_id").toString()) || me.contains(m.get("recipient_id").toString()))) {
                    out.put(m);
                }
            }
            return json(200, new JSONObject().put("version", messages.size()).put("messages", out));
        }
    }

    /** recipient_id, subject and message: an e-mail to that user, kept for the caller. */
    private LoopbackHttp.Response messageEmail(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        String to = call.param("recipient_id");
        for (User user : users.values()) {
            if (String.valueOf(user.id).equals(to)) {
                emails.add(new JSONObject().put("from", session.user.email).put("to", user.email)
                        .put("subject", call.params.get("subject")).put("message", call.params.get("message")));
                return json(200, new JSONObject().put("success", "true"));
            }
        }
        return error(404, "unknown recipient");
    }

    /** The e-mails sent so far: {from, to, subject, message}. */
    public List<JSONObject> sentEmails() {
        return new ArrayList<>(emails);
    }

    /** The magic links sent so far: {email, pid, user, code}. */
    public List<JSONObject> sentMagicLinks() {
        return new ArrayList<>(magicLinks);
    }

    /**
     * An entry the user's sync list holds (as if the user had synced it from another device):
     * kind "favorites" or "notes" with its list name and object_id, "leads" (list "leads") with
     * its uuid, or "feedback" (list "feedback") keyed by type, object_id, question_set_id and
     * question_id as the sync keys it.
     */
    public void putStored(String kind, long userId, String list, JSONObject entry) throws JSONException {
        SyncStore store = syncStores.computeIfAbsent(kind + "/" + userId, k -> new SyncStore());
        String key = kind.equals("feedback")
                ? entry.optString("type") + "|" + entry.get("object_id") + "|" + entry.get("question_set_id") + "|" + entry.get("question_id")
                : kind.equals("leads") ? entry.getString("uuid") : entry.get("object_id").toString();
        store.put(list, key, entry);
    }

    // ---------------------------------------------------------------- helpers

    private static LoopbackHttp.Response json(int status, JSONObject body) {
        return LoopbackHttp.Response.text(status, "application/json; charset=utf-8", body.toString());
    }

    private static LoopbackHttp.Response error(int status, String message) {
        return LoopbackHttp.Response.text(status, "application/json; charset=utf-8",
                "{\"message\":" + JSONObject.quote(message) + "}");
    }

    private static String urlPart(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    // ---------------------------------------------------------------- quiz submissions

    private final List<JSONObject> quizSubmissions = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * {"pid", "user_device", "user_name", "email", "phone", "quiz_id", "answers": [answer ids],
     * "email_subscribe", "email_subscribe2"} in (POST), {"success": "true"} out once kept.
     */
    private LoopbackHttp.Response quizSubmit(Call call) throws JSONException {
        if (!"POST".equals(call.request.method) || call.json == null) return error(400, "quiz submission without a body");
        if (call.json.optLong("quiz_id", 0) <= 0) return error(400, "quiz submission without quiz_id");
        JSONArray answers = call.json.optJSONArray("answers");
        if (answers == null || answers.length() == 0) return json(200, new JSONObject().put("success", "false").put("error", "no answers"));
        quizSubmissions.add(call.json);
        return json(200, new JSONObject().put("success", "true"));
    }

    /** The quiz submissions received, oldest first. */
    public List<JSONObject> quizSubmissions() {
        return new ArrayList<>(quizSubmissions);
    }

    // ---------------------------------------------------------------- game

    /** The game's tabs: rule grids ({"key", "title", "type": "actions", "actions": [rules]}) and the leaderboard. */
    private JSONArray gameSections = new JSONArray();
    /** The codes that earn points when entered, each once a user: code -> points. */
    private final Map<String, Integer> gameCodes = new ConcurrentHashMap<>();
    /** user id -> rule key (or "code:" + code) -> times counted. */
    private final Map<Long, Map<String, Integer>> gameCounts = new ConcurrentHashMap<>();
    /** user id -> rule key -> points earned. */
    private final Map<Long, Map<String, Integer>> gameEarned = new ConcurrentHashMap<>();

    /**
     * {"sections": [...], "codes": {"CODE": points}, "earned": {user id: {rule key: points}}}. A rule: {"key", "name", "description",
     * "points", "threshold"}: each action of its key earns its points until it has counted
     * threshold times.
     */
    public void loadGame(JSONObject game) throws JSONException {
        gameSections = game.optJSONArray("sections") == null ? new JSONArray() : game.getJSONArray("sections");
        JSONObject codes = game.optJSONObject("codes");
        for (java.util.Iterator<String> it = codes == null ? null : codes.keys(); it != null && it.hasNext(); ) {
            String code = it.next();
            gameCodes.put(code, codes.getInt(code));
        }
        JSONObject earned = game.optJSONObject("earned");
        for (java.util.Iterator<String> it = earned == null ? null : earned.keys(); it != null && it.hasNext(); ) {
            String user = it.next();
            Map<String, Integer> points = gameEarned.computeIfAbsent(Long.parseLong(user), k -> new java.util.HashMap<>());
            for (java.util.Iterator<String> keys = earned.getJSONObject(user).keys(); keys.hasNext(); ) {
                String key = keys.next();
                points.put(key, earned.getJSONObject(user).getInt(key));
            }
        }
    }

    /** The points that the user has earned. */
    public int gamePoints(long userId) {
        int sum = 0;
        for (int points : gameEarned.getOrDefault(userId, new java.util.HashMap<>()).values()) sum += points;
        return sum;
    }

    private JSONObject gameRule(String key) throws JSONException {
        for (int i = 0; i < gameSections.length(); i++) {
            JSONArray actions = gameSections.getJSONObject(i).optJSONArray("actions");
            for (int j = 0; actions != null && j < actions.length(); j++) {
                if (actions.getJSONObject(j).getString("key").equalsIgnoreCase(key)) return actions.getJSONObject(j);
            }
        }
        return null;
    }

    /** {"points", "rank", "total_users"}: the rank is one more than the users with more points. */
    private JSONObject gameRankOf(User user) throws JSONException {
        int points = gamePoints(user.id);
        int above = 0;
        for (User other : users.values()) {
            if (gamePoints(other.id) > points) above++;
        }
        return new JSONObject().put("points", points).put("rank", above + 1).put("total_users", users.size());
    }

    /** The tabs, each rule with the user's status on it: {"count", "points"}. */
    private LoopbackHttp.Response gameSections(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        JSONArray out = new JSONArray(gameSections.toString());
        Map<String, Integer> counts = gameCounts.getOrDefault(session.user.id, new java.util.HashMap<>());
        Map<String, Integer> earned = gameEarned.getOrDefault(session.user.id, new java.util.HashMap<>());
        for (int i = 0; i < out.length(); i++) {
            JSONArray actions = out.getJSONObject(i).optJSONArray("actions");
            for (int j = 0; actions != null && j < actions.length(); j++) {
                String key = actions.getJSONObject(j).getString("key").toLowerCase(Locale.ROOT);
                actions.getJSONObject(j).put("status", new JSONObject().put("count", counts.getOrDefault(key, 0))
                        .put("points", earned.getOrDefault(key, 0)));
            }
        }
        return LoopbackHttp.Response.text(200, "application/json; charset=utf-8", out.toString());
    }

    private LoopbackHttp.Response gameRank(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        return json(200, gameRankOf(session.user));
    }

    /** The users with points, most first: {"rank", "points", "id", "name" (with show_names=1)}. */
    private LoopbackHttp.Response gameLeaderboard(Call call) throws JSONException {
        if (session(call) == null) return error(401, "invalid token");
        List<User> players = new ArrayList<>();
        for (User user : users.values()) {
            if (gamePoints(user.id) > 0) players.add(user);
        }
        players.sort((a, b) -> gamePoints(b.id) != gamePoints(a.id)
                ? Integer.compare(gamePoints(b.id), gamePoints(a.id)) : Long.compare(a.id, b.id));
        JSONArray out = new JSONArray();
        for (User user : players) {
            JSONObject entry = gameRankOf(user).put("id", user.id);
            entry.remove("total_users");
            if ("1".equals(call.param("show_names"))) {
                entry.put("name", (user.data.optString("first_name") + " " + user.data.optString("last_name")).trim());
            }
            out.put(entry);
        }
        return LoopbackHttp.Response.text(200, "application/json; charset=utf-8", out.toString());
    }

    /**
     * actions: [{"key", "data", "timestamp"}] (POST). A "code" action earns the points of its
     * code once; any other action the points of its rule until the rule's threshold. Out: {"rank",
     * "request": [{"info"} or {"error", "info"} an action]}.
     */
    private LoopbackHttp.Response gameAddActions(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        if (call.param("actions") == null) return error(400, "no actions");
        JSONArray actions = new JSONArray(call.param("actions"));
        JSONArray results = new JSONArray();
        synchronized (gameCounts) {
            Map<String, Integer> counts = gameCounts.computeIfAbsent(session.user.id, k -> new java.util.HashMap<>());
            Map<String, Integer> earned = gameEarned.computeIfAbsent(session.user.id, k -> new java.util.HashMap<>());
            for (int i = 0; i < actions.length(); i++) {
                JSONObject action = actions.getJSONObject(i);
                String key = action.getString("key").toLowerCase(Locale.ROOT);
                String counted = key;
                Integer points;
                Integer threshold = null;
                if (key.equals("code")) {
                    JSONObject data = action.optJSONObject("data");
                    String code = data == null ? "" : data.optString("code");
                    points = gameCodes.get(code);
                    if (points == null) {
                        results.put(new JSONObject().put("error", "unknown code").put("info", "Unknown code " + code));
                        continue;
                    }
                    counted = "code:" + code;
                    threshold = 1;
                } else {
                    JSONObject rule = gameRule(key);
                    if (rule == null) {
                        results.put(new JSONObject().put("error", "no rule").put("info", "No rule for " + key));
                        continue;
                    }
                    points = rule.optInt("points");
                    threshold = rule.has("threshold") ? rule.getInt("threshold") : null;
                }
                int count = counts.getOrDefault(counted, 0);
                if (threshold != null && count >= threshold) {
                    results.put(new JSONObject().put("error", "already counted").put("info", "Already counted"));
                    continue;
                }
                counts.put(counted, count + 1);
                String earnedKey = counted.startsWith("code:") ? "code" : counted;
                earned.put(earnedKey, earned.getOrDefault(earnedKey, 0) + points);
                if (counted.startsWith("code:")) counts.put("code", counts.getOrDefault("code", 0) + 1);
                results.put(new JSONObject().put("info", "You earned " + points + " points"));
            }
        }
        return json(200, new JSONObject().put("rank", gameRankOf(session.user)).put("request", results));
    }

    /** The attendee categories of the event, for a logged-in user (a JSON array). */
    private LoopbackHttp.Response profileCategories(Call call) {
        if (session(call) == null) return error(401, "invalid token");
        synchronized (attendeeCategories) {
            return LoopbackHttp.Response.text(200, "application/json; charset=utf-8", attendeeCategories.toString());
        }
    }

    /** The direct messages held so far, oldest first: {sender_id, recipient_id, message, timestamp, uuid}. */
    public List<JSONObject> sentMessages() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        synchronized (messages) {
            for (JSONObject held : messages) out.add(held.getJSONObject("m"));
        }
        return out;
    }

    // ---------------------------------------------------------------- proxy recommendations

    /**
     * GET proxy/{version}/recommendations/{pid}?type=a&subtype=...: for the attendee of the
     * X-EB-Token's login, the other attendees of the pid's event database who share one of the
     * attendee's categories (attendee_category_links), as {"data": {"recommendations": [{object_id
     * (original serial), type, subtype, phrase}]}}; other types get none. Without a live login the
     * answer is {"error_code": 401, "msg"}.
     */
    private LoopbackHttp.Response proxyRecommendations(Call call) throws Exception {
        if ("POST".equals(call.request.method)) return proxyRecommendationRating(call);
        Session session = proxySession(call);
        if (session == null) {
            return json(200, new JSONObject().put("error_code", 401).put("msg", "not logged in"));
        }
        String type = call.param("type");
        String subtype = call.param("subtype");
        String pid = call.path.substring(call.path.lastIndexOf('/') + 1);
        JSONArray list = new JSONArray();
        Content content = contentFor("db", pid);
        byte[] sqlite = null;
        if (content != null) {
            synchronized (content) {
                sqlite = content.sqlite;
            }
        }
        if ("a".equals(type) && sqlite != null) {
            File copy = File.createTempFile("recommend-", ".sqlite");
            try {
                Files.write(copy.toPath(), sqlite);
                android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                        copy.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
                try (android.database.Cursor c = db.rawQuery(
                        "SELECT DISTINCT a.original_serial FROM attendee_category_links mine"
                                + " JOIN attendee_category_links other ON other.category = mine.category"
                                + " AND other.attendee != mine.attendee"
                                + " JOIN attendees a ON a.serial = other.attendee"
                                + " WHERE mine.attendee = ? ORDER BY a.serial",
                        new String[]{String.valueOf(session.user.id)})) {
                    while (c.moveToNext()) {
                        if (rejectedBy(session.user.username, c.getString(0))) continue;
                        list.put(new JSONObject().put("object_id", c.getString(0)).put("type", type)
                                .put("subtype", subtype == null ? "" : subtype)
                                .put("phrase", "Shares a category with you"));
                    }
                } finally {
                    db.close();
                }
            } finally {
                copy.delete();
            }
        }
        return json(200, new JSONObject().put("data", new JSONObject().put("recommendations", list)));
    }

    // ---------------------------------------------------------------- proxy

    /** Contact requests that the proxy took: {user, object_id, subtype, reason}. */
    private final List<JSONObject> contactRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The contact requests taken so far, oldest first. */
    public List<JSONObject> contactRequests() {
        return new ArrayList<>(contactRequests);
    }

    /**
     * The event proxy (ApiRequestFactory: host/{version}/{method}[/{event code}[/{action}]]): the
     * caller is the session of the "X-EB-Token: Bearer {token}" header.
     */
    private LoopbackHttp.Response proxy(Call call) throws JSONException {
        String[] parts = call.path.split("/");
        if (parts.length < 3) return error(404, "no proxy endpoint " + call.path);
        String method = parts[2];
        Session session = proxySession(call);
        if (method.equals("contact_request")) return proxyContactRequest(call, session);
        if (method.equals("weltera")) return proxyWebSurveys(session);
        if (method.equals("auth")) return proxyAuth(call);
        if (method.equals("favs")) return proxyFavorites(call);
        if (method.equals("meetings")) return proxyMeetings(call);
        if (method.equals("registrations")) return proxyRegistration(call, session);
        return error(404, "no proxy endpoint " + call.path);
    }

    /** object_id, subtype and reason of a signed-in attendee: kept as a contact request. */
    private LoopbackHttp.Response proxyContactRequest(Call call, Session session) throws JSONException {
        if (session == null) return error(401, "invalid token");
        String objectId = call.param("object_id");
        if (objectId == null || objectId.isEmpty()) return error(400, "no object_id");
        contactRequests.add(new JSONObject().put("user", session.user.username).put("object_id", objectId)
                .put("subtype", call.params.get("subtype")).put("reason", call.params.get("reason")));
        return json(200, new JSONObject().put("success", true));
    }

    /** Web surveys of the proxy: {title, url, completed_by: [user names]}. */
    private final List<JSONObject> webSurveys = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a web survey; the users of completed_by have completed it. */
    public void addWebSurvey(JSONObject survey) {
        webSurveys.add(survey);
    }

    /** Marks the web survey of the url completed by the user. */
    public void completeWebSurvey(String url, String username) throws JSONException {
        for (JSONObject survey : webSurveys) {
            if (survey.optString("url").equals(url)) {
                if (survey.optJSONArray("completed_by") == null) survey.put("completed_by", new JSONArray());
                survey.getJSONArray("completed_by").put(username);
            }
        }
    }

    /** {"surveys": [{title, url, complete}]}: every web survey, complete when the user completed it. */
    private LoopbackHttp.Response proxyWebSurveys(Session session) throws JSONException {
        if (session == null) return error(401, "invalid token");
        JSONArray out = new JSONArray();
        for (JSONObject survey : webSurveys) {
            boolean complete = false;
            JSONArray by = survey.optJSONArray("completed_by");
            for (int i = 0; by != null && i < by.length(); i++) {
                complete |= by.getString(i).equalsIgnoreCase(session.user.username);
            }
            out.put(new JSONObject().put("title", survey.optString("title")).put("url", survey.optString("url"))
                    .put("complete", complete));
        }
        return json(200, new JSONObject().put("surveys", out));
    }

    // ---------------------------------------------------------------- footfall

    private final List<JSONObject> footfall = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** POST v1/footfall/track/: a JSON array of footfall records, each kept as sent. */
    private LoopbackHttp.Response footfallTrack(Call call) throws JSONException {
        String body = call.request.bodyText().trim();
        if (!body.startsWith("[")) return error(400, "no records");
        JSONArray records = new JSONArray(body);
        for (int i = 0; i < records.length(); i++) footfall.add(records.getJSONObject(i));
        return json(200, new JSONObject().put("received", records.length()));
    }

    /** The footfall records received, in order. */
    public List<JSONObject> footfallRecords() {
        return new ArrayList<>(footfall);
    }

    // ---------------------------------------------------------------- files

    /**
     * GET files/NAME: the file of the class-path folder server/files, gzip-encoded when the
     * request accepts gzip, with the Base64 MD5 of the bytes sent (Content-MD5) and an ETag.
     */
    private LoopbackHttp.Response file(Call call, String name) throws Exception {
        if (name.contains("/") || name.startsWith(".")) return error(404, "no file " + name);
        byte[] data;
        try (java.io.InputStream in = EventApiServer.class.getResourceAsStream("/server/files/" + name)) {
            if (in == null) return error(404, "no file " + name);
            data = in.readAllBytes();
        }
        String accept = call.request.header("Accept-Encoding");
        boolean gzip = accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip");
        byte[] sent = data;
        if (gzip) {
            java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
            try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(packed)) {
                out.write(data);
            }
            sent = packed.toByteArray();
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(sent));
        LoopbackHttp.Response response = new LoopbackHttp.Response(200, type, sent)
                .header("Content-MD5", md5)
                .header("ETag", "\"" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data)) + "\"");
        if (gzip) response.header("Content-Encoding", "gzip");
        return response;
    }

    // ---------------------------------------------------------------- proxy sign-in

    /**
     * POST proxy/.../auth/<code> {username, password}: a user's own pair signs in and gets the SSO
     * id (the user id) and a token of a new session: {"error_code": 0, "data": {sso_id,
     * sso_token}}; any other pair gets {"error_code": 401, "msg"}.
     */
    private LoopbackHttp.Response proxyAuth(Call call) throws JSONException {
        String name = call.param("username");
        String pass = call.param("password");
        User user = name == null ? null : users.get(name.toLowerCase(Locale.ROOT));
        if (user == null || pass == null || !user.password.equals(pass)) {
            return json(200, new JSONObject().put("error_code", 401).put("msg", "Invalid username or password"));
        }
        Session session = new Session(user, null, randomHex(20), randomHex(20),
                System.currentTimeMillis() + tokenSeconds * 1000L);
        sessions.put(session.token, session);
        return json(200, new JSONObject().put("error_code", 0).put("request_id", randomHex(8))
                .put("data", new JSONObject().put("sso_id", String.valueOf(user.id)).put("sso_token", session.token)));
    }

    // ---------------------------------------------------------------- proxy favourites

    /** User id to favourite type to serial key to {id, status, date, version}. */
    private final Map<Long, Map<String, Map<String, JSONObject>>> proxyFavorites = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * POST proxy/.../favs/<code> {host: SSO id, token: SSO token, favorites: [{id, type,
     * display_type, date, version}]}: the sent favourites are the signed-in user's whole set (one
     * that is not sent any more is removed); answers every favourite the user holds, status 0
     * (favourite): {"code": 0, "favorites": {type: [{id, status, date, version}]}}; an unknown SSO
     * pair gets code 401.
     */
    private LoopbackHttp.Response proxyFavorites(Call call) throws JSONException {
        Session sso = call.param("token") == null ? null : sessions.get(call.param("token"));
        if (sso == null || !String.valueOf(sso.user.id).equals(call.param("host"))) {
            return json(200, new JSONObject().put("code", 401));
        }
        Map<String, Map<String, JSONObject>> held = new java.util.concurrent.ConcurrentHashMap<>();
        JSONArray sent = call.json == null ? null : call.json.optJSONArray("favorites");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            JSONObject favorite = sent.getJSONObject(i);
            held.computeIfAbsent(favorite.getString("type"), k -> new java.util.concurrent.ConcurrentHashMap<>())
                    .put(favorite.getString("id"), new JSONObject().put("id", favorite.getString("id")).put("status", 0)
                            .put("date", favorite.optString("date")).put("version", favorite.optInt("version")));
        }
        proxyFavorites.put(sso.user.id, held);
        JSONObject favorites = new JSONObject();
        for (Map.Entry<String, Map<String, JSONObject>> type : held.entrySet()) {
            favorites.put(type.getKey(), new JSONArray(type.getValue().values()));
        }
        return json(200, new JSONObject().put("code", 0).put("favorites", favorites));
    }

    /** The serial keys of the favourites of a type that the proxy holds for the user. */
    public List<String> proxyFavorites(long userId, String type) {
        Map<String, Map<String, JSONObject>> held = proxyFavorites.get(userId);
        return held == null || held.get(type) == null ? new ArrayList<>() : new ArrayList<>(held.get(type).keySet());
    }

    // ---------------------------------------------------------------- proxy meetings

    /** Meetings of the proxy: {id, name, start_time, end_time, status, location, ..., attendees: [user ids]}. */
    private final List<JSONObject> meetings = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a meeting; its "attendees" name the ids of the users who take part. */
    public void addMeeting(JSONObject meeting) {
        meetings.add(meeting);
    }

    /**
     * GET proxy/.../meetings/<code>?sso_id&sso_token: the meetings of the signed-in user:
     * {"data": {"meetings": [...]}}; an unknown SSO pair gets {"error_code": 401}.
     */
    private LoopbackHttp.Response proxyMeetings(Call call) throws JSONException {
        Session sso = call.param("sso_token") == null ? null : sessions.get(call.param("sso_token"));
        if (sso == null || !String.valueOf(sso.user.id).equals(call.param("sso_id"))) {
            return json(200, new JSONObject().put("error_code", 401).put("msg", "invalid SSO token"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject meeting : meetings) {
            JSONArray attendees = meeting.optJSONArray("attendees");
            for (int i = 0; attendees != null && i < attendees.length(); i++) {
                if (attendees.getLong(i) == sso.user.id) {
                    JSONObject copy = new JSONObject(meeting.toString());
                    copy.remove("attendees");
                    out.put(copy);
                }
            }
        }
        return json(200, new JSONObject().put("data", new JSONObject().put("meetings", out)));
    }

    // ---------------------------------------------------------------- Instagram (stand-in)

    /**
     * The local gallery that stands in for the Instagram API (the app's API_instagram_url_prefix
     * points at "instagram/" here): photos in the order they were added, each
     * {"id", "tags": [...], "caption", "user", "likes"}.
     */
    private final List<JSONObject> instagramPhotos = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addInstagramPhoto(JSONObject photo) {
        instagramPhotos.add(photo);
    }

    /**
     * GET instagram/v1/tags/{tag}/media/recent?count=&(client_id=|access_token=)[&max_tag_id=]:
     * the newest photos of the tag first, count a page, from the max_tag_id position on, as
     * Instagram's {"data": [{caption, user, likes, images}], "pagination": {"next_url"}}; the
     * next_url only while photos are left. No client id or token: 400, as Instagram answers.
     */
    private LoopbackHttp.Response instagramRecent(Call call) throws JSONException {
        if (call.param("client_id") == null && call.param("access_token") == null) {
            return error(400, "no client_id or access_token");
        }
        String tag = call.path.substring("instagram/v1/tags/".length(), call.path.length() - "/media/recent".length());
        List<JSONObject> tagged = new ArrayList<>();
        for (JSONObject photo : instagramPhotos) {
            JSONArray tags = photo.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (tags.getString(i).equalsIgnoreCase(tag)) {
                    tagged.add(0, photo);
                    break;
                }
            }
        }
        int count = Integer.parseInt(call.param("count") == null ? "20" : call.param("count"));
        int from = Integer.parseInt(call.param("max_tag_id") == null ? "0" : call.param("max_tag_id"));
        String base = "http://" + call.request.header("Host") + "/instagram/";
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(tagged.size(), from + count); i++) {
            JSONObject photo = tagged.get(i);
            String image = base + "media/" + photo.getString("id") + ".png";
            data.put(new JSONObject()
                    .put("id", photo.getString("id"))
                    .put("caption", new JSONObject().put("text", photo.optString("caption")))
                    .put("user", new JSONObject().put("username", photo.optString("user")))
                    .put("likes", new JSONObject().put("count", String.valueOf(photo.optInt("likes"))))
                    .put("images", new JSONObject()
                            .put("thumbnail", new JSONObject().put("url", image + "?size=thumbnail"))
                            .put("low_resolution", new JSONObject().put("url", image + "?size=low"))
                            .put("standard_resolution", new JSONObject().put("url", image))));
        }
        JSONObject pagination = new JSONObject();
        if (from + count < tagged.size()) {
            String query = call.request.target.substring(call.request.target.indexOf('?') + 1)
                    .replaceAll("&?max_tag_id=[^&]*", "");
            pagination.put("next_url", base + "v1/tags/" + tag + "/media/recent?" + query + "&max_tag_id=" + (from + count));
        }
        return json(200, new JSONObject().put("data", data).put("pagination", pagination));
    }

    /** GET instagram/media/{id}.png: the picture of a gallery photo (its "image", base64 PNG). */
    private LoopbackHttp.Response instagramMedia(Call call) {
        String id = call.path.substring("instagram/media/".length()).replaceAll("\\.png$", "");
        for (JSONObject photo : instagramPhotos) {
            if (photo.optString("id").equals(id) && photo.has("image")) {
                return new LoopbackHttp.Response(200, "image/png", java.util.Base64.getDecoder().decode(photo.optString("image")));
            }
        }
        return error(404, "no photo " + id);
    }

    // ---------------------------------------------------------------- live-stream messages

    private final List<JSONObject> streamMessages = new ArrayList<>(); // {stream_id, message json, seq}

    /**
     * v1/stream/sync/: the messages ("messages", a JSON array of {uuid, stream_type, message,
     * timestamp, parent_uuid, anonymous}) that the logged-in user posts to the stream "stream_id",
     * kept once a uuid with the user as sender; answers the stream's messages after "version".
     */
    private LoopbackHttp.Response streamSync(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        String stream = call.param("stream_id");
        if (stream == null) return error(400, "no stream_id");
        int since = call.version();
        JSONArray sent = call.array("messages");
        synchronized (streamMessages) {
            for (int i = 0; i < sent.length(); i++) {
                JSONObject m = sent.optJSONObject(i);
                if (m == null || !m.has("uuid") || !m.has("message")) return error(400, "message without uuid or message");
                boolean known = false;
                for (JSONObject held : streamMessages) {
                    known |= held.getJSONObject("m").getString("uuid").equals(m.getString("uuid"));
                }
                if (!known) {
                    m.put("sender_id", session.user.id).put("status", "allowed").put("visible", 1);
                    streamMessages.add(new JSONObject().put("stream", stream).put("m", m).put("seq", streamMessages.size() + 1));
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject held : streamMessages) {
                if (held.getInt("seq") > since && held.getString("stream").equals(stream)) out.put(held.getJSONObject("m"));
            }
            return json(200, new JSONObject().put("version", streamMessages.size()).put("messages", out));
        }
    }

    /** The live-stream messages posted to the stream so far, oldest first. */
    public List<JSONObject> streamMessages(String stream) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        synchronized (streamMessages) {
            for (JSONObject held : streamMessages) {
                if (held.getString("stream").equals(stream)) out.add(held.getJSONObject("m"));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- social stream

    /** The posts of each event's stream, oldest first: {pid, uuid, sender_id, message, ...}. */
    private final List<JSONObject> streamPosts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Uploaded stream pictures by name. */
    private final Map<String, byte[]> streamImages = new ConcurrentHashMap<>();

    /**
     * v2/streams/{pid}/messages/[uuid/]: GET the visible posts (of the hashtags, after
     * since_message_uuid) or the one post of the uuid, each with its comments; POST {"messages":
     * [...]} stores the user's posts, a post with parent_uuid as a comment of that post; DELETE
     * with a uuid as body removes the user's own post; uuid/like/ is the user's like (streamLike).
     */
    private LoopbackHttp.Response socialStreamMessages(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        String[] parts = call.path.split("/");
        String pid = parts[2];
        String uuid = parts.length > 4 ? parts[4] : null;
        if (parts.length > 5 && parts[5].equals("like")) return streamLike(session, pid, uuid, call.request.method);
        if ("POST".equals(call.request.method)) {
            JSONArray sent = call.array("messages");
            JSONArray stored = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject m = sent.getJSONObject(i);
                if (m.optString("uuid").isEmpty() || m.optString("timestamp").isEmpty()) {
                    return error(400, "message without uuid or timestamp");
                }
                if (streamPost(pid, m.getString("uuid")) != null) return error(409, "message exists");
                JSONObject post = new JSONObject(m.toString()).put("pid", pid)
                        .put("sender_id", session.user.id).put("visible", 1).put("anonymous", 0)
                        .put("status", "sent").put("hashtags", hashtags(m.optString("message")));
                String parent = m.optString("parent_uuid", "");
                if (!parent.isEmpty() && streamPost(pid, parent) == null) return error(404, "no parent message");
                streamPosts.add(post);
                stored.put(post);
            }
            return json(200, new JSONObject().put("messages", stored));
        }
        if ("DELETE".equals(call.request.method)) {
            String body = call.request.bodyText().trim();
            JSONObject post = streamPost(pid, body.isEmpty() ? uuid : body);
            if (post == null) return error(404, "no message");
            if (post.getLong("sender_id") != session.user.id) return error(403, "not the sender");
            streamPosts.remove(post);
            for (JSONObject comment : streamPosts) {
                if (comment.optString("parent_uuid").equals(post.getString("uuid"))) streamPosts.remove(comment);
            }
            return json(200, new JSONObject().put("success", true));
        }
        JSONArray out = new JSONArray();
        if (uuid != null) {
            JSONObject post = streamPost(pid, uuid);
            if (post == null) return error(404, "no message");
            out.put(withComments(post));
            return json(200, new JSONObject().put("messages", out));
        }
        String tags = call.param("hashtags");
        String since = call.param("since_message_uuid");
        boolean after = since == null;
        for (JSONObject post : streamPosts) {
            if (!post.getString("pid").equals(pid) || !post.optString("parent_uuid").isEmpty()) continue;
            if (!after) {
                after = post.getString("uuid").equals(since);
                continue;
            }
            if (tags != null && !post.getJSONArray("hashtags").toString().contains("\"" + tags.replace("#", "") + "\"")) continue;
            out.put(withComments(post));
        }
        return json(200, new JSONObject().put("messages", out));
    }

    /**
     * POST v2/streams/{pid}/messages/{uuid}/like/ likes the post for the user, DELETE takes the
     * like back: the post's "likes" hold {attendee_id, name} of each user who likes it.
     */
    private LoopbackHttp.Response streamLike(Session session, String pid, String uuid, String method) throws JSONException {
        JSONObject post = streamPost(pid, uuid);
        if (post == null) return error(404, "no message");
        if (!"POST".equals(method) && !"DELETE".equals(method)) return error(405, "POST or DELETE");
        synchronized (post) {
            JSONArray likes = new JSONArray();
            JSONArray held = post.optJSONArray("likes");
            for (int i = 0; held != null && i < held.length(); i++) {
                if (held.getJSONObject(i).getLong("attendee_id") != session.user.id) likes.put(held.get(i));
            }
            if ("POST".equals(method)) {
                likes.put(new JSONObject().put("attendee_id", session.user.id)
                        .put("name", (session.user.data.optString("first_name") + " " + session.user.data.optString("last_name")).trim()));
            }
            post.put("likes", likes);
            return json(200, new JSONObject().put("success", true).put("likes", likes));
        }
    }

    /** The users (attendee ids) who like the post of the event's stream, in the order they liked it. */
    public List<Long> streamLikes(String pid, String uuid) {
        List<Long> out = new ArrayList<>();
        try {
            JSONObject post = streamPost(pid, uuid);
            JSONArray likes = post == null ? null : post.optJSONArray("likes");
            for (int i = 0; likes != null && i < likes.length(); i++) out.add(likes.getJSONObject(i).getLong("attendee_id"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private JSONObject streamPost(String pid, String uuid) throws JSONException {
        for (JSONObject post : streamPosts) {
            if (post.getString("pid").equals(pid) && post.getString("uuid").equals(uuid)) return post;
        }
        return null;
    }

    private JSONObject withComments(JSONObject post) throws JSONException {
        JSONArray comments = new JSONArray();
        for (JSONObject comment : streamPosts) {
            if (comment.optString("parent_uuid").equals(post.getString("uuid"))) comments.put(comment);
        }
        String text;
        synchronized (post) { // a like may change it meanwhile
            text = post.toString();
        }
        return new JSONObject(text).put("comments", comments);
    }

    private static JSONArray hashtags(String text) {
        JSONArray tags = new JSONArray();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)").matcher(text);
        while (m.find()) tags.put(m.group(1));
        return tags;
    }

    /**
     * POST v1/psn/upload-image/ (headers X-EB-PID, X-UUID, the image as body): keeps the image and
     * answers its picture and picture_big {url, width, height}; GET psn-images/NAME serves it.
     */
    private LoopbackHttp.Response streamImage(Call call) throws Exception {
        if (call.path.startsWith("psn-images/")) {
            byte[] image = streamImages.get(call.path.substring("psn-images/".length()));
            return image == null ? error(404, "no image") : new LoopbackHttp.Response(200, "image/png", image);
        }
        String uuid = call.request.header("X-UUID");
        if (uuid == null || uuid.isEmpty() || call.request.body.length == 0) return error(400, "no uuid or image");
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(call.request.body));
        if (image == null) return error(400, "not an image");
        String name = uuid.replaceAll("[^A-Za-z0-9._-]", "_");
        streamImages.put(name, call.request.body);
        JSONObject picture = new JSONObject().put("url", "http://127.0.0.1:" + getPort() + "/psn-images/" + name).put("width", image.getWidth()).put("height", image.getHeight());
        return json(200, new JSONObject().put("picture", picture).put("picture_big", picture));
    }

    /** Adds a post of the user to the event's stream, as if sent now from another device; its uuid. */
    public String addStreamPost(String pid, String username, String message) throws JSONException {
        String uuid = java.util.UUID.randomUUID().toString();
        streamPosts.add(new JSONObject().put("pid", pid).put("uuid", uuid).put("sender_id", user(username).id)
                .put("message", message).put("visible", 1).put("anonymous", 0).put("status", "sent")
                .put("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()))
                .put("hashtags", hashtags(message)));
        return uuid;
    }

    /** The posts and comments of the event's stream, oldest first. */
    public List<JSONObject> streamPosts() {
        return new ArrayList<>(streamPosts);
    }

    // ---------------------------------------------------------------- registrations

    /** User name to the object ids of the sessions the user registered for. */
    private final Map<String, java.util.Set<String>> registrations = new ConcurrentHashMap<>();
    /** Object id to the number of spots of a session; a session not given has no limit. */
    private final Map<String, Integer> spots = new ConcurrentHashMap<>();

    /** Gives the session of the object id that many spots. */
    public void setSpots(String objectId, int count) {
        spots.put(objectId, count);
    }

    /** The object ids of the sessions the user registered for. */
    public java.util.Set<String> registrationsOf(String username) {
        return new java.util.LinkedHashSet<>(registrations.getOrDefault(username, java.util.Collections.emptySet()));
    }

    /**
     * PUT .../register or .../cancel with {sso_id, sso_token, data: {object_id, type, subtype}}:
     * {"error_code", "msg", "data": {"status": "Registered" | "Cancelled"}}; a full session answers
     * error_code 409. GET .../count?object_id=: {"count": spots left}.
     */
    private LoopbackHttp.Response proxyRegistration(Call call, Session session) throws JSONException {
        if (session == null) return error(401, "invalid token");
        String[] parts = call.path.split("/");
        String action = parts[parts.length - 1];
        if (action.equals("count")) {
            String objectId = call.param("object_id");
            if (objectId == null || objectId.isEmpty()) return error(400, "no object_id");
            return json(200, new JSONObject().put("count", spotsLeft(objectId)));
        }
        if (call.request.method.equals("GET")) return proxyRegistrationList(session);
        JSONObject data = call.json == null ? null : call.json.optJSONObject("data");
        String objectId = data == null ? "" : data.optString("object_id");
        if (objectId.isEmpty()) return json(200, new JSONObject().put("error_code", 400).put("msg", "no object_id"));
        java.util.Set<String> mine = registrations.computeIfAbsent(session.user.username,
                k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
        String status;
        if (action.equals("register")) {
            if (!mine.contains(objectId) && spotsLeft(objectId) <= 0) {
                if (waitlists.contains(objectId)) return proxyWaitlist(session, objectId);
                return json(200, new JSONObject().put("error_code", 409).put("msg", "session full"));
            }
            mine.add(objectId);
            status = "Registered";
        } else if (action.equals("cancel")) {
            mine.remove(objectId);
            waitlistOf(session.user.username).remove(objectId);
            status = "Cancelled";
        } else {
            return error(404, "no registration action " + action);
        }
        return json(200, new JSONObject().put("error_code", 0).put("msg", "")
                .put("data", new JSONObject().put("status", status)));
    }

    /** The spots of the session less its registrations; no limit when none were given. */
    private int spotsLeft(String objectId) {
        Integer total = spots.get(objectId);
        if (total == null) return Integer.MAX_VALUE;
        int taken = 0;
        for (java.util.Set<String> each : registrations.values()) {
            if (each.contains(objectId)) taken++;
        }
        return total - taken;
    }

    // ---------------------------------------------------------------- multi-event guides

    /** {"cid", "categories": [rows], "events": [rows]}: the catalog of the multi-event picker (loadCatalog). */
    private LoopbackHttp.Response clusterGuides(Call call) throws JSONException {
        if (!"pid_featured_category_json".equals(call.param("method"))) return error(404, "no guide method");
        synchronized (catalog) {
            return json(200, new JSONObject().put("cid", call.param("cid"))
                    .put("categories", new JSONArray(catalog.optJSONArray("categories").toString()))
                    .put("events", new JSONArray(catalog.optJSONArray("events").toString())));
        }
    }

    // ---------------------------------------------------------------- share my schedule

    /** One account of the Facebook stand-in's graph: the seed user it belongs to and its friends. */
    private static class FacebookAccount {
        final String id;
        final User user;
        final String password;
        final java.util.Set<String> friends = java.util.concurrent.ConcurrentHashMap.newKeySet();

        FacebookAccount(String id, User user, String password) {
            this.id = id;
            this.user = user;
            this.password = password;
        }
    }

    private final Map<String, FacebookAccount> facebookAccounts = new ConcurrentHashMap<>();
    /** Graph access tokens that the stand-in's login handed out, to the account id. */
    private final Map<String, String> graphTokens = new ConcurrentHashMap<>();
    /** Social ids ("fb:::<id>") that their user linked to the attendee account (merge_ids). */
    private final java.util.Set<String> linkedSocialIds = ConcurrentHashMap.newKeySet();
    /** The app's auth_sso_secret, which signs the social ids it links; null: not checked. */
    private String ssoSecret;

    /**
     * {"id", "user": seed user id, "pass", "friends": [account ids]}: a Facebook account of a seed
     * user; friendship goes both ways.
     */
    public void addFacebookAccount(JSONObject o) throws JSONException {
        User owner = null;
        for (User user : users.values()) {
            if (user.id == o.getLong("user")) owner = user;
        }
        if (owner == null) throw new JSONException("no user " + o.get("user"));
        FacebookAccount account = new FacebookAccount(o.getString("id"), owner, o.getString("pass"));
        facebookAccounts.put(account.id, account);
        JSONArray friends = o.optJSONArray("friends");
        for (int i = 0; friends != null && i < friends.length(); i++) {
            String friend = friends.getString(i);
            account.friends.add(friend);
            FacebookAccount other = facebookAccounts.get(friend);
            if (other != null) other.friends.add(account.id);
        }
        for (FacebookAccount other : facebookAccounts.values()) {
            if (other.friends.contains(account.id)) account.friends.add(other.id);
        }
    }

    private FacebookAccount graphAccount(Call call) {
        String token = call.param("access_token");
        String id = token == null ? null : graphTokens.get(token);
        return id == null ? null : facebookAccounts.get(id);
    }

    private static JSONObject graphProfile(FacebookAccount account) throws JSONException {
        String first = account.user.data.optString("first_name");
        String last = account.user.data.optString("last_name");
        return new JSONObject().put("id", account.id).put("name", (first + " " + last).trim())
                .put("first_name", first).put("last_name", last).put("email", account.user.email);
    }

    /**
     * The graph of the Facebook stand-in (com.facebook.J, com.facebook.FacebookActivity):
     * POST graph/oauth/login (email, password) signs an account in and hands out an access token
     * with its profile; GET graph/me and graph/me/friends (access_token) give the account's profile
     * and its friends.
     */
    private LoopbackHttp.Response facebookGraph(Call call) throws JSONException {
        if (call.path.equals("graph/oauth/login")) {
            String email = call.param("email");
            String password = call.param("password");
            for (FacebookAccount account : facebookAccounts.values()) {
                if (email != null && account.user.email.equalsIgnoreCase(email) && account.password.equals(password)) {
                    String token = randomHex(20);
                    graphTokens.put(token, account.id);
                    return json(200, graphProfile(account).put("access_token", token)
                            .put("permissions", new JSONArray().put("public_profile").put("email").put("user_friends")));
                }
            }
            return error(401, "Wrong email or password");
        }
        FacebookAccount account = graphAccount(call);
        if (account == null) return error(401, "invalid access token");
        if (call.path.equals("graph/me")) return json(200, graphProfile(account));
        if (call.path.equals("graph/me/friends")) {
            JSONArray data = new JSONArray();
            for (String id : new java.util.TreeSet<>(account.friends)) {
                FacebookAccount friend = facebookAccounts.get(id);
                if (friend != null) data.put(graphProfile(friend));
            }
            return json(200, new JSONObject().put("data", data));
        }
        return error(404, "no graph path " + call.path);
    }

    /**
     * merge_ids {"fb:::<id>": HMAC of the id under auth_sso_secret}: each id must name the account
     * of this user; it is then linked. Null when all were linked.
     */
    private LoopbackHttp.Response linkSocialIds(User user, JSONObject ids) throws JSONException {
        for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
            String socialId = keys.next();
            if (ssoSecret != null && !hmacHex(ssoSecret, socialId).equals(ids.getString(socialId))) {
                return error(401, "bad social id signature");
            }
            FacebookAccount account = socialId.startsWith("fb:::")
                    ? facebookAccounts.get(socialId.substring("fb:::".length())) : null;
            if (socialId.startsWith("li:::") && user == linkedInAccountUser(socialId.substring("li:::".length()))) {
                linkedSocialIds.add(socialId);
                continue;
            }
            if (account == null || account.user != user) return error(401, "social account of another user");
            linkedSocialIds.add(socialId);
        }
        return null;
    }

    /**
     * ids (a JSON array of "fb:::<id>") in; out, for each of them who is a friend of the token's
     * linked account and shares the schedule: {"fb:::<id>": {"user": {"id"}, "schedule_list":
     * [{"id", "active"}]}} from that friend's favourites. The caller must share its own.
     */
    private LoopbackHttp.Response friendShare(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        FacebookAccount own = null;
        for (FacebookAccount account : facebookAccounts.values()) {
            if (account.user == session.user && linkedSocialIds.contains("fb:::" + account.id)) own = account;
        }
        if (own == null) return linkedInFriendShare(call, session);
        if (!"1".equals(session.user.data.optString("share_my_schedule"))) return error(403, "schedule not shared");
        JSONObject out = new JSONObject();
        JSONArray ids = call.array("ids");
        for (int i = 0; i < ids.length(); i++) {
            String socialId = ids.getString(i);
            FacebookAccount friend = socialId.startsWith("fb:::")
                    ? facebookAccounts.get(socialId.substring("fb:::".length())) : null;
            if (friend == null || !own.friends.contains(friend.id)
                    || !"1".equals(friend.user.data.optString("share_my_schedule"))) {
                continue;
            }
            JSONArray schedule = new JSONArray();
            for (JSONObject favorite : stored("favorites", friend.user.id, "schedule_list")) {
                schedule.put(new JSONObject().put("id", favorite.get("object_id").toString())
                        .put("active", favorite.optInt("value") == 1 ? "1" : "0"));
            }
            out.put(socialId, new JSONObject().put("user", new JSONObject().put("id", String.valueOf(friend.user.id)))
                    .put("schedule_list", schedule));
        }
        return json(200, out);
    }

    // ---------------------------------------------------------------- proxy registration list

    /** Object ids of the sessions that keep a waitlist once full. */
    private final java.util.Set<String> waitlists = ConcurrentHashMap.newKeySet();
    /** User name to the object ids of the sessions whose waitlist the user is on. */
    private final Map<String, java.util.Set<String>> waitlisted = new ConcurrentHashMap<>();

    /** Gives the session of the object id a waitlist that takes registrations once it is full. */
    public void setWaitlist(String objectId) {
        waitlists.add(objectId);
    }

    /** The object ids of the sessions whose waitlist the user is on. */
    public java.util.Set<String> waitlistOf(String username) {
        return waitlisted.computeIfAbsent(username,
                k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
    }

    /** Registers the user for the session given in the caller's place (e.g. from another device). */
    public void register(String username, String objectId) {
        registrations.computeIfAbsent(username,
                k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(objectId);
    }

    /** A register on a full session with a waitlist: the user goes on its waitlist. */
    private LoopbackHttp.Response proxyWaitlist(Session session, String objectId) throws JSONException {
        waitlistOf(session.user.username).add(objectId);
        return json(200, new JSONObject().put("error_code", 0).put("msg", "")
                .put("data", new JSONObject().put("status", "Waitlisted")));
    }

    /**
     * GET proxy/{version}/registrations/{code} (no action): {"error_code", "msg", "data": {"registrations":
     * [{object_id, status: "Registered" | "Waitlisted"}]}} of the token's user.
     */
    private LoopbackHttp.Response proxyRegistrationList(Session session) throws JSONException {
        JSONArray out = new JSONArray();
        for (String objectId : registrationsOf(session.user.username)) {
            out.put(new JSONObject().put("object_id", objectId).put("status", "Registered"));
        }
        for (String objectId : new ArrayList<>(waitlistOf(session.user.username))) {
            out.put(new JSONObject().put("object_id", objectId).put("status", "Waitlisted"));
        }
        return json(200, new JSONObject().put("error_code", 0).put("msg", "")
                .put("data", new JSONObject().put("registrations", out)));
    }

    // ---------------------------------------------------------------- live polls and radar

    /**
     * The live polls ({session, id, question, type "single"|"multiple", options [..], open, closed,
     * group, layout, pvalue}), each stamped with the poll version that last changed it.
     */
    private final List<JSONObject> livePolls = new ArrayList<>();
    /** The answers of each poll: poll id to user id to the chosen option indexes. */
    private final Map<Integer, Map<Long, JSONArray>> pollVotes = new LinkedHashMap<>();
    private int pollVersion;
    /** The members of each session's radar: session key to user id to {user_id, modified, active}. */
    private final Map<String, Map<Long, JSONObject>> radarMembers = new LinkedHashMap<>();
    /** The users who hid themselves from every radar (left their own key "attendee:::<id>"). */
    private final java.util.Set<Long> hiddenFromRadar = ConcurrentHashMap.newKeySet();

    /** Adds a live poll of a session (see livePolls); seed key "live_polls". */
    public void addLivePoll(JSONObject poll) throws JSONException {
        synchronized (livePolls) {
            livePolls.add(new JSONObject(poll.toString()).put("version", ++pollVersion));
            pollVotes.put(poll.getInt("id"), new LinkedHashMap<>());
        }
    }

    private static boolean pollClosed(JSONObject poll) {
        String closed = poll.optString("closed", "");
        if (closed.isEmpty()) return false;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(closed).getTime() < System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** The poll as the app reads it, with the votes of each option counted. */
    private JSONObject pollOut(JSONObject poll) throws JSONException {
        JSONArray options = poll.getJSONArray("options");
        int[] counts = new int[options.length()];
        Map<Long, JSONArray> votes = pollVotes.get(poll.getInt("id"));
        for (JSONArray chosen : votes.values()) {
            for (int i = 0; i < chosen.length(); i++) counts[chosen.getInt(i)]++;
        }
        JSONArray results = new JSONArray();
        for (int count : counts) results.put(count);
        return new JSONObject().put("id", poll.getInt("id")).put("question", poll.getString("question"))
                .put("type", poll.optString("type", "single")).put("options", options.toString())
                .put("added", poll.optString("open")).put("results", results.toString()).put("num_users", votes.size())
                .put("open", poll.optString("open")).put("closed", poll.optString("closed"))
                .put("active", "1").put("group", poll.opt("group") == null ? JSONObject.NULL : poll.opt("group"))
                .put("layout", poll.optString("layout", "chart")).put("pvalue", poll.optString("pvalue", ""));
    }

    /**
     * v1/poll/sync/: the user's answers ("answers": [{poll_id, answers: [option indexes]}]) to
     * open polls of the session "session_id" are kept (one answer a user and poll, one option for
     * a single-choice poll); answers the session's polls changed after "version" with their counted
     * results, and the user's own answers to them.
     */
    private LoopbackHttp.Response pollSync(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        String key = call.param("session_id");
        if (key == null) return error(400, "no session_id");
        int since = call.version();
        JSONArray sent = call.array("answers");
        synchronized (livePolls) {
            for (int i = 0; i < sent.length(); i++) {
                JSONObject answer = sent.getJSONObject(i);
                JSONObject poll = null;
                for (JSONObject each : livePolls) {
                    if (each.getInt("id") == answer.getInt("poll_id") && each.getString("session").equals(key)) poll = each;
                }
                if (poll == null) return error(404, "no poll " + answer.get("poll_id") + " in " + key);
                if (pollClosed(poll)) return error(409, "poll closed");
                JSONArray chosen = answer.getJSONArray("answers");
                boolean single = !"multiple".equals(poll.optString("type", "single"));
                if (chosen.length() == 0 || (single && chosen.length() > 1)) return error(400, "wrong number of answers");
                for (int c = 0; c < chosen.length(); c++) {
                    if (chosen.getInt(c) < 0 || chosen.getInt(c) >= poll.getJSONArray("options").length()) {
                        return error(400, "no option " + chosen.get(c));
                    }
                }
                if (!pollVotes.get(poll.getInt("id")).containsKey(session.user.id)) {
                    pollVotes.get(poll.getInt("id")).put(session.user.id, chosen);
                    poll.put("version", ++pollVersion);
                }
            }
            JSONArray polls = new JSONArray();
            JSONArray answers = new JSONArray();
            for (JSONObject poll : livePolls) {
                if (!poll.getString("session").equals(key) || poll.getInt("version") <= since) continue;
                polls.put(pollOut(poll));
                JSONArray mine = pollVotes.get(poll.getInt("id")).get(session.user.id);
                if (mine != null) answers.put(new JSONObject().put("poll_id", poll.getInt("id")).put("answers", mine));
            }
            return json(200, new JSONObject().put("version", pollVersion).put("polls", polls).put("answers", answers));
        }
    }

    /** v1/poll/object/: [{"guid": session key}] of the sessions with polls of "status" (open or closed). */
    private LoopbackHttp.Response pollSessions(Call call) throws JSONException {
        boolean closed = "closed".equals(call.param("status"));
        java.util.Set<String> keys = new java.util.LinkedHashSet<>();
        synchronized (livePolls) {
            for (JSONObject poll : livePolls) {
                if (pollClosed(poll) == closed) keys.add(poll.getString("session"));
            }
        }
        JSONArray out = new JSONArray();
        for (String key : keys) out.put(new JSONObject().put("guid", key));
        return LoopbackHttp.Response.text(200, "application/json; charset=utf-8", out.toString());
    }

    /** v1/radar/join/ and v1/radar/leave/: the user becomes or stops being a member of the radar of "session_id". */
    private LoopbackHttp.Response radarJoinLeave(Call call) throws JSONException {
        Session session = session(call);
        if (session == null) return error(401, "invalid token");
        String key = call.param("session_id");
        if (key == null) return error(400, "no session_id");
        if (key.startsWith("attendee:::")) {
            // the user's own key: visible on the radars or hidden from all of them
            if (!key.equals("attendee:::" + session.user.id)) return error(403, "not the user's own key");
            if (call.path.endsWith("join")) hiddenFromRadar.remove(session.user.id);
            else hiddenFromRadar.add(session.user.id);
        } else if (call.path.endsWith("join")) {
            joinRadar(session.user, key);
        } else {
            synchronized (radarMembers) {
                Map<Long, JSONObject> members = radarMembers.get(key);
                if (members != null) members.remove(session.user.id);
            }
        }
        return json(200, new JSONObject().put("session_id", key).put("users", radarMembers(key).size()));
    }

    private void joinRadar(User user, String key) throws JSONException {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        synchronized (radarMembers) {
            radarMembers.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(user.id, new JSONObject()
                    .put("user_id", user.id).put("modified", format.format(new java.util.Date())).put("active", 1));
        }
    }

    /** Makes the user a member of the session's radar, as if joined now from another device. */
    public void joinRadar(String username, String sessionKey) throws JSONException {
        joinRadar(user(username), sessionKey);
    }

    /**
     * The members of the session's radar that others see: {user_id, modified, active}, in the order
     * they joined, without those who hid themselves.
     */
    public List<JSONObject> radarMembers(String sessionKey) {
        synchronized (radarMembers) {
            Map<Long, JSONObject> members = radarMembers.get(sessionKey);
            List<JSONObject> out = new ArrayList<>();
            for (Map.Entry<Long, JSONObject> member : members == null ? new ArrayList<Map.Entry<Long, JSONObject>>() : members.entrySet()) {
                if (!hiddenFromRadar.contains(member.getKey())) out.add(member.getValue());
            }
            return out;
        }
    }

    /** v1/radar/details/: the members of the radar of "session_id". */
    private LoopbackHttp.Response radarDetails(Call call) {
        if (session(call) == null) return error(401, "invalid token");
        String key = call.param("session_id");
        if (key == null) return error(400, "no session_id");
        return LoopbackHttp.Response.text(200, "application/json; charset=utf-8", new JSONArray(radarMembers(key)).toString());
    }

    /** v1/session/info/: the counts of "session_id": radar members, stream messages, open polls. */
    private LoopbackHttp.Response sessionInfo(Call call) throws JSONException {
        String key = call.param("session_id");
        if (key == null) return error(400, "no session_id");
        int polls = 0;
        synchronized (livePolls) {
            for (JSONObject poll : livePolls) {
                if (poll.getString("session").equals(key) && !pollClosed(poll)) polls++;
            }
        }
        return json(200, new JSONObject().put("users", radarMembers(key).size())
                .put("messages", streamMessages(key).size()).put("polls", polls));
    }

    /** The user answers the poll with the option indexes, as if answered now from another device. */
    public void answerPoll(String username, int pollId, int... options) throws JSONException {
        synchronized (livePolls) {
            JSONArray chosen = new JSONArray();
            for (int option : options) chosen.put(option);
            pollVotes.get(pollId).put(user(username).id, chosen);
            for (JSONObject poll : livePolls) {
                if (poll.getInt("id") == pollId) poll.put("version", ++pollVersion);
            }
        }
    }

    /** Adds a message of the user to the session's live stream, as if sent now from another device; its uuid. */
    public String postStreamMessage(String username, String stream, String text) throws JSONException {
        String uuid = java.util.UUID.randomUUID().toString();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        synchronized (streamMessages) {
            streamMessages.add(new JSONObject().put("stream", stream).put("seq", streamMessages.size() + 1)
                    .put("m", new JSONObject().put("uuid", uuid).put("stream_type", "m").put("message", text)
                            .put("timestamp", format.format(new java.util.Date())).put("anonymous", 0)
                            .put("sender_id", user(username).id).put("status", "allowed").put("visible", 1)));
        }
        return uuid;
    }

    // ---------------------------------------------------------------- multi-event catalog

    /** The categories and events of the multi-event catalog, each row a JSON object of its columns. */
    private final JSONObject catalog = new JSONObject();

    /** Takes the app's multi-event catalog (assets databases/multievent.db) as its own, if it has one. */
    private void loadCatalog(android.content.Context context) throws IOException, JSONException {
        catalog.put("categories", new JSONArray()).put("events", new JSONArray());
        File copy = File.createTempFile("served-catalog-", ".db", context.getCacheDir());
        try (java.io.InputStream in = context.getAssets().open("databases/multievent.db")) {
            Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.FileNotFoundException e) {
            copy.delete();
            return;
        }
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                copy.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        try {
            for (String table : new String[] {"categories", "events"}) {
                try (android.database.Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
                    while (c.moveToNext()) {
                        JSONObject row = new JSONObject();
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            if (c.isNull(i)) continue;
                            row.put(c.getColumnName(i), c.getType(i) == android.database.Cursor.FIELD_TYPE_STRING
                                    ? c.getString(i) : c.getType(i) == android.database.Cursor.FIELD_TYPE_FLOAT
                                    ? (Object) c.getDouble(i) : (Object) c.getLong(i));
                        }
                        catalog.getJSONArray(table).put(row);
                    }
                }
            }
        } finally {
            db.close();
            copy.delete();
        }
    }

    // ---------------------------------------------------------------- multi-event banners

    /** The banners of the multi-event picker by cid: {"settings": {...}, "banners": [{img_url, action_link}]}. */
    private JSONObject multiEventBanners = new JSONObject();

    /** {"settings", "banners"}: the banners of the cid that the file name carries; 404 for a cid without. */
    private LoopbackHttp.Response multiEventBanners(Call call) throws JSONException {
        String cid = java.net.URLDecoder.decode(call.path.substring("v1/static/banners_cid_".length(),
                call.path.length() - ".json".length()), StandardCharsets.UTF_8);
        JSONObject banners = multiEventBanners.optJSONObject(cid);
        if (banners == null) return error(404, "no banners of " + cid);
        // the picture addresses are the server's own files
        JSONArray list = new JSONArray();
        for (int i = 0; i < banners.getJSONArray("banners").length(); i++) {
            JSONObject banner = new JSONObject(banners.getJSONArray("banners").getJSONObject(i).toString());
            banner.put("img_url", getBaseUrl() + "files/" + banner.getString("img_url"));
            list.put(banner);
        }
        return json(200, new JSONObject().put("settings", banners.getJSONObject("settings")).put("banners", list));
    }

    // ---------------------------------------------------------------- the user's events of the catalog

    /** The token of each device's last login (X-EB-DeviceID), and the catalog event ids each user id is registered for. */
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    private final Map<Long, java.util.Set<String>> myEvents = new ConcurrentHashMap<>();

    /** Adds an event (a row of the catalog's events: _id, title, start_date, end_date, ...) to the catalog. */
    public void addCatalogEvent(JSONObject event) throws JSONException {
        synchronized (catalog) {
            catalog.getJSONArray("events").put(new JSONObject(event.toString()));
        }
    }

    /** Registers the user for the catalog event. */
    public void registerForEvent(String username, long eventId) {
        eventsOf(user(username).id).add(Long.toString(eventId));
    }

    private java.util.Set<String> eventsOf(long userId) {
        return myEvents.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArraySet<>());
    }

    /** [{"EventID"}]: the catalog events that the user of the device's last login is registered for. */
    private LoopbackHttp.Response myEvents(Call call) throws JSONException {
        String device = call.request.header("X-EB-DeviceID");
        Session session = device == null ? null : sessions.get(deviceTokens.getOrDefault(device, ""));
        if (session == null || session.expiresAt < System.currentTimeMillis()) return error(401, "invalid token");
        java.util.Set<String> registered = eventsOf(session.user.id);
        JSONArray answer = new JSONArray();
        synchronized (catalog) {
            JSONArray events = catalog.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                String id = events.getJSONObject(i).optString("_id");
                if (registered.contains(id)) answer.put(new JSONObject().put("EventID", id));
            }
        }
        return LoopbackHttp.Response.text(200, "application/json; charset=utf-8", answer.toString());
    }

    // ---------------------------------------------------------------- LinkedIn sign-in

    /** LinkedIn apps (consumer key to secret) and accounts (e-mail to {account id, password, user}). */
    private final Map<String, String> linkedInApps = new ConcurrentHashMap<>();
    private final Map<String, String[]> linkedInAccounts = new ConcurrentHashMap<>();
    /** Tokens handed out: token to {secret, consumer key, kind ("request" or "access"), callback, verifier, account id}. */
    private final Map<String, String[]> linkedInTokens = new ConcurrentHashMap<>();

    /** {"apps": [{"key", "secret"}], "accounts": [{"id", "user": seed user id, "pass"}]}. */
    public void loadLinkedIn(JSONObject o) throws JSONException {
        JSONArray apps = o.optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            linkedInApps.put(apps.getJSONObject(i).getString("key"), apps.getJSONObject(i).getString("secret"));
        }
        JSONArray accounts = o.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            for (User user : users.values()) {
                if (user.id == a.getLong("user")) {
                    linkedInAccounts.put(user.email.toLowerCase(Locale.ROOT),
                            new String[]{a.getString("id"), a.getString("pass"), user.username});
                    addLinkedInConnections(a.getString("id"), a.optJSONArray("connections"));
                }
            }
        }
    }

    /** The user name of the seed user whose LinkedIn account the access token signs in, or null. */
    public String linkedInUser(String accessToken) {
        String[] token = accessToken == null ? null : linkedInTokens.get(accessToken);
        if (token == null || !"access".equals(token[2])) return null;
        for (String[] account : linkedInAccounts.values()) {
            if (account[0].equals(token[5])) return account[2];
        }
        return null;
    }

    private static String oauthEncode(String s) {
        return urlPart(s).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * The oauth_ parameters of the Authorization header when its HMAC-SHA1 signature over the
     * request (method, address, query, form body and header parameters) holds under the app's
     * secret and the secret of the token it names; null otherwise.
     */
    private Map<String, String> linkedInSigned(Call call) throws Exception {
        String header = call.request.header("Authorization");
        if (header == null || !header.startsWith("OAuth ")) return null;
        Map<String, String> oauth = new TreeMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([\\w]+)=\"([^\"]*)\"").matcher(header);
        while (m.find()) oauth.put(m.group(1), java.net.URLDecoder.decode(m.group(2), "UTF-8"));
        String appSecret = linkedInApps.get(oauth.get("oauth_consumer_key"));
        String signature = oauth.remove("oauth_signature");
        oauth.remove("realm");
        if (appSecret == null || signature == null) return null;
        String tokenSecret = "";
        if (oauth.containsKey("oauth_token")) {
            String[] token = linkedInTokens.get(oauth.get("oauth_token"));
            if (token == null || !token[1].equals(oauth.get("oauth_consumer_key"))) return null;
            tokenSecret = token[0];
        }
        List<String> pairs = new ArrayList<>();
        Map<String, String> all = new TreeMap<>(call.request.query());
        if ("application/x-www-form-urlencoded".equals(call.request.header("Content-Type"))) {
            all.putAll(LoopbackHttp.parseForm(call.request.bodyText()));
        }
        all.putAll(oauth);
        for (Map.Entry<String, String> e : all.entrySet()) pairs.add(oauthEncode(e.getKey()) + "=" + oauthEncode(e.getValue()));
        String base = call.request.method + "&" + oauthEncode("http://" + call.request.header("Host") + call.request.path)
                + "&" + oauthEncode(String.join("&", pairs));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((oauthEncode(appSecret) + "&" + oauthEncode(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        return expected.equals(signature) ? oauth : null;
    }

    private LoopbackHttp.Response linkedIn(Call call) throws Exception {
        String path = call.path.substring("linkedin/".length());
        if (path.equals("uas/oauth/authenticate")) return linkedInAuthenticate(call);
        Map<String, String> oauth = linkedInSigned(call);
        if (oauth == null) return LoopbackHttp.Response.text(401, "text/plain", "oauth_problem=signature_invalid");
        String key = oauth.get("oauth_consumer_key");
        if (path.equals("uas/oauth/requestToken")) {
            String token = randomHex(16);
            String secret = randomHex(16);
            linkedInTokens.put(token, new String[]{secret, key, "request", oauth.get("oauth_callback"), null, null});
            return LoopbackHttp.Response.text(200, "application/x-www-form-urlencoded",
                    "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
        }
        if (path.equals("uas/oauth/accessToken")) {
            String[] request = oauth.containsKey("oauth_token") ? linkedInTokens.get(oauth.get("oauth_token")) : null;
            if (request == null || !"request".equals(request[2]) || request[4] == null || !request[4].equals(oauth.get("oauth_verifier"))) {
                return LoopbackHttp.Response.text(401, "text/plain", "oauth_problem=verifier_invalid");
            }
            linkedInTokens.remove(oauth.get("oauth_token"));
            String token = randomHex(16);
            String secret = randomHex(16);
            linkedInTokens.put(token, new String[]{secret, key, "access", null, null, request[5]});
            return LoopbackHttp.Response.text(200, "application/x-www-form-urlencoded",
                    "oauth_token=" + token + "&oauth_token_secret=" + secret);
        }
        if (path.startsWith("v1/people/~")) return linkedInPeople(call, oauth);
        return error(404, "no LinkedIn path " + path);
    }

    /**
     * GET: the sign-in page of a request token; POST (oauth_token, email, password): a LinkedIn
     * account signs in and authorizes the token, and the browser is sent to the app's callback with
     * the token and its verifier.
     */
    private LoopbackHttp.Response linkedInAuthenticate(Call call) {
        String token = call.param("oauth_token");
        String[] request = token == null ? null : linkedInTokens.get(token);
        if (request == null || !"request".equals(request[2])) return LoopbackHttp.Response.text(400, "text/plain", "unknown request token");
        if (!"POST".equals(call.request.method)) {
            return LoopbackHttp.Response.text(200, "text/html; charset=utf-8", "<form method=\"post\">"
                    + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\">"
                    + "<input name=\"email\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>");
        }
        String email = call.param("email");
        String[] account = email == null ? null : linkedInAccounts.get(email.toLowerCase(Locale.ROOT));
        if (account == null || !account[1].equals(call.param("password"))) {
            return LoopbackHttp.Response.text(401, "text/plain", "Wrong email or password");
        }
        String verifier = randomHex(8);
        request[4] = verifier;
        request[5] = account[0];
        String callback = request[3];
        return LoopbackHttp.Response.text(302, "text/plain", "")
                .header("Location", callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + verifier);
    }

    // ---------------------------------------------------------------- ticket schedule

    /** The ticket schedule's items by id: {"id", "title", "color", "detail_picture_url", "url"}. */
    private final Map<String, JSONObject> ticketSchedule = new java.util.concurrent.ConcurrentSkipListMap<>();

    /** Adds or replaces (by id) an item of the ticket schedule. */
    public void addTicketScheduleItem(JSONObject item) throws JSONException {
        ticketSchedule.put(item.getString("id"), new JSONObject(item.toString()));
    }

    private LoopbackHttp.Response ticketSchedule(Call call) throws JSONException {
        return json(200, new JSONObject().put("schedule", new JSONArray(ticketSchedule.values())));
    }

    // ---------------------------------------------------------------- proxy recommendation ratings

    /** Ratings of recommendations that the proxy took: {user, object_id, type, subtype, positive}. */
    private final List<JSONObject> recommendationRatings = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The ratings taken so far, oldest first. */
    public List<JSONObject> recommendationRatings() {
        return new ArrayList<>(recommendationRatings);
    }

    /**
     * POST proxy/{version}/recommendations/{pid}: the signed-in attendee's rating ("positive") of
     * the recommended object_id (original serial); a rejected object is no longer recommended to
     * that attendee.
     */
    private LoopbackHttp.Response proxyRecommendationRating(Call call) throws JSONException {
        Session session = proxySession(call);
        if (session == null) return error(401, "invalid token");
        String objectId = call.param("object_id");
        if (objectId == null || call.param("positive") == null) return error(400, "no object_id or positive");
        recommendationRatings.add(new JSONObject().put("user", session.user.username).put("object_id", objectId)
                .put("type", call.param("type")).put("subtype", call.param("subtype"))
                .put("positive", Boolean.parseBoolean(call.param("positive"))));
        return json(200, new JSONObject().put("success", true));
    }

    /** Whether the user's latest rating of the object rejects it. */
    private boolean rejectedBy(String username, String objectId) {
        boolean rejected = false;
        for (JSONObject rating : recommendationRatings) {
            if (rating.optString("user").equals(username) && rating.optString("object_id").equals(objectId)) {
                rejected = !rating.optBoolean("positive");
            }
        }
        return rejected;
    }

    // ---------------------------------------------------------------- LinkedIn people and share my schedule

    /** LinkedIn account id to the ids of its connections (seed "linkedin" accounts' "connections"; both ways). */
    private final Map<String, java.util.Set<String>> linkedInConnections = new ConcurrentHashMap<>();
    /** Shares that LinkedIn members posted: the share with "member" (account id) and "updateKey". */
    private final List<JSONObject> linkedInShares = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The LinkedIn shares posted so far, oldest first. */
    public List<JSONObject> linkedInShares() {
        return new ArrayList<>(linkedInShares);
    }

    private void addLinkedInConnections(String id, JSONArray connections) throws JSONException {
        for (int i = 0; connections != null && i < connections.length(); i++) {
            linkedInConnections.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(connections.getString(i));
            linkedInConnections.computeIfAbsent(connections.getString(i), k -> ConcurrentHashMap.newKeySet()).add(id);
        }
    }

    /** The seed user whose LinkedIn account has the id, or null. */
    private User linkedInAccountUser(String id) {
        for (String[] account : linkedInAccounts.values()) {
            if (account[0].equals(id)) return users.get(account[2].toLowerCase(Locale.ROOT));
        }
        return null;
    }

    /**
     * The fields that a selector such as "(id,first-name,picture-urls::(original))" asks for, of
     * the account's member: id, emailAddress, firstName, lastName (what the server holds of them).
     */
    private static JSONObject linkedInMember(String id, User user, String selector) throws JSONException {
        JSONObject member = new JSONObject();
        for (String field : selector.replaceAll("::\\([^)]*\\)", "").replaceAll("[()]", "").split(",")) {
            if (field.equals("id")) member.put("id", id);
            if (field.equals("email-address")) member.put("emailAddress", user.email);
            if (field.equals("first-name")) member.put("firstName", user.data.optString("first_name"));
            if (field.equals("last-name")) member.put("lastName", user.data.optString("last_name"));
        }
        return member;
    }

    /**
     * GET linkedin/v1/people/~:(fields) and ~/connections:(fields), signed with an access token:
     * the signed-in member and its connections, with the fields asked for.
     */
    private LoopbackHttp.Response linkedInPeople(Call call, Map<String, String> oauth) throws JSONException {
        String[] token = oauth.containsKey("oauth_token") ? linkedInTokens.get(oauth.get("oauth_token")) : null;
        User own = token == null || !"access".equals(token[2]) ? null : linkedInAccountUser(token[5]);
        if (own == null) return error(401, "invalid access token");
        String person = call.path.substring("linkedin/v1/people/".length());
        if (person.startsWith("~:")) return json(200, linkedInMember(token[5], own, person.substring(2)));
        if (person.startsWith("~/connections:")) {
            JSONArray values = new JSONArray();
            for (String id : new java.util.TreeSet<>(linkedInConnections.getOrDefault(token[5], java.util.Collections.emptySet()))) {
                User friend = linkedInAccountUser(id);
                if (friend != null) values.put(linkedInMember(id, friend, person.substring("~/connections:".length())));
            }
            return json(200, new JSONObject().put("_total", values.length()).put("values", values));
        }
        if ("POST".equals(call.request.method) && person.equals("~/shares")) {
            // the member's share (comment, content, visibility), kept in its updates
            if (call.json == null || call.json.optJSONObject("visibility") == null) return error(400, "no share");
            String key = "UPDATE-" + token[5] + "-" + randomHex(8);
            linkedInShares.add(new JSONObject(call.json.toString()).put("member", token[5]).put("updateKey", key));
            return json(201, new JSONObject().put("updateKey", key).put("updateUrl", getBaseUrl() + "linkedin/updates/" + key));
        }
        return error(404, "no LinkedIn people path " + person);
    }

    /**
     * v1/friend/share for a user whose linked social account is a LinkedIn one: the ids
     * ("li:::<id>") of its connections who share their schedule, as friendShare answers them.
     */
    private LoopbackHttp.Response linkedInFriendShare(Call call, Session session) throws JSONException {
        String own = null;
        for (String[] account : linkedInAccounts.values()) {
            if (account[2].equals(session.user.username) && linkedSocialIds.contains("li:::" + account[0])) own = account[0];
        }
        if (own == null) return error(403, "no linked social account");
        if (!"1".equals(session.user.data.optString("share_my_schedule"))) return error(403, "schedule not shared");
        JSONObject out = new JSONObject();
        JSONArray ids = call.array("ids");
        for (int i = 0; i < ids.length(); i++) {
            String socialId = ids.getString(i);
            String id = socialId.startsWith("li:::") ? socialId.substring("li:::".length()) : null;
            User friend = id == null ? null : linkedInAccountUser(id);
            if (friend == null || !linkedInConnections.getOrDefault(own, java.util.Collections.emptySet()).contains(id)
                    || !"1".equals(friend.data.optString("share_my_schedule"))) {
                continue;
            }
            JSONArray schedule = new JSONArray();
            for (JSONObject favorite : stored("favorites", friend.id, "schedule_list")) {
                schedule.put(new JSONObject().put("id", favorite.get("object_id").toString())
                        .put("active", favorite.optInt("value") == 1 ? "1" : "0"));
            }
            out.put(socialId, new JSONObject().put("user", new JSONObject().put("id", String.valueOf(friend.id)))
                    .put("schedule_list", schedule));
        }
        return json(200, out);
    }
}
