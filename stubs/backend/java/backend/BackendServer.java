// Stands in for the app's backend server (ServerUrl.BASE_URL), which can't be had here: the HTTP side, in-process or on its own.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Answers the app's calls under /apis/ on 127.0.0.1 with {"status","message","data"}, HTTP 200 also
 * for a refused call. Form fields, query parameters and multipart parts are all read as parameters.
 */
public final class BackendServer {

    private static BackendServer shared;
    private static boolean verbose;

    private final HttpServer http;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
    }

    /** Starts a server on the port (0 = a free one) with empty data and the catalogue of tracks.json. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, new Api(new Catalogue()));
        http.createContext("/apis/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** One server per JVM on a free port; points the app's "landera.base_url" setting at it. */
    public static synchronized BackendServer startShared() throws IOException {
        if (shared == null) shared = start(0);
        System.setProperty("landera.base_url", shared.baseUrl());
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/apis/";
    }

    /** The link of the last mail the server "sent" to this address (activation or password reset), or null. */
    public String lastMailLink(String email) {
        synchronized (api) {
            String link = null;
            for (Map<String, String> mail : api.s.mails) if (mail.get("to").equalsIgnoreCase(email)) link = mail.get("link");
            return link;
        }
    }

    /** The contact and report messages the server has kept: kind, from (user id) and the fields sent. */
    public List<Map<String, String>> messages() {
        synchronized (api) {
            return new ArrayList<>(api.s.messages);
        }
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend running; base URL (-Dlandera.base_url): " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/apis/".length()).replaceAll("/+$", "");
        Map<String, Object> reply = new LinkedHashMap<>();
        int code = 200;
        try {
            Map<String, String> params = params(ex);
            Function<Api.Req, Api.Reply> call = api.routes.get(path);
            if (call == null) {
                code = 404;
                throw new Api.Refused("Unknown call " + path);
            }
            Api.Reply r;
            synchronized (api) {
                r = call.apply(name -> params.getOrDefault(name, ""));
            }
            reply.put("status", "success");
            reply.put("message", r.message);
            if (r.data != null) reply.put("data", r.data);
        } catch (Api.Refused e) {
            reply.put("status", "error");
            reply.put("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("status", "error");
            reply.put("message", "Something went wrong on the server.");
        }
        if (verbose) System.out.println(path + " -> " + reply.get("status") + ": " + reply.get("message"));
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        try {
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type, p);
            else form(new String(body, StandardCharsets.UTF_8), p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: each part's Content-Disposition name= gives the parameter; file parts are left out. */
    private static void multipart(byte[] body, String type, Map<String, String> p) {
        String boundary = type.replaceFirst("(?i).*boundary=", "").replaceFirst(";.*", "").replace("\"", "").trim();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // the body starts with "--boundary"; prefixing CRLF lets every delimiter be found the same way
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(data, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null;
            boolean file = false;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    for (String attr : line.split(";")) {
                        String a = attr.trim();
                        if (a.startsWith("name=")) name = a.substring(5).replace("\"", "");
                        if (a.startsWith("filename=")) file = true;
                    }
                }
            if (name != null && !file) p.put(name, new String(data, headEnd + 4, next - headEnd - 4, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
