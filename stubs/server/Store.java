/*
 * Stand-in for the bike server's data: users, bikes, parks, fences, orders, money and texts, kept in
 * memory and seeded from /server/seed.json. Shared helpers: answers, money, time, geometry, fees.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {
    /** Order states as the client compares them: riding, holding, closed. */
    static final String RIDING = "\u8fdb\u884c\u4e2d";
    static final String HOLDING = "\u4e34\u505c\u4e2d";
    static final String CLOSED = "\u5df2\u5173\u95ed";
    static final String NEVER = "0000-00-00 00:00:00";
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    static class User {
        long id;
        String mobile, pushClientId, authedTime = NEVER, idCardName, idCardNo, postAddr, thirdPlat;
        long balance, deposit, cash;          // cents
        int creditScore, playtime, distance;  // seconds, metres
        boolean foreignPending;
        final List<String> authPhotos = new ArrayList<>();
        final List<JSONObject> bills = new ArrayList<>();
        final List<JSONObject> cashBoxes = new ArrayList<>();
    }

    static class Order {
        long id, userId, start, end;          // millis
        JSONObject bike;
        String state = RIDING;
        double startLat, startLng, endLat, endLng;
        int distance;
        long fee, punish;                     // cents
        List<Number[]> trail = new ArrayList<>();
        JSONObject xbox;

        boolean active() {
            return RIDING.equals(state) || HOLDING.equals(state);
        }
    }

    static class Recharge {
        String no;
        long userId, amount, reward;          // cents
        boolean deposit, paid;
    }

    final JSONObject seed;
    final String base;
    final SecureRandom random = new SecureRandom();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    final Map<String, String> verifyCodes = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<String> log = new ArrayList<>();
    long nextUserId = 10001, nextOrderId = 1001, nextBillId = 1, nextCashBoxId = 1, nextRecharge = 1;

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IllegalStateException("/server/seed.json not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);
            seed = JSON.parseObject(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println(line);
    }

    List<JSONObject> list(String key) {
        JSONArray array = seed.getJSONArray(key);
        List<JSONObject> result = new ArrayList<>();
        if (array != null) for (int i = 0; i < array.size(); i++) result.add(array.getJSONObject(i));
        return result;
    }

    // ---- answers ----

    static JSONObject ok() {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("desc", "");
        return answer;
    }

    /** Success carrying one value. */
    static JSONObject with(String key, Object value) {
        JSONObject answer = ok();
        answer.put(key, value);
        return answer;
    }

    static JSONObject fail(int code, String desc) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("desc", desc);
        return answer;
    }

    /** One page of items (offset/length from the request) under key, with hasMore. */
    static JSONObject page(JSONObject req, String key, List<?> items) {
        int offset = Math.max(0, req.getIntValue("offset"));
        int length = req.getIntValue("length") > 0 ? req.getIntValue("length") : 20;
        int end = Math.min(items.size(), offset + length);
        JSONObject answer = ok();
        answer.put(key, offset < end ? new ArrayList<>(items.subList(offset, end)) : new ArrayList<>());
        answer.put("hasMore", end < items.size());
        return answer;
    }

    // ---- values ----

    static String money(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    static long cents(double amount) {
        return Math.round(amount * 100);
    }

    /**
     * Wall-clock time as java.util.Date reads it: the app stamps its trips with new Date(), and a
     * host that fakes System.currentTimeMillis() in project classes leaves Date's own reading alone.
     */
    static long now() {
        return new Date().getTime();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static String radix62(long value) {
        StringBuilder sb = new StringBuilder();
        do {
            sb.insert(0, DIGITS.charAt((int) (value % 62)));
            value /= 62;
        } while (value > 0);
        return sb.toString();
    }

    String secret(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(DIGITS.charAt(random.nextInt(DIGITS.length())));
        return sb.toString();
    }

    /** MAC text in any of the client's forms (with or without ':', any case) reduced to lower-case hex. */
    static String mac(String text) {
        return text == null ? "" : text.replaceAll("[^0-9A-Fa-f]", "").toLowerCase(Locale.US);
    }

    // ---- users and money ----

    User byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        for (User user : users.values()) if (user.mobile.equals(mobile)) return user;
        return null;
    }

    boolean authed(User user) {
        return !NEVER.equals(user.authedTime);
    }

    void bill(User user, String type, long amount, String from, String to, String relatedId, long balanceAfter) {
        JSONObject bill = new JSONObject(true);
        bill.put("billId", String.valueOf(nextBillId++));
        bill.put("billType", type);
        bill.put("relatedId", relatedId);
        bill.put("billFrom", from);
        bill.put("billTo", to);
        bill.put("billAmount", money(amount));
        bill.put("billBalance", money(balanceAfter));
        bill.put("billDesc", type);
        bill.put("createTime", time(now()));
        user.bills.add(0, bill);
    }

    /** Marks a recharge paid (as a payment platform's notice would) and credits the user. */
    boolean confirm(Recharge recharge) {
        if (recharge.paid) return false;
        recharge.paid = true;
        User user = users.get(recharge.userId);
        if (recharge.deposit) {
            user.deposit += recharge.amount;
            bill(user, "Deposit", recharge.amount, "pay", "deposit", recharge.no, user.balance);
        } else {
            user.balance += recharge.amount + recharge.reward;
            bill(user, "Recharge", recharge.amount + recharge.reward, "pay", "balance", recharge.no, user.balance);
        }
        log("Payment confirmed: " + recharge.no + " for " + user.mobile);
        return true;
    }

    // ---- bikes and orders ----

    JSONObject bike(String code) {
        if (code == null || code.isEmpty()) return null;
        for (JSONObject bike : list("bikes")) {
            if (code.equals(bike.getString("lockNo")) || code.equals(bike.getString("deviceNo"))) return bike;
        }
        return null;
    }

    JSONObject bikeByMac(String mac) {
        String wanted = mac(mac);
        if (wanted.isEmpty()) return null;
        for (JSONObject bike : list("bikes")) if (wanted.equals(mac(bike.getString("blueTooth")))) return bike;
        return null;
    }

    Order activeOrder(long userId) {
        for (Order order : orders.values()) if (order.userId == userId && order.active()) return order;
        return null;
    }

    Order activeOrderOfBike(JSONObject bike) {
        for (Order order : orders.values()) {
            if (order.active() && order.bike.getString("lockNo").equals(bike.getString("lockNo"))) return order;
        }
        return null;
    }

    Order latestOrder(long userId) {
        Order latest = null;
        for (Order order : orders.values()) if (order.userId == userId) latest = order;
        return latest;
    }

    int price(JSONObject bike, String key) {
        JSONObject own = bike.getJSONObject("price");
        return own != null && own.containsKey(key) ? own.getIntValue(key) : seed.getJSONObject("price").getIntValue(key);
    }

    /** Riding fee in cents: circleFee per started circleMin, at most maxCircleFee per maxCircleMin, at most maxOrderFee. */
    long fee(JSONObject bike, long start, long end) {
        long minutes = Math.max(1, (end - start + 59999) / 60000);
        int circleMin = Math.max(1, price(bike, "circleMin"));
        long circleFee = price(bike, "circleFee") * 100L;
        int maxMin = price(bike, "maxCircleMin");
        long maxFee = price(bike, "maxCircleFee") * 100L;
        long fee;
        if (maxMin > 0 && maxFee > 0) {
            long rest = minutes % maxMin;
            fee = minutes / maxMin * maxFee + Math.min((rest + circleMin - 1) / circleMin * circleFee, maxFee);
        } else {
            fee = (minutes + circleMin - 1) / circleMin * circleFee;
        }
        long maxOrder = price(bike, "maxOrderFee") * 100L;
        return maxOrder > 0 ? Math.min(fee, maxOrder) : fee;
    }

    /** Extra fee in cents for returning at (lat, lng): outParkFee outside every park, outFenceFee outside every fence. */
    long punish(JSONObject bike, double lat, double lng) {
        long punish = 0;
        if (!inPark(lat, lng)) punish += price(bike, "outParkFee") * 100L;
        if (!inFence(lat, lng)) punish += price(bike, "outFenceFee") * 100L;
        return punish;
    }

    boolean inPark(double lat, double lng) {
        for (JSONObject park : list("parks")) {
            if (distance(lat, lng, park.getDoubleValue("poiLat"), park.getDoubleValue("poiLng")) <= seed.getIntValue("parkRadius")) return true;
        }
        return false;
    }

    boolean inFence(double lat, double lng) {
        for (JSONObject fence : list("fences")) if (inPolygon(fence.getJSONArray("polygon"), lat, lng)) return true;
        return false;
    }

    /** Where the trip is now as far as the server knows: last trail point, else the hold point, else the start. */
    double[] lastPoint(Order order) {
        if (!order.trail.isEmpty()) {
            Number[] last = order.trail.get(order.trail.size() - 1);
            return new double[]{last[2].doubleValue(), last[1].doubleValue()};
        }
        if (HOLDING.equals(order.state)) return new double[]{order.endLat, order.endLng};
        return new double[]{order.startLat, order.startLng};
    }

    /** Puts the trip on hold where the bike stands. */
    void hold(Order order, double lat, double lng) {
        order.state = HOLDING;
        order.endLat = lat;
        order.endLng = lng;
    }

    /** Closes an order at (lat, lng): fee, extra fee, distance, balance, ride totals, treasure box. */
    void close(Order order, double lat, double lng, int distance) {
        User user = users.get(order.userId);
        order.end = now();
        order.endLat = lat;
        order.endLng = lng;
        order.state = CLOSED;
        order.distance = Math.max(Math.max(order.distance, distance),
                (int) Math.round(distance(order.startLat, order.startLng, lat, lng)));
        order.fee = fee(order.bike, order.start, order.end);
        order.punish = punish(order.bike, lat, lng);
        user.balance -= order.fee + order.punish;
        user.playtime += (int) ((order.end - order.start) / 1000);
        user.distance += order.distance;
        bill(user, "Ride", -(order.fee + order.punish), "balance", "ride", String.valueOf(order.id), user.balance);
        JSONObject bike = order.bike;
        bike.put("poiLat", lat);
        bike.put("poiLng", lng);
        JSONObject xbox = bike.getJSONObject("xbox");
        JSONObject area = xbox == null ? null : xbox.getJSONObject("tasks");
        JSONObject end = area == null ? null : area.getJSONObject("endPoint");
        if (xbox != null && (end == null || distance(lat, lng, end.getDoubleValue("poiLat"), end.getDoubleValue("poiLng")) <= end.getDoubleValue("radius"))) {
            long cash = cents(xbox.getDoubleValue("cash"));
            JSONObject box = new JSONObject(true);
            box.put("cashBoxId", nextCashBoxId++);
            box.put("cashAmount", money(cash));
            box.put("createTime", time(order.end));
            box.put("withdrawTime", NEVER);
            user.cashBoxes.add(0, box);
            user.cash += cash;
            bike.remove("xbox");
            order.xbox = xbox;
        }
        log("Order " + order.id + " closed: fee " + money(order.fee) + ", extra " + money(order.punish) + ", " + order.distance + " m");
    }

    /** The order in the client's OrderInfo / OrderResult shape. */
    JSONObject orderJson(Order order, boolean withTrail) {
        JSONObject json = new JSONObject(true);
        JSONObject bike = order.bike;
        json.put("orderId", order.id);
        json.put("orderState", order.state);
        json.put("bikeId", bike.getLongValue("deviceNo"));
        json.put("lockId", bike.getLongValue("lockNo"));
        json.put("lockNo", bike.getString("lockNo"));
        json.put("deviceNo", bike.getString("deviceNo"));
        json.put("blueTooth", bike.getString("blueTooth"));
        json.put("bikeIcon", bike.getString("icon"));
        json.put("createTime", time(order.start));
        json.put("startTime", time(order.start));
        json.put("startLat", order.startLat);
        json.put("startLng", order.startLng);
        json.put("endLat", order.endLat);
        json.put("endLng", order.endLng);
        json.put("distance", order.distance);
        long fee = order.active() ? fee(bike, order.start, now()) : order.fee;
        json.put("actualFee", money(fee + order.punish));
        json.put("realPayFee", money(fee + order.punish));
        json.put("punishFee", money(order.punish));
        if (!order.active()) json.put("endTime", time(order.end));
        json.put("balance", (int) Math.floor(users.get(order.userId).balance / 100.0));
        if (order.xbox != null) json.put("xbox", order.xbox);
        if (withTrail) json.put("trailMeta", order.trail);
        return json;
    }

    // ---- geometry ----

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Polygon points are [lng, lat] pairs. */
    static boolean inPolygon(JSONArray polygon, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double xi = polygon.getJSONArray(i).getDoubleValue(0), yi = polygon.getJSONArray(i).getDoubleValue(1);
            double xj = polygon.getJSONArray(j).getDoubleValue(0), yj = polygon.getJSONArray(j).getDoubleValue(1);
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    /** Length in metres of a trail of [time, lng, lat] points. */
    static int trailLength(List<Number[]> trail) {
        double total = 0;
        for (int i = 1; i < trail.size(); i++) {
            Number[] a = trail.get(i - 1), b = trail.get(i);
            total += distance(a[2].doubleValue(), a[1].doubleValue(), b[2].doubleValue(), b[1].doubleValue());
        }
        return (int) Math.round(total);
    }

    // ---- uploaded photos (contract 2) ----

    /** The 1202 answer naming the first listed photo that was not uploaded, or null when all were. */
    static JSONObject photosMissing(JSONArray photos) {
        for (int i = 0; photos != null && i < photos.size(); i++) {
            if (!uploaded(photos.getString(i))) return fail(1202, "Photo not uploaded: " + photos.getString(i));
        }
        return null;
    }

    private static boolean uploaded(String urlOrKey) {
        if (urlOrKey == null || urlOrKey.isEmpty()) return false;
        String key = urlOrKey.substring(urlOrKey.lastIndexOf('/') + 1);
        return !key.isEmpty() && new File(UploadManager.uploadDir(), key).isFile();
    }
}
