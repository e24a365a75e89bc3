// Stand-in: the service's servers (sign-in, device registration, update, channel list, tag groups, EPG, messages, VOD lists and item info, events, brands, images, media), serving the data files under stubs/data.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * One small HTTP server on 127.0.0.1 answering the app's service requests from the files in
 * {@code stubs/data} (folder from the setting {@code spark.server.data}). Addresses in the files are
 * written with {@code {base}}, replaced by this server's own address. The app appends its token to the
 * addresses right after the path (the separator is a hidden string), so each route matches by prefix.
 */
public final class ServiceServer {
    /**
     * The service addresses that a sign-in hands out, as AuthInfo's field and this server's path.
     * auth_url is the backup sign-in (AuthManager.getUrl's BACKUP_AUTH case).
     */
    private static final String[][] SERVICE = {
            {"auth_url", "/auth2"}, {"brand_url", "/brands"}, {"ch_url", "/channels"}, {"vod_url", "/vod"},
            {"epg_url", "/epg"}, {"update_url", "/update"}, {"message_url", "/messages"},
            {"vod_tag_url", "/tags"}, {"vod_search_url", "/search"}, {"event_url", "/events"},
            {"wsguard_url", "/wsguard"}};

    private final HttpServer http;
    private final Path data;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    private ServiceServer(HttpServer http, Path data) {
        this.http = http;
        this.data = data;
    }

    public static ServiceServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ServiceServer server = new ServiceServer(http, Paths.get(System.getProperty("spark.server.data", "stubs/data")));
        server.route("/auth", server::signIn);
        server.route("/auth2", server::signIn);
        server.route("/device", server::register);
        server.route("/update", exchange -> server.file("update.json"));
        server.route("/channels", exchange -> server.file("channels.json"));
        server.route("/tags", server::tags);
        server.route("/vod", exchange -> server.vodCategories());
        server.route("/items/", server::vodItems);
        server.route("/epg", exchange -> server.epg());
        server.route("/messages", exchange -> server.file("messages.json"));
        server.route("/events", exchange -> server.file("events.json"));
        server.route("/search", server::channelEvents);
        server.route("/brands", exchange -> server.file("brands.json"));
        http.createContext("/images/", server::image);
        byte[] media = MediaFile.make();
        http.createContext("/media", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "video/x-matroska");
            exchange.sendResponseHeaders(200, media.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(media);
            }
        });
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ServiceServer server = start(Integer.getInteger("spark.server.port", 8089));
        System.out.println("Service server at " + server.url("/"));
        Thread.currentThread().join();
    }

    private interface Answer {
        String answer(HttpExchange exchange) throws IOException;
    }

    /** Answers the path's requests with JSON; the JDK's server adds the Date header itself. */
    private void route(String path, Answer answer) {
        http.createContext(path, exchange -> {
            byte[] body = answer.answer(exchange).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** A data file's text with {base} made this server's address. */
    private String file(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8).replace("{base}", url(""));
    }

    /** Sign-in: every request gets the same account from auth.json, valid for its days from now. */
    private String signIn(HttpExchange exchange) throws IOException {
        JSONObject account = JSON.parseObject(file("auth.json"));
        JSONObject service = new JSONObject();
        for (String[] entry : SERVICE) {
            service.put(entry[0], url(entry[1]));
        }
        service.put("token", token);
        JSONObject user = new JSONObject();
        user.put("user_name", account.getString("user_name"));
        user.put("EndTime", System.currentTimeMillis() + account.getLongValue("valid_days") * 86400000L);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("result", "OK");
        answer.put("service", service);
        answer.put("user", user);
        return answer.toJSONString();
    }

    /** Device registration: the device's account is named after the id it sends (the form's one value). */
    private String register(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("user_name", URLDecoder.decode(form.substring(form.indexOf('=') + 1), StandardCharsets.UTF_8));
        return answer.toJSONString();
    }

    /** A channel's event list: the channel id follows the path, before the token. */
    private String channelEvents(HttpExchange exchange) throws IOException {
        String chid = exchange.getRequestURI().getPath().substring("/search".length()).replace(token, "");
        JSONArray events = JSON.parseObject(file("channel_events.json")).getJSONArray(chid);
        return events == null ? "[]" : events.toJSONString();
    }

    /** A picture of one colour (taken from its name), 320 x 180, as PNG. */
    private void image(HttpExchange exchange) throws IOException {
        BufferedImage picture = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 320, 180);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /**
     * The EPG file: each channel's programmes of epg.json laid out one after another, over and over,
     * from the hour three hours before now until a day after now.
     */
    private String epg() throws IOException {
        long hour = 3600000L;
        long start = System.currentTimeMillis() / hour * hour - 3 * hour;
        long end = System.currentTimeMillis() + 24 * hour;
        JSONArray channels = JSON.parseArray(file("epg.json"));
        for (Object item : channels) {
            JSONObject channel = (JSONObject) item;
            JSONArray titles = channel.getJSONArray("programmes");
            JSONArray programmes = new JSONArray();
            long time = start;
            for (int i = 0; time < end; i++) {
                JSONObject title = titles.getJSONObject(i % titles.size());
                long next = time + title.getLongValue("minutes") * 60000L;
                JSONObject programme = new JSONObject();
                programme.put("id", channel.getIntValue("chid") + "-" + time / 1000);
                programme.put("title", title.getString("title"));
                programme.put("start", time(time));
                programme.put("end", time(next));
                programmes.add(programme);
                time = next;
            }
            channel.put("programmes", programmes);
        }
        return channels.toJSONString();
    }

    /** The part of the request's path after the route's prefix, without the token the app appends. */
    private String rest(HttpExchange exchange) {
        String rest = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        return rest.endsWith(token) ? rest.substring(0, rest.length() - token.length()) : rest;
    }

    /** The tag groups; with an item's id after the path, that VOD item's info (code -1: no such item). */
    private String tags(HttpExchange exchange) throws IOException {
        String chid = rest(exchange);
        if (chid.isEmpty()) {
            return file("groups.json");
        }
        JSONObject answer = new JSONObject();
        answer.put("code", -1);
        for (Object category : JSON.parseArray(file("vod.json"))) {
            for (Object item : ((JSONObject) category).getJSONArray("items")) {
                if (chid.equals(((JSONObject) item).getString("chid"))) {
                    answer.put("code", 0);
                    answer.put("autoPlay", ((JSONObject) item).getBooleanValue("autoPlay"));
                }
            }
        }
        return answer.toJSONString();
    }

    /** The VOD categories of vod.json, each with the address of its items. */
    private String vodCategories() throws IOException {
        JSONArray categories = JSON.parseArray(file("vod.json"));
        for (Object category : categories) {
            JSONObject c = (JSONObject) category;
            c.remove("items");
            c.put("url", url("/items/" + c.getIntValue("id")));
        }
        return categories.toJSONString();
    }

    /** A VOD category's items. */
    private String vodItems(HttpExchange exchange) throws IOException {
        String id = rest(exchange);
        for (Object category : JSON.parseArray(file("vod.json"))) {
            if (id.equals(((JSONObject) category).getString("id"))) {
                return ((JSONObject) category).getJSONArray("items").toJSONString();
            }
        }
        return "[]";
    }

    private static String time(long millis) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }
}
