// Stands in for the photo-sharing site's post pages (not reachable here): GET
// /instagram.com/p/CODE/ renders the post CODE from <dataDir>/posts.json as a page with og:image
// (and og:video for a video) meta tags and a window._sharedData script holding the caption under
// edge_media_to_caption and, for a gallery, edge_sidecar_to_children; GET /media/NAME serves
// <dataDir>/media/NAME. An unknown post or file answers 404.
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PostPageServer {
    private final HttpServer server;
    private final File dataDir;

    private PostPageServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static PostPageServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PostPageServer pages = new PostPageServer(http, dataDir);
        http.createContext("/", pages::handle);
        http.start();
        return pages;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The link a user pastes for the post CODE. */
    public String postUrl(String code) {
        // The link puts the site's host name in the path of a plain HTTP address on the loopback
        // interface, unlike the real site, which serves its post pages over HTTPS at that host
        // itself.
        return base() + "/instagram.com/p/" + code + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            if (parts.length == 3 && parts[1].equals("media")) {
                File file = new File(new File(dataDir, "media"), parts[2]);
                if (file.isFile()) {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                    return;
                }
            } else if (parts.length == 4 && parts[2].equals("p")) {
                JsonObject post = readPosts().getAsJsonObject(parts[3]);
                if (post != null) {
                    send(exchange, 200, "text/html; charset=utf-8", render(parts[3], post).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject readPosts() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "posts.json").toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    private String render(String code, JsonObject post) {
        // Image and video links point back at this server's /media/ path, unlike the real site,
        // whose media links point to separate content hosts.
        String media = base() + "/media/";
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        page.append("<meta property=\"og:image\" content=\"").append(media).append(post.get("image").getAsString()).append("\">");
        if (post.has("video")) {
            page.append("<meta property=\"og:video\" content=\"").append(media).append(post.get("video").getAsString()).append("\">");
        }
        JsonObject shortcodeMedia = new JsonObject();
        shortcodeMedia.addProperty("shortcode", code);
        shortcodeMedia.add("edge_media_to_caption", edges(textNode(post.get("caption").getAsString())));
        if (post.has("children")) {
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonElement element : post.getAsJsonArray("children")) {
                JsonObject child = element.getAsJsonObject();
                JsonObject node = new JsonObject();
                node.addProperty("display_url", media + child.get("image").getAsString());
                node.addProperty("is_video", child.has("video"));
                if (child.has("video")) {
                    node.addProperty("video_url", media + child.get("video").getAsString());
                }
                nodes.add(node);
            }
            shortcodeMedia.add("edge_sidecar_to_children", edges(nodes.toArray(new JsonObject[0])));
        }
        JsonObject graphql = new JsonObject();
        graphql.add("shortcode_media", shortcodeMedia);
        JsonObject postPage = new JsonObject();
        postPage.add("graphql", graphql);
        JsonArray postPages = new JsonArray();
        postPages.add(postPage);
        JsonObject entryData = new JsonObject();
        entryData.add("PostPage", postPages);
        JsonObject sharedData = new JsonObject();
        sharedData.add("entry_data", entryData);
        page.append("</head><body><script type=\"text/javascript\">window._sharedData = ")
                .append(new Gson().toJson(sharedData)).append(";</script></body></html>");
        return page.toString();
    }

    private static JsonObject textNode(String text) {
        JsonObject node = new JsonObject();
        node.addProperty("text", text);
        return node;
    }

    private static JsonObject edges(JsonObject... nodes) {
        JsonArray edges = new JsonArray();
        for (JsonObject node : nodes) {
            JsonObject edge = new JsonObject();
            edge.add("node", node);
            edges.add(edge);
        }
        JsonObject result = new JsonObject();
        result.add("edges", edges);
        return result;
    }

    private static String contentType(String name) {
        return name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port (0 for any free one) and the data folder (default stubs/data/posts). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data/posts");
        PostPageServer pages = start(port, dataDir);
        System.out.println("post pages on " + pages.base() + "/instagram.com/p/CODE/ from " + dataDir);
    }
}
