// Stands in for the app's mall server, which can't be had: the HTTP API the app reaches under
// comm.DOMIN (paths /apis/...), plus the H5 pages and pictures it names.
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State lives in memory,
 * seeded at start from mallserver/seed.json beside this class. Answers follow what the app's call
 * sites send and read: errors are plain text with status 400; requests under /apis/p/ need
 * "Authorization: Bearer <access token>" (401 {"code":4001} when it expired, 401 {"code":4002}
 * when unknown, and for an expired or unknown refresh token).
 * Settings (system properties, read when used): mallserver.accessTokenSeconds (7200),
 * mallserver.refreshTokenSeconds (2592000), mallserver.smsCodeSeconds (300),
 * mallserver.shipDelaySeconds (30: a paid order goes from 待发货 to 待收货 by itself).
 */
public class MallServer {
    interface H { Object handle(Req r) throws Exception; }

    static final class Fail extends RuntimeException {
        final int status;
        final String body;
        Fail(int status, String body) { super(body); this.status = status; this.body = body; }
    }

    static final class Req {
        String method, path, tail = "", body;
        Map<String, String> q = new HashMap<>();
        JSONObject user;
        byte[] raw;
        String contentType;
        private Object json;

        Object parsed() {
            if (json == null && body != null && !body.trim().isEmpty()) json = JSON.parse(body);
            return json;
        }

        JSONObject json() {
            return parsed() instanceof JSONObject ? (JSONObject) parsed() : new JSONObject();
        }

        /** A query parameter, else a key of the JSON body. */
        String p(String k) {
            String v = q.get(k);
            return v != null ? v : json().getString(k);
        }

