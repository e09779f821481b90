/*
 * Stand-in for the app's backend server: the calls of the app's APIServer (paths, parameters and
 * answer shapes as the app's bean classes read them) on data kept in memory:
 * users by phone with SMS codes, tokens, profiles and resumes, companies, jobs, follows, saved
 * jobs, videos, comments, notifications, interviews, feedback, upload tokens, and the banners of
 * the data file stubserver/banners.json. StubServer carries the HTTP plumbing.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Handles every API route on in-memory maps, so all data is lost when the process ends. Handlers
 * read a StubServer.Req and return a value: a JSON object, a list, null or a StubServer.Raw.
 * Errors are reported by throwing StubServer.Fail with the message the app should show. Most
 * handlers call me(r) first, so a missing or unknown token fails before any data is read or
 * changed.
 */
class Api {
    private final StubServer server;
    /**
     * One generator serves every random value: SMS codes, SMS keys, access and upload tokens,
     * rong_uuid and rong_token strings.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * One counter for both record ids (newRecord) and active_at stamps (me, login). An active_at
     * value can therefore be compared with any other active_at to see which user acted last.
     */
    private int seq = 0;

    // The store. Records are JSON objects; every id comes from one counter, so ids grow with time.
    private final Map<String, String[]> sms = new HashMap<>();            // phone -> {code, key}
    /**
     * A token stays valid until logout removes it. Each login adds a new token and leaves the
     * user's older tokens working.
     */
    private final Map<String, Integer> tokens = new HashMap<>();          // access token -> user id
    /**
     * Upload tokens are added by getQiniuToken and are never removed here, so one token can be
     * used for any number of uploads.
     */
    private final Map<String, Integer> uploadTokens = new HashMap<>();    // upload token -> user id
    /**
     * Insertion order plus ids that only grow means the values come out in id order. newestFirst
     * relies on this to return newest records first.
     */
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /**
     * Keyed by the owner's user id, so a user has at most one company, and a company's id in every
     * view is that user id.
     */
    private final Map<Integer, JsonObject> companies = new LinkedHashMap<>(); // by owner's user id
    private final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    /**
     * Notifications. Each one has user_id (the receiver), from_id (the sender), kind, comment,
     * cover and a read flag.
     */
    private final Map<Integer, JsonObject> notes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> interviews = new LinkedHashMap<>();
    /**
     * toggleFollow removes a matching row instead of adding a second one, so a user_id/target_id
     * pair appears at most once.
     */
    private final List<JsonObject> follows = new ArrayList<>();           // {user_id, target_id, created_at}
    private final List<JsonObject> saved = new ArrayList<>();             // {user_id, job_id, created_at}
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final JsonArray banners = new JsonArray();

    /**
     * loadBanners runs before the routes are added because it writes the banner images into the
     * server's file store. A {id} in a path reaches the handler as r.vars[0].
     */
    Api(StubServer s) throws IOException {
        server = s;
        loadBanners();
        s.route("POST", "/upload", this::upload);
        s.route("POST", "/api/sms", this::sengSMS);
        s.route("POST", "/api/login", this::login);
        s.route("GET", "/api/qiniu/token", this::getQiniuToken);
        s.route("POST", "/api/logout", this::logout);
        s.route("POST", "/api/user/phone", this::changPhone);
        s.route("GET", "/api/user/info", this::getUserInfo);
        s.route("POST", "/api/users/by-uuid", this::getUsersByUuid);
        s.route("GET", "/api/company/user", this::getCompanyUserInfo);
        s.route("POST", "/api/user/update", this::upDataUser);
        s.route("POST", "/api/company/create", r -> saveCompany(r, true));
        s.route("POST", "/api/company/update", r -> saveCompany(r, false));
        s.route("GET", "/api/company/mine", this::getMyComPany);
        s.route("POST", "/api/company/auth", this::upCompanyAuth);
        s.route("GET", "/api/banners", this::getbanner);
        s.route("GET", "/api/jobs/search", this::getJobSearch);
        // Needs a signed-in user of either kind, unlike /api/jobs/search, where only recruiters
        // receive talent rows.
        s.route("GET", "/api/talents/search", r -> page(talents(r, me(r)), r));
        s.route("GET", "/api/jobs/mine", this::getMysendJob);
        s.route("GET", "/api/jobs/subscribed", this::getJobsubscribed);
        s.route("GET", "/api/jobs/{id}", this::getJobInfo);
        // Creating and editing a job share saveJob. A null id means create; otherwise the id comes
        // from the path.
        s.route("POST", "/api/jobs", r -> saveJob(r, null));
        s.route("POST", "/api/jobs/{id}", r -> saveJob(r, r.vars[0]));
        s.route("POST", "/api/jobs/{id}/delete", this::delJob);
        s.route("POST", "/api/jobs/{id}/subscribe", this::submitSubscribed);
        s.route("GET", "/api/companies/{id}", this::getJobCompanyInfo);
        s.route("GET", "/api/hr/{id}", this::getJobUserInfo);
        s.route("POST", "/api/users/{id}/follow", this::toggleFollow);
        s.route("GET", "/api/user/followings", this::getUserfollowings);
        s.route("GET", "/api/user/fans", this::getMyFans);
        s.route("GET", "/api/resumes/{id}", this::getResume);
        s.route("GET", "/api/resume/mine", this::getUserMyResume);
        s.route("POST", "/api/resume/open", this::isOpenResume);
        // The three feeds share videoFeed and differ only in the filter the string selects.
        s.route("GET", "/api/videos/recommend", r -> videoFeed(r, "recommend"));
        s.route("GET", "/api/videos/city", r -> videoFeed(r, "city"));
        s.route("GET", "/api/videos/followings", r -> videoFeed(r, "followings"));
        s.route("GET", "/api/videos/mine", this::getMyVideoListData);
        s.route("GET", "/api/videos/{id}", this::getUserVideoInfo);
        s.route("POST", "/api/videos/{id}/delete", this::delMyVideo);
        s.route("GET", "/api/videos/{id}/comments", this::getVieoCommentList);
        s.route("POST", "/api/videos/comments", this::submitVideoComment);
        s.route("GET", "/api/notifications/groups", this::getNotficationsGroupData);
        s.route("GET", "/api/notifications", this::getNotficationsData);
        s.route("POST", "/api/notifications/{id}/read", this::postReadNotfications);
        s.route("GET", "/api/interviews", this::getInterviewList);
        s.route("POST", "/api/interviews", this::sendInterview);
        s.route("POST", "/api/feedback", this::feedback);
    }

    // ---- the BaseData envelope ----

    JsonObject success(JsonElement result) {
        // Builds the envelope shape, with status true and message "ok" around the result.
        return o("status", true, "message", "ok", "result", result);
    }

    JsonObject failure(String message) {
        // The null result goes through o, which stores it as JSON null, so the result key is still
        // present.
        return o("status", false, "message", message, "result", null);
    }

    // ---- small helpers ----

