/*
 * Stand-in for every outside server the app calls (app config, content, sections, locations,
 * what's new, comments, preferences, sports, weather, podcasts, comics, e-paper, receipt, ...).
 * It answers from the files of a data folder named at its start and keeps what is posted to it;
 * it holds no answers of its own. Parts that need more than files (e.g. a GraphQL endpoint that
 * keeps posted comments) add a Handler in Handlers.installAll.
 *
 * Mapping (key = request path without the leading '/', plus "?query" when there is one):
 *  GET/HEAD  1. a Handler registered for the longest matching path prefix;
 *            2. the body last POSTed/PUT under the same key (then under the path alone);
 *            3. the file <data>/<path>@<raw query> (query as sent, '/' written as %2F),
 *               then <data>/<path>; a folder answers with its file named "index";
 *            else 404.
 *  POST/PUT  a Handler if one matches, else the body is kept under the key (and the path) and
 *            sent back with status 200.
 *  DELETE    forgets what was kept under the key; 204.
 * Content type: from the file's extension (.json .xml .rss .html .txt .png .jpg .pdf .wav .mp3),
 * else sniffed ('{'/'[' json, '<' xml), else text/plain. In text files (json, xml, html, text),
 * {{standin}} is replaced by the server's own URL, so data can hold links back to it; the others
 * are served byte for byte. Every request is recorded (requests()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer implements AutoCloseable {

    /** The port of the README start command; tests pass 0 for a free one. */
    public static final int DEFAULT_PORT = 8765;
    /** System property the app reads for the host of every outside server (com.sylavel.api.config.ServerHost). */
    public static final String HOST_PROPERTY = "ncnt.server";

    /** In a text data file, this stands for the server's own URL (http://127.0.0.1:port). */
    public static final String SELF = "{{standin}}";

    public interface Handler {
        /** Returns the answer, or null to fall through to the kept bodies and the data files. */
        Response handle(Request request, StandInServer server) throws IOException;
    }

    public static final class Request {
        public final String method, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method; this.path = path; this.query = query; this.headers = headers; this.body = body;
        }

        /** Path without the leading '/', plus "?query" when there is one. */
        public String key() { return query == null ? path : path + "?" + query; }

        public String text() { return new String(body, StandardCharsets.UTF_8); }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        @Override public String toString() { return method + " /" + key(); }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status; this.contentType = contentType; this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Path data;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> kept = new ConcurrentHashMap<>();
    private final Map<String, String> keptTypes = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) answering from the data folder. */
    public static StandInServer start(Path data, int port) throws IOException {
        StandInServer server = new StandInServer(data, port);
        Handlers.installAll(server);
        server.http.start();
        return server;
    }

    /** Starts it on a free port and points the app at it (sets the ncnt.server property). */
    public static StandInServer startForApp(Path data) throws IOException {
        StandInServer server = start(data, 0);
        System.setProperty(HOST_PROPERTY, server.url());
        return server;
    }

    /** The default data folder, stubs/server/data (relative to the project root). */
    public static Path defaultData() {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data"));
    }

    /** http://127.0.0.1:port (no trailing slash). */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public int port() { return http.getAddress().getPort(); }

    public Path data() { return data; }

    /** Answers requests whose path starts with pathPrefix ("/graphql") with handler. */
    public void handle(String pathPrefix, Handler handler) {
        handlers.put(pathPrefix.startsWith("/") ? pathPrefix.substring(1) : pathPrefix, handler);
    }

    /** Keeps body under key (path without leading '/' [+ "?query"]), as a POST would. */
    public void keep(String key, String contentType, byte[] body) {
        kept.put(key, body);
        keptTypes.put(key, contentType);
    }

    /** What was last POSTed/PUT under key, or null. */
    public byte[] kept(String key) { return kept.get(key); }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    @Override public void close() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/")) path = path.substring(1);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            Request req = new Request(ex.getRequestMethod().toUpperCase(Locale.ROOT), path,
                    ex.getRequestURI().getRawQuery(), new TreeMap<>(String.CASE_INSENSITIVE_ORDER) {{ putAll(ex.getRequestHeaders()); }}, body);
            requests.add(req);
            Response res = answer(req);
            send(ex, res, req.method.equals("HEAD"));
        } catch (RuntimeException | IOException e) {
            send(ex, new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)), false);
        } finally {
            ex.close();
        }
    }

    private Response answer(Request req) throws IOException {
        Handler handler = handlerFor(req.path);
        if (handler != null) {
            Response res = handler.handle(req, this);
            if (res != null) return res;
        }
        switch (req.method) {
            case "POST":
            case "PUT": {
                String type = req.header("Content-Type");
                if (type == null) type = sniff(req.body);
                keep(req.key(), type, req.body);
                if (req.query != null) keep(req.path, type, req.body);
                return new Response(200, type, req.body);
            }
            case "DELETE":
                kept.remove(req.key());
                if (req.query == null) kept.keySet().removeIf(k -> k.startsWith(req.path + "?"));
                return new Response(204, null, new byte[0]);
            default:
                for (String key : new String[] {req.key(), req.path}) {
                    byte[] b = kept.get(key);
                    if (b != null) return new Response(200, keptTypes.get(key), b);
                }
                Path file = fileFor(req);
                if (file == null) return new Response(404, "text/plain", ("no data for /" + req.key()).getBytes(StandardCharsets.UTF_8));
                byte[] b = Files.readAllBytes(file);
                String type = typeOf(file, b);
                if (type.endsWith("charset=utf-8")) {
                    b = new String(b, StandardCharsets.UTF_8).replace(SELF, url()).getBytes(StandardCharsets.UTF_8);
                }
                return new Response(200, type, b);
        }
    }

    private Handler handlerFor(String path) {
        String best = null;
        for (String prefix : handlers.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        return best == null ? null : handlers.get(best);
    }

    private Path fileFor(Request req) {
        List<String> names = new ArrayList<>();
        if (req.query != null) names.add(req.path + "@" + req.query.replace("/", "%2F"));
        names.add(req.path);
        for (String name : names) {
            Path p = data.resolve(name).normalize();
            if (!p.startsWith(data)) continue;
            if (Files.isDirectory(p)) p = p.resolve("index");
            if (Files.isRegularFile(p)) return p;
        }
        return null;
    }

    private static String typeOf(Path file, byte[] body) {
        String n = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".xml") || n.endsWith(".rss")) return "application/xml; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return sniff(body);
    }

    private static String sniff(byte[] body) {
        for (byte b : body) {
            if (Character.isWhitespace(b)) continue;
            if (b == '{' || b == '[') return "application/json; charset=utf-8";
            if (b == '<') return "application/xml; charset=utf-8";
            break;
        }
        return "text/plain; charset=utf-8";
    }

    private static void send(HttpExchange ex, Response res, boolean head) throws IOException {
        if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
        boolean empty = head || res.body.length == 0;
        ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        }
    }

    /** java standin.StandInServer [dataFolder] [port]: serves until stopped. */
    public static void main(String[] args) throws IOException {
        Path dataDir = args.length > 0 ? Paths.get(args[0]) : defaultData();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        StandInServer server = start(dataDir, port);
        System.out.println("stand-in server on " + server.url() + " serving " + server.data());
    }
}
