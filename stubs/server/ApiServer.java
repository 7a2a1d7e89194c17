/*
 * Stand-in for the bike server (it commands the locks): one URL, JSON POST, "method" names the call.
 * Serves http://127.0.0.1:PORT/api.ridehub.example/ on the JDK's HTTP server, answers GET for
 * images (a generated PNG) and pages, and pushes lock events through the push cloud stand-in.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.igexin.sdk.GetuiCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class ApiServer {
    static final String API_PATH = "/api.ridehub.example/";
    /** Calls answered without a login; every other call needs a known token (else code 1001). */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("GetVerifyCode", "Login", "Logout",
            "GetLaunchAdvice", "GetNoticeList", "GetActivityList", "GetMsgList", "GetMsgInfo", "GetNearBikeList",
            "GetNearParkList", "GetBikeFenceList", "GetBikeFences", "GetBikeInfo", "GetParkInfo", "GetRechargeDef"));

    private final HttpServer http;
    private final ScheduledExecutorService pusher;
    private final Store store;
    private final UserCalls userCalls;
    private final RideCalls rideCalls;
    private long pushDelayMillis = 1000;

    private ApiServer(HttpServer http) {
        this.http = http;
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        userCalls = new UserCalls(store, this);
        rideCalls = new RideCalls(store, this);
        pusher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "server-push");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ApiServer server = new ApiServer(http);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "server-http");
                thread.setDaemon(true);
                return thread;
            }));
            http.start();
            server.store.log("Server listening on " + server.store.base + API_PATH.substring(1));
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
        pusher.shutdownNow();
    }

    // ---- host-facing ----

    /** The server's log so far (SMS codes, pushes, payments, orders), oldest first. */
    public List<String> getLog() {
        synchronized (store.log) {
            return new ArrayList<>(store.log);
        }
    }

    /** Delay between a remote lock command and the push reporting it (default 1000 ms). */
    public void setPushDelayMillis(long millis) {
        pushDelayMillis = millis;
    }

    /** Server-forced finish: closes the user's running or held trip where it is and pushes lockBike. */
    public boolean pushLockBike(String mobile) {
        synchronized (store) {
            Store.User user = store.byMobile(mobile);
            Store.Order order = user == null ? null : store.activeOrder(user.id);
            if (order == null) return false;
            double[] at = store.lastPoint(order);
            store.close(order, at[0], at[1], 0);
            return push(user, "lockBike", store.orderJson(order, false), 0);
        }
    }

    /** Server-forced hold: puts the user's running trip on hold and pushes holdBike. */
    public boolean pushHoldBike(String mobile) {
        synchronized (store) {
            Store.User user = store.byMobile(mobile);
            Store.Order order = user == null ? null : store.activeOrder(user.id);
            if (order == null || !Store.RIDING.equals(order.state)) return false;
            double[] at = store.lastPoint(order);
            order.state = Store.HOLDING;
            order.endLat = at[0];
            order.endLng = at[1];
            return push(user, "holdBike", store.orderJson(order, false), 0);
        }
    }

    /** Logs the user out on the server (their tokens stop working) and pushes logout. */
    public boolean pushLogout(String mobile) {
        synchronized (store) {
            Store.User user = store.byMobile(mobile);
            if (user == null) return false;
            store.tokens.values().removeIf(id -> id == user.id);
            return push(user, "logout", new JSONObject(), 0);
        }
    }

    /** Approves the user's passport (foreign) certification and pushes ForeignCertification. */
    public boolean pushForeignCertification(String mobile) {
        synchronized (store) {
            Store.User user = store.byMobile(mobile);
            if (user == null) return false;
            user.foreignPending = false;
            user.authedTime = Store.time(Store.now());
            return push(user, "ForeignCertification", new JSONObject(), 0);
        }
    }

    /** Pushes a notice message (title, page URL) to the user. */
    public boolean pushMessage(String mobile, String title, String msgUrl) {
        synchronized (store) {
            Store.User user = store.byMobile(mobile);
            if (user == null) return false;
            JSONObject payload = new JSONObject(true);
            payload.put("title", title);
            payload.put("msgUrl", msgUrl);
            return push(user, "pushMsg", payload, 0);
        }
    }

    /**
     * Confirms the user's latest unpaid recharge/deposit order, as the payment platform's notice of
     * the payment just made would; orders left unpaid before it stay unpaid.
     */
    public int confirmPayments(String mobile) {
        synchronized (store) {
            Store.User user = store.byMobile(mobile);
            Store.Recharge latest = null;
            for (Store.Recharge recharge : store.recharges.values()) {
                if (user != null && recharge.userId == user.id && !recharge.paid) latest = recharge;
            }
            return latest != null && store.confirm(latest) ? 1 : 0;
        }
    }

    // ---- push ----

    /** Sends payload (plus pushMsg = type) to the user's push client id, after delayMillis. */
    boolean push(Store.User user, String type, JSONObject payload, long delayMillis) {
        final String clientId = user.pushClientId;
        payload.put("pushMsg", type);
        // Non-ASCII text goes out as unicode escapes: the receiver decodes the bytes with its default charset.
        final String text = JSON.toJSONString(payload, SerializerFeature.BrowserCompatible);
        if (clientId == null || clientId.isEmpty()) {
            store.log("Push " + type + " to " + user.mobile + ": no client id");
            return false;
        }
        if (delayMillis > 0) {
            pusher.schedule(() -> deliver(clientId, type, text), delayMillis, TimeUnit.MILLISECONDS);
            return true;
        }
        return deliver(clientId, type, text);
    }

    long pushDelay() {
        return pushDelayMillis;
    }

    private boolean deliver(String clientId, String type, String text) {
        boolean delivered = GetuiCloud.push(clientId, text);
        store.log("Push " + type + " to " + clientId + (delivered ? ": delivered " : ": no device ") + text);
        return delivered;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith(API_PATH)) {
                String body = read(exchange.getRequestBody());
                JSONObject answer = answer(body);
                // ASCII-only JSON (unicode escapes), whatever charset the client decodes with
                send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer, SerializerFeature.BrowserCompatible).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path));
            } else if ("GET".equals(exchange.getRequestMethod())) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String html = "<html><head><title>" + name + "</title></head><body><h3>" + name + "</h3></body></html>";
                send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            store.log("Server error: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The body is a JSON object; a form body (name=value&...) is read into the same shape. */
    private JSONObject answer(String body) {
        JSONObject req;
        String text = body.trim();
        if (text.startsWith("{")) {
            req = JSON.parseObject(text);
        } else {
            req = new JSONObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        req.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        String method = req.getString("method");
        synchronized (store) {
            Store.User user = store.byToken(req.getString("token"));
            if (user == null && !PUBLIC.contains(method) && method != null) {
                return Store.fail(1001, "Please log in first");
            }
            JSONObject answer = userCalls.call(method, req, user);
            if (answer == null) answer = rideCalls.call(method, req, user);
            if (answer == null) answer = Store.fail(1000, "Unknown method: " + method);
            return answer;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid-colour 240x240 PNG whose colour follows from the file name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
