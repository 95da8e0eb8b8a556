package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The backend replacement: a small HTTP server on 127.0.0.1 that answers the app's API calls from
 * the JSON files in stubs/server/data, keeping what the app stores (visits, orders, …) in memory
 * for as long as it runs. Every API call is a POST to /api-interface/PATH with a JSON body; any GET
 * answers with a plain placeholder PNG of a colour that follows from its path, so image loads succeed
 * when AppConfig.imageHost points here.
 *
 * Endpoints live in area classes (PortalApi, …), each registering its handlers in {@link #start}.
 * Run alone: java -cp CLASSES:ANDROID_ALL_JAR backend.BackendServer [port]
 */
public class BackendServer {

    /** Answers one API call: the request body in, the whole reply (see ok/val/fail) out. */
    public interface Handler {
        JSONObject handle(JSONObject request) throws Exception;
    }

    /** The data folder, relative to the project root; the system property "backend.data" overrides it. */
    public static final String DATA_PROPERTY = "backend.data";
    public static final String API_PREFIX = "/api-interface";

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private final Map<String, JSONObject> settings = new HashMap<>();
    private final Map<String, String> dataTexts = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Path dataDir;
    private HttpServer http;
    private ExecutorService executor;

    private BackendServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts a fresh server (empty state) on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(
                Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/data")));
        PortalApi.register(s);
        FlightApi.register(s);
        PayApi.register(s);
        RestaurantApi.register(s);
        UserApi.register(s);
        MallApi.register(s);
        FilmApi.register(s);
        HotelApi.register(s);
        RegisteredApi.register(s);
        DriverApi.register(s);
        CodeApi.register(s);
        QueryApi.register(s);
        LifeApi.register(s);
        HallApi.register(s);
        McPhoneApi.register(s);
        InsureApi.register(s);
        OrdersApi.register(s);
        s.listen(port);
        return s;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What AppConfig.serverUrl should be set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API_PREFIX;
    }

    /** What AppConfig.imageHost may be set to: every GET under it returns the placeholder PNG. */
    public String baseImageUrl() {
        return "http://127.0.0.1:" + port() + "/upload";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("serverUrl " + s.baseUrl());
        System.out.println("imageHost " + s.baseImageUrl());
    }

    // ---- registry -------------------------------------------------------------------------

    /**
     * Registers a handler for a path after /api-interface: "/hotel/searchHotel.htm" (path-style)
     * or "get-restaurants" (key-style; the leading "/" is optional).
     */
    public void on(String path, Handler handler) {
        if (handlers.put(path.startsWith("/") ? path : "/" + path, handler) != null) {
            System.err.println("backend: " + path + " registered twice; the later handler wins");
        }
    }

    // ---- replies ----------------------------------------------------------------------------

    /** Path-style success: {"result":1,"message":"成功", fields at top level}. */
    public static JSONObject ok(JSONObject fields) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("result", 1);
        reply.put("message", "成功");
        if (fields != null) {
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String key = it.next();
                reply.put(key, fields.get(key));
            }
        }
        return reply;
    }

    public static JSONObject ok() throws JSONException {
        return ok(null);
    }

    /** Key-style success: {"result":0,"msg":"成功","val":value}. */
    public static JSONObject val(Object value) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("result", 0);
        reply.put("msg", "成功");
        reply.put("val", value == null ? JSONObject.NULL : value);
        return reply;
    }

    /**
     * A failure in either dialect: the given result (not 1 for path-style, not 0 for key-style)
     * with the text under both "message" (path-style) and "msg" (key-style).
     */
    public static JSONObject fail(int result, String message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("result", result);
        reply.put("message", message);
        reply.put("msg", message);
        return reply;
    }

    // ---- data and state ---------------------------------------------------------------------

    /** A fresh copy of data/NAME.json holding an array ("hotels" or "hotels.json"). */
    public JSONArray data(String file) throws JSONException {
        return new JSONArray(dataText(file));
    }

    /** A fresh copy of data/NAME.json holding an object. */
    public JSONObject dataObject(String file) throws JSONException {
        return new JSONObject(dataText(file));
    }

    private synchronized String dataText(String file) {
        String name = file.endsWith(".json") ? file : file + ".json";
        String text = dataTexts.get(name);
        if (text == null) {
            try {
                text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("backend: no data file " + dataDir.resolve(name)
                        .toAbsolutePath() + " (set -D" + DATA_PROPERTY + "=DIR)", e);
            }
            dataTexts.put(name, text);
        }
        return text;
    }

    /**
     * A stored-records list of this run (orders, favourites, visits …), empty at start. Handlers
     * run one at a time, so they may use it freely; tests should copy it (new ArrayList<>(list)).
     */
    public List<JSONObject> records(String name) {
        synchronized (records) {
            return records.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    /** A changeable copy of the object in data/NAME.json, loaded on first use in this run. */
    public JSONObject settings(String file) throws JSONException {
        synchronized (settings) {
            JSONObject o = settings.get(file);
            if (o == null) {
                o = dataObject(file);
                settings.put(file, o);
            }
            return o;
        }
    }

    /** A new id, unique in this run. */
    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The paths called so far (after /api-interface), oldest first. */
    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The visits stored by /client/saveVisitRecord.htm, oldest first. */
    public List<JSONObject> visits() {
        return new ArrayList<>(records("visits"));
    }

    /** Sets the app version that update-config announces (the app's own versionCode is 1). */
    public synchronized void setLatestVersion(int versionCode) throws JSONException {
        settings("update").put("versionCode", versionCode);
    }

    /** An image field's URL: a relative path joined to baseImageUrl(); absolute URLs stay. */
    public String imageUrl(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : baseImageUrl() + path;
    }

    // ---- list helpers -----------------------------------------------------------------------

    /** One page of a list: index counts from 1, count is the number of pages (0 for no items). */
    public static final class Page {
        public final JSONArray items = new JSONArray();
        public int index, size, total, count;
    }

    /**
     * Pages a list by the request's page number and page size, read under the caller's keys
     * (e.g. "pageIndex"/"pageSize"); numbers may come as strings. A missing or lower page number
     * means page 1, a missing size the given default.
     */
    public static Page page(JSONArray all, JSONObject request, String indexKey, String sizeKey,
            int defaultSize) throws JSONException {
        Page p = new Page();
        p.index = Math.max(1, request.optInt(indexKey, 1));
        p.size = request.optInt(sizeKey, defaultSize);
        if (p.size <= 0) {
            p.size = defaultSize;
        }
        p.total = all.length();
        p.count = (p.total + p.size - 1) / p.size;
        for (int i = (p.index - 1) * p.size; i < Math.min(p.total, p.index * p.size); i++) {
            p.items.put(all.get(i));
        }
        return p;
    }

    /** The items that pass the test, in order. */
    public static JSONArray filter(JSONArray all, Predicate<JSONObject> test) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (test.test(o)) {
                out.put(o);
            }
        }
        return out;
    }

    /** The first item whose key has the given value (compared as text), or null. */
    public static JSONObject find(JSONArray all, String key, Object value) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.has(key) && o.get(key).toString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** The list sorted by a numeric key, smallest first (stable; items without it go last). */
    public static JSONArray sortByNumber(JSONArray all, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        list.sort((a, b) -> Double.compare(a.optDouble(key, Double.MAX_VALUE),
                b.optDouble(key, Double.MAX_VALUE)));
        return new JSONArray(list);
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                send(ex, 200, "image/png", placeholderPng(ex.getRequestURI().getPath()));
                return;
            }
            String path = ex.getRequestURI().getPath();
            Handler handler = path.startsWith(API_PREFIX)
                    ? handlers.get(path.substring(API_PREFIX.length())) : null;
            if (!"POST".equals(ex.getRequestMethod()) || handler == null) {
                System.err.println("backend: no endpoint for " + ex.getRequestMethod() + " " + path);
                sendJson(ex, 404, fail(404, "no endpoint " + path));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JSONObject request;
            try {
                request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            } catch (JSONException e) {
                sendJson(ex, 400, fail(400, "body is not a JSON object"));
                return;
            }
            String name = path.substring(API_PREFIX.length());
            calls.add(name);
            JSONObject reply;
            synchronized (this) {
                reply = handler.handle(request);
            }
            sendJson(ex, 200, reply);
        } catch (Exception e) {
            System.err.println("backend: " + ex.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject reply) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static final Map<String, byte[]> pngs = new HashMap<>();

    /**
     * A 160x120 picture of one colour that follows from the requested path, with a darker border,
     * written as a PNG (RGB, 8 bits): different pictures differ.
     */
    static synchronized byte[] placeholderPng(String path) throws IOException {
        byte[] png = pngs.get(path);
        if (png == null) {
            int w = 160, h = 120;
            int hash = path.hashCode() * 0x9E3779B1;
            int[] rgb = {64 + (hash >>> 24) % 160, 64 + (hash >>> 16 & 0xFF) % 160, 64 + (hash >>> 8 & 0xFF) % 160};
            byte[] raw = new byte[h * (1 + w * 3)];
            int p = 0;
            for (int y = 0; y < h; y++) {
                raw[p++] = 0; // filter: none
                for (int x = 0; x < w; x++) {
                    boolean edge = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
                    for (int c : rgb) {
                        raw[p++] = (byte) (edge ? c / 2 : c);
                    }
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            putInt(header, 0, w);
            putInt(header, 4, h);
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
            pngs.put(path, png);
        }
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
