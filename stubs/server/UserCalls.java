/*
 * Stand-in for the bike server's account calls: verification codes, login, user info, identity,
 * wallet (recharge, refunds, bills, red-packet cash), third-party auth, uploads token, texts.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes each method name to a handler that checks the request and reads or changes the user,
 * token, code and recharge records held in Store, returning an answer built with Store's ok, fail,
 * with or page helpers, or null so the caller can try another set of calls. GetVerifyCode stores a
 * four-digit code per mobile, and Login must come after it: Login consumes the code, creates the
 * user on first sign-in and removes every token of that user before adding a new one, so each user
 * holds one token at a time. Money moves in whole cents through Store.cents and Store.money, and
 * every wallet change other than a withdrawal writes a bill.
 */
class UserCalls {
    /** Pay purposes and channel as the client labels them (PayHelper.PayPurpose / PayChannel). */
    private static final String PURPOSE_RECHARGE = "账户充值";
    private static final String PURPOSE_DEPOSIT = "押金缴纳";
    private static final String CHANNEL_WECHAT = "微信";

    private final Store store;
    private final ApiServer server;

    UserCalls(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    /** The answer to method, or null when the method is not one of these. */
    JSONObject call(String method, JSONObject req, Store.User user) {
        switch (method == null ? "" : method) {
            case "GetVerifyCode": return getVerifyCode(req);
            case "Login": return login(req);
            case "Logout": return logout(req);
            case "SetUserInfo": return setUserInfo(req, user);
            case "GetUserInfo": return getUserInfo(req, user);
            case "AuthIdCard": return authIdCard(req, user);
            case "GetQiNiuToken": return Store.with("qiNiuToken", store.secret(32));
            case "FeedbackPR": return feedback(req, user);
            case "PostBattery": return postBattery(req, user);
            case "GetRechargeDef": return Store.with("defList", store.seed.getJSONArray("rechargeDefs"));
            case "RechargePre": return rechargePre(req, user);
            case "RechargeRefund": return rechargeRefund(user);
            case "ChargeRefund": return chargeRefund(user);
            case "GetBillList": return Store.page(req, "billList", user.bills);
            case "GetCashBoxList": return Store.page(req, "cashBoxList", user.cashBoxes);
            case "RechargeTo": return rechargeTo(req, user);
            case "ThirdUserAuthPre": return thirdUserAuthPre(req, user);
            case "AlipayCreditAuth": return alipayCreditAuth(req, user);
            case "ThirdUserAuth": return thirdUserAuth(req, user);
            case "WithDraw": return withDraw(req, user);
            case "GetLaunchAdvice": return Store.with("adviceInfo", store.seed.getJSONObject("launchAdvice"));
            case "GetNoticeList": return Store.page(req, "noticeList", store.list("notices"));
            case "GetActivityList": return Store.page(req, "activityList", store.list("activities"));
            case "GetMsgList": return getMsgList(req);
            case "GetMsgInfo": return getMsgInfo(req);
            default: return null;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    // ---- login ----

    private JSONObject getVerifyCode(JSONObject req) {
        String mobile = req.getString("verifyMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Store.fail(1011, "Invalid mobile number");
        String code = String.format("%04d", store.random.nextInt(10000));
        store.verifyCodes.put(mobile, code);
        store.log("SMS code for " + mobile + ": " + code);
        return Store.ok();
    }

    private JSONObject login(JSONObject req) {
        String mobile = req.getString("mobile");
        String code = req.getString("verifyCode");
        if (mobile == null || code == null || code.length() != 4 || !code.equalsIgnoreCase(store.verifyCodes.get(mobile))) {
            return Store.fail(1012, "Wrong verification code");
        }
        store.verifyCodes.remove(mobile);
        Store.User user = store.byMobile(mobile);
        if (user == null) {
            user = new Store.User();
            user.id = store.nextUserId++;
            user.mobile = mobile;
            store.users.put(user.id, user);
            store.log("New user " + user.id + " for " + mobile);
        }
        final long id = user.id;
        store.tokens.values().removeIf(known -> known == id);
        String pushClientId = req.getString("pushClientId");
        if (!empty(pushClientId)) {
            if (!empty(user.pushClientId) && !pushClientId.equals(user.pushClientId)) {
                server.push(user, "logout", new JSONObject(), 0);
            }
            user.pushClientId = pushClientId;
        }
        String token = Store.radix62(user.id) + "|" + store.secret(24);
        store.tokens.put(token, user.id);
        return Store.with("token", token);
    }

    private JSONObject logout(JSONObject req) {
        store.tokens.remove(req.getString("token"));
        return Store.ok();
    }

    private JSONObject setUserInfo(JSONObject req, Store.User user) {
        if (req.containsKey("pushClientId")) user.pushClientId = req.getString("pushClientId");
        return Store.ok();
    }

    private JSONObject getUserInfo(JSONObject req, Store.User user) {
        JSONObject answer = Store.ok();
        if (req.containsKey("baseInfo")) answer.put("baseInfo", baseInfo(user));
        Store.Order latest = store.latestOrder(user.id);
        if (req.containsKey("lastOrderInfo") && latest != null) answer.put("lastOrderInfo", store.orderJson(latest, false));
        if (req.containsKey("activityInfo")) {
            List<Long> ids = new ArrayList<>();
            for (JSONObject activity : store.list("activities")) ids.add(activity.getLong("actId"));
            JSONObject activityInfo = new JSONObject();
            activityInfo.put("newActIdList", ids);
            answer.put("activityInfo", activityInfo);
        }
        return answer;
    }

    private JSONObject baseInfo(Store.User user) {
        JSONObject info = new JSONObject(true);
        info.put("userId", String.valueOf(user.id));
        info.put("nick", user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
        info.put("portrait", "");
        info.put("balance", Store.money(user.balance));
        info.put("deposit", Store.money(user.deposit));
        info.put("creditScore", String.valueOf(user.creditScore));
        info.put("vBalance", "0.00");
        info.put("cash", Store.money(user.cash));
        info.put("authedTime", user.authedTime);
        info.put("inviteCode", Store.radix62(user.id));
        info.put("distance", String.valueOf(user.distance));
        info.put("state", user.foreignPending ? "reviewing" : "normal");
        info.put("playtime", String.valueOf(user.playtime));
        info.put("mobile", user.mobile);
        info.put("idCardName", user.idCardName);
        info.put("idCardNo", user.idCardNo);
        info.put("authPhotos", user.authPhotos);
        return info;
    }

    // ---- identity ----

    private JSONObject authIdCard(JSONObject req, Store.User user) {
        String name = req.getString("idCardName");
        String number = req.getString("idCardNo");
        JSONArray photos = req.getJSONArray("authPhotoList");
        if (store.authed(user)) return Store.fail(1203, "Already authenticated");
        if (empty(name) || empty(number)) return Store.fail(1201, "Name and number are required");
        if (photos != null && !photos.isEmpty()) {
            JSONObject missing = Store.photosMissing(photos);
            if (missing != null) return missing;
            user.authPhotos.clear();
            for (int i = 0; i < photos.size(); i++) user.authPhotos.add(photos.getString(i));
            user.foreignPending = true;
            store.log("Passport certification submitted for " + user.mobile);
        } else {
            if (!number.matches("\\d{17}[0-9Xx]")) return Store.fail(1201, "The ID card number must have 18 characters");
            user.authedTime = Store.time(Store.now());
        }
        user.idCardName = name;
        user.idCardNo = number;
        return Store.ok();
    }

    private JSONObject alipayCreditAuth(JSONObject req, Store.User user) {
        if (empty(req.getString("thirdCode"))) return Store.fail(1401, "Authorization code missing");
        user.creditScore = store.seed.getIntValue("creditScore");
        return Store.with("idCardAuthedTime", user.authedTime);
    }

    private JSONObject thirdUserAuthPre(JSONObject req, Store.User user) {
        if (empty(req.getString("thirdPlat"))) return Store.fail(1401, "Platform missing");
        store.log("Third-party sign-in prepared for " + user.mobile);
        return Store.with("authPre", "apiname=com.alipay.account.auth&app_id=2000000000000000&auth_type=AUTHACCOUNT&biz_type=openservice"
                + "&target_id=" + store.secret(16) + "&sign_type=RSA2&sign=" + store.secret(32));
    }

    private JSONObject thirdUserAuth(JSONObject req, Store.User user) {
        if (empty(req.getString("thirdCode"))) return Store.fail(1401, "Authorization code missing");
        user.thirdPlat = req.getString("thirdPlat");
        return Store.ok();
    }

    // ---- wallet ----

    private JSONObject rechargePre(JSONObject req, Store.User user) {
        String type = req.getString("payType");
        long amount = Store.cents(req.getDoubleValue("payAmount"));
        if (amount <= 0) return Store.fail(1301, "The amount must be greater than 0");
        if (!PURPOSE_RECHARGE.equals(type) && !PURPOSE_DEPOSIT.equals(type)) return Store.fail(1302, "Unknown payment type");
        if (PURPOSE_DEPOSIT.equals(type) && user.deposit >= store.seed.getIntValue("deposit") * 100L) return Store.fail(1303, "Deposit already paid");
        Store.Recharge recharge = new Store.Recharge();
        recharge.no = "R" + (100000 + store.nextRecharge++);
        recharge.userId = user.id;
        recharge.amount = amount;
        recharge.reward = PURPOSE_DEPOSIT.equals(type) ? 0 : Store.cents(req.getDoubleValue("rewardAmount"));
        recharge.deposit = PURPOSE_DEPOSIT.equals(type);
        store.recharges.put(recharge.no, recharge);
        store.log("Recharge order " + recharge.no + " (" + (recharge.deposit ? "deposit" : "balance") + ", "
                + Store.money(amount) + ") for " + user.mobile + ": unpaid");
        String statement;
        // Both pay statements carry fixed ids and random text in their sign fields instead of a
        // signature computed over the parameters, so the WeChat and Alipay SDKs, which verify the
        // merchant signature before paying, would reject them.
        if (CHANNEL_WECHAT.equals(req.getString("payFrom"))) {
            JSONObject pay = new JSONObject(true);
            pay.put("appid", "wx0000000000000000");
            pay.put("partnerid", "1000000000");
            pay.put("prepayid", "wx" + recharge.no + store.secret(12));
            pay.put("noncestr", store.secret(16));
            pay.put("timestamp", String.valueOf(Store.now() / 1000));
            pay.put("package", "Sign=WXPay");
            pay.put("sign", store.secret(32));
            statement = pay.toJSONString();
        } else {
            statement = "app_id=2000000000000000&method=alipay.trade.app.pay&out_trade_no=" + recharge.no
                    + "&total_amount=" + Store.money(amount) + "&sign_type=RSA2&sign=" + store.secret(32);
        }
        return Store.with("payStatement", statement);
    }

    private JSONObject rechargeRefund(Store.User user) {
        if (user.balance <= 0) return Store.fail(1304, "No balance to refund");
        long amount = user.balance;
        user.balance = 0;
        store.bill(user, "Refund", -amount, "balance", "refund", "", 0);
        return Store.ok();
    }

    private JSONObject chargeRefund(Store.User user) {
        if (user.deposit <= 0) return Store.fail(1305, "No deposit to refund");
        if (store.activeOrder(user.id) != null) return Store.fail(1306, "A trip is in progress");
        long amount = user.deposit;
        user.deposit = 0;
        store.bill(user, "Deposit refund", -amount, "deposit", "refund", "", user.balance);
        return Store.ok();
    }

    /** Moves the red-packet cash to the riding balance. */
    private JSONObject rechargeTo(JSONObject req, Store.User user) {
        if (!"cash".equals(req.getString("from")) || !"balance".equals(req.getString("to"))) {
            return Store.fail(1307, "Unsupported transfer");
        }
        if (user.cash <= 0) return Store.fail(1308, "No cash to move");
        long amount = user.cash;
        user.balance += amount;
        spendCash(user);
        store.bill(user, "Red packet", amount, "cash", "balance", "", user.balance);
        return Store.ok();
    }

    private JSONObject withDraw(JSONObject req, Store.User user) {
        if (empty(req.getString("thirdCode"))) return Store.fail(1401, "Authorization code missing");
        if (user.cash <= 0) return Store.fail(1308, "No cash to withdraw");
        long amount = user.cash;
        spendCash(user);
        store.log("Withdrawal of " + Store.money(amount) + " for " + user.mobile + " to " + req.getString("thirdPlat"));
        return Store.ok();
    }

    private void spendCash(Store.User user) {
        user.cash = 0;
        String now = Store.time(Store.now());
        for (JSONObject box : user.cashBoxes) {
            if (Store.NEVER.equals(box.getString("withdrawTime"))) box.put("withdrawTime", now);
        }
    }

    // ---- texts and forms ----

    private JSONObject feedback(JSONObject req, Store.User user) {
        if (empty(req.getString("feedDesc"))) return Store.fail(1501, "Feedback is empty");
        JSONObject entry = req.clone();
        entry.remove("token");
        entry.put("userId", user.id);
        store.feedbacks.add(entry);
        store.log("Feedback from " + user.mobile + ": " + req.getString("feedDesc"));
        return Store.ok();
    }

    private JSONObject postBattery(JSONObject req, Store.User user) {
        String address = req.getString("postAddr");
        if (empty(address)) return Store.fail(1502, "The address is empty");
        user.postAddr = address;
        store.log("Post address for " + user.mobile + ": " + address);
        return Store.ok();
    }

    private JSONObject getMsgList(JSONObject req) {
        int parent = req.getIntValue("catPid");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject cat : store.list("msgCats")) {
            if (cat.getIntValue("catPid") == parent) {
                JSONObject item = new JSONObject(true);
                item.put("msgType", "cat");
                item.put("catId", cat.getIntValue("catId"));
                item.put("catTitle", cat.getString("catTitle"));
                items.add(item);
            }
        }
        for (JSONObject msg : store.list("messages")) {
            if (msg.getIntValue("catId") == parent) {
                JSONObject item = new JSONObject(true);
                item.put("msgType", "msg");
                item.put("catId", parent);
                item.put("msgId", msg.getIntValue("msgId"));
                item.put("msgTitle", msg.getString("msgTitle"));
                items.add(item);
            }
        }
        return Store.page(req, "msgList", items);
    }

    private JSONObject getMsgInfo(JSONObject req) {
        for (JSONObject msg : store.list("messages")) {
            if (msg.getIntValue("msgId") == req.getIntValue("msgId")) return Store.with("msgInfo", msg);
        }
        return Store.fail(1503, "Message not found");
    }
}
