// Stand-in backend for the app (stubs/server): a small working replacement for the app's server, started by
// `java -cp ... stubs.server.StubServer PORT` or in-process by StubServer.start(port).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Speaks the app's wire protocol: form POST with one field {@code data} = {"header":{..},"body":{..}}, GET
 * {@code ?data=}, multipart {@code data} + {@code aFile}; answers {code,msg,data}. Paths are matched from their
 * {@code shop/} (main app) or {@code app/} (tender module) segment on, so any base path works. Uploads are served
 * back under {@code /files/}.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static ExecutorService pool;
    static Db db;

    /** One uploaded part of a multipart request. */
    static class Part {
        String name, fileName;
        byte[] bytes;
    }

    /** One request as the handlers see it. */
    static class Req {
        String key;                 // path from "shop/" or "app/" on, without ".do" and spaces
        JsonObject header = new JsonObject(), body = new JsonObject();
        Map<String, String> params = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        String base;                // http://host:port/
        String h5;                  // the app's H5 page base: the path before "shop/" or "app/", then h5/
        JsonObject caller;          // member of a valid token, else null
        boolean tokenBad;           // a token came and is unknown or expired
    }

    /** A business error: answered as {code,msg}. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static LineFront front;

    public static synchronized int start(int port) throws IOException {
        if (server != null) return front.port();
        db = new Db();
        // the HttpServer listens on loopback only; clients reach it through the front (see LineFront)
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServer::handle);
        pool = Executors.newFixedThreadPool(4, run -> {
            Thread t = new Thread(run, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        front = LineFront.start(port, server.getAddress().getPort());
        Handlers.chatAccount(null); // the agents' chat accounts
        return front.port();
    }

    public static synchronized void stop() {
        if (front != null) front.close();
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
        front = null;
    }

    /** The SMS code the server last made for this mobile (what the user would read on the phone), or null. */
    public static String lastSmsCode(String mobile) {
        if (db == null) return null;
        synchronized (db) {
            return db.sms.get(mobile);
        }
    }

    /**
     * What the payment provider's notification would do: marks a prepaid trade as paid. Only tests call this;
     * the server itself never does, so every payment stays unpaid until then.
     */
    public static void markPaid(String tradeNo) {
        synchronized (db) {
            JsonObject p = db.find("payments", "tradeNo", tradeNo);
            if (p != null) p.addProperty("paid", true);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ (API base: this URL; files under /files/)");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + front.port();
            int f = path.indexOf("/files/");
            if (f >= 0) {
                serveFile(ex, path.substring(f + 7));
                return;
            }
            Req r = new Req();
            r.base = "http://" + host + "/";
            String p = path.replace(" ", "");
            int i = p.indexOf("/shop/");
            int j = p.indexOf("/app/");
            if (i < 0 && j < 0) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = p.substring(Math.max(i, j) + 1);
            r.h5 = "http://" + host + p.substring(0, Math.max(i, j) + 1) + "h5/";
            r.key = key.endsWith(".do") ? key.substring(0, key.length() - 3) : key;
            readParams(ex, r);
            String out;
            synchronized (db) {
                out = r.key.startsWith("app/") ? Tender.handle(r) : Api.handle(r);
            }
            send(ex, 200, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        byte[] b;
        synchronized (db) {
            b = db.files.get(id);
        }
        // files shipped beside refdata.json (the banners' images) when no upload has this name
        InputStream shipped = b != null || !name.matches("[A-Za-z0-9_-]+\\.png") ? null
                : StubServer.class.getResourceAsStream("/stubs/server/files/" + name);
        if (shipped != null) try (InputStream in = shipped) {
            b = readAll(in);
        }
        if (b == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/octet-stream", b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    // ---- request parsing ----------------------------------------------------------------------

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.params);
        byte[] in = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(in, ct, r);
        else if (in.length > 0) form(new String(in, StandardCharsets.UTF_8), r.params);
        String data = r.params.get("data");
        if (data != null && !data.isEmpty()) {
            JsonElement e = new JsonParser().parse(data);
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("header") && o.get("header").isJsonObject()) r.header = o.getAsJsonObject("header");
                if (o.has("body") && o.get("body").isJsonObject()) r.body = o.getAsJsonObject("body");
            }
        }
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e);
            String v = e < 0 ? "" : kv.substring(e + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException bad) {
                into.put(k, v); // a raw JSON value that was not URL-encoded
            }
        }
    }

    /** Parts are taken as opaque bytes, whatever Content-Type each part carries. */
    private static void multipart(byte[] in, String ct, Req r) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(in, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int nextSep = indexOf(in, sep, start);
            if (headEnd < 0 || nextSep < 0) break;
            String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
            int bodyEnd = nextSep - 2; // CRLF before the boundary
            byte[] body = new byte[Math.max(0, bodyEnd - headEnd - 4)];
            System.arraycopy(in, headEnd + 4, body, 0, body.length);
            Part p = new Part();
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                p.name = attr(line, "name");
                p.fileName = attr(line, "filename");
            }
            p.bytes = body;
            if (p.fileName == null && p.name != null) r.params.put(p.name, new String(body, StandardCharsets.UTF_8));
            else r.parts.add(p);
            pos = nextSep;
        }
    }

    private static String attr(String line, String name) {
        for (String a : line.split(";")) {
            a = a.trim();
            if (a.startsWith(name + "=")) return a.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int k = 0; k < p.length; k++) if (a[i + k] != p[k]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    /** Stores an uploaded part; returns its resource id. */
    static String store(Part p) {
        String id = String.valueOf(db.next());
        String name = p.fileName == null || p.fileName.isEmpty() ? id : p.fileName;
        db.files.put(id, p.bytes);
        db.fileNames.put(id, name);
        return id;
    }

    /** URL on this server of a stored file. */
    static String url(Req r, String id) {
        String n = db.fileNames.get(id);
        String ext = n != null && n.lastIndexOf('.') > 0 ? n.substring(n.lastIndexOf('.')) : "";
        return r.base + "files/" + id + ext;
    }
}
