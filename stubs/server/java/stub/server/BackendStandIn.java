/*
 * Stands in for the app's backend HTTP API (the server behind RestClient/RestApiService), which
 * cannot be had here. It serves only the endpoints the app calls, with the {status, msg, data}
 * envelope and the status codes the app acts on, and keeps its state in a folder:
 *   state.json                          accounts, tokens, pending codes, records, results, feedback
 *   files/<kind>/<name>                 uploaded faces, feedback images and audio pieces
 *   releases/<os>/<variant>/version.json  {versionCode, versionName, updateLog, file} + that file
 * Start: java -cp <gson.jar> stubs/server/java/stub/server/BackendStandIn.java <dataDir> [port]
 * (port default 8080, the app's default); in a test: new BackendStandIn(dir, 0), start(),
 * getPort(), stop(). Settings (system properties): standin.fixedCode (every verification code is
 * this value; also setFixedCode), standin.signSalt (salt of the code request signKey, default the
 * app's SIGN_SALT_PLACEHOLDER). There is no SMS or e-mail here: each code is printed to stdout.
 * A user has one token at a time: signing in again makes the older token unknown (status 244).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class BackendStandIn {
    /** Same port as RestServiceCreator.DEFAULT_PORT in the app. */
    public static final int DEFAULT_PORT = 8080;
    private static final long CODE_TTL_MS = 10 * 60 * 1000;

    private static final int OK = 200, ACCOUNT_EXIST = 204, PASSWORD_MISMATCH = 205, NO_DATA = 207,
            PHONE_ERROR = 212, ACCOUNT_NOT_EXIST = 220, SEND_CODE_FAILED = 221, CODE_NOT_EXIST = 230,
            CODE_ERROR = 231, TOKEN_NOT_EXIST = 244, BAD_REQUEST = 400;

    private final Gson gson = new GsonBuilder().create();
    private final SecureRandom random = new SecureRandom();
    private final File dataDir;
    private final int requestedPort;
    private String fixedCode = System.getProperty("standin.fixedCode");
    private String signSalt = System.getProperty("standin.signSalt", "SIGN_SALT_PLACEHOLDER");
    private State state;
    private HttpServer server;

    static class User {
        String userId, account, accountType, countryId, salt, passwordHash;
        String nickname = "", face = "", birthday = "";
        int gender, age, height, weight;
    }

    static class Code {
        String code;
        long expiresAt;
    }

    static class Record {
        String userId;
        JsonObject row;
    }

    static class State {
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, String> tokens = new HashMap<>();
        Map<String, Code> codes = new HashMap<>();
        Map<String, Record> records = new LinkedHashMap<>();
        Map<String, JsonObject> algoResults = new HashMap<>();
        List<JsonObject> feedback = new ArrayList<>();
    }

    /** Ends a request early: an envelope with this status, or (http) a bare HTTP status. */
    private static class Reply extends RuntimeException {
        final int status;
        final String msg;
        final JsonElement data;
        final boolean http;

        Reply(int status, String msg, JsonElement data) {
            this(status, msg, data, false);
        }

        Reply(int status, String msg, JsonElement data, boolean http) {
            super(msg, null, false, false);
            this.status = status;
            this.msg = msg;
            this.data = data;
            this.http = http;
        }

        static Reply http(int status) {
            return new Reply(status, "HTTP " + status, null, true);
        }
    }

    public BackendStandIn(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.requestedPort = port;
        Files.createDirectories(dataDir.toPath());
        File stateFile = new File(dataDir, "state.json");
        state = stateFile.exists()
                ? gson.fromJson(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8), State.class)
                : new State();
    }

    /** Makes every verification code this value (null: random codes). */
    public synchronized void setFixedCode(String code) {
        fixedCode = code;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[stand-in] serving http://127.0.0.1:" + getPort() + "/ from " + dataDir);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The bound port, also when 0 (any free port) was asked for. */
    public int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BackendStandIn <dataDir> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new BackendStandIn(new File(args[0]), port).start();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("GET") && (path.startsWith("/files/") || path.startsWith("/releases/"))) {
                serveStatic(ex, path);
                return;
            }
            if (method.equals("GET") && path.equals("/file/download/audio/single")) {
                downloadAudio(ex);
                return;
            }
            JsonElement data;
            synchronized (this) {
                data = route(ex, method, path.substring(1).split("/"));
            }
            sendJson(ex, OK, "success", data);
        } catch (Reply r) {
            if (r.http) {
                ex.sendResponseHeaders(r.status, -1);
            } else {
                sendJson(ex, r.status, r.msg, r.data);
            }
        } catch (RuntimeException e) {
            sendJson(ex, BAD_REQUEST, String.valueOf(e.getMessage()), null);
        } finally {
            ex.close();
        }
    }

    private JsonElement route(HttpExchange ex, String method, String[] p) throws IOException {
        String path = String.join("/", p);
        switch (method + " " + path) {
            case "POST sms/getVerifyCode": return requestPhoneCode(jsonBody(ex));
            case "POST email/getVerifyCode": return requestEmailCode(jsonBody(ex));
            case "POST user/signUp": return signUp(jsonBody(ex));
            case "POST user/signIn": return signIn(formBody(ex));
            case "PUT user/resetPassword": return resetPassword(formBody(ex));
            case "PUT user/modifyPassword": return modifyPassword(user(ex), formBody(ex));
            case "GET user/getUserDesc": return profile(user(ex));
            case "PUT user/updateUserDesc": return updateProfile(user(ex), jsonBody(ex));
            case "POST file/upload/image/face": return upload(ex, user(ex), "face", false);
            case "POST file/upload/image/feedback": return upload(ex, user(ex), "feedback", false);
            case "POST file/upload/audio/tradition": return upload(ex, user(ex), "audio", true);
            case "POST feedback/upload": return feedback(user(ex), jsonBody(ex));
            case "POST tradition/dataInfo/uploadDataInfo": return uploadRecord(user(ex), jsonBody(ex));
            case "GET version/getLatestVersion": return version(ex, query(ex));
            default: break;
        }
        if (p.length == 5 && method.equals("GET") && path.startsWith("tradition/dataInfo/getDataInfoListMonth/")) {
            return listMonth(user(ex), Integer.parseInt(p[3]), Integer.parseInt(p[4]), query(ex));
        }
        if (p.length == 4 && method.equals("PUT") && path.startsWith("tradition/dataInfo/updateDataNote/")) {
            User u = user(ex);
            return updateRecord(u, p[3], "note", new JsonPrimitive(field(formBody(ex), "note")));
        }
        if (p.length == 5 && method.equals("PUT") && path.startsWith("tradition/dataInfo/updateFavorite/")) {
            return updateRecord(user(ex), p[3], "favorite", new JsonPrimitive(Integer.parseInt(p[4]) == 0 ? 0 : 1));
        }
        if (p.length == 4 && method.equals("DELETE") && path.startsWith("tradition/dataInfo/deleteDataInfo/")) {
            return deleteRecord(user(ex), p[3]);
        }
        if (p.length == 4 && method.equals("POST") && path.startsWith("tradition/algoResult/upload/")) {
            User u = user(ex);
            ownRecord(u, p[3]);
            state.algoResults.put(p[3], jsonBody(ex));
            save();
            return null;
        }
        if (p.length == 4 && method.equals("GET") && path.startsWith("tradition/algoResult/get/")) {
            ownRecord(user(ex), p[3]);
            JsonObject result = state.algoResults.get(p[3]);
            if (result == null) {
                throw new Reply(NO_DATA, "no algorithm result", null);
            }
            return result;
        }
        throw Reply.http(404);
    }

    // ---- accounts ----

    private JsonElement requestPhoneCode(JsonObject body) {
        String phone = str(body, "phone");
        checkSign(phone, body);
        if (!phone.matches("\\d{5,15}")) {
            throw new Reply(PHONE_ERROR, "phone number is malformed", null);
        }
        return issueCode(phone, str(body, "type"));
    }

    private JsonElement requestEmailCode(JsonObject body) {
        String email = str(body, "email");
        checkSign(email, body);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Reply(SEND_CODE_FAILED, "e-mail address is malformed", null);
        }
        return issueCode(email, str(body, "type"));
    }

    private void checkSign(String account, JsonObject body) {
        String expected = md5Hex((account + str(body, "time") + str(body, "type") + signSalt)
                .getBytes(StandardCharsets.UTF_8));
        if (!expected.equalsIgnoreCase(str(body, "signKey"))) {
            throw new Reply(SEND_CODE_FAILED, "signKey does not match", null);
        }
    }

    private JsonElement issueCode(String account, String type) {
        boolean exists = findUser(account) != null;
        if (type.equals("signup") && exists) {
            throw new Reply(ACCOUNT_EXIST, "account exists", null);
        }
        if (type.equals("resetpwd") && !exists) {
            throw new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (!type.equals("signup") && !type.equals("resetpwd")) {
            throw new Reply(SEND_CODE_FAILED, "unknown code type", null);
        }
        Code code = new Code();
        code.code = fixedCode != null ? fixedCode : String.format("%06d", random.nextInt(1000000));
        code.expiresAt = System.currentTimeMillis() + CODE_TTL_MS;
        state.codes.put(type + ":" + account, code);
        save();
        System.out.println("[stand-in] verification code for " + account + " (" + type + "): " + code.code);
        return null;
    }

    /** Uses up the pending code of this account and purpose, or answers 230/231. */
    private void useCode(String account, String type, String given) {
        Code code = state.codes.get(type + ":" + account);
        if (code == null) {
            throw new Reply(CODE_NOT_EXIST, "no verification code was requested", null);
        }
        if (code.expiresAt < System.currentTimeMillis() || !code.code.equals(given)) {
            throw new Reply(CODE_ERROR, "verification code is wrong or expired", null);
        }
        state.codes.remove(type + ":" + account);
    }

    private JsonElement signUp(JsonObject body) {
        String account = str(body, "account");
        String password = str(body, "password");
        if (account.isEmpty() || password.isEmpty()) {
            throw new Reply(BAD_REQUEST, "account and password are required", null);
        }
        if (findUser(account) != null) {
            throw new Reply(ACCOUNT_EXIST, "account exists", null);
        }
        useCode(account, "signup", str(body, "vcode"));
        User u = new User();
        u.userId = newId();
        u.account = account;
        u.accountType = str(body, "accountType");
        u.countryId = body.has("countryId") ? str(body, "countryId") : null;
        setPassword(u, password);
        state.users.put(u.userId, u);
        return signedIn(u);
    }

    private JsonElement signIn(Map<String, String> form) {
        User u = findUser(field(form, "account"));
        if (u == null) {
            throw new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (!hash(field(form, "password"), u.salt).equals(u.passwordHash)) {
            throw new Reply(PASSWORD_MISMATCH, "account and password do not match", null);
        }
        return signedIn(u);
    }

    /** Issues a new token for the user; the user's older token stops working. */
    private JsonElement signedIn(User u) {
        state.tokens.values().removeIf(u.userId::equals);
        String token = newId() + newId();
        state.tokens.put(token, u.userId);
        save();
        JsonObject info = profile(u);
        info.addProperty("token", token);
        return info;
    }

    private JsonElement resetPassword(Map<String, String> form) {
        String account = field(form, "account");
        User u = findUser(account);
        if (u == null) {
            throw new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (field(form, "password").isEmpty()) {
            throw new Reply(BAD_REQUEST, "password is required", null);
        }
        useCode(account, "resetpwd", field(form, "vcode"));
        setPassword(u, field(form, "password"));
        state.tokens.values().removeIf(u.userId::equals);
        save();
        return null;
    }

    private JsonElement modifyPassword(User u, Map<String, String> form) {
        if (!hash(field(form, "rawPwd"), u.salt).equals(u.passwordHash)) {
            throw new Reply(PASSWORD_MISMATCH, "old password is incorrect", null);
        }
        if (field(form, "newPwd").isEmpty()) {
            throw new Reply(BAD_REQUEST, "password is required", null);
        }
        setPassword(u, field(form, "newPwd"));
        save();
        return null;
    }

    private JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("account", u.account);
        o.addProperty("nickname", u.nickname);
        o.addProperty("face", u.face);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("age", u.age);
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        return o;
    }

    /** Takes the profile fields present in the body; token, account and userId are ignored. */
    private JsonElement updateProfile(User u, JsonObject body) {
        if (body.has("nickname")) u.nickname = str(body, "nickname");
        if (body.has("face")) u.face = str(body, "face");
        if (body.has("birthday")) u.birthday = str(body, "birthday");
        if (body.has("gender")) u.gender = body.get("gender").getAsInt();
        if (body.has("age")) u.age = body.get("age").getAsInt();
        if (body.has("height")) u.height = body.get("height").getAsInt();
        if (body.has("weight")) u.weight = body.get("weight").getAsInt();
        save();
        return null;
    }

    private User findUser(String account) {
        for (User u : state.users.values()) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    /** The user of the request's token ("token" header or "Authorization: Bearer"), else 244. */
    private User user(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null && auth != null && auth.startsWith("Bearer ")) {
            token = auth.substring(7);
        }
        String userId = token == null ? null : state.tokens.get(token);
        if (userId == null || !state.users.containsKey(userId)) {
            throw new Reply(TOKEN_NOT_EXIST, "token does not exist", null);
        }
        return state.users.get(userId);
    }

    private void setPassword(User u, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        u.salt = hex(salt);
        u.passwordHash = hash(password, u.salt);
    }

    private static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files, feedback, versions ----

    /** Stores the "uploadFile" part and answers its absolute URL (a JSON string). */
    private JsonElement upload(HttpExchange ex, User u, String kind, boolean checkMd5) throws IOException {
        Map<String, Part> parts = multipart(ex);
        Part file = parts.get("uploadFile");
        if (file == null || file.filename == null) {
            throw new Reply(BAD_REQUEST, "part uploadFile is missing", null);
        }
        if (checkMd5) {
            Part md5 = parts.get("fileMD5");
            if (md5 == null || !md5Hex(file.bytes).equalsIgnoreCase(new String(md5.bytes, StandardCharsets.UTF_8).trim())) {
                throw new Reply(BAD_REQUEST, "file MD5 does not match the received file", null);
            }
        }
        int dot = file.filename.lastIndexOf('.');
        String ext = dot >= 0 ? file.filename.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "";
        String rel = "files/" + kind + "/" + u.userId + "-" + newId() + ext;
        File target = new File(dataDir, rel);
        Files.createDirectories(target.getParentFile().toPath());
        Files.write(target.toPath(), file.bytes);
        return new JsonPrimitive(baseUrl(ex) + rel);
    }

    private JsonElement feedback(User u, JsonObject body) {
        body.addProperty("userId", u.userId);
        body.addProperty("createTime", nowIso());
        state.feedback.add(body);
        save();
        return null;
    }

    /** Latest release of releases/<os>/<variant>/version.json; no token needed. */
    private JsonElement version(HttpExchange ex, Map<String, String> q) throws IOException {
        String os = field(q, "os"), variant = field(q, "variant");
        String dir = "releases/" + os + "/" + variant + "/";
        File versionFile = new File(dataDir, dir + "version.json");
        if (!safeName(os) || !safeName(variant) || !versionFile.isFile()) {
            throw new Reply(NO_DATA, "no release for " + os + "/" + variant, null);
        }
        JsonObject v = JsonParser.parseString(new String(Files.readAllBytes(versionFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String name = str(v, "file");
        File file = new File(dataDir, dir + name);
        if (!safeName(name) || !file.isFile()) {
            throw new Reply(NO_DATA, "release file is missing", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("versionCode", v.get("versionCode").getAsInt());
        info.addProperty("versionName", str(v, "versionName"));
        info.addProperty("updateLog", str(v, "updateLog"));
        info.addProperty("downloadUrl", baseUrl(ex) + dir + name);
        info.addProperty("fileMd5", md5Hex(Files.readAllBytes(file.toPath())));
        return info;
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        Path root = dataDir.toPath().toAbsolutePath().normalize();
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            throw Reply.http(404);
        }
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        sendFiles(ex, List.of(file.toFile()));
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- records ----

    /**
     * Stores the record as sent, for the token's user. A row with the same fileMd5 is replaced
     * and keeps its docId, so a retried upload makes no duplicate. Answers the docId.
     */
    private JsonElement uploadRecord(User u, JsonObject row) {
        String md5 = str(row, "fileMd5");
        if (md5.isEmpty()) {
            throw new Reply(BAD_REQUEST, "fileMd5 is required", null);
        }
        row.remove("id");
        String docId = null;
        for (Map.Entry<String, Record> e : state.records.entrySet()) {
            if (e.getValue().userId.equals(u.userId) && md5.equals(str(e.getValue().row, "fileMd5"))) {
                docId = e.getKey();
            }
        }
        if (docId == null) {
            docId = newId();
        }
        row.addProperty("docId", docId);
        row.addProperty("updateTime", nowIso());
        Record r = new Record();
        r.userId = u.userId;
        r.row = row;
        state.records.put(docId, r);
        save();
        return new JsonPrimitive(docId);
    }

    /** The user's rows of one month (page from 1), oldest first; always 200. */
    private JsonElement listMonth(User u, int page, int rows, Map<String, String> q) {
        int year = Integer.parseInt(field(q, "year")), month = Integer.parseInt(field(q, "month"));
        List<JsonObject> found = new ArrayList<>();
        for (Record r : state.records.values()) {
            if (r.userId.equals(u.userId)) {
                int[] ym = yearMonth(r.row);
                if (ym[0] == year && ym[1] == month) {
                    found.add(r.row);
                }
            }
        }
        found.sort(Comparator.comparingLong(BackendStandIn::createMillis));
        int from = Math.max(0, (page - 1) * rows), to = Math.min(found.size(), from + Math.max(rows, 0));
        JsonArray pageRows = new JsonArray();
        for (int i = from; i < to; i++) {
            pageRows.add(found.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("rows", pageRows);
        list.addProperty("isLastPage", to >= found.size());
        return list;
    }

    private JsonElement updateRecord(User u, String docId, String key, JsonElement value) {
        JsonObject row = ownRecord(u, docId).row;
        row.add(key, value);
        row.addProperty("updateTime", nowIso());
        save();
        return null;
    }

    /** Deletes the row, its stored audio pieces and its algorithm result. */
    private JsonElement deleteRecord(User u, String docId) {
        Record r = ownRecord(u, docId);
        for (File f : audioFiles(r.row)) {
            f.delete();
        }
        state.records.remove(docId);
        state.algoResults.remove(docId);
        save();
        return null;
    }

    private Record ownRecord(User u, String docId) {
        Record r = state.records.get(docId);
        if (r == null || !r.userId.equals(u.userId)) {
            throw new Reply(NO_DATA, "no such record", null);
        }
        return r;
    }

    /** The wav of a record: its stored pieces joined in order. Errors are plain HTTP statuses. */
    private void downloadAudio(HttpExchange ex) throws IOException {
        List<File> files;
        synchronized (this) {
            User u;
            try {
                u = user(ex);
            } catch (Reply r) {
                throw Reply.http(401);
            }
            Record r = state.records.get(field(query(ex), "docId"));
            if (r == null || !r.userId.equals(u.userId)) {
                throw Reply.http(404);
            }
            files = audioFiles(r.row);
            for (File f : files) {
                if (!f.isFile()) {
                    throw Reply.http(404);
                }
            }
            if (files.isEmpty()) {
                throw Reply.http(404);
            }
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        sendFiles(ex, files);
    }

    /** Local files behind the row's fileUrls (a JSON array of URLs, or one URL). */
    private List<File> audioFiles(JsonObject row) {
        List<File> files = new ArrayList<>();
        String urls = str(row, "fileUrls").trim();
        List<String> list = new ArrayList<>();
        if (urls.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(urls).getAsJsonArray()) {
                list.add(e.getAsString());
            }
        } else if (!urls.isEmpty()) {
            list.add(urls);
        }
        Path root = new File(dataDir, "files/audio").toPath().toAbsolutePath().normalize();
        for (String url : list) {
            String path = URI.create(url).getPath();
            Path file = dataDir.toPath().toAbsolutePath().resolve(path.substring(1)).normalize();
            if (file.startsWith(root)) {
                files.add(file.toFile());
            }
        }
        return files;
    }

    /**
     * Year and month of a row's createTime in this machine's time zone, which is the zone the app
     * (emulator via adb reverse, or a test in this JVM) takes its calendar months in.
     */
    private static int[] yearMonth(JsonObject row) {
        ZonedDateTime t = Instant.ofEpochMilli(createMillis(row)).atZone(ZoneId.systemDefault());
        return new int[]{t.getYear(), t.getMonthValue()};
    }

    /** createTime (ISO-8601 UTC, as the app writes it) in ms; 0 when missing or unreadable. */
    private static long createMillis(JsonObject row) {
        try {
            return Instant.parse(str(row, "createTime")).toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- HTTP helpers ----

    private void sendJson(HttpExchange ex, int status, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        byte[] bytes = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFiles(HttpExchange ex, List<File> files) throws IOException {
        long length = 0;
        for (File f : files) {
            length += f.length();
        }
        ex.sendResponseHeaders(200, length == 0 ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            for (File f : files) {
                Files.copy(f.toPath(), out);
            }
        }
    }

    /** "http://<Host header>/", so URLs work through adb reverse as well. */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        JsonElement e = JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8));
        if (!e.isJsonObject()) {
            throw new Reply(BAD_REQUEST, "a JSON object is expected", null);
        }
        return e.getAsJsonObject();
    }

    private static Map<String, String> formBody(HttpExchange ex) throws IOException {
        return decode(new String(body(ex), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return decode(q == null ? "" : q);
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static class Part {
        String filename;
        byte[] bytes;
    }

    /** Parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw new Reply(BAD_REQUEST, "multipart/form-data is expected", null);
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] data = body(ex);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = param(line, "name");
                    part.filename = param(line, "filename");
                }
            }
            int end = next - 2; // CRLF before the next delimiter
            part.bytes = java.util.Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, end));
            if (name != null) {
                parts.put(name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String item : header.split(";")) {
            String t = item.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- small helpers ----

    private synchronized void save() {
        try {
            Path tmp = new File(dataDir, "state.json.tmp").toPath();
            Files.write(tmp, gson.toJson(state).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, new File(dataDir, "state.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save state: " + e.getMessage(), e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String field(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    private static boolean safeName(String name) {
        return name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".");
    }

    private String newId() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return hex(b);
    }

    private static String nowIso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date());
    }

    private static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
