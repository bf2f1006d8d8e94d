/*
 * Stand-in for the driving school's server, which can't be had here: one small HTTP server on
 * 127.0.0.1 that answers every host the app names (the JVM's http.proxyHost/http.proxyPort send
 * the app's requests to it). It reads /jxgl/<Module>/App/method/<name>/<key>/<value>/... and the
 * query and POST form fields, computes each reply from its data (seed.json beside this file) and
 * keeps what the app writes, so the next read shows it. The SMS code that sendCode makes is
 * printed in the log and kept in the data, in place of the SMS gateway. The port takes the proxy's
 * CONNECT for the app's https URLs, ending TLS with the certificate in tls.p12 (issued for the
 * hosts the app names), and plain proxied requests. Both reach the HTTP server inside, characters
 * a URI may not hold (such as the JSON one screen puts in its path) percent-encoded on the way.
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=schoolserver.SchoolServer
 *            -Dexec.classpathScope=test [-Dport=8080]
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class SchoolServer {
    public static final Path SEED = Paths.get("stubs/server/seed.json");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ServerSocket tunnel;
    private SSLContext tls;
    private final Map<String, Function<Map<String, String>, Object>> methods = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** All of the server's data: the seed, then what the app wrote. */
    public JsonObject data;
    /** Whether the request being answered is a POST, such as a form sent from a page. */
    private boolean posted;
    /** Connections open now, and when the last one closed, so a test can wait for the app's requests to end. */
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastClosed;
    /** The host the photo addresses the server gives are on. */
    static final String PHOTO_HOST = "http://images.example/";

    public SchoolServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        tunnel = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        method("image", p -> {
            try {
                return Files.readAllBytes(SEED.resolveSibling("placeholder.png"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        HybridMethods.register(this);
        NativeMethods.register(this);
        CoachMethods.register(this);
        CoachMoreMethods.register(this);
        StudentMethods.register(this);
        SchoolMethods.register(this);
        OtherMethods.register(this);
        PageMethods.register(this);
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(Integer.parseInt(System.getProperty("port", "8080")));
        server.start();
        System.out.println("school server on 127.0.0.1:" + server.port());
    }

    public void start() {
        http.start();
        Thread accept = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    open.incrementAndGet();
                    new Thread(() -> {
                        try {
                            tunnel(client);
                        } finally {
                            lastClosed = System.currentTimeMillis();
                            open.decrementAndGet();
                        }
                    }).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        http.stop(0);
        tunnel.close();
    }

    /** Whether no connection is open and none has been for the given time, counted from since at the earliest. */
    public boolean quiet(long since, long millis) {
        return open.get() == 0 && System.currentTimeMillis() - Math.max(since, lastClosed) >= millis;
    }

    /** The port the proxy settings name, for http and https alike. */
    public int port() {
        return tunnel.getLocalPort();
    }

    /**
     * Passes a proxied request to the HTTP server inside, its request line made a valid URI; or
     * answers a CONNECT, ends TLS on the client's socket and passes what comes through it.
     */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            if (!line.startsWith("CONNECT ")) {
                pass(line, c, "");
                return;
            }
            StringBuilder head = new StringBuilder(line);
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(c, null, c.getPort(), false);
            secure.setUseClientMode(false);
            String request = readLine(secure.getInputStream());
            if (request != null) {
                // the path goes on in absolute form, so that one starting "//" stays a path
                pass(request, secure, "https://" + line.split(" ")[1].split(":")[0]);
            }
        } catch (Exception e) {
            System.out.println("[school server] tunnel: " + e);
        }
    }

    /** The TLS side of the tunnel, made once from tls.p12. */
    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream store = Files.newInputStream(SEED.resolveSibling("tls.p12"))) {
                keys.load(store, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    /** The request line up to its CRLF, or null when the client closed first. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; !line.toString().endsWith("\r\n"); line.append((char) b)) {
            if ((b = in.read()) < 0) {
                return null;
            }
        }
        return line.toString();
    }

    /**
     * Sends the request line, its URI made valid and put after origin (empty for a plain proxied
     * request, which comes in absolute form), and the rest of the client's bytes to the HTTP
     * server inside, and its answer back.
     */
    private void pass(String line, Socket client, String origin) throws IOException, InterruptedException {
        String[] parts = line.trim().split(" ");
        try (Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            back.getOutputStream().write((parts[0] + " " + origin + encodeUri(parts[1]) + " " + parts[parts.length - 1] + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> pipe(client, back));
            up.start();
            pipe(back, client);
            up.join();
        }
    }

    /** Percent-encodes the characters a URI may not hold. */
    static String encodeUri(String uri) {
        StringBuilder out = new StringBuilder();
        for (char ch : uri.toCharArray()) {
            out.append("\"{}[]|\\^<>`".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
        }
        return out.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException e) {
            // the other side closed
        }
    }

    /** Loads the seed again, dropping what was written. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    void method(String name, Function<Map<String, String>, Object> handler) {
        methods.put(name, handler);
    }

    /** The reply another method gives to the same request. */
    Object reply(String name, Map<String, String> params) {
        return methods.get(name).apply(params);
    }

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            URI uri = ex.getRequestURI();
            String name = route(uri.getHost(), uri.getRawPath(), params);
            parseForm(uri.getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                byte[] body = in.readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) {
                    params.put("upload_bytes", String.valueOf(body.length)); // an uploaded file
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            Function<Map<String, String>, Object> handler = methods.getOrDefault(name, methods.get(name.substring(name.indexOf('/') + 1)));
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such method: " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                posted = "POST".equals(ex.getRequestMethod());
                reply = handler.apply(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply instanceof byte[]) {
            send(ex, 200, "image/png", (byte[]) reply);
        } else if (reply instanceof String) {
            send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The method name of a path, its key/value segments put in params. ".../Module/App/method/NAME/k/v"
     * names "Module/NAME"; a page ".../jxgl/Module/page/k/v" is named "Module/page"; the portal
     * "/wexin/portal_ROLE/Home/AppLogin/map_school/k/v" is "portal" with its role; the practice site's
     * host is "practice"; any other path is an uploaded image, answered with a plain placeholder picture.
     */
    static String route(String host, String rawPath, Map<String, String> params) {
        if ("m.jiakao.com".equals(host)) {
            return "practice";
        }
        if (rawPath.startsWith("/wexin/portal_")) {
            String[] seg = rawPath.split("/");
            params.put("role", seg[2].substring("portal_".length()));
            pairs(seg, 5, params);
            return "portal";
        }
        if (rawPath.contains("/Video/play")) {
            pairs(rawPath.split("/"), 5, params); // .../Home/Video/play/p/<page>
            return "videolist";
        }
        if (!rawPath.contains("/jxgl/")) {
            return rawPath.endsWith(".html") ? "page" : "image";
        }
        String path = rawPath.substring(rawPath.indexOf("/jxgl/") + 6);
        String[] seg = path.split("/");
        String name = path.contains("/App/method/") ? seg[0] + "/" + seg[3] : seg[0] + "/" + seg[1];
        pairs(seg, path.contains("/App/method/") ? 3 : 1, params);
        return name;
    }

    /** Puts the key/value segments after index i in params. */
    private static void pairs(String[] seg, int i, Map<String, String> params) {
        for (int k = i + 1; k + 1 < seg.length; k += 2) {
            if (seg[k].isEmpty()) {
                k--; // a doubled slash where a key belongs, as in ".../stuinfo//key/..."
                continue;
            }
            params.put(decode(seg[k]), decode(seg[k + 1]));
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close"); // each request comes through the front anew
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- data helpers shared by the method sets ----

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject map(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first record of a list whose fields equal the given key/value pairs. */
    public JsonObject find(String listName, String... keyValues) {
        for (JsonObject o : all(listName, keyValues)) {
            return o;
        }
        return null;
    }

    public List<JsonObject> all(String listName, String... keyValues) {
        List<JsonObject> found = new java.util.ArrayList<>();
        outer:
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (!keyValues[i + 1].equals(str(o, keyValues[i]))) {
                    continue outer;
                }
            }
            found.add(o);
        }
        return found;
    }

    /** Parses JSON text, as the tests read what the app stored. */
    public JsonObject gson(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Sets an account's password; a coach's is the one of every school the phone is a coach at. */
    void setPassword(JsonObject account, String password) {
        for (JsonObject same : list("coaches").contains(account) ? all("coaches", "phone", str(account, "phone")) : List.of(account)) {
            same.addProperty("password", password);
        }
    }

    boolean posted() {
        return posted;
    }

    /** A photo's whole address on the photo host; none for no photo. */
    static String url(String path) {
        return path.isEmpty() ? "" : PHOTO_HOST + path;
    }

    /** A list of photos "path|time,...", each path put under the host, with or without its time. */
    static String photos(String list, String host, boolean times) {
        StringBuilder out = new StringBuilder();
        for (String entry : list.split(",")) {
            if (!entry.isEmpty()) {
                String[] parts = entry.split("\\|");
                out.append(out.length() > 0 ? "," : "").append(host).append(parts[0]);
                out.append(times && parts.length > 1 ? "|" + parts[1] : "");
            }
        }
        return out.toString();
    }

    /** A time formatted as a phone on China time shows it. */
    static String chinaTime(String pattern, long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return format.format(new java.util.Date(millis));
    }

    /** A small HTML page. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    static JsonObject ret(int ret, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("message", message);
        return o;
    }

    /** Makes a six-digit code for a phone, keeps it (an older one no longer counts) and logs it. */
    public String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        map("codes").addProperty(phone, code);
        System.out.println("[school server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Whether a code is the last one issued for the phone; a used code is spent. */
    boolean takeCode(String phone, String code) {
        JsonObject codes = map("codes");
        if (!code.isEmpty() && code.equals(str(codes, phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    /** A new login token for an account, kept so later requests can be checked. */
    String issueToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        map("tokens").addProperty(token, account);
        return token;
    }

    boolean tokenOf(String token, String account) {
        return !token.isEmpty() && account.equals(str(map("tokens"), token));
    }
}
