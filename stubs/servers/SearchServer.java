// Stand-in for the video search and link service that f.g.a.d.b0.k_2 calls (base URLs = the config's searchThings).
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves a catalogue (dataDir/catalogue.json) on 127.0.0.1:
 * GET /api/v1/search?q=&page= (a page of search results, every word of q in the title),
 * GET /quality?url= (the qualities of the video whose id follows "v=" or ends a youtu.be link),
 * GET /convert?v_id=&ftype=&fquality= (the link of a requestable option),
 * GET /media/NAME (files from dataDir/media).
 */
public class SearchServer {

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dataDir);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    /** args: port (0 = any free port), data folder (default stubs/data/search). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "0"),
                new File(args.length > 1 ? args[1] : "stubs/data/search"));
        System.out.println("search service on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange, File dataDir) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> q = query(uri.getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/media/")) {
            File file = new File(new File(dataDir, "media"), new File(path.substring(7)).getName());
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(
                new File(dataDir, "catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray videos = catalogue.getAsJsonArray("videos");
        JsonObject formats = catalogue.getAsJsonObject("formats");
        Object answer = null;
        if (path.equals("/api/v1/search")) {
            int size = catalogue.get("pageSize").getAsInt();
            int skip = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
            String[] words = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
            JsonArray page = new JsonArray();
            for (JsonElement e : videos) {
                JsonObject v = e.getAsJsonObject();
                String title = v.get("title").getAsString().toLowerCase(Locale.ROOT);
                boolean match = true;
                for (String w : words) match &= title.contains(w);
                if (match && skip-- <= 0 && page.size() < size) page.add(result(v, base));
            }
            answer = page;
        } else if (path.equals("/quality")) {
            String url = q.getOrDefault("url", "");
            int at = url.indexOf("v=");
            String id = at >= 0 ? url.substring(at + 2).split("&")[0] : url.substring(url.lastIndexOf('/') + 1);
            JsonObject v = find(videos, id);
            answer = v == null ? null : qualities(v, formats, base, dataDir);
        } else if (path.equals("/convert") && find(videos, q.get("v_id")) != null) {
            for (JsonElement o : formats.getAsJsonArray(q.getOrDefault("ftype", ""))) {
                if (o.getAsJsonObject().get("resolution").getAsString().equals(q.get("fquality"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("status", "ok");
                    r.addProperty("result", base + "/media/" + o.getAsJsonObject().get("file").getAsString());
                    answer = r;
                }
            }
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject find(JsonArray videos, String id) {
        for (JsonElement e : videos) {
            if (e.getAsJsonObject().get("videoId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject result(JsonObject v, String base) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"videoId", "title", "lengthSeconds", "viewCount"}) r.add(key, v.get(key));
        r.addProperty("description", "");
        JsonObject thumb = new JsonObject();
        thumb.addProperty("quality", "medium");
        thumb.addProperty("url", base + "/media/" + v.get("thumbnail").getAsString());
        JsonArray thumbs = new JsonArray();
        thumbs.add(thumb);
        r.add("videoThumbnails", thumbs);
        return r;
    }

    private static JsonObject qualities(JsonObject v, JsonObject formats, String base, File dataDir) {
        JsonObject r = new JsonObject();
        r.add("_id", v.get("videoId"));
        r.add("v_id", v.get("videoId"));
        r.add("title", v.get("title"));
        r.addProperty("img", base + "/media/" + v.get("thumbnail").getAsString());
        r.addProperty("type", "youtube");
        for (String type : formats.keySet()) {
            JsonArray options = new JsonArray();
            for (JsonElement e : formats.getAsJsonArray(type)) {
                JsonObject f = e.getAsJsonObject();
                boolean requestable = f.get("requestable").getAsBoolean();
                JsonObject args = new JsonObject();
                args.addProperty("isRequestable", requestable);
                args.addProperty("link", requestable ? null : base + "/media/" + f.get("file").getAsString());
                args.add("fquality", f.get("resolution"));
                args.addProperty("ftype", type);
                JsonObject option = new JsonObject();
                option.add("resolution", f.get("resolution"));
                option.addProperty("size", new File(new File(dataDir, "media"), f.get("file").getAsString()).length() + " B");
                option.add("downloadArgs", args);
                options.add(option);
            }
            JsonObject quality = new JsonObject();
            quality.add("qualityOptions", options);
            r.add(type, quality);
        }
        return r;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
