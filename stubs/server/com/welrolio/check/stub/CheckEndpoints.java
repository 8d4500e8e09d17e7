// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Checking coupon codes (2, 3, 68, 36), check history (30, 57, 64, 65), users' check requests (37, 45, 46) and messages (76, 77). */
class CheckEndpoints {

    /*
     * Seed: "coupon_orders" (an order of one deal at one branch, with its coupon codes; a code with a
     * consume_time is used), "checks" (one per code checked, where and by whom; cancelled ones stay
     * listed), "coupon_requests" (users asking to have an order's codes checked) and "messages"
     * (bulletins, read_by holds the login names that have read them).
     */
    static void register(ApiServer server) {
        // act "get" looks a code up; "check" and "super_check" use up check_num of its order's codes
        server.on("AndroidCoupon/checkCode", call -> {
            String password = call.p("password").replace(" ", "");
            JsonObject order = null, code = null;
            for (JsonElement o : server.list("coupon_orders")) {
                for (JsonElement c : o.getAsJsonObject().getAsJsonArray("codes")) {
                    if (!password.isEmpty() && s(c, "password").equals(password)) {
                        order = o.getAsJsonObject();
                        code = c.getAsJsonObject();
                    }
                }
            }
            if (order == null) {
                throw new ApiServer.Refusal("501", "团购券密码错误，该券不存在");
            }
            return check(server, call, order, code);
        });
        server.on("AndroidCoupon/checkQrCode", call -> {
            JsonObject order = null;
            for (JsonElement o : server.list("coupon_orders")) {
                if (s(o, "qr_trade_no").equals(call.p("qr_trade_no"))
                        && (call.p("trade_no").isEmpty() || s(o, "trade_no").equals(call.p("trade_no")))) {
                    order = o.getAsJsonObject();
                }
            }
            if (order == null) {
                throw new ApiServer.Refusal("507", "二维码无效，请顾客刷新后重试");
            }
            return check(server, call, order, null);
        });
        // the badges of the six tiles (deals, evaluations, account book, refunds, statistics, messages):
        // evaluations not replied to, refunds waiting and unread messages
        server.on("AndroidCoupon/menu_news_count", call -> {
            JsonArray info = new JsonArray();
            int[] nums = {0, count(server, "evaluations", "reply_content", "", call.merchant), 0,
                    count(server, "record_refunds", "status", "0", call.merchant), 0, unread(server, call.merchant)};
            for (int num : nums) {
                JsonObject tile = new JsonObject();
                tile.addProperty("num", num);
                info.add(tile);
            }
            return info;
        });
        server.on("PosApi/QuerySelfCouponCount", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("couponCount", pendingRequests(server, call.merchant).size());
            return info;
        });
        server.on("PosApi/QuerySelfCouponList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject request : pendingRequests(server, call.merchant)) {
                JsonObject order = order(server, s(request, "order_id"));
                JsonObject deal = deal(server, order.get("goods_id").getAsInt());
                JsonArray codes = new JsonArray();
                for (JsonElement c : order.getAsJsonArray("codes")) {
                    JsonObject code = new JsonObject();
                    code.addProperty("code", s(c, "code"));
                    code.addProperty("password", s(c, "password"));
                    codes.add(code);
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", s(request, "id"));
                item.addProperty("codeCount", String.valueOf(codes.size()));
                item.addProperty("add_time", s(request, "add_time"));
                item.addProperty("product", s(deal, "title"));
                item.addProperty("mobile", s(order, "mobile"));
                item.addProperty("price", s(deal, "price"));
                item.add("codeList", codes);
                item.addProperty("isChecked", "");
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("count", list.size());
            info.add("list", list);
            return info;
        });
        // accepting checks the request's codes (all of them with isWhole 1, else one)
        server.on("PosCoupon/userSelfCheckCode", call -> {
            JsonObject request = request(server, call);
            JsonObject order = order(server, s(request, "order_id"));
            List<JsonObject> unused = unused(order);
            if (unused.isEmpty()) {
                throw new ApiServer.Refusal("502", "该券已被使用，无法验证");
            }
            int count = "1".equals(call.p("isWhole")) ? unused.size() : 1;
            for (int i = 0; i < count; i++) {
                consume(server, call.merchant, order, unused.get(i));
            }
            request.addProperty("status", "checked");
            JsonObject info = new JsonObject();
            info.addProperty("check_num", count);
            return info;
        });
        // refusing leaves the codes unused
        server.on("PosCoupon/userSelfCodeRefuse", call -> {
            request(server, call).addProperty("status", "refused");
            return new JsonObject();
        });
        // the shop menu (also the account book's): the branches the merchant sees, with their city
        server.on("PublicPart/getAllFdInfo", call -> {
            JsonArray info = new JsonArray();
            for (JsonElement b : server.list("branches")) {
                if (visible(b.getAsJsonObject(), call.merchant)
                        && (call.merchant.has("fd_id") || s(b, "merchant").equals(s(call.merchant, "id")))) {
                    JsonObject store = new JsonObject();
                    store.addProperty("city_id", city(server, s(b, "fd_id")));
                    store.addProperty("fd_id", s(b, "fd_id"));
                    store.addProperty("name", s(b, "name"));
                    info.add(store);
                }
            }
            return info;
        });
        // the deals of a branch are those sold there; "" (all) and "0" (head store) give every deal
        server.on("PublicPart/getProduceList", call -> {
            String fd = call.p("fd_id");
            JsonArray info = new JsonArray();
            for (JsonElement d : server.list("deals")) {
                boolean sold = fd.isEmpty() || "0".equals(fd);
                for (JsonElement o : server.list("coupon_orders")) {
                    sold |= s(o, "goods_id").equals(s(d, "goods_id")) && s(o, "fd_id").equals(fd);
                }
                if (sold) {
                    JsonObject group = new JsonObject();
                    group.addProperty("goods_id", s(d, "goods_id"));
                    group.addProperty("product", s(d, "title"));
                    info.add(group);
                }
            }
            return info;
        });
        // checks of the dates (by add_time), the shop (fdId, 0 the head store) and the deal (goodsId), newest first
        server.on("AndroidCoupon/checkCodeList", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement c : server.list("checks")) {
                JsonObject check = c.getAsJsonObject();
                JsonObject order = order(server, s(check, "order_id"));
                String time = s(check, "add_time");
                if (visible(check, call.merchant)
                        && time.compareTo(call.p("startTime")) >= 0 && time.compareTo(call.p("endTime")) <= 0
                        && (!call.form.containsKey("fdId") || s(check, "fd_id").equals(call.p("fdId")))
                        && (call.num("goodsId", 1) <= 1 || s(order, "goods_id").equals(call.p("goodsId")))) {
                    found.add(check);
                }
            }
            found.sort((a, b) -> s(b, "add_time").compareTo(s(a, "add_time")));
            JsonArray all = new JsonArray();
            for (JsonObject check : found) {
                JsonObject order = order(server, s(check, "order_id"));
                JsonObject deal = deal(server, order.get("goods_id").getAsInt());
                boolean cancelled = check.get("cancelled").getAsBoolean();
                JsonObject item = new JsonObject();
                item.addProperty("id", s(check, "id"));
                item.addProperty("password", codeOf(order, s(check, "code")).get("password").getAsString());
                item.addProperty("product", s(deal, "title"));
                item.addProperty("check_name", s(check, "check_name"));
                item.addProperty("price", s(deal, "price"));
                item.addProperty("consume_time", cancelled ? "" : s(check, "add_time"));
                item.addProperty("coupon_state", 0);
                item.addProperty("cancel_btn_state", cancelled ? 0 : 1);
                item.addProperty("add_time", s(check, "add_time"));
                all.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("total", all.size());
            info.add("data", ApiServer.page(all, call.num("page", 1), call.num("pageSize", 10)));
            return info;
        });
        // cancelling a check gives its code back
        server.on("AndroidCoupon/cancelCheck", call -> {
            JsonObject check = null;
            for (JsonElement c : server.list("checks")) {
                if (s(c, "id").equals(call.p("check_code_id")) && visible(c.getAsJsonObject(), call.merchant)) {
                    check = c.getAsJsonObject();
                }
            }
            if (check == null || check.get("cancelled").getAsBoolean()) {
                throw new ApiServer.Refusal("501", "该验券记录不存在或已撤销");
            }
            check.addProperty("cancelled", true);
            codeOf(order(server, s(check, "order_id")), s(check, "code")).addProperty("consume_time", "");
            JsonObject info = new JsonObject();
            info.addProperty("check_num", 1);
            info.addProperty("code_cancel_success_cnt", 1);
            info.addProperty("total_check_cancel_number", 1);
            JsonArray done = new JsonArray();
            done.add(new JsonObject());
            info.add("code_cancel_success", done);
            return info;
        });
        server.on("Tudo/list_message", call -> {
            List<JsonObject> sorted = new ArrayList<>();
            server.list("messages").forEach(m -> sorted.add(m.getAsJsonObject()));
            sorted.sort((a, b) -> s(b, "ctime").compareTo(s(a, "ctime")));
            JsonArray all = new JsonArray();
            for (JsonObject m : sorted) {
                String read = isRead(m, call.merchant) ? "1" : "0";
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "type", "title", "ctime", "content"}) {
                    item.addProperty(key, s(m, key));
                }
                item.addProperty("status", read);
                item.addProperty("readstatus", read);
                all.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("count", String.valueOf(all.size()));
            info.addProperty("nrcount", String.valueOf(unread(server, call.merchant)));
            info.add("data", ApiServer.page(all, call.num("page", 1), call.num("size", 20)));
            return body("获取成功", info);
        });
        server.on("Tudo/pubmessage_read", call -> {
            for (JsonElement m : server.list("messages")) {
                if (s(m, "id").equals(call.p("id"))) {
                    if (!isRead(m.getAsJsonObject(), call.merchant)) {
                        m.getAsJsonObject().getAsJsonArray("read_by").add(s(call.merchant, "login_name"));
                    }
                    return body("阅读成功", new JsonObject());
                }
            }
            throw new ApiServer.Refusal("501", "该消息不存在");
        });
    }

    /** Looks up (act "get") or uses up check_num (1 when absent) of the order's codes, the given one first. */
    private static Object check(ApiServer server, ApiServer.Call call, JsonObject order, JsonObject code) throws ApiServer.Refusal {
        List<JsonObject> unused = unused(order);
        JsonObject deal = deal(server, order.get("goods_id").getAsInt());
        if (unused.isEmpty()) {
            JsonObject last = code;
            for (JsonElement c : order.getAsJsonArray("codes")) {
                if (last == null || s(c, "consume_time").compareTo(s(last, "consume_time")) > 0) {
                    last = c.getAsJsonObject();
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("consume_time", s(last, "consume_time"));
            info.addProperty("name", where(server, order, last));
            JsonObject body = new JsonObject();
            body.addProperty("code", "502");
            body.addProperty("message", "该券已被使用");
            body.add("info", info);
            return new ApiServer.Body(body);
        }
        if (code != null && unused.remove(code)) {
            unused.add(0, code);
        }
        JsonObject info = new JsonObject();
        info.addProperty("trade_no", s(order, "trade_no"));
        info.addProperty("certification", s(code != null ? code : unused.get(0), "password"));
        info.addProperty("product", s(deal, "title"));
        info.addProperty("price", s(deal, "price"));
        info.addProperty("name", branchName(server, order.get("fd_id").getAsInt()));
        String act = call.p("act");
        if ("check".equals(act) || "super_check".equals(act)) {
            int wanted = Math.max(1, call.num("check_num", 1));
            int done = Math.min(wanted, unused.size());
            JsonArray success = new JsonArray();
            for (int i = 0; i < done; i++) {
                consume(server, call.merchant, order, unused.get(i));
                JsonObject pw = new JsonObject();
                pw.addProperty("password", s(unused.get(i), "password"));
                success.add(pw);
            }
            info.addProperty("consume_time", now());
            info.addProperty("check_num", wanted);
            info.addProperty("code_failed_count", wanted - done);
            info.add("code_success", success);
        } else if (!"get".equals(act)) {
            throw new ApiServer.Refusal("501", "参数错误");
        }
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("unconsume_code_count", unused(order).size());
        info.add("order_info", orderInfo);
        return info;
    }

    /** Uses one code up and records the check at the checking merchant's branch (0: the head store). */
    private static void consume(ApiServer server, JsonObject merchant, JsonObject order, JsonObject code) {
        int id = 0;
        for (JsonElement c : server.list("checks")) {
            id = Math.max(id, Integer.parseInt(s(c, "id")));
        }
        String time = now();
        code.addProperty("consume_time", time);
        JsonObject check = new JsonObject();
        check.addProperty("id", String.valueOf(id + 1));
        check.addProperty("order_id", s(order, "order_id"));
        check.addProperty("code", s(code, "code"));
        check.addProperty("fd_id", merchant.has("fd_id") ? merchant.get("fd_id").getAsInt() : 0);
        check.addProperty("check_name", s(merchant, "name"));
        check.addProperty("add_time", time);
        check.addProperty("cancelled", false);
        server.list("checks").add(check);
    }

    /** The branch where a used code was checked. */
    private static String where(ApiServer server, JsonObject order, JsonObject code) {
        for (JsonElement c : server.list("checks")) {
            if (s(c, "code").equals(s(code, "code")) && !c.getAsJsonObject().get("cancelled").getAsBoolean()) {
                return branchName(server, c.getAsJsonObject().get("fd_id").getAsInt());
            }
        }
        return branchName(server, order.get("fd_id").getAsInt());
    }

    /** A branch's city, as the shop data (or the account book's balances) give it. */
    private static String city(ApiServer server, String fdId) {
        for (String list : new String[]{"branches", "shop_branches", "balances"}) {
            if (server.data.has(list)) {
                for (JsonElement item : server.list(list)) {
                    if (s(item, "fd_id").equals(fdId) && !s(item, "city_id").isEmpty()) {
                        return s(item, "city_id");
                    }
                }
            }
        }
        return "";
    }

    private static List<JsonObject> unused(JsonObject order) {
        List<JsonObject> unused = new ArrayList<>();
        for (JsonElement c : order.getAsJsonArray("codes")) {
            if (s(c, "consume_time").isEmpty()) {
                unused.add(c.getAsJsonObject());
            }
        }
        return unused;
    }

    private static JsonObject codeOf(JsonObject order, String code) {
        for (JsonElement c : order.getAsJsonArray("codes")) {
            if (s(c, "code").equals(code)) {
                return c.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no code " + code);
    }

    private static JsonObject order(ApiServer server, String orderId) {
        for (JsonElement o : server.list("coupon_orders")) {
            if (s(o, "order_id").equals(orderId)) {
                return o.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no order " + orderId);
    }

    private static JsonObject deal(ApiServer server, int goodsId) {
        for (JsonElement d : server.list("deals")) {
            if (d.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                return d.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no deal " + goodsId);
    }

    private static String branchName(ApiServer server, int fdId) {
        for (JsonElement b : server.list("branches")) {
            if (b.getAsJsonObject().get("fd_id").getAsInt() == fdId) {
                return s(b, "name");
            }
        }
        return "总店";
    }

    private static JsonObject request(ApiServer server, ApiServer.Call call) throws ApiServer.Refusal {
        for (JsonObject request : pendingRequests(server, call.merchant)) {
            if (s(request, "id").equals(call.p("id"))) {
                return request;
            }
        }
        throw new ApiServer.Refusal("501", "该验券请求不存在或已处理");
    }

    private static List<JsonObject> pendingRequests(ApiServer server, JsonObject merchant) {
        List<JsonObject> pending = new ArrayList<>();
        for (JsonElement r : server.list("coupon_requests")) {
            if ("pending".equals(s(r, "status")) && visible(r.getAsJsonObject(), merchant)) {
                pending.add(r.getAsJsonObject());
            }
        }
        return pending;
    }

    /** A branch's merchant sees its branch's items; the head store's sees all. */
    private static boolean visible(JsonObject item, JsonObject merchant) {
        return !merchant.has("fd_id") || s(merchant, "fd_id").equals(s(item, "fd_id"));
    }

    /** The items of a seed list (of another area; none when it is absent) whose key has the value, that the merchant sees. */
    private static int count(ApiServer server, String list, String key, String value, JsonObject merchant) {
        int count = 0;
        if (server.data.has(list)) {
            for (JsonElement item : server.list(list)) {
                count += s(item, key).equals(value) && visible(item.getAsJsonObject(), merchant) ? 1 : 0;
            }
        }
        return count;
    }

    private static boolean isRead(JsonObject message, JsonObject merchant) {
        for (JsonElement name : message.getAsJsonArray("read_by")) {
            if (name.getAsString().equals(s(merchant, "login_name"))) {
                return true;
            }
        }
        return false;
    }

    private static int unread(ApiServer server, JsonObject merchant) {
        int unread = 0;
        for (JsonElement m : server.list("messages")) {
            unread += isRead(m.getAsJsonObject(), merchant) ? 0 : 1;
        }
        return unread;
    }

    private static ApiServer.Body body(String message, JsonObject info) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("message", message);
        body.add("info", info);
        return new ApiServer.Body(body);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String s(JsonElement item, String key) {
        JsonElement value = item.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
