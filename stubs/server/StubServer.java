// Stand-in for the app's server (not part of this repository): answers every JsonManager call
// with state kept while it runs. Users are known by their ad id; posts, comments and uploaded
// photos live in memory; the charts come from a data file. Names and texts stay URL-encoded as
// the app sends them. Replies are one line of JSON.
// Run: java stubs/server/StubServer.java [port] [charts file]   (from the project's root)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
    static final int PAGE = 10;
    static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))");

    static class User { int key; String adId, name, about; }
    static class Comment { int userKey; String name, text, time; }
    static class Post { int key, userKey; String text, time; List<Comment> comments = new ArrayList<>(); }

    static final Map<Integer, User> users = new HashMap<>();
    static final Map<Integer, byte[]> photos = new HashMap<>();
    static final List<Post> posts = new ArrayList<>();
    static final List<String[]> charts = new ArrayList<>();
    static int userSeq, postSeq;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/server/charts.tsv"))) {
            if (!line.isEmpty()) charts.add(line.split("\t"));   // type, rank, title, name, video id
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub server on port " + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/photo/")) {
                byte[] photo = photos.get(Integer.parseInt(path.substring(7)));
                send(ex, photo == null ? 404 : 200, "image/jpeg", photo == null ? new byte[0] : photo);
            } else if (path.startsWith("/thumb/")) {
                send(ex, 200, "image/png", thumb(path.substring(7)));
            } else {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String reply = call(path.substring(1), body, type, "http://" + ex.getRequestHeaders().getFirst("Host"));
                send(ex, reply == null ? 404 : 200, "application/json", reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    static String call(String name, byte[] body, String type, String host) {
        byte[] file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("multipart/form-data")) {
            // parts "json" and "file"; ISO-8859-1 keeps the file's bytes as they are
            for (String part : text.split("--" + type.replaceAll(".*boundary=([^;]*).*", "$1"))) {
                int start = part.indexOf("\r\n\r\n");
                if (start < 0) continue;
                String content = part.substring(start + 4, part.lastIndexOf("\r\n"));
                if (part.contains("name=\"file\"")) file = content.getBytes(StandardCharsets.ISO_8859_1);
                else if (part.contains("name=\"json\"")) text = content;
            }
        }
        Map<String, String> in = parse(text);
        User user = users.get(num(in, "USER_KEY"));
        switch (name) {
            case "getVersion":
                return "{\"RESULT\":200,\"VERSION\":1}";
            case "doLogin":
                user = byAdId(in.get("AD_ID"));
                if (user == null) return "{\"RESULT\":220,\"STATUS\":1}";
                return "{\"RESULT\":210,\"STATUS\":0,\"USER_KEY\":" + user.key + ",\"NAME\":" + q(user.name) + ",\"ABOUT\":" + q(user.about) + "}";
            case "doJoinFile":
                user = byAdId(in.get("AD_ID"));
                if (user == null) {
                    user = new User();
                    user.key = ++userSeq;
                    user.adId = in.get("AD_ID");
                    users.put(user.key, user);
                }
                user.name = in.get("NAME");
                user.about = in.get("ABOUT");
                if (file != null) photos.put(user.key, file);
                return "{\"RESULT\":210,\"STATUS\":0,\"USER_KEY\":" + user.key + "}";
            case "updateProfile":
            case "updatePhoto":
                if (user == null || !user.adId.equals(in.get("AD_ID"))) return "{\"RESULT\":300}";
                if (name.equals("updatePhoto")) photos.put(user.key, file);
                else { user.name = in.get("NAME"); user.about = in.get("ABOUT"); }
                return "{\"RESULT\":200}";
            case "getUserData":
                if (user == null) return "{\"RESULT\":300}";
                return "{\"RESULT\":200,\"USER_KEY\":" + user.key + ",\"NAME\":" + q(user.name) + ",\"ABOUT\":" + q(user.about) + "}";
            case "doWithdraw":
                if (user == null) return "{\"RESULT\":300}";
                users.remove(user.key);
                photos.remove(user.key);
                return "{\"RESULT\":200}";
            case "doWriteBoard":
                if (user == null) return "{\"RESULT\":300}";
                Post post = new Post();
                post.key = ++postSeq;
                post.userKey = user.key;
                post.text = in.get("TEXT");
                post.time = now();
                posts.add(post);
                return "{\"RESULT\":200}";
            case "getBoardList":
            case "getUserBoardList": {
                // newest first; a key other than 0 asks for the posts older than it
                boolean board = name.equals("getBoardList");
                int before = num(in, board ? "INDEX" : "MSG_KEY");
                StringBuilder sb = new StringBuilder();
                int count = 0;
                for (int i = posts.size() - 1; i >= 0 && (!board || count < PAGE); i--) {
                    Post p = posts.get(i);
                    if ((before != 0 && p.key >= before) || (!board && p.userKey != num(in, "USER_KEY"))) continue;
                    User from = users.get(p.userKey);
                    String from_name = from == null ? "" : from.name;
                    sb.append(count++ == 0 ? "" : ",").append(board
                            ? "{\"INDEX\":" + p.key + ",\"USER_KEY\":" + p.userKey + ",\"NAME\":" + q(from_name) + ",\"TIME\":" + q(p.time) + ",\"TEXT\":" + q(p.text)
                            : "{\"MSG_KEY\":" + p.key + ",\"FROM_KEY\":" + p.userKey + ",\"FROM_NAME\":" + q(from_name) + ",\"MSG_TIME\":" + q(p.time) + ",\"MSG_BODY\":" + q(p.text))
                            .append(",\"CNT\":").append(p.comments.size()).append("}");
                }
                return "{\"RESULT\":200,\"ARRAY\":[" + sb + "]}";
            }
            case "doWriteComment":
            case "getCommentList": {
                Post p = null;
                for (Post each : posts) if (each.key == num(in, "INDEX")) p = each;
                if (p == null) return "{\"RESULT\":300,\"ARRAY\":[]}";
                if (name.equals("doWriteComment")) {
                    Comment c = new Comment();
                    c.userKey = num(in, "USER_KEY");
                    c.name = in.get("NAME");
                    c.text = in.get("TEXT");
                    c.time = now();
                    p.comments.add(c);
                    return "{\"RESULT\":200}";
                }
                StringBuilder sb = new StringBuilder();
                for (Comment c : p.comments) {
                    sb.append(sb.length() == 0 ? "" : ",").append("{\"INDEX\":" + p.key + ",\"USER_KEY\":" + c.userKey
                            + ",\"NAME\":" + q(c.name) + ",\"TIME\":" + q(c.time) + ",\"TEXT\":" + q(c.text) + "}");
                }
                return "{\"RESULT\":200,\"ARRAY\":[" + sb + "]}";
            }
            case "getChartList": {
                StringBuilder sb = new StringBuilder();
                for (String[] c : charts) {
                    if (Integer.parseInt(c[0]) != num(in, "TYPE")) continue;
                    sb.append(sb.length() == 0 ? "" : ",").append("{\"RANK\":" + c[1] + ",\"TITLE\":" + q(c[2]) + ",\"NAME\":" + q(c[3])
                            + ",\"VIDEO_ID\":" + q(c[4]) + ",\"URL\":" + q(host + "/thumb/" + c[4]) + "}");
                }
                return "{\"RESULT\":200,\"ARRAY\":[" + sb + "]}";
            }
            default:
                return null;
        }
    }

    static User byAdId(String adId) {
        for (User u : users.values()) if (u.adId.equals(adId)) return u;
        return null;
    }

    static Map<String, String> parse(String json) {
        Map<String, String> map = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            map.put(m.group(1), m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3));
        }
        return map;
    }

    static int num(Map<String, String> in, String key) {
        return in.containsKey(key) ? Integer.parseInt(in.get(key)) : 0;
    }

    static String q(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // a small solid square, its colour taken from the video id
    static byte[] thumb(String id) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
