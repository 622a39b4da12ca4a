/*
 * Stand-in for the app's REST backend (login, OMR and CTP endpoints, and the update.json app
 * config), for tests and manual runs. Not part of the app. It serves the data of
 * stubs/backend/data.json from memory on 127.0.0.1; save/delete calls change that in-memory copy.
 */
package com.brabezo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    public static final String BLOB_BASE = "http://127.0.0.1:10000/devstoreaccount1/";
    private static final byte[] SECRET = new byte[32];
    static {
        new SecureRandom().nextBytes(SECRET);
    }
    private static final Gson GSON = new Gson();
    private static final String[] FILTER_KEYS = {"type", "brch_id", "aevt_id", "aevts_seq", "cls_id", "cors_id", "level_code", "aevt_date"};

    private final HttpServer server;
    private final JsonObject data;
    private final List<String> seedBlobPaths = new ArrayList<>();
    private final Map<String, BiFunction<JsonObject, JsonObject, JsonObject>> routes = new HashMap<>();
    /** Paths answered with only this HTTP status and no body (e.g. 401, as for an expired token); the route does not run. */
    public final Map<String, Integer> errorStatus = new java.util.concurrent.ConcurrentHashMap<>();

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + s.getBaseUrl());
    }

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseString(replaceToday(readData())).getAsJsonObject();
        collectBlobPaths(data);
        routes.put("/OMR/Staff/GetUserInfo", this::getUserInfo);
        routes.put("/OMR/Staff/GetAdmissionSchedule", this::getAdmissionSchedule);
        routes.put("/OMR/Staff/GetAchievementClass", this::getAchievementClass);
        routes.put("/OMR/Staff/GetExaminee", this::getExaminee);
        routes.put("/OMR/Staff/SaveOMR", this::saveOMR);
        routes.put("/OMR/Staff/ResetOMR", this::resetOMR);
        routes.put("/CTP/staff/GetLibrary", this::getLibrary);
        routes.put("/CTP/staff/GetSearchOptions", this::getSearchOptions);
        routes.put("/CTP/staff/DeleteLibrary", this::deleteLibrary);
        routes.put("/CTP/staff/GetClassGroup", this::getClassGroup);
        routes.put("/CTP/staff/SaveClassGroup", this::saveClassGroup);
        routes.put("/CTP/staff/GetClass", this::getClass);
        routes.put("/CTP/staff/GetCommonCode", this::getCommonCode);
        routes.put("/CTP/staff/SaveClassGroupFile", this::saveClassGroupFile);
        routes.put("/CTP/staff/SaveClassGroupImages", this::saveClassGroupImages);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---- test access ----

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live in-memory data (the parsed data.json); lock on this server object to change it. */
    public JsonObject getData() {
        return data;
    }

    public synchronized void setAosVersion(String version) {
        data.getAsJsonObject("app_info").addProperty("aos_ver", version);
    }

    /** Answers SaveOMR stored for the student ({type, aevt_id, aevts_seq, cls_id, pbt_id, listening, reading, omr_img}), or null. */
    public synchronized JsonObject getOmrAnswers(int stdId) {
        for (JsonElement e : data.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "std_id") == stdId && s.has("omr")) return s.getAsJsonObject("omr").deepCopy();
        }
        return null;
    }

    /** Blob paths "container/blob name" (e.g. "mov/real/301/11/x.mp4") of the seed URLs under BLOB_BASE. */
    public List<String> getSeedBlobPaths() {
        return new ArrayList<>(seedBlobPaths);
    }

    // ---- plumbing ----

    private static String readData() throws IOException {
        String prop = System.getProperty("brabezo.backend.data");
        if (prop != null) return Files.readString(new File(prop).toPath());
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/backend/data.json");
            if (f.isFile()) return Files.readString(f.toPath());
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("stubs/backend/data.json not found");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // "TODAY", "TODAY+1", "TODAY-7" become yyyyMMdd; with "_ISO" appended, yyyy-MM-dd.
    private static String replaceToday(String text) {
        Matcher m = Pattern.compile("TODAY([+-]\\d+)?(_ISO)?").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
            m.appendReplacement(sb, d.format(DateTimeFormatter.ofPattern(m.group(2) == null ? "yyyyMMdd" : "yyyy-MM-dd")));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private void collectBlobPaths(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) collectBlobPaths(en.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collectBlobPaths(c);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(BLOB_BASE)) {
            seedBlobPaths.add(e.getAsString().substring(BLOB_BASE.length()));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (errorStatus.containsKey(path)) {
            ex.sendResponseHeaders(errorStatus.get(path), -1);
            ex.close();
            return;
        }
        JsonObject reply;
        int status = 200;
        synchronized (this) {
            try {
                if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/update.json")) {
                    JsonObject cfg = new JsonObject();
                    cfg.add("app_info", data.getAsJsonObject("app_info").deepCopy());
                    reply = cfg;
                } else if (path.equals("/Public/Staff/Login")) {
                    reply = login(body);
                } else if (routes.containsKey(path)) {
                    JsonObject staff = staffOfToken(ex.getRequestHeaders().getFirst("X-Auth"));
                    if (staff == null) {
                        reply = fail("invalid token");
                    } else {
                        JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                        JsonObject out = routes.get(path).apply(req, staff);
                        if (!out.has("srv_time")) out.addProperty("srv_time", now());
                        reply = ok(out);
                    }
                } else {
                    status = 404;
                    reply = fail("unknown path " + path);
                }
            } catch (Fail f) {
                reply = fail(f.getMessage());
            } catch (RuntimeException e) {
                reply = fail(String.valueOf(e));
            }
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static JsonObject ok(JsonElement dataElement) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "OK");
        o.addProperty("code", "200");
        o.addProperty("msg", "");
        o.add("data", dataElement);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "FAIL");
        o.addProperty("code", "400");
        o.addProperty("msg", msg);
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject find(JsonArray a, String key, int value) {
        for (JsonObject o : list(a)) if (num(o, key) == value) return o;
        return null;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    // A request field that is absent, null, "", 0 or "0" matches anything.
    private static boolean matches(JsonObject rec, JsonObject req, String... keys) {
        for (String k : keys) {
            String want = str(req, k);
            if (want.isEmpty() || want.equals("0")) continue;
            if (!str(rec, k).equals(want)) return false;
        }
        return true;
    }

    // ---- auth ----

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static byte[] sign(String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject login(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        String id = form.getOrDefault("login_id", ""), pw = form.getOrDefault("login_password", "");
        for (JsonObject s : list(arr("staff"))) {
            if (!id.isEmpty() && !pw.isEmpty() && id.equals(str(s, "login_id")) && pw.equals(str(s, "password"))) {
                String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
                long t = System.currentTimeMillis() / 1000;
                JsonObject claims = obj("member_id", str(s, "member_id"), "member_name", str(s, "member_name"), "iat", t, "exp", t + 12 * 3600);
                String unsigned = head + "." + b64(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
                return ok(new JsonPrimitive(unsigned + "." + b64(sign(unsigned))));
            }
        }
        return fail("아이디 또는 비밀번호가 일치하지 않습니다.");
    }

    private JsonObject staffOfToken(String token) {
        if (token == null) return null;
        String[] p = token.split("\\.");
        if (p.length != 3 || !MessageDigest.isEqual(b64(sign(p[0] + "." + p[1])).getBytes(StandardCharsets.UTF_8),
                p[2].getBytes(StandardCharsets.UTF_8))) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
        return find(arr("staff"), "member_id", num(claims, "member_id"));
    }

    private List<JsonObject> staffBranches(JsonObject staff) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : staff.getAsJsonArray("branches")) {
            JsonObject b = find(arr("branches"), "brch_id", id.getAsInt());
            if (b != null) l.add(b);
        }
        return l;
    }

    // ---- OMR ----

    private JsonObject getUserInfo(JsonObject req, JsonObject staff) {
        JsonArray branches = new JsonArray();
        for (JsonObject b : staffBranches(staff)) branches.add(b.deepCopy());
        return obj("user_photo", str(staff, "photo"), "branch_info", branches);
    }

    private int countStudents(JsonObject test, String... keys) {
        int n = 0;
        for (JsonObject s : list(arr("students"))) if (matches(s, test, keys)) n++;
        return n;
    }

    private JsonObject getAdmissionSchedule(JsonObject req, JsonObject staff) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(arr("adm_info"))) {
            if (num(a, "brch_id") != num(req, "brch_id")) continue;
            JsonObject c = a.deepCopy();
            c.addProperty("member", countStudents(obj("type", "admission", "aevt_id", num(a, "aevt_id"), "aevts_seq", num(a, "aevts_seq")),
                    "type", "aevt_id", "aevts_seq"));
            out.add(c);
        }
        return obj("adm_info", out);
    }

    private JsonObject getAchievementClass(JsonObject req, JsonObject staff) {
        JsonObject a = find(arr("achievement"), "brch_id", num(req, "brch_id"));
        if (a == null) return obj("sem_id", "", "sem_name", "", "cors_info", new JsonArray(), "level_info", new JsonArray(), "cls_info", new JsonArray());
        JsonObject out = a.deepCopy();
        out.remove("brch_id");
        for (JsonObject c : list(out.getAsJsonArray("cls_info"))) {
            c.addProperty("member", countStudents(obj("type", "achievement", "cls_id", num(c, "cls_id")), "type", "cls_id"));
        }
        return out;
    }

    private JsonObject getExaminee(JsonObject req, JsonObject staff) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list(arr("students"))) {
            if (!matches(s, req, FILTER_KEYS)) continue;
            JsonObject c = s.deepCopy();
            c.remove("omr");
            c.addProperty("scoring_complete", s.has("omr") ? "Y" : "N");
            out.add(c);
        }
        return obj("std_info", out);
    }

    private JsonObject saveOMR(JsonObject req, JsonObject staff) {
        JsonArray omrData = req.getAsJsonArray("omr_data");
        if (omrData == null) throw new Fail("omr_data is missing");
        Map<JsonObject, JsonObject> store = new IdentityHashMap<>();
        for (JsonObject o : list(omrData)) {
            JsonObject key = req.deepCopy();
            key.addProperty("std_id", num(o, "std_id"));
            int before = store.size();
            for (JsonObject s : list(arr("students"))) {
                if (!matches(s, key, "type", "aevt_id", "aevts_seq", "cls_id", "pbt_id", "std_id")) continue;
                store.put(s, obj("type", str(req, "type"), "aevt_id", num(req, "aevt_id"), "aevts_seq", num(req, "aevts_seq"),
                        "cls_id", num(req, "cls_id"), "pbt_id", num(req, "pbt_id"),
                        "listening", str(o, "listening"), "reading", str(o, "reading"), "omr_img", str(o, "omr_img")));
            }
            if (store.size() == before) throw new Fail("no examinee " + num(o, "std_id") + " for this test");
        }
        store.forEach((s, omr) -> s.add("omr", omr));
        return new JsonObject();
    }

    private JsonObject resetOMR(JsonObject req, JsonObject staff) {
        if (num(req, "std_id") == 0) throw new Fail("std_id is missing");
        for (JsonObject s : list(arr("students"))) {
            if (matches(s, req, "type", "aevt_id", "aevts_seq", "cls_id", "cors_id", "level_code", "pbt_id", "std_id")) s.remove("omr");
        }
        return new JsonObject();
    }

    // ---- CTP ----

    private JsonObject ctpClass(int clsId) {
        JsonObject c = find(arr("classes"), "cls_id", clsId);
        if (c == null) throw new Fail("no class " + clsId);
        return c;
    }

    private JsonObject journal(int clsId, int cjrnId) {
        JsonObject j = find(ctpClass(clsId).getAsJsonArray("journals"), "cjrn_id", cjrnId);
        if (j == null) throw new Fail("no class journal " + cjrnId);
        return j;
    }

    private JsonObject libraryEntry(JsonObject req, String type) {
        for (JsonObject e : list(arr("library"))) {
            if (str(e, "lib_type").equals(type) && num(e, "cls_id") == num(req, "cls_id") && num(e, "cjrn_id") == num(req, "cjrn_id")
                    && num(e, "cjamvi_id") == num(req, "cjamvi_id")) return e;
        }
        return null;
    }

    private JsonObject getLibrary(JsonObject req, JsonObject staff) {
        JsonArray brands = new JsonArray(), branches = new JsonArray(), rows = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject b : staffBranches(staff)) {
            if (seen.add(str(b, "brand"))) brands.add(obj("brand", str(b, "brand")));
            branches.add(obj("brand", str(b, "brand"), "brch_name", str(b, "brch_name"), "brch_id", num(b, "brch_id")));
        }
        String date = str(req, "search_date");
        for (JsonObject e : list(arr("library"))) {
            if (num(e, "member_id") != num(staff, "member_id")) continue;
            JsonObject c = ctpClass(num(e, "cls_id")), j = journal(num(e, "cls_id"), num(e, "cjrn_id"));
            if (!date.isEmpty() && !date.startsWith(str(j, "class_date"))) continue;
            JsonObject br = find(arr("branches"), "brch_id", num(c, "brch_id"));
            JsonObject row = obj("is_editable", "y", "is_allim", str(e, "is_allim"), "is_teachers_pick", str(e, "is_teachers_pick"),
                    "brand", str(br, "brand"), "brch_id", num(br, "brch_id"), "brch_name", str(br, "brch_name"),
                    "sem_id", num(c, "sem_id"), "cors_id", num(c, "cors_id"), "cls_name", str(c, "cls_name"), "cls_id", num(c, "cls_id"),
                    "cjrn_id", num(j, "cjrn_id"), "cjamvi_id", num(e, "cjamvi_id"), "class_date", str(j, "class_date"),
                    "class_start_time", str(j, "class_start_time"), "class_end_time", str(j, "class_end_time"),
                    "lib_title", str(e, "lib_title"), "lib_type", str(e, "lib_type"), "lib_category_code", str(e, "lib_category_code"),
                    "lib_explain", str(e, "lib_explain"), "lib_createdate", str(e, "lib_createdate"),
                    "group_name", "", "group_member", new JsonArray());
            if (str(e, "lib_type").equals("Video")) {
                row.addProperty("group_name", "Group " + num(e, "cjamvi_id"));
                JsonObject g = find(j.getAsJsonArray("groups"), "group_id", num(e, "cjamvi_id"));
                if (g != null) for (JsonElement id : g.getAsJsonArray("std_ids")) {
                    JsonObject st = find(c.getAsJsonArray("students"), "std_id", id.getAsInt());
                    if (st != null) row.getAsJsonArray("group_member").add(st.deepCopy());
                }
                row.addProperty("lib_file_url", str(e, "file"));
                row.addProperty("lib_thumbnail_url", str(e, "thumbnail"));
                rows.add(row);
            } else {
                // An image story goes out as one row per image; the app merges rows by cls_id, cjrn_id and lib_createdate.
                for (JsonObject img : list(e.getAsJsonArray("images"))) {
                    JsonObject r = row.deepCopy();
                    r.addProperty("lib_file_url", str(img, "file"));
                    r.addProperty("lib_thumbnail_url", str(img, "thumbnail"));
                    rows.add(r);
                }
            }
        }
        return obj("user_type", str(staff, "user_type"), "user_name", str(staff, "member_name"), "user_photo", str(staff, "photo"),
                "brand_info", brands, "branch_info", branches, "lib_info", rows);
    }

    private JsonObject getSearchOptions(JsonObject req, JsonObject staff) {
        JsonArray out = new JsonArray();
        String type = str(req, "search_type");
        if (type.equals("Semester")) {
            for (JsonObject s : list(arr("semesters"))) {
                if (num(s, "brch_id") == num(req, "p_brch")) out.add(obj("code_id", str(s, "sem_id"), "code_value", str(s, "sem_name")));
            }
        } else if (type.equals("Journal")) {
            for (JsonObject j : list(ctpClass(num(req, "p_class")).getAsJsonArray("journals"))) {
                out.add(obj("code_id", str(j, "cjrn_id"), "code_value", str(j, "class_date")));
            }
        } else {
            Set<String> levels = new LinkedHashSet<>();
            for (JsonObject c : list(arr("classes"))) {
                if (num(c, "brch_id") != num(req, "p_brch") || num(c, "sem_id") != num(req, "p_bsem")) continue;
                if (type.equals("Level")) {
                    if (levels.add(str(c, "level_code"))) out.add(obj("code_id", str(c, "level_code"), "code_value", str(c, "level_code")));
                } else if (type.equals("Class") && str(c, "level_code").equals(str(req, "p_level"))) {
                    out.add(obj("code_id", str(c, "cls_id"), "code_value", str(c, "cls_name")));
                }
            }
        }
        return obj("search_info", out);
    }

    private JsonObject getClass(JsonObject req, JsonObject staff) {
        JsonArray out = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonObject c : list(arr("classes"))) {
            if (!c.getAsJsonArray("staff").contains(new JsonPrimitive(num(staff, "member_id")))) continue;
            JsonObject br = find(arr("branches"), "brch_id", num(c, "brch_id"));
            for (JsonObject j : list(c.getAsJsonArray("journals"))) {
                out.add(obj("brand", str(br, "brand"), "branch", str(br, "brch_name"), "brch_id", num(c, "brch_id"), "sem_id", num(c, "sem_id"),
                        "cors_id", num(c, "cors_id"), "cls_id", num(c, "cls_id"), "cjrn_id", num(j, "cjrn_id"), "class_name", str(c, "cls_name"),
                        "class_date", str(j, "class_date"), "class_start_time", str(j, "class_start_time"),
                        "class_end_time", str(j, "class_end_time"), "is_today", str(j, "class_date").equals(today) ? "Y" : "N"));
            }
        }
        return obj("cls_info", out);
    }

    private JsonObject getCommonCode(JsonObject req, JsonObject staff) {
        JsonArray codes = data.getAsJsonObject("common_codes").getAsJsonArray(str(req, "code_type"));
        return obj("code_info", codes == null ? new JsonArray() : codes.deepCopy());
    }

    private JsonObject getClassGroup(JsonObject req, JsonObject staff) {
        JsonObject c = ctpClass(num(req, "cls_id")), j = journal(num(req, "cls_id"), num(req, "cjrn_id"));
        JsonArray groups = new JsonArray();
        for (JsonObject g : list(j.getAsJsonArray("groups"))) {
            JsonArray members = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("std_ids")) members.add(obj("std_id", id.getAsInt()));
            boolean taken = libraryEntry(obj("cls_id", num(c, "cls_id"), "cjrn_id", num(j, "cjrn_id"), "cjamvi_id", num(g, "group_id")), "Video") != null;
            groups.add(obj("group_id", num(g, "group_id"), "group_std_info", members, "take_file", taken ? "y" : "n"));
        }
        return obj("group_info", groups, "cls_std_info", c.getAsJsonArray("students").deepCopy());
    }

    private JsonObject saveClassGroup(JsonObject req, JsonObject staff) {
        JsonObject j = journal(num(req, "cls_id"), num(req, "cjrn_id"));
        JsonObject g = find(j.getAsJsonArray("groups"), "group_id", num(req, "cjamvi_id"));
        if (g == null) {
            g = obj("group_id", num(req, "cjamvi_id"), "std_ids", new JsonArray());
            j.getAsJsonArray("groups").add(g);
        }
        JsonArray ids = g.getAsJsonArray("std_ids");
        for (JsonObject m : list(req.getAsJsonArray("group_member"))) {
            JsonPrimitive id = new JsonPrimitive(num(m, "std_id"));
            if (str(m, "proc_type").equals("ADD") && !ids.contains(id)) ids.add(id);
            if (str(m, "proc_type").equals("DEL")) ids.remove(id);
        }
        return new JsonObject();
    }

    private JsonObject newEntry(JsonObject req, JsonObject staff, String type, int cjamviId) {
        JsonObject e = obj("member_id", num(staff, "member_id"), "cls_id", num(req, "cls_id"), "cjrn_id", num(req, "cjrn_id"),
                "cjamvi_id", cjamviId, "lib_type", type, "lib_category_code", "", "lib_explain", "",
                "lib_createdate", now(), "is_teachers_pick", "N", "images", new JsonArray());
        arr("library").add(e);
        return e;
    }

    private JsonObject saveClassGroupFile(JsonObject req, JsonObject staff) {
        journal(num(req, "cls_id"), num(req, "cjrn_id"));
        JsonObject e = libraryEntry(req, "Video");
        if (e == null) e = newEntry(req, staff, "Video", num(req, "cjamvi_id"));
        if (req.has("file")) e.addProperty("file", str(req, "file"));
        if (req.has("thumbnail")) e.addProperty("thumbnail", str(req, "thumbnail"));
        e.addProperty("lib_category_code", str(req, "category"));
        e.addProperty("lib_title", str(req, "title"));
        e.addProperty("lib_explain", str(req, "explain"));
        e.addProperty("is_teachers_pick", num(req, "is_staff_pick") == 1 ? "Y" : "N");
        e.addProperty("is_allim", num(req, "is_allim") == 1 ? "y" : "n");
        return new JsonObject();
    }

    private JsonObject saveClassGroupImages(JsonObject req, JsonObject staff) {
        journal(num(req, "cls_id"), num(req, "cjrn_id"));
        JsonObject e;
        if (num(req, "cjamvi_id") == 0) {
            int next = 101;
            for (JsonObject o : list(arr("library"))) next = Math.max(next, num(o, "cjamvi_id") + 1);
            e = newEntry(req, staff, "Image", next);
        } else {
            e = libraryEntry(req, "Image");
            if (e == null) throw new Fail("no class story " + num(req, "cjamvi_id"));
        }
        JsonArray images = e.getAsJsonArray("images");
        for (JsonObject img : list(req.getAsJsonArray("images"))) {
            JsonObject have = null;
            for (JsonObject i : list(images)) if (str(i, "file").equals(str(img, "file"))) have = i;
            if (num(img, "is_del") == 1) {
                if (have != null) images.remove(have);
            } else if (have == null) {
                images.add(obj("file", str(img, "file"), "size", num(img, "size"), "thumbnail", str(img, "thumbnail")));
            }
        }
        e.addProperty("lib_title", str(req, "title"));
        e.addProperty("lib_explain", str(req, "explain"));
        e.addProperty("is_allim", num(req, "is_allim") == 1 ? "y" : "n");
        return new JsonObject();
    }

    private JsonObject deleteLibrary(JsonObject req, JsonObject staff) {
        boolean removed = false;
        for (JsonObject e : list(arr("library"))) {
            if (num(e, "cls_id") == num(req, "cls_id") && num(e, "cjrn_id") == num(req, "cjrn_id") && num(e, "cjamvi_id") == num(req, "cjamvi_id")) {
                arr("library").remove(e);
                removed = true;
            }
        }
        if (!removed) throw new Fail("no library entry to delete");
        return new JsonObject();
    }
}
