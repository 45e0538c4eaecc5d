/*
 * Stand-in for the theme store's server: a small HTTP server on this machine that answers each
 * call of the app's StoreApi from one data file (store.json beside this folder), computing each
 * answer from the request, and serves the files that the data names from files/. "{store}" in the
 * data becomes this server's own address. Unknown keys are answered 404 with a message.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=storeserver.StoreServer [-Dexec.args=PORT]
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StoreServer {
    public static final int DEFAULT_PORT = 8086;
    private static final File HOME = new File("stubs/store-server");

    private final HttpServer mServer;
    private final JsonObject mData;

    private StoreServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                Files.newInputStream(new File(HOME, "store.json").toPath()), StandardCharsets.UTF_8)) {
            mData = new Gson().fromJson(reader, JsonObject.class);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        mServer.start();
    }

    public static StoreServer start(int port) throws IOException {
        return new StoreServer(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("store server on http://localhost:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        if (path[0].equals("files")) {
            File file = new File(HOME, exchange.getRequestURI().getPath().substring(1));
            if (file.isFile() && file.getCanonicalPath().startsWith(new File(HOME, "files").getCanonicalPath())) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                error(exchange, "No file " + file.getName());
            }
            return;
        }
        JsonObject answer = new JsonObject();
        String key = path.length > 1 ? path[1] : null;
        switch (path[0] + "/" + path.length) {
            case "home/1":
                JsonArray sections = new JsonArray();
                for (JsonElement e : mData.getAsJsonArray("home")) {
                    JsonObject section = e.getAsJsonObject().deepCopy();
                    String type = section.get("type").getAsString();
                    String sectionKey = section.has("key") ? section.get("key").getAsString() : null;
                    section.add("themeList", themes(type, sectionKey));
                    if (type.equals("category")) {
                        section.add("category", find("categories", sectionKey));
                    }
                    sections.add(section);
                }
                answer.add("layoutList", sections);
                break;
            case "designers/1":
                JsonArray designers = new JsonArray();
                for (JsonElement e : mData.getAsJsonArray("designers")) {
                    JsonObject designer = e.getAsJsonObject();
                    JsonObject section = new JsonObject();
                    section.add("title", designer.get("name"));
                    section.addProperty("type", "designer");
                    section.add("designer", designer);
                    section.add("themeList", themes("designer", designer.get("key").getAsString()));
                    designers.add(section);
                }
                answer.add("layoutList", designers);
                break;
            case "designers/2":
                if (find("designers", key) == null) {
                    error(exchange, "Unknown designer: " + key);
                    return;
                }
                send(exchange, find("designers", key));
                return;
            case "designers/3":
            case "categories/3":
                String kind = path[0].equals("designers") ? "designer" : "category";
                if (find(path[0], key) == null || !path[2].equals("themes")) {
                    error(exchange, "Unknown " + kind + ": " + key);
                    return;
                }
                answer.add("themeList", themes(kind, key));
                break;
            case "themes/1":
                answer.add("themeList", themes(null, null));
                break;
            case "stickers/1":
                answer.add("stickerList", mData.get("stickers"));
                answer.add("bannerList", mData.get("banners"));
                break;
            case "stickers/2":
                JsonObject sticker = find("stickers", key);
                if (sticker == null) {
                    error(exchange, "Unknown sticker: " + key);
                    return;
                }
                JsonArray one = new JsonArray();
                one.add(sticker);
                answer.add("stickerList", one);
                break;
            case "emojis/1":
                answer.add("emojiList", mData.get("emojis"));
                break;
            case "sounds/1":
                answer.add("soundList", mData.get("sounds"));
                break;
            default:
                error(exchange, "Unknown call: " + exchange.getRequestURI().getPath());
                return;
        }
        send(exchange, answer);
    }

    /**
     * The themes of a category or a designer ("designers": those that have a designer; null: all),
     * each with its designer's name as author.
     */
    private JsonArray themes(String kind, String key) {
        JsonArray result = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("themes")) {
            JsonObject theme = e.getAsJsonObject().deepCopy();
            JsonObject designer = theme.has("designer") ? find("designers", theme.get("designer").getAsString()) : null;
            boolean match = kind == null
                    || kind.equals("designers") && designer != null
                    || theme.has(kind) && theme.get(kind).getAsString().equals(key);
            if (match) {
                if (designer != null) {
                    theme.add("author", designer.get("name"));
                }
                result.add(theme);
            }
        }
        return result;
    }

    private JsonObject find(String list, String key) {
        for (JsonElement e : mData.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject();
            JsonElement itemKey = item.has("key") ? item.get("key") : item.get("stickerKey");
            if (itemKey.getAsString().equals(key)) {
                return item;
            }
        }
        return null;
    }

    private void send(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject result = new JsonObject();
        result.add("data", data);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, result.toString().replace("{store}", base).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange exchange, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("errorMsg", message);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 404, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
