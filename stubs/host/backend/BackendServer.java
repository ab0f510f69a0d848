// Stand-in for the app's loanword backend: serves the loanword API
// (/api/loanwords..., /images/...) from the data file loanwords.json and the
// placeholder images next to this class, on this machine.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BackendServer {
    private final HttpServer server;
    private final JSONArray words;

    public BackendServer(int port) throws IOException {
        byte[] data = readResource("loanwords.json");
        if (data == null) {
            throw new IOException("resource backend/loanwords.json not found");
        }
        try {
            words = new JSONArray(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad backend/loanwords.json: " + e.getMessage());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/api";
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String[] p = path.split("/"); // "/api/loanwords/x/y" -> ["", "api", "loanwords", "x", "y"]
        try {
            if (method.equals("GET") && path.equals("/api/loanwords")) {
                list(ex);
            } else if (method.equals("GET") && path.equals("/api/loanwords/count")) {
                sendJson(ex, new JSONObject().put("count", words.length()));
            } else if (method.equals("GET") && path.matches("/api/loanwords/[^/]+")) {
                int i = indexOfDate(p[3]);
                if (i >= 0) {
                    sendJson(ex, view(i));
                } else {
                    send(ex, 404, null, null);
                }
            } else if (method.equals("PUT") && path.matches("/api/loanwords/[^/]+/[^/]+")) {
                vote(ex, p[3], p[4]);
            } else if (method.equals("GET") && path.matches("/images/[A-Za-z0-9_-]+\\.png")) {
                byte[] png = readResource(path.substring(1));
                send(ex, png == null ? 404 : 200, png == null ? null : "image/png", png);
            } else {
                send(ex, 404, null, null);
            }
        } catch (NumberFormatException e) {
            send(ex, 400, null, null);
        } catch (JSONException e) {
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    private void list(HttpExchange ex) throws IOException, JSONException {
        String query = ex.getRequestURI().getRawQuery();
        int start = intParam(query, "start", 0);
        int count = intParam(query, "count", 7);
        JSONArray result = new JSONArray();
        for (int i = Math.max(start, 0); i < words.length() && i - start < count; i++) {
            result.put(view(i));
        }
        sendJson(ex, result);
    }

    private static int intParam(String query, String name, int fallback) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Integer.parseInt(pair.substring(name.length() + 1));
            }
        }
        return fallback;
    }

    private synchronized void vote(HttpExchange ex, String date, String vote) throws IOException, JSONException {
        int i = indexOfDate(date);
        if (i < 0) {
            send(ex, 404, null, null);
        } else if (!vote.equals("1") && !vote.equals("-1")) {
            send(ex, 400, null, null);
        } else {
            String key = vote.equals("1") ? "votes_up" : "votes_down";
            JSONObject word = words.getJSONObject(i);
            word.put(key, word.optInt(key) + 1);
            sendJson(ex, view(i));
        }
    }

    /** The i-th word as answered: a copy with its date and absolute image urls. */
    private synchronized JSONObject view(int i) throws JSONException {
        JSONObject word = new JSONObject(words.getJSONObject(i).toString());
        word.put("date", dateOf(i));
        if (word.has("images")) {
            JSONArray images = word.getJSONArray("images");
            String base = "http://127.0.0.1:" + getPort();
            for (int j = 0; j < images.length(); j++) {
                JSONObject image = images.getJSONObject(j);
                image.put("url", base + image.getString("url"));
                image.put("url_thumbnail", base + image.getString("url_thumbnail"));
            }
        }
        return word;
    }

    private static String dateOf(int i) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -i);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private int indexOfDate(String date) {
        for (int i = 0; i < words.length(); i++) {
            if (dateOf(i).equals(date)) {
                return i;
            }
        }
        return -1;
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            ex.getResponseBody().write(body);
        }
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Loanword backend running at " + server.getUrl());
    }
}
