/*
 * Stand-in for the app's backend server, which can't be had: the server behind every
 * com.ralmeno.careinsurance.api.BaseApiService call. A small JDK HttpServer on localhost that takes
 * the form-encoded POSTs (and the GET getSpinPointList) and answers JSON with the keys the app's
 * callers read, all values as strings. Users, tasks and transfer requests live in memory; the
 * settings (ad unit ids, links, join info, versions, charges, FAQ, spin values, credits) come from
 * stubs/server/seed.json, or from the file named by the system property server.seed.
 * Start: java -cp target/classes:<gson jar> -Dserver.port=8080 server.ApiServer
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class ApiServer {

    static final class User {
        String id, name, mobile, password, code, referrer, token, imei;
    }

    /** One credit or task record: kind is impression, video, click, install, welcome, friend or referral. */
    static final class Entry {
        User user;
        String kind, day;
        boolean ok;
        int points;
    }

    static final class Transfer {
        User user;
        int points;
        JsonObject row;
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final List<User> users = new ArrayList<>();
    private final List<Entry> entries = new ArrayList<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final Random random = new Random();

    private ApiServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port, loadSeed());
        } catch (IOException e) {
            throw new IllegalStateException("Server stand-in could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(Integer.getInteger("server.port", 8080));
        System.out.println("Server stand-in listening on http://localhost:" + server.port() + "/");
    }

    /** server.seed if set, else stubs/server/seed.json found from the working dir or the class location upwards. */
    private static JsonObject loadSeed() throws IOException {
        File file = System.getProperty("server.seed") != null ? new File(System.getProperty("server.seed")) : null;
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File dir : starts) {
            for (; file == null && dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/seed.json");
                if (candidate.isFile()) {
                    file = candidate;
                }
            }
        }
        if (file == null) {
            throw new IOException("stubs/server/seed.json not found; set -Dserver.seed=<file>");
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String name = parts.length == 0 ? "" : parts[parts.length - 1];
        JsonObject reply;
        synchronized (this) {
            reply = answer(name, form);
        }
        int code = reply == null ? 404 : 200;
        if (reply == null) {
            reply = reply("failed", "Unknown path " + exchange.getRequestURI().getPath());
        }
        System.out.println("server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + reply.get("status").getAsString());
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> f) {
        switch (path) {
            case "signup":
                return signup(f);
            case "login":
                return login(f);
            case "getSpinPointList":
                return withContent(reply("success", "Spin points"), seed.getAsJsonArray("spin"));
        }
        User u = find(f.get("user_id"));
        if (u == null) {
            return reply("session_expired", "Your session has expired. Please login again.");
        }
        switch (path) {
            case "menu":
                return menu(u, f);
            case "getClickConfigs":
                return clickConfigs(u);
            case "saveImpressionData":
                return task(u, "impression", f.get("impression_status"), f.get("earn_amount"));
            case "saveVideoTaskdata":
                return task(u, "video", f.get("video_status"), null);
            case "saveClickData":
                return task(u, "click", f.get("click_status"), null);
            case "saveInstallData":
                return task(u, "install", f.get("install_status"), null);
            case "getwalletinfo":
                return wallet(u);
            case "getCharges":
                return charges(u);
            case "saveDomesticRequest":
                return transfer(u, f);
            case "getDomesticHistory":
                return history(u);
            case "getnetworkinfo":
                return network(u);
            case "getFaq":
                return withContent(reply("success", "Frequently asked questions"), seed.getAsJsonArray("faq"));
            case "shareApp":
                return reply("success", seed.get("share_text").getAsString().replace("{code}", u.code));
            default:
                return null;
        }
    }

    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject withContent(JsonObject o, JsonArray content) {
        o.add("content", content.deepCopy());
        return o;
    }

    /** The user whose id or login token is given; null for an unknown or empty one. */
    private User find(String idOrToken) {
        for (User u : users) {
            if (u.id.equals(idOrToken) || u.token.equals(idOrToken)) {
                return u;
            }
        }
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private int setting(String group, String key) {
        return Integer.parseInt(seed.getAsJsonObject(group).get(key).getAsString());
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void credit(User u, String kind, boolean ok, int points) {
        Entry e = new Entry();
        e.user = u;
        e.kind = kind;
        e.ok = ok;
        e.points = ok ? points : 0;
        e.day = LocalDate.now().toString();
        entries.add(e);
    }

    /** Sum of the user's credits of the given kinds (all kinds when none are given). */
    private int credits(User u, String... kinds) {
        int sum = 0;
        for (Entry e : entries) {
            if (e.user == u && (kinds.length == 0 || List.of(kinds).contains(e.kind))) {
                sum += e.points;
            }
        }
        return sum;
    }

    private int withdrawn(User u, boolean pendingOnly) {
        int sum = 0;
        for (Transfer t : transfers) {
            if (t.user == u && (!pendingOnly || t.row.get("status").getAsString().equals("pending"))) {
                sum += t.points;
            }
        }
        return sum;
    }

    private int balance(User u) {
        return credits(u) - withdrawn(u, false);
    }

    private JsonObject userFields(JsonObject o, User u) {
        o.addProperty("user_id", u.id);
        o.addProperty("username", u.name);
        o.addProperty("mobile_no", u.mobile);
        o.addProperty("referral_code", u.code);
        o.addProperty("token", u.token);
        o.addProperty("balance", String.valueOf(balance(u)));
        return o;
    }

    private JsonObject signup(Map<String, String> f) {
        String mobile = f.getOrDefault("mobile_no", "").trim();
        String name = f.getOrDefault("username", "").trim();
        String password = f.getOrDefault("password", "");
        String referral = f.getOrDefault("referral_code", "").trim();
        if (mobile.isEmpty() || name.isEmpty() || password.isEmpty()) {
            return reply("failed", "Please enter mobile number, name and password.");
        }
        if (byMobile(mobile) != null) {
            return reply("failed", "This mobile number is already registered.");
        }
        User referrer = byCode(referral);
        if (!referral.isEmpty() && referrer == null) {
            return reply("failed", "Invalid referral code.");
        }
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        u.imei = f.get("imei_no");
        u.referrer = referrer == null ? null : referrer.id;
        u.token = UUID.randomUUID().toString().replace("-", "");
        do {
            u.code = String.format(Locale.US, "CI%06d", random.nextInt(1000000));
        } while (byCode(u.code) != null);
        users.add(u);
        credit(u, "welcome", true, setting("bonus", "welcome"));
        if (referrer != null) {
            credit(u, "friend", true, setting("bonus", "friend"));
            credit(referrer, "referral", true, setting("bonus", "referral"));
        }
        return userFields(reply("success", "Registration successful. Welcome, " + name + "!"), u);
    }

    private User byCode(String code) {
        for (User u : users) {
            if (u.code.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject login(Map<String, String> f) {
        User u = byMobile(f.getOrDefault("mobile_no", "").trim());
        if (u == null) {
            return reply("failed", "This mobile number is not registered.");
        }
        if (!u.password.equals(f.get("password"))) {
            return reply("failed", "Wrong password.");
        }
        u.imei = f.get("imei_no");
        u.token = UUID.randomUUID().toString().replace("-", "");
        return userFields(reply("success", "Login successful."), u);
    }

    private JsonObject menu(User u, Map<String, String> f) {
        if (number(f.get("version_code")) < number(seed.get("minimum_version_code").getAsString())) {
            JsonObject o = reply("update", "A new version is available. Please update the app.");
            o.add("package_name", seed.get("package_name"));
            return o;
        }
        JsonObject o = reply("success", "Welcome, " + u.name);
        o.addProperty("balance", String.valueOf(balance(u)));
        for (String key : new String[] {"banner", "full", "video", "facebook", "youtube", "static_message",
                "join_app", "facebook_ad", "package_name", "version_code"}) {
            o.add(key, seed.get(key).deepCopy());
        }
        return o;
    }

    private JsonObject clickConfigs(User u) {
        JsonObject o = reply("success", "Today's tasks");
        String today = LocalDate.now().toString();
        for (String kind : new String[] {"impression", "install", "video", "click"}) {
            int total = 0, success = 0;
            for (Entry e : entries) {
                if (e.user == u && e.kind.equals(kind) && e.day.equals(today)) {
                    total++;
                    success += e.ok ? 1 : 0;
                }
            }
            String suffix = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            o.addProperty("total" + suffix, String.valueOf(total));
            o.addProperty("success" + suffix, String.valueOf(success));
            o.addProperty("fail" + suffix, String.valueOf(total - success));
        }
        o.addProperty("balance", String.valueOf(balance(u)));
        return o;
    }

    /** Records a task; status "1" is a finished one and earns earnAmount (a spin) or the configured credit. */
    private JsonObject task(User u, String kind, String status, String earnAmount) {
        boolean ok = "1".equals(status);
        int points = earnAmount != null ? number(earnAmount) : setting("credit", kind);
        if (ok && points < 0) {
            return reply("failed", "Invalid earn amount.");
        }
        credit(u, kind, ok, points);
        JsonObject o = reply("success", ok ? "You earned " + points + " points." : "Task not completed, no points earned.");
        o.addProperty("balance", String.valueOf(balance(u)));
        return o;
    }

    private JsonObject wallet(User u) {
        JsonObject o = reply("success", "Wallet details");
        o.addProperty("total_credit", String.valueOf(credits(u)));
        o.addProperty("my_credit", String.valueOf(credits(u, "impression", "video", "click")));
        o.addProperty("welcome_coin", String.valueOf(credits(u, "welcome")));
        o.addProperty("friend_credit", String.valueOf(credits(u, "friend")));
        o.addProperty("install_credit", String.valueOf(credits(u, "install")));
        o.addProperty("referral_credit", String.valueOf(credits(u, "referral")));
        o.addProperty("pending_withdrawal", String.valueOf(withdrawn(u, true)));
        o.addProperty("total_withdrawal", String.valueOf(withdrawn(u, false)));
        return o;
    }

    private JsonObject charges(User u) {
        JsonObject o = reply("success", "Transfer charges");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("charges").entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        o.addProperty("self_coin", String.valueOf(credits(u) - credits(u, "friend", "referral")));
        o.addProperty("referral_coin", String.valueOf(credits(u, "friend", "referral")));
        return o;
    }

    /** Both forms of saveDomesticRequest: the amount and charge are worked out here from the configured rate. */
    private JsonObject transfer(User u, Map<String, String> f) {
        int points = number(f.get("point"));
        if (points <= 0) {
            return reply("failed", "Please enter the points to transfer.");
        }
        if (points > balance(u)) {
            return reply("failed", "Your available balance is " + balance(u) + " points.");
        }
        JsonObject c = seed.getAsJsonObject("charges");
        double amount = points * Double.parseDouble(c.get("rate").getAsString()) / setting("charges", "point");
        double charge = Double.parseDouble(c.get("charge").getAsString());
        double chargeAmount = c.get("charge_type").getAsString().equals("percentage") ? amount * charge / 100 : charge;
        Transfer t = new Transfer();
        t.user = u;
        t.points = points;
        t.row = new JsonObject();
        t.row.addProperty("name", f.getOrDefault("name", c.get("name").getAsString()));
        t.row.addProperty("transaction_id", String.format(Locale.US, "TXN%06d", transfers.size() + 1));
        t.row.addProperty("account_id", f.getOrDefault("account_id", u.mobile));
        t.row.addProperty("point", String.valueOf(points));
        t.row.addProperty("amount", money(amount));
        t.row.addProperty("currency", c.get("currency").getAsString());
        t.row.addProperty("charge_amount", money(chargeAmount));
        t.row.addProperty("charge", c.get("charge").getAsString());
        t.row.addProperty("charge_type", c.get("charge_type").getAsString());
        t.row.addProperty("active_percentage", c.get("charge").getAsString());
        t.row.addProperty("final_amount", money(amount - chargeAmount));
        t.row.addProperty("status", "pending");
        t.row.addProperty("request_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        t.row.addProperty("reason", "");
        transfers.add(t);
        JsonObject o = reply("success", "Your request for " + points + " points has been received.");
        o.addProperty("balance", String.valueOf(balance(u)));
        return o;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private JsonObject history(User u) {
        JsonObject o = reply("success", "Transfer history");
        o.addProperty("balance", String.valueOf(balance(u)));
        JsonArray content = new JsonArray();
        for (Transfer t : transfers) {
            if (t.user == u) {
                content.add(t.row.deepCopy());
            }
        }
        o.add("content", content);
        return o;
    }

    private List<User> team(User u) {
        List<User> team = new ArrayList<>();
        for (User member : users) {
            if (u.id.equals(member.referrer)) {
                team.add(member);
            }
        }
        return team;
    }

    /** Everyone below the user, over all levels. */
    private int downline(User u) {
        int count = 0;
        for (User member : team(u)) {
            count += 1 + downline(member);
        }
        return count;
    }

    private JsonObject network(User u) {
        List<User> team = team(u);
        JsonObject o = reply("success", "Members in your team: " + team.size());
        JsonArray content = new JsonArray();
        for (User member : team) {
            JsonObject m = new JsonObject();
            m.addProperty("id", member.id);
            m.addProperty("mobile_no", member.mobile);
            m.addProperty("username", member.name);
            m.addProperty("block_status", "0");
            m.addProperty("user_count", String.valueOf(team(member).size()));
            m.addProperty("total_user_count", String.valueOf(downline(member)));
            m.addProperty("all_total_user", String.valueOf(downline(u)));
            content.add(m);
        }
        o.add("content", content);
        return o;
    }
}