        String need(String k, String msg) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) throw fail(msg);
            return v.trim();
        }

        int i(String k, int def) {
            String v = p(k);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        }

        double d(String k, String msg) {
            try {
                return Double.parseDouble(need(k, msg));
            } catch (NumberFormatException e) {
                throw fail(msg);
            }
        }
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final int port;
    String base;
    JSONObject db;
    final Random random = new Random();
    private HttpServer server;
    private ScheduledExecutorService timer;
    private final Map<String, H> routes = new HashMap<>();
    private final Map<String, H> prefixRoutes = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, long[]> accessTokens = new HashMap<>();
    private final Map<String, long[]> refreshTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private long seq = 100000;
    Catalogue catalogue;
    Orders orders;
    Steps steps;

    public MallServer(int port) {
        this.port = port;
    }

    public synchronized MallServer start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        db = loadSeed();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "mallserver-timer");
            t.setDaemon(true);
            return t;
        });
        new Account(this);
        catalogue = new Catalogue(this);
        orders = new Orders(this);
        new Warehouse(this);
        new Wallet(this);
        steps = new Steps(this);
        new Share(this);
        server.createContext("/", this::serve);
        server.start();
        log("stand-in mall server on " + base + " (app base comm.DOMIN = " + base + "/apis)");
        return this;
    }

    public int getPort() { return server.getAddress().getPort(); }

    /** http://127.0.0.1:port; comm.DOMIN is this plus "/apis", comm.DOMIN_H5 this itself. */
    public String getBaseUrl() { return base; }

    /** The last SMS code the stand-in gateway made for this mobile, or null. */
    public synchronized String getSmsCode(String mobile) {
        String[] c = sms.get(mobile);
        return c == null ? null : c[0];
    }

    /** The live state of the member with this mobile (balance, orders are in getData().orders, ...). */
    public synchronized JSONObject getMember(String mobile) {
        return find(db.getJSONArray("users"), "phone", mobile);
    }

    /** The whole live store (seed plus what requests changed); lock this server when changing it. */
    public JSONObject getData() { return db; }

    public static void main(String[] args) throws Exception {
        new MallServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
    }

    private JSONObject loadSeed() throws Exception {
        String text;
        try (InputStream in = MallServer.class.getResourceAsStream("/mallserver/seed.json")) {
            if (in == null) throw new IllegalStateException("mallserver/seed.json not on the class path");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        text = text.replace("${base}", base);
        Matcher m = Pattern.compile("\\$\\{day([+-]\\d+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, day(Integer.parseInt(m.group(1).replace("+", ""))));
        m.appendTail(sb);
        JSONObject o = JSON.parseObject(sb.toString());
        o.put("orders", new JSONArray());
        o.put("payOrders", new JSONArray());
        return o;
    }

    // ---------------------------------------------------------------- routing and HTTP

    void route(String method, String path, H h) {
        if (path.endsWith("/*")) prefixRoutes.put(method + " " + path.substring(0, path.length() - 1), h);
        else routes.put(method + " " + path, h);
    }

    /** An API route under /apis. */
    void api(String method, String path, H h) { route(method, "/apis" + path, h); }

    private void serve(HttpExchange ex) {
        int status = 200;
        Object out;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            r.path = uri.getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) r.q.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
            }
            r.raw = ex.getRequestBody().readAllBytes();
            r.body = new String(r.raw, StandardCharsets.UTF_8);
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.path = dec(r.path);
            H h = routes.get(r.method + " " + r.path);
            if (h == null) for (Map.Entry<String, H> e : prefixRoutes.entrySet()) {
                String k = e.getKey();
                if ((r.method + " " + r.path).startsWith(k)) {
                    h = e.getValue();
                    r.tail = r.path.substring(k.length() - r.method.length() - 1);
                }
            }
            if (h == null) throw new Fail(404, "接口不存在：" + r.method + " " + r.path);
            synchronized (this) {
                if (r.path.startsWith("/apis/p/")) r.user = auth(ex.getRequestHeaders().getFirst("Authorization"));
                out = h.handle(r);
            }
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            out = "请求有误：" + e;
        }
        String type = "text/plain;charset=UTF-8";
        byte[] bytes;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = r.path.endsWith(".html") ? "text/html;charset=UTF-8" : r.path.endsWith(".jpg") ? "image/jpeg" : "image/png";
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            if (r.path != null && r.path.endsWith(".html")) type = "text/html;charset=UTF-8";
            if (status == 401) type = "application/json;charset=UTF-8";
        } else {
            bytes = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        log(r.method + " " + ex.getRequestURI() + " -> " + status + (status != 200 ? " " + out : ""));
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            log("reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    void log(String s) {
        System.out.println("[mallserver] " + s);
    }

    // ---------------------------------------------------------------- auth, tokens, SMS

    private JSONObject auth(String header) {
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        long[] t = accessTokens.get(token);
        if (t == null) throw tokenFail(4002, "未登录或登录已失效，请重新登录");
        if (System.currentTimeMillis() > t[1]) throw tokenFail(4001, "access token 已过期");
        JSONObject u = find(db.getJSONArray("users"), "id", t[0]);
        if (u == null) throw tokenFail(4002, "用户不存在，请重新登录");
        return u;
    }

    static Fail tokenFail(int code, String message) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        return new Fail(401, o.toJSONString());
    }

    /** New access and refresh tokens for a user: {userId, access_token, refresh_token, ...}. */
    JSONObject issueTokens(JSONObject user) {
        long now = System.currentTimeMillis(), life = Long.getLong("mallserver.accessTokenSeconds", 7200);
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new long[]{user.getLongValue("id"), now + life * 1000});
        refreshTokens.put(refresh, new long[]{user.getLongValue("id"),
                now + Long.getLong("mallserver.refreshTokenSeconds", 2592000) * 1000});
        JSONObject o = new JSONObject();
        o.put("userId", user.getString("id"));
        o.put("access_token", access);
        o.put("refresh_token", refresh);
        o.put("token_type", "bearer");
        o.put("expires_in", life);
        return o;
    }

    /** Swaps a live refresh token for new tokens; the old refresh token is spent. */
    JSONObject refresh(String token) {
        long[] t = token == null ? null : refreshTokens.remove(token);
        if (t == null || System.currentTimeMillis() > t[1]) throw tokenFail(4002, "登录已过期，请重新登录");
        JSONObject u = find(db.getJSONArray("users"), "id", t[0]);
        if (u == null) throw tokenFail(4002, "用户不存在，请重新登录");
        return issueTokens(u);
    }

    /** The stand-in SMS gateway: a new 6-digit code for the mobile, written to the log. */
    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, new String[]{code, "" + (System.currentTimeMillis() + Long.getLong("mallserver.smsCodeSeconds", 300) * 1000)});
        log("SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    /** Checks and spends the SMS code of a mobile. */
    void checkSms(String mobile, String code) {
        String[] c = sms.get(mobile);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) throw fail("验证码错误或已过期");
        sms.remove(mobile);
    }

    // ---------------------------------------------------------------- store helpers

    static Fail fail(String msg) { return new Fail(400, msg); }

    synchronized long id() { return ++seq; }

    /** Runs a task on the timer thread after some seconds, holding this server's lock. */
    void later(long seconds, Runnable task) {
        timer.schedule(() -> { synchronized (this) { task.run(); } }, seconds, TimeUnit.SECONDS);
    }

    static JSONObject find(JSONArray a, String key, Object value) {
        if (a == null || value == null) return null;
        for (int i = 0; i < a.size(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (String.valueOf(value).equals(o.getString(key))) return o;
        }
        return null;
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) o.put(key, a = new JSONArray());
        return a;
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject a = o.getJSONObject(key);
        if (a == null) o.put(key, a = new JSONObject());
        return a;
    }

    JSONObject userById(Object id) {
        return find(db.getJSONArray("users"), "id", id == null || "".equals(id) ? null : id);
    }

    JSONObject goods(Object prodId) { return find(db.getJSONArray("goods"), "prodId", prodId); }

    /** {goods, sku} of a sku id, or null. */
    JSONObject[] sku(Object skuId) {
        for (Object g : db.getJSONArray("goods")) {
            JSONObject s = find(((JSONObject) g).getJSONArray("skus"), "skuId", skuId);
            if (s != null) return new JSONObject[]{(JSONObject) g, s};
        }
        return null;
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String day(int offset) { return LocalDate.now().plusDays(offset).toString(); }

    String img(String name) { return base + "/img/" + name + ".png"; }

    /** Moves the balance and writes the capital record (type = busiType numbering). */
    void capital(JSONObject u, int type, double amount, String serial) {
        u.put("balance", round2(u.getDoubleValue("balance") + amount));
        JSONObject c = new JSONObject();
        c.put("type", type);
        c.put("amount", round2(amount));
        c.put("createTime", now());
        c.put("serialNumber", serial);
        arr(u, "capital").add(c);
    }

    /** {records,total,size,current,pages} of a list, paged by the request's current and size. */
    static JSONObject page(List<?> all, Req r) {
        int size = Math.max(1, r.i("size", 10)), current = Math.max(1, r.i("current", 1));
        int from = Math.min(all.size(), (current - 1) * size);
        JSONObject o = new JSONObject();
        o.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        o.put("total", all.size());
        o.put("size", size);
        o.put("current", current);
        o.put("pages", (all.size() + size - 1) / size);
        return o;
    }

    /** A copy of the object with only the named keys. */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject c = new JSONObject();
        for (String k : keys) if (o.containsKey(k)) c.put(k, o.get(k));
        return c;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }
}
