/*
 * Stand-in for the bike server's riding calls: bikes, parks and fences near a point, unlock and
 * lock (remote and over Bluetooth), hold, fees, trips and trails, fault reports.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class RideCalls {
    /** The lock-closing failure tag as LockProblemReportActivity sends it. */
    private static final String TAG_LOCK_FAIL = "关锁失败";

    private final Store store;
    private final ApiServer server;

    RideCalls(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    /** The answer to method, or null when the method is not one of these. */
    JSONObject call(String method, JSONObject req, Store.User user) {
        switch (method == null ? "" : method) {
            case "GetNearBikeList": return nearBikes(req);
            case "GetNearParkList": return nearParks(req);
            case "GetBikeFenceList":
            case "GetBikeFences": return fences(req);
            case "GetBikeInfo": return bikeInfo(req);
            case "GetParkInfo": return parkInfo(req);
            case "UnlockBike": return unlockBike(req, user);
            case "PreUnlockBike": return preUnlockBike(req, user);
            case "UnlockBikeNotify": return unlockBikeNotify(req, user);
            case "PreLockBike": return preLockBike(req, user);
            case "LockBike": return lockBike(req, user);
            case "LockBikeNotify": return lockBikeNotify(req, user);
            case "GetOrderFeeInfo": return orderFeeInfo(req, user);
            case "GetBikeOrderList": return orderList(req, user);
            case "GetBikeOrderInfo": return orderInfo(req, user);
            case "UploadOrderTrail": return uploadTrail(req, user);
            case "ReportFault": return reportFault(req, user);
            case "BeyondFenceNotify": return beyondFence(req, user);
            default: return null;
        }
    }

    // ---- map ----

    private static int radius(JSONObject req) {
        return req.getIntValue("distance") > 0 ? req.getIntValue("distance") : 5000;
    }

    private static double far(JSONObject req, JSONObject item) {
        return Store.distance(req.getDoubleValue("poiLat"), req.getDoubleValue("poiLng"), item.getDoubleValue("poiLat"), item.getDoubleValue("poiLng"));
    }

    private JSONObject nearBikes(JSONObject req) {
        List<JSONObject> bikes = new ArrayList<>();
        for (JSONObject bike : store.list("bikes")) {
            if (store.activeOrderOfBike(bike) == null && far(req, bike) <= radius(req)) {
                JSONObject item = new JSONObject(true);
                item.put("deviceNo", bike.getString("deviceNo"));
                item.put("icon", bike.getString("icon"));
                item.put("poiLat", bike.getString("poiLat"));
                item.put("poiLng", bike.getString("poiLng"));
                item.put("usedBike", false);
                bikes.add(item);
            }
        }
        return Store.with("bikeList", bikes);
    }

    private JSONObject nearParks(JSONObject req) {
        List<JSONObject> parks = new ArrayList<>();
        for (JSONObject park : store.list("parks")) if (far(req, park) <= radius(req)) parks.add(park);
        JSONObject answer = Store.ok();
        answer.put("parkRadius", store.seed.getIntValue("parkRadius"));
        answer.put("parkList", parks);
        return answer;
    }

    /** Fences with a corner within 20 km of the point; polygon points are [lng, lat] texts. */
    private JSONObject fences(JSONObject req) {
        List<JSONObject> fences = new ArrayList<>();
        for (JSONObject fence : store.list("fences")) {
            JSONArray polygon = fence.getJSONArray("polygon");
            boolean near = false;
            for (int i = 0; i < polygon.size() && !near; i++) {
                near = Store.distance(req.getDoubleValue("poiLat"), req.getDoubleValue("poiLng"),
                        polygon.getJSONArray(i).getDoubleValue(1), polygon.getJSONArray(i).getDoubleValue(0)) <= 20000;
            }
            if (near) {
                JSONArray points = new JSONArray();
                for (int i = 0; i < polygon.size(); i++) {
                    points.add(new String[]{polygon.getJSONArray(i).getString(0), polygon.getJSONArray(i).getString(1)});
                }
                JSONObject item = new JSONObject(true);
                item.put("name", fence.getString("name"));
                item.put("polygon", points);
                fences.add(item);
            }
        }
        store.log("Fences near " + req.getDoubleValue("poiLat") + "," + req.getDoubleValue("poiLng") + ": " + fences.size());
        return Store.with("fences", fences);
    }

    private JSONObject parkInfo(JSONObject req) {
        for (JSONObject park : store.list("parks")) {
            if (park.getIntValue("parkId") == req.getIntValue("parkId")) {
                return Store.with("parkInfo", park);
            }
        }
        return Store.fail(1110, "Park not found");
    }

    // ---- bikes ----

    private JSONObject bikeJson(JSONObject bike) {
        JSONObject info = new JSONObject(true);
        info.put("deviceNo", bike.getString("deviceNo"));
        info.put("lockNo", bike.getString("lockNo"));
        info.put("blueTooth", bike.getString("blueTooth"));
        info.put("outCellPower", bike.getIntValue("outCellPower"));
        info.put("fullDistance", store.seed.getString("fullDistance"));
        JSONObject price = new JSONObject(true);
        price.put("lockNo", bike.getString("lockNo"));
        for (String key : new String[]{"circleFee", "circleMin", "maxCircleFee", "maxCircleMin", "maxOrderFee", "outFenceFee", "outParkFee"}) {
            info.put(key, store.price(bike, key));
            price.put(key, store.price(bike, key));
        }
        info.put("priceInfo", price);
        return info;
    }

    private JSONObject bikeInfo(JSONObject req) {
        JSONObject bike = store.bike(req.getString("lockNo"));
        if (bike == null) bike = store.bike(req.getString("deviceNo"));
        if (bike == null) return Store.fail(1101, "Bike not found");
        JSONObject answer = Store.ok();
        answer.put("bikeInfo", bikeJson(bike));
        JSONObject xbox = bike.getJSONObject("xbox");
        if (xbox != null) {
            JSONObject shown = xbox.clone();
            shown.remove("cash");
            answer.put("xbox", shown);
        }
        return answer;
    }

    /** Checks before a new trip: 1021 no credit and less deposit than asked (needPay: the rest), 1019 not authed, 1006 balance below 0, bike busy or flat. */
    private JSONObject checkUnlock(Store.User user, JSONObject bike) {
        if (bike == null) return Store.fail(1101, "Bike not found");
        if (store.activeOrder(user.id) != null) return Store.fail(1102, "You have a trip in progress");
        long deposit = store.seed.getIntValue("deposit") * 100L;
        if (user.deposit < deposit && user.creditScore <= 0) {
            JSONObject answer = Store.fail(1021, "Please pay the deposit first");
            JSONObject depositInfo = new JSONObject(true);
            depositInfo.put("deposit", store.seed.getIntValue("deposit"));
            depositInfo.put("needPay", (int) Math.ceil((deposit - user.deposit) / 100.0));
            answer.put("depositInfo", depositInfo);
            return answer;
        }
        if (!store.authed(user)) return Store.fail(1019, "Please verify your identity first");
        if (user.balance < 0) return Store.fail(1006, "Your balance is too low, please recharge");
        if (store.activeOrderOfBike(bike) != null) return Store.fail(1103, "This bike is in use");
        if (bike.getIntValue("outCellPower") < store.seed.getIntValue("cellPowerLine")) return Store.fail(1104, "The battery of this bike is too low");
        return null;
    }

    private Store.Order newOrder(Store.User user, JSONObject bike, JSONObject req) {
        Store.Order order = new Store.Order();
        order.id = store.nextOrderId++;
        order.userId = user.id;
        order.bike = bike;
        order.start = Store.now();
        order.startLat = req.getDoubleValue("poiLat");
        order.startLng = req.getDoubleValue("poiLng");
        store.orders.put(order.id, order);
        store.log("Order " + order.id + " started: bike " + bike.getString("lockNo") + " for " + user.mobile);
        return order;
    }

    /** The user's held trip on this bike, riding again; null when there is none. */
    private Store.Order resumeHeld(Store.User user, JSONObject bike) {
        Store.Order order = store.activeOrder(user.id);
        if (order == null || !Store.HOLDING.equals(order.state) || order.bike != bike) return null;
        order.state = Store.RIDING;
        return order;
    }

    /** Remote unlock: starts a trip (or ends a hold) and pushes unlockBike (unholdBike) once the lock reports. */
    private JSONObject unlockBike(JSONObject req, Store.User user) {
        JSONObject bike = store.bike(req.getString("lockNo"));
        if (req.getBooleanValue("unholdBike")) {
            Store.Order order = resumeHeld(user, bike);
            if (order == null) return Store.fail(1105, "No held trip on this bike");
            server.push(user, "unholdBike", store.orderJson(order, false), server.pushDelay());
            return Store.ok();
        }
        JSONObject refused = checkUnlock(user, bike);
        if (refused != null) return refused;
        Store.Order order = newOrder(user, bike, req);
        server.push(user, "unlockBike", store.orderJson(order, false), server.pushDelay());
        return Store.ok();
    }

    private JSONObject preUnlockBike(JSONObject req, Store.User user) {
        JSONObject bike = store.bikeByMac(req.getString("blueTooth"));
        if (bike == null) bike = store.bike(req.getString("lockNo"));
        JSONObject refused = checkUnlock(user, bike);
        if (refused != null) return refused;
        JSONObject answer = Store.ok();
        answer.put("bikeInfo", bikeJson(bike));
        answer.put("cellPowerLine", store.seed.getString("cellPowerLine"));
        answer.put("cellPowerMap", store.seed.getJSONObject("cellPowerMap"));
        answer.put("fullDistance", store.seed.getString("fullDistance"));
        return answer;
    }

    /** The lock reports it opened over Bluetooth: a new trip, or the held trip riding again. */
    private JSONObject unlockBikeNotify(JSONObject req, Store.User user) {
        JSONObject bike = store.bikeByMac(req.getString("blueTooth"));
        if (bike == null) return Store.fail(1101, "Bike not found");
        Store.Order order;
        if (req.getBooleanValue("unholdBike")) {
            order = resumeHeld(user, bike);
            if (order == null) return Store.fail(1105, "No held trip on this bike");
        } else {
            if (store.activeOrder(user.id) != null) return Store.fail(1102, "You have a trip in progress");
            if (store.activeOrderOfBike(bike) != null) return Store.fail(1103, "This bike is in use");
            order = newOrder(user, bike, req);
        }
        JSONObject answer = Store.ok();
        answer.put("orderId", order.id);
        answer.put("lockNo", bike.getString("lockNo"));
        answer.put("orderState", order.state);
        answer.put("circleFee", store.price(bike, "circleFee"));
        answer.put("circleMin", store.price(bike, "circleMin"));
        answer.put("bikeIcon", bike.getString("icon"));
        answer.put("deviceNo", bike.getString("deviceNo"));
        return answer;
    }

    // ---- locking ----

    private JSONObject orderAnswer(Store.Order order) {
        JSONObject answer = Store.ok();
        answer.putAll(store.orderJson(order, false));
        return answer;
    }

    /** The user's trip on the bike with this MAC; a MAC in a form naming no bike stands for the trip's own bike. */
    private Store.Order tripOnMac(Store.User user, String mac) {
        Store.Order order = store.activeOrder(user.id);
        JSONObject bike = store.bikeByMac(mac);
        return order != null && (bike == null || order.bike == bike) ? order : null;
    }

    /** 1120 when returning here adds a fee (outside every park or fence): the client asks to confirm. */
    private JSONObject preLockBike(JSONObject req, Store.User user) {
        Store.Order order = tripOnMac(user, req.getString("blueTooth"));
        if (order == null) return Store.fail(1105, "No trip on this bike");
        long punish = store.punish(order.bike, req.getDoubleValue("poiLat"), req.getDoubleValue("poiLng"));
        if (punish > 0) return Store.fail(1120, "This is not a parking area: returning the bike here costs an extra " + Store.money(punish));
        return Store.ok();
    }

    /** Remote lock: hold (answered, then pushed as holdBike) or close the trip (answered with the order). */
    private JSONObject lockBike(JSONObject req, Store.User user) {
        JSONObject bike = store.bike(req.getString("lockNo"));
        Store.Order order = store.activeOrder(user.id);
        if (order == null || order.bike != bike) return Store.fail(1105, "No trip on this bike");
        if (holdOrClose(order, req)) {
            server.push(user, "holdBike", store.orderJson(order, false), server.pushDelay());
        }
        return orderAnswer(order);
    }

    /** Holds the trip at the reported point, or closes it there; true when held. */
    private boolean holdOrClose(Store.Order order, JSONObject req) {
        double lat = req.getDoubleValue("poiLat"), lng = req.getDoubleValue("poiLng");
        if (req.getBooleanValue("holdBike")) {
            store.hold(order, lat, lng);
            order.distance = Math.max(order.distance, req.getIntValue("distance"));
            return true;
        }
        store.close(order, lat, lng, req.getIntValue("distance"));
        return false;
    }

    /** The lock reports it closed over Bluetooth: hold or close the trip on that bike. */
    private JSONObject lockBikeNotify(JSONObject req, Store.User user) {
        Store.Order order = tripOnMac(user, req.getString("blueTooth"));
        if (order == null) return Store.fail(1105, "No trip on this bike");
        holdOrClose(order, req);
        return orderAnswer(order);
    }

    // ---- trips ----

    private Store.Order ownOrder(long orderId, Store.User user) {
        Store.Order order = store.orders.get(orderId);
        return order != null && order.userId == user.id ? order : null;
    }

    /** Cost so far, with the extra fee returning at the given point would add. */
    private JSONObject orderFeeInfo(JSONObject req, Store.User user) {
        Store.Order order = ownOrder(req.getLongValue("orderId"), user);
        if (order == null) return Store.fail(1106, "Trip not found");
        long fee = order.fee, punish = order.punish;
        if (order.active()) {
            fee = store.fee(order.bike, order.start, Store.now());
            punish = store.punish(order.bike, req.getDoubleValue("poiLat"), req.getDoubleValue("poiLng"));
        }
        JSONObject answer = Store.ok();
        answer.put("orderId", order.id);
        answer.put("actualFee", Store.money(fee + punish));
        answer.put("realPayFee", Store.money(fee + punish));
        answer.put("punishFee", Store.money(punish));
        return answer;
    }

    private JSONObject orderList(JSONObject req, Store.User user) {
        List<JSONObject> list = new ArrayList<>();
        for (Store.Order order : store.orders.values()) if (order.userId == user.id) list.add(0, store.orderJson(order, false));
        return Store.page(req, "orderList", list);
    }

    private JSONObject orderInfo(JSONObject req, Store.User user) {
        Store.Order order = ownOrder(req.getLongValue("orderId"), user);
        if (order == null) return Store.fail(1106, "Trip not found");
        return Store.with("orderInfo", store.orderJson(order, true));
    }

    /** Trail points [time, lng, lat]; the trip's distance becomes the longest of sent, trail and kept. */
    private JSONObject uploadTrail(JSONObject req, Store.User user) {
        Store.Order order = ownOrder(req.getLongValue("orderId"), user);
        if (order == null) return Store.fail(1106, "Trip not found");
        JSONArray meta = req.getJSONArray("trailMeta");
        List<Number[]> trail = new ArrayList<>();
        if (meta != null) {
            for (int i = 0; i < meta.size(); i++) {
                JSONArray point = meta.getJSONArray(i);
                if (point != null && point.size() == 3) {
                    trail.add(new Number[]{point.getLongValue(0), point.getDoubleValue(1), point.getDoubleValue(2)});
                }
            }
        }
        order.trail = trail;
        order.distance = Math.max(order.distance, Math.max(req.getIntValue("distance"), Store.trailLength(trail)));
        return Store.ok();
    }

    /** Photos must be uploaded; a lock-closing failure on the bike of the running trip closes that trip. */
    private JSONObject reportFault(JSONObject req, Store.User user) {
        JSONObject bike = store.bike(req.getString("lockNo"));
        if (bike == null) return Store.fail(1101, "Bike not found");
        JSONArray photos = req.getJSONArray("faultPhotoList");
        JSONObject missing = Store.photosMissing(photos);
        if (missing != null) return missing;
        JSONArray tags = req.getJSONArray("faultTagList");
        store.log("Fault report on bike " + bike.getString("lockNo") + " by " + user.mobile + ": " + tags + " " + req.getString("faultDesc")
                + (photos == null ? "" : " photos " + photos));
        Store.Order order = store.activeOrder(user.id);
        if (tags != null && tags.contains(TAG_LOCK_FAIL) && order != null && order.bike == bike) {
            store.close(order, req.getDoubleValue("poiLat"), req.getDoubleValue("poiLng"), 0);
            return orderAnswer(order);
        }
        return Store.ok();
    }

    private JSONObject beyondFence(JSONObject req, Store.User user) {
        store.log("Beyond fence: " + user.mobile + " at " + req.getDoubleValue("poiLat") + "," + req.getDoubleValue("poiLng")
                + " bike " + req.getString("blueTooth"));
        return Store.ok();
    }
}
