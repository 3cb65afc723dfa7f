/*
 * Stand-in for the app's backend, which cannot be had here. It serves, on 127.0.0.1, what
 * ChildRemoteDataSource and AuthRemoteDataSource call, in the app's envelope {"code","msg","data"}:
 * child/photos, child/albums, child/records and child/handovers (GET lists, POST/PUT store the sent
 * object under its id, DELETE removes it), kept in memory per signed-in user; a stored handover
 * slip is answered with a receipt id the stand-in issues. A request without a token the stand-in
 * issued gets HTTP 401, the reply AuthRequiredException recognises.
 * The sign-in is a plain stand-in: no SMS is sent; auth/sms-code prints the code to stdout, and
 * auth/login trades phone and that code for a token.
 *
 * Run: java stubs/backend/BackendStub.java [port]   (default 8080; base URL http://127.0.0.1:port/api/)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    private static final Set<String> COLLECTIONS = Set.of("photos", "albums", "records", "handovers");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** phone -> the code the last "SMS" carried */
    private final Map<String, String> codes = new HashMap<>();
    /** token -> user id */
    private final Map<String, String> tokens = new HashMap<>();
    /** "userId/collection" -> id -> the object's JSON as sent, in the order first sent */
    private final Map<String, Map<String, String>> store = new HashMap<>();

    public BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The default executor handles one exchange at a time, so the maps need no locking.
        server.createContext("/api/", this::handle);
    }

    /** Starts listening and returns the port. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code the last auth/sms-code request for [phone] would have sent by SMS. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("auth/sms-code")) {
            String phone = field(body, "phone");
            if (phone.isEmpty()) {
                reply(exchange, 400, "手机号不能为空", null);
                return;
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            reply(exchange, 0, "ok", null);
        } else if (path.equals("auth/login")) {
            String phone = field(body, "phone");
            String code = field(body, "code");
            if (code.isEmpty() || !code.equals(codes.get(phone))) {
                reply(exchange, 400, "验证码错误", null);
                return;
            }
            codes.remove(phone);
            String token = UUID.randomUUID().toString();
            String userId = "u" + phone;
            tokens.put(token, userId);
            reply(exchange, 0, "ok", "{\"token\":\"" + token + "\",\"userId\":\"" + userId + "\"}");
        } else {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String userId = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
            if (userId == null) {
                reply(exchange, 401, "登录已失效，请重新登录", null);
                return;
            }
            String[] parts = path.split("/");
            if (parts.length < 2 || parts.length > 3 || !parts[0].equals("child") || !COLLECTIONS.contains(parts[1])) {
                reply(exchange, 404, "no such path", null);
                return;
            }
            Map<String, String> items = store.computeIfAbsent(userId + "/" + parts[1], key -> new LinkedHashMap<>());
            String id = parts.length == 3 ? parts[2] : field(body, "id");
            switch (method) {
                case "GET":
                    reply(exchange, 0, "ok", "[" + String.join(",", items.values()) + "]");
                    break;
                case "POST":
                case "PUT":
                    if (id.isEmpty()) {
                        reply(exchange, 400, "缺少 id", null);
                        return;
                    }
                    items.put(id, body);
                    reply(exchange, 0, "ok", parts[1].equals("handovers") ? "{\"receiptId\":\"" + UUID.randomUUID() + "\"}" : body);
                    break;
                case "DELETE":
                    if (items.remove(id) == null) reply(exchange, 404, "不存在", null);
                    else reply(exchange, 0, "ok", null);
                    break;
                default:
                    reply(exchange, 405, "method not allowed", null);
            }
        }
    }

    /** A string field of a flat JSON object, or "" when it is missing. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void reply(HttpExchange exchange, int code, String msg, String data) throws IOException {
        int status = code == 0 ? 200 : code;
        byte[] out = ("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/api/");
    }
}
