/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver with an in-memory store (see Api). This file is the plumbing: routing,
 * reading query / form / multipart / JSON bodies, the BaseData answer form, and the upload
 * service that stands in for Qiniu storage (POST /upload, GET /files/<key>), and the user
 * agreement page (GET /protocol).
 * Start it with StubServer.start(port) (0 = any free port) or main (port 8765 or args[0]).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A failure answer: its message is what the app shows. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    /** A file part of a multipart body. */
    static class Upload {
        String filename;
        byte[] data;
    }

    /** One request: its path variables, all its parameters (query, form, multipart, JSON) and files. */
    static class Req {
        String method, path;
        String[] vars = new String[0];
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        JsonObject json = new JsonObject();
        String auth;
        String base;  // "http://<host the client used>/"

        String get(String name) { return p.get(name); }

        String get(String name, String def) {
            String v = p.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int num(String name, int def) {
            try { return Integer.parseInt(p.get(name).trim()); } catch (Exception e) { return def; }
        }

        String token() {
            String t = p.get("token");
            if (t == null) t = p.get("access_token");
            if (t == null && auth != null) t = auth.replaceFirst("(?i)^bearer\\s+", "");
            return t;
        }
    }

    interface Handler {
        Object run(Req r) throws Exception;
    }

    static class Route {
        String method;
        Pattern pattern;
        Handler handler;
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final File fileDir;
    final Api api;

    private StubServer(int port) throws IOException {
        fileDir = java.nio.file.Files.createTempDirectory("stubserver-files").toFile();
        api = new Api(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** The SMS code last sent to the phone (the app is not told it), or null. */
    public String smsCode(String phone) {
        synchronized (api) { return api.smsCode(phone); }
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        synchronized (this) {
            for (File f : stored.values()) f.delete();
            fileDir.delete();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** Adds a route; "{x}" in the path matches one path segment, handed over in Req.vars. */
    void route(String method, String path, Handler h) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
        r.handler = h;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (!route.method.equals(r.method) || !m.matches()) continue;
                r.vars = new String[m.groupCount()];
                for (int i = 0; i < r.vars.length; i++) r.vars[i] = URLDecoder.decode(m.group(i + 1), "UTF-8");
                Object result;
                try {
                    synchronized (api) { result = route.handler.run(r); }
                } catch (Fail f) {
                    send(ex, 200, api.failure(f.getMessage()));
                    return;
                }
                if (result instanceof Raw) send(ex, ((Raw) result).code, ((Raw) result).json);
                else send(ex, 200, api.success(GSON.toJsonTree(result)));
                return;
            }
            if (r.method.equals("GET") && r.path.equals("/protocol")) {
                sendProtocol(ex);
                return;
            }
            // Stored files: GET /files/<key>, or GET /<key> for URLs made as "<host>/" + key.
            if (r.method.equals("GET")) sendFile(ex, r.path.substring(r.path.startsWith("/files/") ? 7 : 1));
            else send(ex, 404, api.failure("not_found"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, api.failure("server_error: " + e));
        } finally {
            ex.close();
        }
    }

    /** A handler's answer that is sent as it is, not wrapped in BaseData (the upload answer). */
    static class Raw {
        final int code;
        final JsonElement json;
        Raw(int code, JsonElement json) { this.code = code; this.json = json; }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            // The app sends some JSON bodies typed as multipart/form-data: the text decides.
            r.json = GSON.fromJson(text, JsonObject.class);
            for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type, r);
        } else {
            parseForm(text, r.p);
        }
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (!r.json.has(e.getKey())) r.json.addProperty(e.getKey(), e.getValue());
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
            else into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body on its boundary (bytes kept 1:1 through ISO-8859-1). */
    private static void parseMultipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                Upload u = new Upload();
                u.filename = file.group(1);
                u.data = data;
                r.files.put(name.group(1), u);
            } else {
                r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        byte[] out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The user agreement WebActivity shows: a plain page of its title and one line. */
    private static void sendProtocol(HttpExchange ex) throws IOException {
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                + "<body><h1>用户协议</h1><p>此页由替代服务器提供，不含协议正文。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---- uploads (stand-in for Qiniu storage) ----

    private final Map<String, File> stored = new LinkedHashMap<>();

    /** Keeps an uploaded file under the temp dir; returns {"key","hash"}. */
    synchronized JsonObject store(String key, Upload u) throws IOException {
        byte[] sha;
        try {
            sha = MessageDigest.getInstance("SHA-1").digest(u.data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // The hash is the lowercase hex SHA-1 of the uploaded bytes, unlike the real storage
        // service, whose hash is its own URL-safe Base64 etag built on SHA-1, so the value
        // returned here has a different form from the one the real service returns.
        StringBuilder hash = new StringBuilder();
        for (byte b : sha) hash.append(String.format("%02x", b));
        if (key == null || key.isEmpty()) {
            String ext = u.filename != null && u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : "";
            key = hash + ext;
        }
        File f = new File(fileDir, stored.size() + "-" + key.replaceAll("[^\\w.-]", "_"));
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(u.data); }
        stored.put(key, f);
        JsonObject o = new JsonObject();
        o.add("key", new JsonPrimitive(key));
        o.add("hash", new JsonPrimitive(hash.toString()));
        return o;
    }

    private void sendFile(HttpExchange ex, String rawKey) throws IOException {
        String key = URLDecoder.decode(rawKey, "UTF-8");
        File f;
        synchronized (this) { f = stored.get(key); }
        if (f == null) {
            send(ex, 404, api.failure("file_not_found"));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(key);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody(); InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        }
    }
}
