package com.example.forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's forum server: answers each request with the body put in place for its
 * host and path (put() first, then dataDir/host/path or dataDir/host/path.json), 404 where there
 * is none, and records every request. The URL handlers in .url and the http proxy setting bring
 * the app's traffic here; a request comes as /host/path (URL handlers) or as an absolute URI (proxy).
 */
public class ForumServer {
    private static final String[] PROPS = {"forum.server.port", "http.proxyHost", "http.proxyPort"};

    /** One request: params hold query, form and multipart text fields (and an upload's file name under its field); files hold upload sizes by field, or by path for a raw PUT. */
    public static class Request {
        public final String method, url, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Long> files = new LinkedHashMap<>();

        Request(String method, String url, String host, String path) {
            this.method = method;
            this.url = url;
            this.host = host;
            this.path = path;
        }

        @Override
        public String toString() {
            return method + " " + url + (params.isEmpty() ? "" : " " + params) + (files.isEmpty() ? "" : " files " + files);
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private ForumServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static ForumServer start(File dataDir) throws IOException {
        ForumServer s = new ForumServer(dataDir);
        s.server.start();
        String port = String.valueOf(s.server.getAddress().getPort());
        String[] values = {port, "127.0.0.1", port};
        for (int i = 0; i < PROPS.length; i++) {
            System.setProperty(PROPS[i], values[i]);
        }
        return s;
    }

    /**
     * Stops answering. The app's hosts stay pointed at this machine (the closed port), so a request
     * still in flight, such as a library's own lookup, fails here instead of going out.
     */
    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void put(String hostAndPath, String body) {
        bodies.put(hostAndPath, body);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public Request last(String pathSuffix) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith(pathSuffix)) {
                return all.get(i);
            }
        }
        return null;
    }

    public void clear() {
        requests.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String scheme = uri.getScheme(), host = uri.getHost(), path = uri.getRawPath();
        if (scheme == null) {
            scheme = ex.getRequestHeaders().getFirst("X-Forwarded-Proto");
            int slash = path.indexOf('/', 1);
            host = slash < 0 ? path.substring(1) : path.substring(1, slash);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        String query = uri.getRawQuery();
        Request r = new Request(ex.getRequestMethod(), (scheme == null ? "http" : scheme) + "://" + host + path
                + (query == null ? "" : "?" + query), host, path);
        form(r.params, query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(r.params, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(r, body, type);
        } else if (r.method.equals("PUT") && body.length > 0) {
            r.files.put(path, (long) body.length);
        }
        requests.add(r);

        String key = host + URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        byte[] out = null;
        String contentType = "application/json; charset=utf-8";
        if (bodies.containsKey(key)) {
            out = bodies.get(key).getBytes(StandardCharsets.UTF_8);
        } else if (dataDir != null) {
            File f = new File(dataDir, key);
            if (!f.isFile()) {
                f = new File(dataDir, key + ".json");
            }
            if (f.isFile()) {
                out = Files.readAllBytes(f.toPath());
                contentType = contentType(f.getName(), contentType);
            }
        }
        boolean head = r.method.equals("HEAD");
        if (out != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null || head ? -1 : out.length);
        if (out != null && !head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static String contentType(String name, String json) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": case "gif": case "webp": return "image/" + ext;
            case "jpg": case "jpeg": return "image/jpeg";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            default: return json;
        }
    }

    private static void form(Map<String, String> params, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.merge(k, v, (a, b) -> a + "," + b);
        }
    }

    private static void multipart(Request r, byte[] body, String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, dash, 0);
        while (start >= 0) {
            int headStart = start + dash.length + 2;
            int next = indexOf(body, dash, headStart);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int from = headEnd + 4, to = next - 2;
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    r.params.put(name, file);
                    r.files.put(name, (long) (to - from));
                } else {
                    r.params.merge(name, new String(body, from, to - from, StandardCharsets.UTF_8), (a, b) -> a + "," + b);
                }
            }
            start = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
