/*
 * A stand-in for the shop's own server, for local runs and tests only; it is not the real backend.
 * It listens on 127.0.0.1, routes each request by (method, path) whatever the host and leading path
 * prefix, and computes every answer from in-memory state seeded from stubs/server/shop-data.json.
 * The routes live in Catalog (start, home, catalogue, product), Orders (cart, checkout, orders, returns,
 * reviews, e-tickets, chat, messages) and Members (login, profile, addresses, cards, points, wallet,
 * campaigns, coupons).
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import javax.imageio.ImageIO;

public final class ShopServer {

    /** One recorded request, as tests read it back through {@link #requests()}. */
    public record Request(String method, String path, String query, String body) {}

    /** What a route handler sees of one request. */
    static final class Call {
        final String method;
        final String body;
        final Headers headers;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> query = new HashMap<>();

        Call(String method, String rawQuery, String body, Headers headers) {
            this.method = method;
            this.body = body;
            this.headers = headers;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    else if (!pair.isEmpty()) query.put(decode(pair), "");
                }
            }
        }

        String var(String name) { return vars.get(name); }

        String q(String name) { return query.get(name); }

        int qi(String name, int otherwise) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
        }

        /** The JSON body (a form body as an object of its fields; a multipart body, its first part). Empty when absent. */
        JsonObject json() {
            String text = body;
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) text = part(null);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                JsonObject form = new JsonObject();
                new Call(method, body, "", headers).query.forEach(form::addProperty);
                return form;
            }
            if (text == null || text.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The text of the multipart part with this name (the first part when name is null). */
        String part(String name) {
            String type = headers.getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) return null;
            String boundary = "--" + type.substring(b + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                if (name == null || head.contains("name=\"" + name + "\"")) {
                    String content = part.substring(split + 4);
                    return content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                }
            }
            return null;
        }

        /** The bearer token of the Authorization header, or null. */
        String token() {
            String a = headers.getFirst("Authorization");
            if (a == null || a.isBlank()) return null;
            return a.startsWith("Bearer ") ? a.substring(7).trim() : a.trim();
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A non-JSON answer. */
    record Raw(int status, String type, byte[] bytes) {}

    private record Route(String method, String[] segments, Handler handler) {}

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final ExecutorService pool;
    private int sequence = 1000;

    private ShopServer(JsonObject seed, int port) throws IOException {
        this.data = seed;
        Catalog.register(this);
        Orders.register(this);
        Members.register(this);
        route("GET", "img/{name}", c -> new Raw(200, "image/png", png(c.var("name"))));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1 with the seed data of stubs/server/shop-data.json. */
    public static ShopServer start() {
        return start(0);
    }

    static ShopServer start(int port) {
        try {
            return new ShopServer(JsonParser.parseString(readSeed()).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new IllegalStateException("shop stand-in could not start", e);
        }
    }

    /** The base url, e.g. http://127.0.0.1:PORT, for the system property calroro.server.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Every request received so far, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The live state (seeded from the data file), for a test that needs another starting point. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    private static String readSeed() {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Files.readString(Path.of("stubs/server/shop-data.json"));
        } catch (IOException e) {
            throw new IllegalStateException("shop-data.json not found (run from the project root)", e);
        }
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(method, path, query, body));
        Call call = new Call(method, query, body, exchange.getRequestHeaders());
        Object answer;
        synchronized (this) {
            Handler handler = match(method, path, call);
            if (handler == null) {
                System.out.println("[shop stand-in] 404 no route for " + method + " " + path);
                answer = new Raw(404, "text/plain", ("no route for " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                try {
                    answer = handler.handle(call);
                } catch (Exception e) {
                    System.out.println("[shop stand-in] 500 on " + method + " " + path + ": " + e);
                    answer = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        Raw raw = answer instanceof Raw r ? r
                : new Raw(200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type());
        exchange.sendResponseHeaders(raw.status(), raw.bytes().length == 0 ? -1 : raw.bytes().length);
        if (raw.bytes().length > 0) exchange.getResponseBody().write(raw.bytes());
        exchange.close();
    }

    /** Finds the route for the path, dropping leading segments (host-specific prefixes) until one fits. */
    private Handler match(String method, String path, Call call) {
        String[] segments = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).map(ShopServer::decode).toArray(String[]::new);
        for (int offset = 0; offset < segments.length; offset++) {
            for (Route route : routes) {
                if (!route.method().equals(method) || route.segments().length != segments.length - offset) continue;
                Map<String, String> vars = new HashMap<>();
                boolean fits = true;
                for (int i = 0; i < route.segments().length && fits; i++) {
                    String want = route.segments()[i];
                    String have = segments[offset + i];
                    if (want.startsWith("{")) vars.put(want.substring(1, want.length() - 1), have);
                    else fits = want.equals(have);
                }
                if (fits) {
                    call.vars.putAll(vars);
                    return route.handler();
                }
            }
        }
        return null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- envelopes ----

    /** AiResponse success: code 1 is what the app tests for. */
    static Map<String, Object> ok(Object value) {
        return obj("status", 1, "code", 1, "message", "OK", "data", value, "resultData", value);
    }

    /** AiResponse refusal: any code but 1, with the message the app shows. */
    static Map<String, Object> fail(int code, String message) {
        return obj("status", 0, "code", code, "message", message);
    }

    /** FrontApiResponse success: resultCode 0. */
    static Map<String, Object> front(Object value) {
        return obj("requestId", "r" + System.nanoTime(), "resultCode", 0, "resultMsg", "OK", "message", "OK", "resultData", value);
    }

    static Map<String, Object> frontFail(int code, String message) {
        return obj("requestId", "r" + System.nanoTime(), "resultCode", code, "resultMsg", message, "message", message);
    }

    /** An ordered JSON object from key, value pairs; null values are left out of the JSON. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    // ---- state helpers ----

    JsonArray array(String key) {
        return data.getAsJsonArray(key);
    }

    JsonObject member() {
        return data.getAsJsonObject("member");
    }

    static Stream<JsonObject> objects(JsonArray array) {
        return array == null ? Stream.empty() : StreamSupport.stream(array.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    static JsonObject find(JsonArray array, String field, String value) {
        return value == null ? null : objects(array).filter(o -> value.equals(str(o, field))).findFirst().orElse(null);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** A product by pid, npid or pageId (they are the same here), or by the page id of one of its specs. */
    JsonObject product(String id) {
        JsonObject p = find(array("products"), "pid", id);
        return p != null ? p : objects(array("products")).filter(x -> x.has("specs") && find(x.getAsJsonArray("specs"), "id", id) != null).findFirst().orElse(null);
    }

    JsonObject store(String siteId) {
        return find(array("stores"), "siteId", siteId);
    }

    JsonObject storeOf(JsonObject product) {
        return store(str(product, "siteId"));
    }

    /** Stock of one spec, or of the whole product when specId is null or the product has no specs. */
    static int stock(JsonObject product, String specId) {
        JsonArray specs = product.getAsJsonArray("specs");
        if (specs == null) return num(product, "stock");
        JsonObject spec = find(specs, "id", specId);
        return spec != null ? num(spec, "stock") : objects(specs).mapToInt(s -> num(s, "stock")).sum();
    }

    static void takeStock(JsonObject product, String specId, int quantity) {
        JsonObject spec = find(product.getAsJsonArray("specs"), "id", specId);
        JsonObject holder = spec != null ? spec : product;
        holder.addProperty("stock", num(holder, "stock") - quantity);
    }

    String image(String name) {
        return url() + "/img/" + name;
    }

    String nextId(String prefix) {
        return prefix + (++sequence);
    }

    static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + offsetDays * 86_400_000L));
    }

    JsonElement tree(Object value) {
        return gson.toJsonTree(value);
    }

    // ---- generated files ----

    /** A small solid PNG whose colour follows the name, for every image url the answers carry. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF holding the given lines of text (ASCII). */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