    /** A JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        // Reads keys at even positions and values at odd positions. Each value goes through Gson,
        // and null becomes JSON null. For example, o("a", 1, "b", null) gives {"a":1,"b":null}. An
        // odd number of arguments runs past the end of the array.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        // Missing key, null object and JSON null all give "". Primitives give their text, and
        // arrays or objects give their JSON text. Callers can therefore read fields of a record
        // that may be absent without null checks.
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String k, String def) {
        // Falls back to def also when the field is present but holds "".
        String v = s(o, k);
        return v.isEmpty() ? def : v;
    }

    /** The leading whole number of a field ("165cm" -> 165), 0 when there is none. */
    static int i(JsonObject o, String k) {
        // More cases: "-3" gives -3, " 12.5" gives 12, "abc" or a missing field gives 0.
        return num(s(o, k));
    }

    static int num(String v) {
        // A number outside the int range is clamped, so "9999999999" gives 2147483647.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d+)").matcher(v == null ? "" : v);
        return m.find() ? (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Long.parseLong(m.group(1)))) : 0;
    }

    static JsonArray a(JsonObject o, String k) {
        // Anything that is not an array gives a fresh empty array. That array is not attached to
        // o, so adding to it leaves the record unchanged.
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The numbers of an array ("3" -> 3); other entries are left out. */
    static JsonArray ints(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in)
            if (e.isJsonPrimitive() && e.getAsString().trim().matches("-?\\d+")) out.add(new JsonPrimitive(num(e.getAsString())));
        return out;
    }

    static String now() {
        // Uses the server's default time zone. Every created_at in the store has this format.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomHex(int bytes) {
        StringBuilder b = new StringBuilder();
        // Two hex digits per byte, so randomHex(8) gives 16 characters and randomHex(20) gives 40.
        for (int n = 0; n < bytes; n++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    private JsonObject newRecord(Map<Integer, JsonObject> table, JsonObject rec) {
        // The id and created_at set here replace any the caller put in rec, so a request body can
        // never choose a record's id.
        int id = ++seq;
        rec.addProperty("id", id);
        rec.addProperty("created_at", now());
        table.put(id, rec);
        return rec;
    }

    /** Rows (offset - 1) * limit .. offset * limit of a list: offset is the page number from 1. */
    static List<JsonObject> page(List<JsonObject> all, Req r) {
        // With neither parameter sent, the whole list is returned and the app gets everything at
        // once.
        if (r.get("offset") == null && r.get("limit") == null) return all;
        // Limit defaults to 10 and offset to page 1, and both are raised to at least 1. For
        // example, offset=3 and limit=10 give from=20, so rows 20 to 29 are returned. A start past
        // the end gives an empty list. Otherwise the result is a subList view of the list passed
        // in.
        int limit = Math.max(1, r.num("limit", 10)), from = (Math.max(1, r.num("offset", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) list.add(t);
        // Reversing a copy rather than sorting keeps the order cheap. Because the tables hold rows
        // in id order, this gives newest first.
        Collections.reverse(list);
        return list;
    }

    /** The signed-in user of the request's token; a failure without a valid one. */
    private JsonObject me(Req r) {
        // After a valid token, every authenticated call stamps active_at from the shared counter.
        // The default "active" ordering in sort uses this stamp.
        JsonObject u = meOrNull(r);
        if (u == null) throw new Fail("登录已失效，请重新登录");
        u.addProperty("active_at", ++seq);
        return u;
    }

    private JsonObject meOrNull(Req r) {
        // A missing token, an unknown token, or a token whose user has left the map all give null.
        Integer id = r.token() == null ? null : tokens.get(r.token());
        return id == null ? null : users.get(id);
    }

    private JsonObject user(int id) {
        JsonObject u = users.get(id);
        // Ids parsed from paths go through num, so an unparsable id becomes 0. Since the counter
        // starts at 1, no record has id 0, and this fails.
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static int id(JsonObject o) {
        // Gives 0 for a null record, so views of missing users or companies still get a number.
        return i(o, "id");
    }

    private static boolean isCompany(JsonObject u) {
        // Only the value 2 marks a recruiter. login creates users with 0, and upDataUser can
        // change the value.
        return i(u, "user_or_other") == 2;
    }

    private boolean follows(JsonObject from, int target) {
        // A linear scan of the whole follows list on every call.
        for (JsonObject f : follows) if (i(f, "user_id") == id(from) && i(f, "target_id") == target) return true;
        return false;
    }

    private static int age(JsonObject u) {
        // The birthday is stored as Unix seconds, and 0 or a missing value gives age 0.
        int birthday = i(u, "birthday");
        if (birthday == 0) return 0;
        Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
        b.setTimeInMillis(birthday * 1000L);
        int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // Counts whole years, minus one if this year's day-of-year has not yet reached the birth
        // day. For example, born on day 200 of a year, and now on day 150 twenty-four years later,
        // gives 23. Comparing day-of-year numbers can be off by a day around leap years.
        return n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /** A user's city: the company's city or place for recruiters, else the user's own location. */
    private String city(JsonObject u) {
        JsonObject c = companies.get(id(u));
        // A recruiter's company city is tried first, then the company location, then the user's
        // own location. A recruiter without a company record falls through to the seeker rule
        // below.
        if (isCompany(u) && c != null) return s(c, "city", s(c, "location", s(u, "location")));
        return s(u, "location", s(u, "address"));
    }

    private static boolean sameCity(String a, String b) {
        a = a.replace("市", "").trim();
        b = b.replace("市", "").trim();
        // Every 市 character is dropped, then the texts match when either contains the other. So
        // "AB市" matches "AB", and "AB" also matches "ABC". An empty side never matches, so a user
        // with no city is in nobody's city.
        return !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
    }

    private static boolean contains(String text, String word) {
        // Both sides are lower-cased, so a keyword matches regardless of letter case. Callers skip
        // this check when the word is empty.
        return text.toLowerCase().contains(word.toLowerCase());
    }

    /** Adds a notification of a kind (apply, vote, comment, view) for a target user. */
    private void notify(int target, JsonObject from, String kind, String comment, String cover) {
        // Nothing is recorded for self-actions or for receivers that no longer exist.
        if (target == id(from) || !users.containsKey(target)) return;
        if (kind.equals("view"))  // one unread "view" per visitor: a new visit only refreshes it
            for (Iterator<JsonObject> it = notes.values().iterator(); it.hasNext(); ) {
                JsonObject n = it.next();
                // Read "view" notes are kept. Only the one still unread from this visitor is
                // replaced, so the unread "view" count grows by at most one per visitor.
                if (i(n, "user_id") == target && i(n, "from_id") == id(from) && s(n, "kind").equals("view") && !n.get("read").getAsBoolean())
                    it.remove();
            }
        // The note gets its own id from the shared counter. getNotficationsData returns this id,
        // and postReadNotfications takes it from the path.
        newRecord(notes, o("user_id", target, "from_id", id(from), "kind", kind, "comment", comment, "cover", cover, "read", false));
    }

    private String latestCover(int userId) {
        // Gives the cover of the user's newest video, or "" when the user has none.
        for (JsonObject v : newestFirst(videos.values())) if (i(v, "user_id") == userId) return s(v, "cover");
        return "";
    }

    // ---- views: store records in the JSON shape of the app's beans ----

    /** InfoUserData.UserBean / ResumeInfoData.UserBean / UserInfoData. */
    private JsonObject userView(JsonObject u, JsonObject me) {
        // The company may be null; the s and a helpers turn its fields into "". With me null,
        // following is always false.
        JsonObject c = companies.get(id(u));
        // phone_enable and is_open in resumeView default to 1 when never set. The field
        // user_company_title comes from the user record, while company_title comes from the
        // company record.
        return o("id", id(u), "rong_uuid", s(u, "rong_uuid"), "phone", s(u, "phone"), "avatar", s(u, "avatar"),
                "username", s(u, "username"), "sex", i(u, "sex"), "birthday", i(u, "birthday"), "age", age(u),
                "location", s(u, "location"), "address", s(u, "address"), "label", a(u, "label"),
                "weixin", s(u, "weixin"), "phone_enable", u.has("phone_enable") ? i(u, "phone_enable") : 1,
                "user_company_title", s(u, "company_title"), "company_title", s(c, "company_title"),
                "company_name", s(c, "company_name"), "user_or_other", i(u, "user_or_other"),
                "following", me != null && follows(me, id(u)));
    }

    /** InfoUserData.ResumeBean / ResumeInfoData.ResumeBean: a seeker's resume, its id the user id. */
    private JsonObject resumeView(JsonObject u) {
        // The resume is built from the user record itself, so resume ids and user ids are the same
        // and getResume looks it up with user(). Salaries default to "0", city is the user's
        // location, and only numeric wish entries are kept.
        return o("id", id(u), "height", s(u, "height"), "weight", s(u, "weight"), "BWH", s(u, "BWH"),
                "shoe_size", s(u, "shoe_size"), "description", s(u, "description"),
                "salary_begin", s(u, "salary_begin", "0"), "salary_end", s(u, "salary_end", "0"),
                "is_fulltime", i(u, "is_fulltime"), "jobs", a(u, "jobs"), "wish", ints(a(u, "wish")),
                "city", s(u, "location"), "image", a(u, "image"), "video", s(u, "video"),
                "school_name", s(u, "school_name"), "school_begin", s(u, "school_begin"), "school_end", s(u, "school_end"),
                "school_major", s(u, "school_major"), "school_level", i(u, "school_level"),
                "work_experience", a(u, "work_experience"), "is_open", u.has("is_open") ? i(u, "is_open") : 1);
    }

    /** A seeker as a row: TalentsListData, UserAttentionData, and JobSearchData for recruiters. */
    private JsonObject talentView(JsonObject u) {
        // job_name is the first entry of the seeker's jobs array, and height is parsed to its
        // leading number ("165cm" gives 165). weight, bwh and shoe_size stay as text.
        JsonArray jobs = a(u, "jobs");
        return o("id", id(u), "resume_id", id(u), "rong_uuid", s(u, "rong_uuid"), "username", s(u, "username"),
                "avatar", s(u, "avatar"), "sex", i(u, "sex"), "birthday", i(u, "birthday"), "age", age(u),
                "height", i(u, "height"), "weight", s(u, "weight"), "bwh", s(u, "BWH"), "shoe_size", s(u, "shoe_size"),
                "is_fulltime", i(u, "is_fulltime"), "salary_begin", s(u, "salary_begin", "0"),
                "salary_end", s(u, "salary_end", "0"), "label", a(u, "label"),
                "job_name", jobs.size() > 0 ? jobs.get(0).getAsString() : "", "job_address", s(u, "location"));
    }

    /** A job: JobInfoData, JobSearchData (seekers), JobBean and SubscribedData. */
    private JsonObject jobView(JsonObject j, JsonObject me) {
        // The owner's user and company may be missing. The helpers then give "", 0 or an empty
        // array, so a job whose owner is gone still renders.
        int owner = i(j, "user_id");
        JsonObject u = users.get(owner), c = companies.get(owner);
        JsonObject v = new JsonObject();
        for (String k : new String[]{"job_name", "job_type", "salary_begin", "salary_end", "count", "job_description",
                "call", "job_address", "detail_address", "address_city", "location_lat", "location_lng", "created_at"})
            v.addProperty(k, s(j, k, k.startsWith("salary") ? "0" : ""));
        for (String k : new String[]{"id", "is_fulltime", "valid", "sex", "age", "height", "edu", "experience"})
            v.addProperty(k, i(j, k));
        // The user id doubles as the company id, because companies are keyed by owner. Passing
        // this value to /api/companies/{id} finds the same company.
        v.addProperty("company_id", owner);
        v.addProperty("rong_uuid", s(u, "rong_uuid"));
        v.addProperty("has_subscribed", me != null && isSaved(id(me), id(j)));
        v.addProperty("company_name", s(c, "company_name"));
        v.addProperty("company_title", s(u, "company_title"));
        v.add("welfare", ints(a(c, "welfare")));
        v.addProperty("username", s(u, "username"));
        v.addProperty("avatar", s(u, "avatar"));
        v.add("company", o("company_name", s(c, "company_name"), "company_title", s(c, "company_title"),
                "scale", i(c, "scale"), "industry", s(c, "industry"), "welfare", ints(a(c, "welfare")),
                "location_lat", s(c, "location_lat"), "location_lng", s(c, "location_lng"),
                "company_video", s(c, "company_video")));
        v.add("user", o("username", s(u, "username"), "avatar", s(u, "avatar"), "rong_uuid", s(u, "rong_uuid")));
        return v;
    }

    /** MyCompanyInfoData and JobCompanyInfoData.CompanyBean. */
    private JsonObject companyView(JsonObject c) {
        // The id is the owner's user id. auth is the object upCompanyAuth stored, or JSON null
        // before any request.
        return o("id", i(c, "user_id"), "company_name", s(c, "company_name"), "company_title", s(c, "company_title"),
                "industry", s(c, "industry"), "scale", i(c, "scale"), "description", s(c, "description"),
                "welfare", ints(a(c, "welfare")), "address", s(c, "address"), "location", s(c, "location"),
                "city", s(c, "city"), "location_lat", s(c, "location_lat"), "location_lng", s(c, "location_lng"),
                "image", a(c, "image"), "company_video", s(c, "company_video"), "auth", c.get("auth"));
    }

    /** VideoInfoListData and MyVideoData. */
    private JsonObject videoView(JsonObject v, JsonObject me) {
        // With the owner gone, u is null. isCompany(null) is false and id(null) is 0, so resume_id
        // becomes 0 either way.
        JsonObject u = users.get(i(v, "user_id")), c = companies.get(i(v, "user_id"));
        // is_like is not a per-video flag. It tells whether the viewer follows the video's owner,
        // matching the like route that toggles a follow.
        return o("id", id(v), "user_id", i(v, "user_id"), "resume_id", isCompany(u) ? 0 : id(u),
                "username", s(u, "username"), "avatar", s(u, "avatar"), "company_name", s(c, "company_name"),
                "company_title", s(u, "company_title"), "description", s(v, "description"), "cover", s(v, "cover"),
                "video_url", s(v, "video_url"), "view", i(v, "view"), "label", a(u, "label"),
                "is_like", me != null && follows(me, id(u)), "created_at", s(v, "created_at"));
    }

    /**
     * VideoCommentList. A stored comment's comment_fid is the comment it answers (0 at top level); the
     * view's comment_fid is the comment itself, under which replies to it are filed.
     */
    private JsonObject commentView(JsonObject c, boolean withFather) {
        // withFather is passed as false in the nested call, so a reply shows only its direct
        // parent and never a longer chain.
        JsonObject u = users.get(i(c, "user_id"));
        // comment_fid 0 at top level finds no record, because the counter starts at 1, so father
        // stays null.
        JsonObject father = comments.get(i(c, "comment_fid"));
        return o("id", id(c), "video_id", i(c, "video_id"), "comment_fid", id(c), "comment", s(c, "comment"),
                "created_at", s(c, "created_at"), "updated_at", s(c, "created_at"),
                "owner", o("username", s(u, "username"), "avatar", s(u, "avatar")),
                "father", withFather && father != null ? commentView(father, false) : null);
    }

    // ---- sign-in ----

    private Object sengSMS(Req r) {
        String phone = r.get("phone", "");
        // The phone must be "1" followed by ten digits, eleven digits in all.
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
        // Six digits, zero-padded (for example 42 becomes "000042"), plus a 16-hex-digit key that
        // login must send back. A new request for the same phone replaces the code and key waiting
        // there.
        String code = String.format("%06d", random.nextInt(1000000)), key = randomHex(8);
        sms.put(phone, new String[]{code, key});
        System.out.println("SMS to " + phone + ": " + code); // stands in for the SMS itself
        return o("msg", "验证码已发送", "status", true, "key", key);
    }

    /** The code last sent to a phone, as its SMS shows it; null when none is waiting. */
    String smsCode(String phone) {
        // Reading the code here does not use it up; only checkCode removes it.
        String[] sent = sms.get(phone);
        return sent == null ? null : sent[0];
    }

    /** Checks and uses up the SMS code sent to a phone. */
    private void checkCode(Req r, String phone) {
        String[] sent = sms.get(phone);
        // Both the code and the key from the same sendSMS answer must match. A wrong attempt
        // leaves the entry in place, so the user can retry with the same code.
        if (sent == null || !sent[0].equals(r.get("code")) || !sent[1].equals(r.get("key"))) throw new Fail("验证码错误");
        sms.remove(phone);
    }

    private JsonObject userByPhone(String phone) {
        // Returns the first user whose phone matches. changPhone keeps phones unique, so there is
        // at most one match.
        for (JsonObject u : users.values()) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    private Object login(Req r) {
        String phone = r.get("phone", "");
        // The code is checked before the lookup, so a failed code neither creates a user nor
        // issues a token.
        checkCode(r, phone);
        JsonObject u = userByPhone(phone);
        String type = u == null ? "register" : "login";
        // A first login registers a seeker (user_or_other 0) without a username. Profile reads
        // then fail until upDataUser sets one.
        if (u == null) u = newRecord(users, o("phone", phone, "user_or_other", 0, "rong_uuid", randomHex(12)));
        String token = randomHex(20);
        tokens.put(token, id(u));
        // The chat token is made again at every login, and begins with the user's rong_uuid.
        u.addProperty("rong_token", s(u, "rong_uuid") + ":" + randomHex(24));
        u.addProperty("active_at", ++seq);
        JsonObject rong = o("rong_uuid", s(u, "rong_uuid"), "rong_token", s(u, "rong_token"));
        // expires_in is only reported; nothing here checks a token's age.
        return o("type", type, "access_token", token, "token_type", "Bearer", "expires_in", "604800",
                "user_or_other", i(u, "user_or_other"), "phone", phone, "rong_uuid", s(u, "rong_uuid"),
                "rong_token", s(u, "rong_token"), "rongCloud", rong);
    }

    private Object getQiniuToken(Req r) {
        String token = "upload:" + randomHex(16);
        // The upload token is tied to the caller's user id, and upload accepts it by membership in
        // this map.
        uploadTokens.put(token, id(me(r)));
        return o("token", token);
    }

    private Object logout(Req r) {
        // The token is validated first, so logging out with a bad token fails instead of silently
        // doing nothing.
        me(r);
        tokens.remove(r.token());
        return null;
    }

    private Object changPhone(Req r) {
        JsonObject u = me(r);
        String phone = r.get("phone", "");
        // The code must be one sent to the new phone, not the old one.
        checkCode(r, phone);
        JsonObject other = userByPhone(phone);
        // Setting the phone the user already has is allowed; only another user's number is
        // refused.
        if (other != null && other != u) throw new Fail("该手机号已被使用");
        u.addProperty("phone", phone);
        return null;
    }

    // ---- users and companies ----

    private Object getUserInfo(Req r) {
        JsonObject u = me(r);
        // A user without a username counts as having no profile yet. The app gets the fixed
        // message user_not_found here instead of a view.
        if (s(u, "username").isEmpty()) throw new Fail("user_not_found");
        return o("user", userView(u, u), "resume", resumeView(u), "job_count", jobsOf(id(u)).size());
    }

    private Object getUsersByUuid(Req r) {
        me(r);
        List<JsonObject> out = new ArrayList<>();
        // Reads a uuid array from the JSON body. Results follow the request's order, and a uuid
        // that matches nobody adds nothing.
        for (JsonElement uuid : a(r.json, "uuid"))
            for (JsonObject u : users.values())
                if (s(u, "rong_uuid").equals(uuid.getAsString())) out.add(userView(u, null));
        return out;
    }

    private Object getCompanyUserInfo(Req r) {
        JsonObject u = me(r);
        return o("user", userView(u, u), "job_count", jobsOf(id(u)).size());
    }

    /** Changes the fields the body carries; a new video becomes one of the user's videos. */
    private Object upDataUser(Req r) {
        JsonObject u = me(r);
        String oldVideo = s(u, "video");
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            // Both spellings of bwh are stored as BWH, the key that resumeView and talentView
            // read.
            String k = e.getKey().equals("bwh") || e.getKey().equals("bWH") ? "BWH" : e.getKey();
            // Fields that name identity or bookkeeping are never taken from the body, and null
            // values never clear a field.
            if (!e.getValue().isJsonNull() && !k.matches("token|id|phone|rong_uuid|rong_token|created_at|active_at"))
                u.add(k, e.getValue());
        }
        // The role is rewritten as a number, so "2" becomes 2 and any non-numeric value becomes 0
        // (seeker).
        if (r.json.has("user_or_other")) u.addProperty("user_or_other", i(u, "user_or_other"));
        // Only a changed, non-empty video URL creates a video record, so sending the same profile
        // twice does not add a duplicate.
        if (!s(u, "video").isEmpty() && !s(u, "video").equals(oldVideo))
            addVideo(u, s(u, "video"), a(u, "image"), s(u, "description"));
        return null;
    }

    private void addVideo(JsonObject owner, String url, JsonArray images, String description) {
        // The cover is the first image of the array passed in, or "" when there is none. View
        // counts start at 0.
        newRecord(videos, o("user_id", id(owner), "video_url", url, "view", 0, "description", description,
                "cover", images.size() > 0 ? images.get(0).getAsString() : ""));
    }

    /** upDataCompany (create: a new record) and upDataCompanyInfo (update: the fields sent). */
    private Object saveCompany(Req r, boolean create) {
        // oldVideo is read before any replacement. create on an existing company swaps in a fresh
        // record, so fields the body does not resend are lost.
        JsonObject u = me(r);
        JsonObject c = companies.get(id(u));
        if (c == null && !create) throw new Fail("请先填写公司信息");
        String oldVideo = s(c, "company_video");
        if (create || c == null) {
            c = o("user_id", id(u), "created_at", now());
            companies.put(id(u), c);
        }
        for (Map.Entry<String, JsonElement> e : r.json.entrySet())
            if (!e.getKey().equals("token") && !e.getKey().equals("user_id") && !e.getValue().isJsonNull())
                c.add(e.getKey(), e.getValue());
        if (!s(c, "company_video").isEmpty() && !s(c, "company_video").equals(oldVideo))
            addVideo(u, s(c, "company_video"), a(c, "image"), s(c, "description"));
        return null;
    }

    private Object getMyComPany(Req r) {
        JsonObject c = companies.get(id(me(r)));
        if (c == null) throw new Fail("还没有公司信息");
        return companyView(c);
    }

    private Object upCompanyAuth(Req r) {
        JsonObject c = companies.get(id(me(r)));
        if (c == null) throw new Fail("请先填写公司信息");
        if (r.get("image", "").isEmpty()) throw new Fail("请上传认证图片");
        // The proof image is required. Each call replaces any earlier auth, with status set to
        // "pending" and type defaulting to 0.
        c.add("auth", o("type", r.num("type", 0), "image", r.get("image"), "status", "pending", "created_at", now()));
        return null;
    }

    private Object getbanner(Req r) {
        // Banners are read only by signed-in users.
        me(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement b : banners) {
            // The copy keeps the stored banner's plain image name, which would otherwise gain a
            // new prefix at every call.
            JsonObject v = b.getAsJsonObject().deepCopy();
            v.addProperty("image", r.base + "files/" + s(v, "image"));
            out.add(v);
        }
        return out;
    }

    /** Reads the shipped banner list and makes each banner's picture (a plain colour) a stored file. */
    private void loadBanners() throws IOException {
        // The banners file is read from the classpath once, at start-up.
        JsonObject file = StubServer.GSON.fromJson(new InputStreamReader(
                Api.class.getResourceAsStream("/stubserver/banners.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : a(file, "banners")) {
            JsonObject b = e.getAsJsonObject();
            BufferedImage img = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // "color" defaults to a fixed colour; Color.decode reads hex forms such as "#RRGGBB".
            g.setColor(Color.decode(s(b, "color", "#3F51B5")));
            g.fillRect(0, 0, 720, 300);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            StubServer.Upload up = new StubServer.Upload();
            up.data = png.toByteArray();
            // Each banner's image key in the file becomes the stored file's name, and getbanner
            // builds its files/ URL from that name.
            server.store(s(b, "image"), up);
            banners.add(b);
        }
    }

    // ---- jobs ----

    private List<JsonObject> jobsOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        // Returns all of a user's jobs, newest first.
        for (JsonObject j : newestFirst(jobs.values())) if (i(j, "user_id") == userId) out.add(j);
        return out;
    }

    private JsonObject job(String id) {
        // The id text is parsed by num, so "12abc" finds job 12. A missing job fails.
        JsonObject j = jobs.get(num(id));
        if (j == null) throw new Fail("职位不存在");
        return j;
    }

    private boolean isSaved(int userId, int jobId) {
        // A linear scan of every saved row.
        for (JsonObject s : saved) if (i(s, "user_id") == userId && i(s, "job_id") == jobId) return true;
        return false;
    }

    /** Seekers get jobs; recruiters get seekers in the same row shape. */
    private Object getJobSearch(Req r) {
        final JsonObject me = me(r);
        // Recruiters receive talentView rows in the same page shape, so one search screen serves
        // both kinds of account.
        if (isCompany(me)) return page(talents(r, me), r);
        final String myCity = city(me);
        String word = r.get("job_name", ""), city = r.get("city", "");
        // With no bounds sent, the range runs from 0 to the largest int.
        int salaryBegin = r.num("salary_begin", 0), salaryEnd = r.num("salary_end", Integer.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : newestFirst(jobs.values())) {
            JsonObject c = companies.get(i(j, "user_id"));
            // The keyword is looked for in the job name, job type, company name and company title
            // together.
            if (!word.isEmpty() && !contains(s(j, "job_name") + " " + s(j, "job_type") + " " + s(c, "company_name")
                    + " " + s(c, "company_title"), word)) continue;
            // Jobs without address_city are compared by job_address.
            if (!city.isEmpty() && !sameCity(s(j, "address_city", s(j, "job_address")), city)) continue;
            // A job is kept when its salary range overlaps the requested one. For example, a
            // 3000-5000 job passes a 4000-8000 filter but not a 6000-8000 one. A job without
            // salary_end reads 0, so any minimum above 0 drops it.
            if (i(j, "salary_end") < salaryBegin || i(j, "salary_begin") > salaryEnd) continue;
            if (!matches(r, "experience", i(j, "experience")) || !matches(r, "edu", i(j, "edu"))
                    || !matches(r, "age", i(j, "age")) || !matches(r, "is_fulltime", i(j, "is_fulltime"))) continue;
            // Company scale must match exactly when a scale filter is sent.
            if (r.num("scale", 0) > 0 && i(c, "scale") != r.num("scale", 0)) continue;
            rows.add(j);
        }
        // The nearest order puts jobs in the searcher's city first. Collections.sort is stable, so
        // each group keeps its newest-first order.
        sort(rows, r.num("orderby", 0), new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Boolean.compare(sameCity(s(b, "address_city", s(b, "job_address")), myCity),
                        sameCity(s(a, "address_city", s(a, "job_address")), myCity));
            }
        }, "user_id");
        List<JsonObject> out = new ArrayList<>();
        // Paging happens after filtering and sorting, so page numbers count matching rows only.
        for (JsonObject j : page(rows, r)) out.add(jobView(j, me));
        return out;
    }

    /** A filter sent (not 0) keeps the rows whose value is the same or 0 ("any"). */
    private static boolean matches(Req r, String filter, int value) {
        int f = r.num(filter, 0);
        // For example, with edu=3 sent, jobs with edu 3 or 0 stay and jobs with edu 2 are dropped.
        // Not sending the filter keeps everything.
        return f == 0 || value == 0 || value == f;
    }

    /** orderby 1: newest first (the rows come so); 2: nearest (same city) first; else most recently active owner first. */
    private void sort(List<JsonObject> rows, int orderby, Comparator<JsonObject> nearest, final String ownerKey) {
        // Both sorts are stable, so ties keep newest-first order.
        if (orderby == 2) Collections.sort(rows, nearest);
        else if (orderby != 1) Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                // An owner missing from users reads active_at 0, which sorts last.
                return Integer.compare(i(users.get(i(b, ownerKey)), "active_at"), i(users.get(i(a, ownerKey)), "active_at"));
            }
        });
    }

    /** Seekers with a profile and an open resume, filtered as the talent search sends. */
    private List<JsonObject> talents(Req r, JsonObject me) {
        final String myCity = city(me);
        String word = r.get("job_name", "");
        int salaryBegin = r.num("salary_begin", 0), salaryEnd = r.num("salary_end", Integer.MAX_VALUE);
        // The age filter is an index into these ranges, clamped to 0-6. For example, age=3 keeps
        // seekers aged 26 to 30 inclusive, and index 0 covers every age.
        int[][] ages = {{0, 200}, {18, 20}, {21, 25}, {26, 30}, {31, 40}, {41, 50}, {51, 200}};
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : newestFirst(users.values())) {
            // Seekers who never set a username, or who set is_open to 0, are never listed.
            if (isCompany(u) || s(u, "username").isEmpty() || (u.has("is_open") && i(u, "is_open") == 0)) continue;
            // The jobs and label arrays are searched in their JSON text form, so a word also
            // matches inside the array's quoting.
            if (!word.isEmpty() && !contains(a(u, "jobs") + " " + s(u, "username") + " " + a(u, "label"), word)) continue;
            int sexFilter = r.num("sex", 0);  // 1 = women only, 2 = men only; a user's sex is 1 man, 2 woman
            if (sexFilter != 0 && i(u, "sex") != (sexFilter == 1 ? 2 : 1)) continue;
            int[] range = ages[Math.max(0, Math.min(6, r.num("age", 0)))];
            if (r.num("age", 0) > 0 && (age(u) < range[0] || age(u) > range[1])) continue;
            // school_level is a minimum: higher levels pass too.
            if (r.num("school_level", 0) > 0 && i(u, "school_level") < r.num("school_level", 0)) continue;
            int exp = r.num("experience", 0);  // 1 = new graduate (no work yet), more = has worked
            // exp 1 keeps only seekers with no work_experience entries; any higher value keeps
            // only those with at least one.
            if (exp > 0 && (exp == 1) != (a(u, "work_experience").size() == 0)) continue;
            // Seekers who never set salary_begin pass every salary filter.
            if (u.has("salary_begin") && (i(u, "salary_end") < salaryBegin || i(u, "salary_begin") > salaryEnd)) continue;
            rows.add(u);
        }
        sort(rows, r.num("orderby", 0), new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                // Each comparison recomputes both cities, so the cost grows with list size times
                // city lookups.
                return Boolean.compare(sameCity(city(b), myCity), sameCity(city(a), myCity));
            }
        }, "id");
        List<JsonObject> out = new ArrayList<>();
        // Unlike the job search, this returns every row; callers page the result themselves.
        for (JsonObject u : rows) out.add(talentView(u));
        return out;
    }

    private Object getJobInfo(Req r) {
        JsonObject me = me(r), j = job(r.vars[0]);
        // Each open sends the owner one "view" note, with the viewer's latest video cover. Repeat
        // visits replace the unread one (see notify).
        notify(i(j, "user_id"), me, "view", "看过你的职位 " + s(j, "job_name"), latestCover(id(me)));
        return jobView(j, me);
    }

    private Object getMysendJob(Req r) {
        JsonObject me = me(r);
        List<JsonObject> out = new ArrayList<>();
        // Paging is applied to the owner's own jobs, newest first.
        for (JsonObject j : page(jobsOf(id(me)), r)) out.add(jobView(j, me));
        return out;
    }

    /** sendJob (id null) and updataJob: the form fields sent become the job's fields. */
    private Object saveJob(Req r, String id) {
        // Both create and update require a recruiter, checked before any lookup.
        JsonObject me = me(r);
        if (!isCompany(me)) throw new Fail("只有企业用户可以发布职位");
        JsonObject j;
        if (id == null) {
            // Only creation requires job_name; an update may leave it out and keep the old one.
            if (r.get("job_name", "").isEmpty()) throw new Fail("请填写职位名称");
            j = newRecord(jobs, o("user_id", id(me)));
        } else {
            j = job(id);
            if (i(j, "user_id") != id(me)) throw new Fail("只能修改自己的职位");
        }
        // Every form parameter is stored as a string, so numeric fields are read back through i()
        // and text fields through s().
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (!e.getKey().matches("token|id|user_id|created_at")) j.addProperty(e.getKey(), e.getValue());
        return null;
    }

    private Object delJob(Req r) {
        JsonObject me = me(r), j = job(r.vars[0]);
        if (i(j, "user_id") != id(me)) throw new Fail("只能删除自己的职位");
        // Saved rows for the job are removed too. Notes and interviews that name it stay; their
        // views then show empty job fields.
        jobs.remove(id(j));
        for (Iterator<JsonObject> it = saved.iterator(); it.hasNext(); ) if (i(it.next(), "job_id") == id(j)) it.remove();
        return null;
    }

    /** Saves or un-saves a job for the signed-in user. */
    private Object submitSubscribed(Req r) {
        // Each call flips the state. Only the save direction sends a "vote" notification to the
        // job's owner.
        JsonObject me = me(r), j = job(r.vars[0]);
        for (Iterator<JsonObject> it = saved.iterator(); it.hasNext(); ) {
            JsonObject s = it.next();
            if (i(s, "user_id") == id(me) && i(s, "job_id") == id(j)) {
                it.remove();
                return null;
            }
        }
        saved.add(o("user_id", id(me), "job_id", id(j), "created_at", now()));
        notify(i(j, "user_id"), me, "vote", "收藏了你的职位 " + s(j, "job_name"), latestCover(id(me)));
        return null;
    }

    private Object getJobsubscribed(Req r) {
        JsonObject me = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : newestFirst(saved))
            if (i(s, "user_id") == id(me) && jobs.containsKey(i(s, "job_id"))) rows.add(jobs.get(i(s, "job_id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : page(rows, r)) out.add(jobView(j, me));
        return out;
    }

    private Object getJobCompanyInfo(Req r) {
        JsonObject me = me(r);
        // The id is the owner's user id, because companies are keyed that way.
        JsonObject c = companies.get(num(r.vars[0]));
        if (c == null) throw new Fail("公司不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject j : jobsOf(i(c, "user_id"))) list.add(jobView(j, me));
        // address falls back to the company location when no address is set.
        return o("company", companyView(c), "job", list, "address", s(c, "address", s(c, "location")));
    }

    /** A recruiter's page: the user with follow numbers, and their jobs. */
    private Object getJobUserInfo(Req r) {
        JsonObject me = me(r), u = user(num(r.vars[0]));
        int followers = 0, followings = 0, voters = 0;
        for (JsonObject f : follows) {
            if (i(f, "target_id") == id(u)) followers++;
            if (i(f, "user_id") == id(u)) followings++;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject j : jobsOf(id(u))) list.add(jobView(j, me));
        // Counts saved rows on this user's jobs. A saved row whose job is gone gives owner 0,
        // which matches no user.
        for (JsonObject s : saved) if (i(jobs.get(i(s, "job_id")), "user_id") == id(u)) voters++;
        JsonObject view = userView(u, me);
        view.addProperty("followers", followers);
        view.addProperty("followings", followings);
        view.addProperty("voters", voters);
        // The visited user gets a "view" note, but not when they visit their own page.
        notify(id(u), me, "view", "看过你的主页", latestCover(id(me)));
        return o("user", view, "job", list);
    }

    // ---- follows and resumes ----

    /** Follows or un-follows a user (the video "like" is this too). */
    private Object toggleFollow(Req r) {
        JsonObject me = me(r), u = user(num(r.vars[0]));
        // Following yourself is refused, which also means notify's self check never applies here.
        if (id(u) == id(me)) throw new Fail("不能关注自己");
        for (Iterator<JsonObject> it = follows.iterator(); it.hasNext(); ) {
            JsonObject f = it.next();
            if (i(f, "user_id") == id(me) && i(f, "target_id") == id(u)) {
                it.remove();
                return null;
            }
        }
        follows.add(o("user_id", id(me), "target_id", id(u), "created_at", now()));
        // Here the cover is the followed user's own latest video, while other notifications use
        // the sender's.
        notify(id(u), me, "vote", "关注了你", latestCover(id(u)));
        return null;
    }

    private Object getUserfollowings(Req r) {
        JsonObject me = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : newestFirst(follows))
            if (i(f, "user_id") == id(me) && users.containsKey(i(f, "target_id"))) rows.add(users.get(i(f, "target_id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : page(rows, r)) out.add(talentView(u));
        return out;
    }

    private Object getMyFans(Req r) {
        JsonObject me = me(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newestFirst(follows)) {
            JsonObject u = users.get(i(f, "user_id"));
            if (i(f, "target_id") != id(me) || u == null) continue;
            out.add(o("id", id(u), "username", s(u, "username"), "avatar", s(u, "avatar"),
                    "pivot", o("users_id", id(u), "created_at", s(f, "created_at")), "isFollowedBy", follows(me, id(u))));
        }
        return page(out, r);
    }

    private Object getResume(Req r) {
        JsonObject me = me(r), u = user(num(r.vars[0]));
        // Opening any user's resume sends that user a "view" note, so looking up one's own resume
        // sends nothing.
        notify(id(u), me, "view", "看过你的简历", latestCover(id(me)));
        return o("user", userView(u, me), "resume", resumeView(u));
    }

    private Object getUserMyResume(Req r) {
        JsonObject me = me(r);
        return o("user", userView(me, me), "resume", resumeView(me));
    }

    private Object isOpenResume(Req r) {
        // Only 0 closes the resume; any other value, or none, opens it.
        me(r).addProperty("is_open", r.num("is_open", 1) == 0 ? 0 : 1);
        return null;
    }

    // ---- videos and comments ----

    /** recommend: the other kind of account's videos; city: owners in my city; followings: owners I follow. */
    private Object videoFeed(Req r, String feed) {
        JsonObject me = me(r);
        String myCity = city(me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : newestFirst(videos.values())) {
            JsonObject u = users.get(i(v, "user_id"));
            if (u == null) continue;
            // recommend shows videos from the other kind of account, plus the caller's own, which
            // this condition lets through.
            if (feed.equals("recommend") && isCompany(u) == isCompany(me) && id(u) != id(me)) continue;
            // A caller without a city gets an empty city feed, since sameCity never matches an
            // empty side.
            if (feed.equals("city") && !sameCity(city(u), myCity)) continue;
            if (feed.equals("followings") && !follows(me, id(u))) continue;
            rows.add(v);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : page(rows, r)) {
            // Counts a view on the stored video for each appearance on a page returned to someone
            // other than its owner. Rows outside the page are not counted.
            if (i(v, "user_id") != id(me)) v.addProperty("view", i(v, "view") + 1);
            out.add(videoView(v, me));
        }
        return out;
    }

    /** The owner shown on a video's screen (id = the owner's user id). */
    private Object getUserVideoInfo(Req r) {
        me(r);
        // The path id is a user id, not a video id. A recruiter without a company record is shown
        // like a seeker.
        JsonObject u = user(num(r.vars[0])), c = companies.get(id(u));
        boolean company = isCompany(u) && c != null;
        return o("id", id(u), "username", s(u, "username"), "avatar", s(u, "avatar"),
                "description", company ? s(c, "description") : s(u, "description"),
                "welfare", ints(company ? a(c, "welfare") : a(u, "wish")));
    }

    private Object getMyVideoListData(Req r) {
        JsonObject me = me(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : newestFirst(videos.values())) if (i(v, "user_id") == id(me)) out.add(videoView(v, me));
        return page(out, r);
    }

    private Object delMyVideo(Req r) {
        JsonObject me = me(r), v = videos.get(num(r.vars[0]));
        // A missing video and another user's video give the same failure, so the answer does not
        // reveal which videos exist.
        if (v == null || i(v, "user_id") != id(me)) throw new Fail("视频不存在");
        videos.remove(id(v));
        // The video's comments go with it, so no comment is left pointing at a missing video.
        for (Iterator<JsonObject> it = comments.values().iterator(); it.hasNext(); ) if (i(it.next(), "video_id") == id(v)) it.remove();
        // Clearing a profile or company video that used this URL means a later save of the same
        // URL counts as new and creates a video again.
        if (s(me, "video").equals(s(v, "video_url"))) me.addProperty("video", "");
        JsonObject c = companies.get(id(me));
        if (s(c, "company_video").equals(s(v, "video_url"))) c.addProperty("company_video", "");
        return null;
    }

    /** Comments of a video, newest first; the token is optional here. */
    private Object getVieoCommentList(Req r) {
        // Never calls me(r), so this works without a token and does not change the caller's
        // active_at.
        int video = num(r.vars[0]);
        if (!videos.containsKey(video)) throw new Fail("视频不存在");
        List<JsonObject> out = new ArrayList<>();
        // Every comment comes back as a flat list; replies are not nested under their parent, and
        // each row only names its direct parent.
        for (JsonObject c : newestFirst(comments.values())) if (i(c, "video_id") == video) out.add(commentView(c, true));
        return page(out, r);
    }

    private Object submitVideoComment(Req r) {
        // video_id comes from the request parameters. A missing or unparsable id reads 0, which
        // matches no video.
        JsonObject me = me(r), v = videos.get(r.num("video_id", 0));
        if (v == null) throw new Fail("视频不存在");
        String text = r.get("comment", "").trim();
        if (text.isEmpty()) throw new Fail("评论不能为空");
        int fid = r.num("comment_fid", 0);
        // The parent only has to exist; it is not checked to belong to the same video.
        if (fid != 0 && !comments.containsKey(fid)) throw new Fail("评论不存在");
        newRecord(comments, o("video_id", id(v), "user_id", id(me), "comment", text, "comment_fid", fid));
        // The video's owner is notified with the text itself and the video's cover, unless they
        // commented on their own video.
        notify(i(v, "user_id"), me, "comment", text, s(v, "cover"));
        return null;
    }

    // ---- notifications ----

    private Object getNotficationsGroupData(Req r) {
        JsonObject me = me(r);
        // Only unread notes addressed to the caller are counted.
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject n : notes.values())
            if (i(n, "user_id") == id(me) && !n.get("read").getAsBoolean()) {
                Integer c = counts.get(s(n, "kind"));
                counts.put(s(n, "kind"), c == null ? 1 : c + 1);
            }
        JsonObject out = new JsonObject();
        // All four kinds are always present, with 0 for kinds that have none.
        for (String k : new String[]{"apply", "vote", "comment", "view"})
            out.addProperty(k, counts.containsKey(k) ? counts.get(k) : 0);
        return out;
    }

    /** type "" lists the "apply" kind (interview invitations); "Comment" is "comment". */
    private Object getNotficationsData(Req r) {
        JsonObject me = me(r);
        // The type is lower-cased, so "Comment" finds kind "comment". A missing type lists
        // invitations.
        String kind = r.get("type", "").isEmpty() ? "apply" : r.get("type").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newestFirst(notes.values())) {
            if (i(n, "user_id") != id(me) || !s(n, "kind").equals(kind)) continue;
            JsonObject from = users.get(i(n, "from_id")), c = companies.get(i(n, "from_id"));
            // The id is sent as a string. A sender who no longer exists shows user_id 0 and empty
            // fields.
            out.add(o("id", String.valueOf(id(n)), "created_at", s(n, "created_at"), "read", n.get("read"),
                    "data", o("user_id", id(from), "username", s(from, "username"), "avatar", s(from, "avatar"),
                            "company_title", s(from, "company_title"), "company_name", s(c, "company_name"),
                            "comment", s(n, "comment"), "cover", s(n, "cover"))));
        }
        return page(out, r);
    }

    private Object postReadNotfications(Req r) {
        JsonObject me = me(r), n = notes.get(num(r.vars[0]));
        // A missing note and another user's note give the same failure.
        if (n == null || i(n, "user_id") != id(me)) throw new Fail("消息不存在");
        n.addProperty("read", true);
        return null;
    }

    // ---- interviews and feedback ----

    private Object getInterviewList(Req r) {
        JsonObject me = me(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject iv : newestFirst(interviews.values())) {
            // Lists invitations the caller received as well as those they sent.
            if (i(iv, "user_id") != id(me) && i(iv, "from_id") != id(me)) continue;
            // The company is the inviter's. A deleted job leaves an empty job name (unless
            // data.job was sent) and is_fulltime 0.
            JsonObject j = jobs.get(i(iv, "job_id")), c = companies.get(i(iv, "from_id"));
            JsonObject data = iv.getAsJsonObject("data");
            out.add(o("id", id(iv), "user_id", i(iv, "user_id"), "job_id", i(iv, "job_id"), "created_at", s(iv, "created_at"),
                    "status", interviewStatus(iv, me),
                    "data", o("job_name", s(data, "job", s(j, "job_name")), "invite_at", s(data, "invite_at"),
                            "call", s(data, "call"), "address", s(data, "address"), "username", s(data, "username")),
                    "company", o("company_name", s(c, "company_name")),
                    "job_detail", o("is_fulltime", i(j, "is_fulltime"))));
        }
        return page(out, r);
    }

    /**
     * The status an interview is listed under: 5 once its time (invite_at, "yyyy-M-d H:m") has
     * passed; before that 1 (to answer) for the invited seeker and 3 (to hold) for the inviter.
     */
    private static int interviewStatus(JsonObject iv, JsonObject me) {
        try {
            // SimpleDateFormat here is lenient, so out-of-range parts roll over rather than fail.
            // A missing or malformed time throws ParseException and falls through.
            Date at = new SimpleDateFormat("yyyy-M-d H:m").parse(s(iv.getAsJsonObject("data"), "invite_at"));
            if (at.before(new Date())) return 5;
        } catch (java.text.ParseException e) {
            // no time given: not over yet
        }
        // Before the time, the inviter sees 3 and anyone else listing the interview, the invited
        // seeker, sees 1.
        return i(iv, "from_id") == id(me) ? 3 : 1;
    }

    private Object sendInterview(Req r) {
        // The invited user's id comes from the JSON body and must exist.
        JsonObject me = me(r), u = user(i(r.json, "user_id"));
        JsonObject data = r.json.has("data") && r.json.get("data").isJsonObject() ? r.json.getAsJsonObject("data") : new JsonObject();
        // The job id may come at the top level of the body or inside data; the top level wins when
        // it is non-zero.
        int jobId = i(r.json, "job_id") != 0 ? i(r.json, "job_id") : i(data, "job_id");
        JsonObject j = job(String.valueOf(jobId));
        // Recruiters can only invite with their own jobs, and that check comes before the time
        // check.
        if (i(j, "user_id") != id(me)) throw new Fail("只能用自己的职位邀请面试");
        if (s(data, "invite_at").isEmpty()) throw new Fail("请选择面试时间");
        // The data object from the body is stored as sent; it supplies job, invite_at, call,
        // address and username for the list.
        JsonObject iv = newRecord(interviews, o("user_id", id(u), "from_id", id(me), "job_id", jobId, "data", data));
        // The invited user gets an "apply" note naming the job and the time.
        notify(id(u), me, "apply", "邀请你面试 " + s(j, "job_name") + " " + s(data, "invite_at"), latestCover(id(me)));
        return o("id", id(iv));
    }

    private Object feedback(Req r) {
        JsonObject me = me(r);
        // Whitespace-only content is refused. The stored content is the untrimmed text as sent.
        if (r.get("content", "").trim().isEmpty()) throw new Fail("请填写反馈内容");
        feedbacks.add(o("user_id", id(me), "content", r.get("content"), "image", r.get("image", ""), "created_at", now()));
        return null;
    }

    // ---- uploads ----

    /** POST /upload (multipart: token, key, file), checked against the tokens of getQiniuToken. */
    private Object upload(Req r) throws Exception {
        // Unlike the other routes, this checks the multipart token field against upload tokens,
        // not an access token, and answers with a raw status.
        if (r.get("token") == null || !uploadTokens.containsKey(r.get("token")))
            return new StubServer.Raw(401, o("error", "invalid upload token"));
        StubServer.Upload file = r.files.get("file");
        // The file must come in a multipart part named "file".
        if (file == null) return new StubServer.Raw(400, o("error", "file is missing"));
        // The file is stored under the client's key, and the store's answer goes back with status
        // 200.
        return new StubServer.Raw(200, server.store(r.get("key"), file));
    }
}
