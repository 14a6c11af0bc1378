/*
 * Stand-in for the app's wallpaper service (hosts wallpaper.example, wallpapers.example and
 * wallpaper-service.example), which can't be had here. A JDK HttpServer that the app reaches as
 * its system proxy: it takes the absolute-URI requests for those hosts and works out every answer
 * from the request and its own small catalog below: update check and APK, wallpapers made on
 * request at the asked size, favourites, live wallpaper updates and packages, today's splash and
 * the diagnosis log upload.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class WallpaperServiceStandIn {
    static final String SERVICE = "http://wallpaper-service.example";

    /** The newest app version the update check knows. */
    public static final int LATEST_VERSION = 2;

    /** Wallpaper ids the random and favourites answers draw from. */
    public static final List<String> WALLPAPERS = Arrays.asList("sea1001", "hill1002", "city1003", "snow1004");

    /** The ids the user has marked as favourites. */
    public static final List<String> FAVORITES = Arrays.asList("sea1001", "city1003");

    /** Live wallpaper packages and their newest version. */
    public static final Map<String, Integer> LIVE_CATALOG = new LinkedHashMap<>();
    static {
        LIVE_CATALOG.put("com.example.live.waves", 3);
        LIVE_CATALOG.put("com.example.live.stars", 5);
    }

    /** Today's splash version. */
    public static final int SPLASH_VERSION = 1;

    /** The diagnosis logs received, newest last. */
    public final List<String> diagnosisLogs = new ArrayList<>();

    private final HttpServer server;
    private final Random random = new Random();

    public WallpaperServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.equals("/h5/update")) {
                int version = Integer.parseInt(query.get("version_code"));
                boolean update = version < LATEST_VERSION;
                json(exchange, "{\"update\":\"" + update + "\",\"force_update\":\"false\",\"update_notice\":\"Version "
                        + LATEST_VERSION + " is out.\",\"apk_url\":\"" + SERVICE + "/h5/apk/galderix-" + LATEST_VERSION + ".apk\"}");
            } else if (path.startsWith("/h5/apk/")) {
                // The app's own package is streamed, with no Content-Length.
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk(path));
                }
            } else if (path.startsWith("/h5/live/apk/")) {
                send(exchange, 200, "application/vnd.android.package-archive", null, apk(path));
            } else if (path.equals("/h5/random/wallpaper")) {
                jpeg(exchange, WALLPAPERS.get(random.nextInt(WALLPAPERS.size())), query.get("reso"));
            } else if (path.startsWith("/h5/wallpaper/")) {
                jpeg(exchange, path.substring("/h5/wallpaper/".length()), query.get("reso"));
            } else if (path.equals("/h5/favorites")) {
                json(exchange, "{\"privates\":[\"" + String.join("\",\"", FAVORITES) + "\"]}");
            } else if (path.equals("/h5/favorite/photo") && FAVORITES.contains(query.get("id"))) {
                jpeg(exchange, query.get("id"), query.get("reso"));
            } else if (path.equals("/h5/live/update")) {
                json(exchange, liveUpdates(query.get("packages")));
            } else if (path.equals("/h5/splash")) {
                json(exchange, "{\"version\":" + SPLASH_VERSION + ",\"url\":\"" + SERVICE + "/h5/splash/image?date="
                        + query.get("date") + "\"}");
            } else if (path.equals("/h5/splash/image")) {
                jpeg(exchange, "splash" + query.get("date"), "240x400");
            } else if (path.equals("/h5/diagnosis") && query.containsKey("log")) {
                synchronized (diagnosisLogs) {
                    diagnosisLogs.add(query.get("log"));
                }
                json(exchange, "{\"received\":" + query.get("log").length() + "}");
            } else {
                send(exchange, 404, "text/plain", null, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", null, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The catalog's packages among the asked ones ("a,b,"), each with its version. */
    private static String liveUpdates(String packages) {
        StringBuilder sb = new StringBuilder("{\"live\":[");
        String sep = "";
        for (String name : packages == null ? new String[0] : packages.split(",")) {
            Integer version = LIVE_CATALOG.get(name);
            if (version != null) {
                String file = name.substring(name.lastIndexOf('.') + 1);
                sb.append(sep).append("{\"name\":\"").append(name).append("\",\"version\":").append(version)
                        .append(",\"link\":\"").append(SERVICE).append("/h5/live/apk/").append(file)
                        .append("\",\"filename\":\"").append(file).append("\",\"size\":\"")
                        .append(apk("/h5/live/apk/" + file).length / 1024f).append("\"}");
                sep = ",";
            }
        }
        return sb.append("]}").toString();
    }

    /** A package's bytes, made from its path. */
    private static byte[] apk(String path) {
        byte[] bytes = new byte[4096 + path.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) path.charAt(i % path.length());
        }
        return bytes;
    }

    private static void jpeg(HttpExchange exchange, String id, String reso) throws IOException {
        String[] size = (reso == null ? "480x800" : reso).split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(id.hashCode() & 0xffffff));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(exchange, 200, "image/jpeg", "attachment; filename=\"" + id + ".jpg\"", out.toByteArray());
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", null, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, String disposition, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (disposition != null) {
            exchange.getResponseHeaders().set("Content-Disposition", disposition);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
