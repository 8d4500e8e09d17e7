// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Group buys: deal lists (6, 7), detail (8, 9) and its web page, sales search (10, 11, 12, 25, 26),
 * consume confirmations (19, 20, 32, 35).
 * The deals are the base seed's "deals" with what seed.json's "tuan_goods" adds (status "1" on
 * sale, "0" off shelf, "2" waiting for the head account's confirmation; dates; the shops (fd_id) they
 * apply at); "tuan_orders" are the coupons sold (paid, consumed at a shop, or refunded: status "3"
 * refunded on expiry, "4" refunded on request); "tuan_consume_numbers" are the consume-number letters
 * (info_status "1" confirmed by the merchant, "2" by sales, "3" to confirm again, "4" not confirmed).
 */
class TuanEndpoints {

    static final int PAGE = 20;

    static void register(ApiServer server) {
        server.on("Tuangou/goodsList", call -> goodsList(server, call, call.p("status")));
        server.on("Data/offline_goods_list", call -> goodsList(server, call, "0"));

        server.on("Tuangou/goodsInfo", call -> {
            JsonObject deal = visibleDeal(server, call);
            List<JsonObject> orders = orders(server, call.p("goods_id"));
            int paid = orders.size(), consumed = count(orders, "consume_time"), refunded = count(orders, "refund_time");
            JsonObject info = new JsonObject();
            info.addProperty("product", s(deal, "title"));
            info.addProperty("goods_id", s(deal, "goods_id"));
            info.addProperty("value", s(deal, "market_price"));
            info.addProperty("price", s(deal, "price"));
            info.addProperty("cost_pirce", s(deal, "cost_pirce"));
            info.addProperty("comment_num", s(deal, "comment_num"));
            info.addProperty("total_avg", s(deal, "total_avg"));
            info.addProperty("status", s(deal, "status"));
            info.addProperty("amount", String.valueOf(paid));
            info.addProperty("camount", String.valueOf(consumed));
            info.addProperty("ramount", String.valueOf(refunded));
            info.addProperty("collection", s(deal, "collection"));
            info.addProperty("unconsumed_amount", String.valueOf(paid - consumed - refunded));
            return info;
        });

        server.on("Data/goods_address", call -> {
            JsonObject deal = visibleDeal(server, call);
            JsonArray data = new JsonArray();
            for (JsonElement fd : deal.getAsJsonArray("shops")) {
                JsonObject branch = branch(server, fd.getAsInt());
                if (branch == null) {
                    continue;
                }
                JsonObject shop = new JsonObject();
                shop.addProperty("FD_NAME", s(branch, "name"));
                shop.addProperty("ADDRESS", s(branch, "address"));
                shop.addProperty("FD_ID", s(branch, "fd_id"));
                shop.addProperty("IS_SP", hasAccount(server, fd.getAsInt()) ? 1 : 0);
                data.add(shop);
            }
            JsonObject info = new JsonObject();
            info.add("data", data);
            return info;
        });

        // 按日合计：已支付(付款日)、已消费(消费日)、已退款(退款日)
        server.on("Tuangou/paidList", call -> byDay(server, call, "pay_time"));
        server.on("Tuangou/consumeList", call -> byDay(server, call, "consume_time"));
        server.on("Tuangou/refundList", call -> byDay(server, call, "refund_time"));

        server.on("Tuangou/consumeDetail", call -> {
            visibleDeal(server, call);
            JsonArray list = new JsonArray();
            for (JsonObject order : onDay(server, call, "consume_time")) {
                JsonObject item = new JsonObject();
                item.addProperty("password", s(order, "password"));
                item.addProperty("consume_time", s(order, "consume_time"));
                JsonObject branch = order.has("fd_id") ? branch(server, order.get("fd_id").getAsInt()) : null;
                item.addProperty("fd_name", branch == null ? "" : s(branch, "name"));
                list.add(item);
            }
            return pageInfo(list, call.num("page", 1));
        });
        server.on("Tuangou/refundDetail", call -> {
            visibleDeal(server, call);
            JsonArray list = new JsonArray();
            for (JsonObject order : onDay(server, call, "refund_time")) {
                JsonObject item = new JsonObject();
                item.addProperty("password", s(order, "password"));
                item.addProperty("success_time", s(order, "refund_time"));
                item.addProperty("status", s(order, "refund_status"));
                list.add(item);
            }
            return pageInfo(list, call.num("current_page", 1));
        });

        server.on("AccountOther/consumeNumberList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.list("tuan_consume_numbers")) {
                JsonObject letter = e.getAsJsonObject();
                JsonObject deal = deal(server, s(letter, "goods_id"));
                if (deal == null || !visible(server, call.merchant, deal)) {
                    continue;
                }
                List<JsonObject> orders = orders(server, s(deal, "goods_id"));
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", s(deal, "goods_id"));
                item.addProperty("short_title", s(deal, "title"));
                item.addProperty("deadline", s(deal, "deadline"));
                item.addProperty("expire", s(letter, "expire"));
                item.addProperty("info_status", s(letter, "info_status"));
                item.addProperty("info_id", s(letter, "info_id"));
                item.addProperty("addNumber", String.valueOf(orders.size()));
                item.addProperty("consumeNumber", String.valueOf(count(orders, "consume_time")));
                item.addProperty("father_goods_id", s(letter, "father_goods_id"));
                item.addProperty("fdata_status", s(letter, "fdata_status"));
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            return info;
        });
        server.on("AccountOther/consumeNumberConfirmation", call -> letterInfo(server, letter(server, call)));
        // 确认(20)与查看已确认的确认函(35)是同一地址：未确认的在团购下线后确认，已确认的只返回确认函
        server.on("AccountOther/consumeNumberConfirmationOk", call -> {
            JsonObject letter = letter(server, call);
            String status = s(letter, "info_status");
            String message = "成功";
            if (!"1".equals(status) && !"2".equals(status)) {
                if ("1".equals(s(deal(server, s(letter, "goods_id")), "status"))) {
                    throw new ApiServer.Refusal("1007", "团购尚未下线，暂不能确认数量");
                }
                letter.addProperty("info_status", "1");
                message = "确认成功";
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", "200");
            body.addProperty("message", message);
            body.add("info", letterInfo(server, letter));
            return new ApiServer.Body(body);
        });

        // 团购详情网页(GroupBuyOrderDetailsActivity打开的地址)
        server.open("m.tuangou.example/detail.php", call -> {
            JsonObject deal = deal(server, call.p("id"));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>团购详情</title></head><body>");
            if (deal == null) {
                html.append("<p>团购不存在</p>");
            } else {
                html.append("<h1>").append(s(deal, "title")).append("</h1><p>团购价 ￥").append(s(deal, "price"))
                        .append("，原价 ￥").append(s(deal, "market_price")).append("</p><p>有效期 ")
                        .append(s(deal, "start_time")).append(" 至 ").append(s(deal, "deadline")).append("</p><ul>");
                for (JsonElement fd : deal.getAsJsonArray("shops")) {
                    JsonObject branch = branch(server, fd.getAsInt());
                    if (branch != null) {
                        html.append("<li>").append(s(branch, "name")).append("，").append(s(branch, "address")).append("</li>");
                    }
                }
                html.append("</ul>");
            }
            html.append("</body></html>");
            return new ApiServer.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Action 6 (and 7): one page of the merchant's deals with the status, and the counts the tabs show. */
    static JsonObject goodsList(ApiServer server, ApiServer.Call call, String status) {
        JsonArray all = new JsonArray();
        int toConfirm = 0;
        for (JsonObject deal : deals(server)) {
            if (!visible(server, call.merchant, deal)) {
                continue;
            }
            if ("2".equals(s(deal, "status"))) {
                toConfirm++;
            }
            if (!status.equals(s(deal, "status"))) {
                continue;
            }
            List<JsonObject> orders = orders(server, s(deal, "goods_id"));
            int refunded = count(orders, "refund_time");
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", s(deal, "goods_id"));
            item.addProperty("product", s(deal, "title"));
            item.addProperty("price", s(deal, "price"));
            item.addProperty("start_time", s(deal, "start_time"));
            item.addProperty("deadline", s(deal, "deadline"));
            item.addProperty("efficient_amount", String.valueOf(orders.size() - refunded));
            item.addProperty("cmount", String.valueOf(count(orders, "consume_time")));
            item.addProperty("rmount", String.valueOf(refunded));
            all.add(item);
        }
        int unconfirmed = 0;
        for (JsonElement e : server.list("tuan_consume_numbers")) {
            JsonObject letter = e.getAsJsonObject();
            JsonObject deal = deal(server, s(letter, "goods_id"));
            String st = s(letter, "info_status");
            if (deal != null && visible(server, call.merchant, deal) && !"1".equals(st) && !"2".equals(st)) {
                unconfirmed++;
            }
        }
        JsonObject info = new JsonObject();
        info.add("goods_list", ApiServer.page(all, call.num("current_page", 1), PAGE));
        info.addProperty("total_records", String.valueOf(all.size()));
        info.addProperty("bnumber", String.valueOf(toConfirm));
        info.addProperty("qnumber", String.valueOf(unconfirmed));
        return info;
    }

    /** Actions 10, 11, 12: the deal's orders per day (newest first) whose time field falls in the dates. */
    static JsonObject byDay(ApiServer server, ApiServer.Call call, String field) throws ApiServer.Refusal {
        visibleDeal(server, call);
        String from = call.p("start_time").trim(), to = call.p("end_time").trim();
        TreeMap<String, Integer> days = new TreeMap<>();
        int sum = 0;
        for (JsonObject order : orders(server, call.p("goods_id"))) {
            if (!order.has(field)) {
                continue;
            }
            String day = s(order, field).substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                days.merge(day, 1, Integer::sum);
                sum++;
            }
        }
        JsonArray list = new JsonArray();
        for (String day : days.descendingKeySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("add_time", day);
            item.addProperty("amount", String.valueOf(days.get(day)));
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("list", ApiServer.page(list, call.num("current_page", 1), PAGE));
        info.addProperty("total_records", String.valueOf(list.size()));
        info.addProperty("count", String.valueOf(sum));
        return info;
    }

    /** The deal's orders whose time field is on the posted day_time, in time order. */
    static List<JsonObject> onDay(ApiServer server, ApiServer.Call call, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : orders(server, call.p("goods_id"))) {
            if (order.has(field) && s(order, field).startsWith(call.p("day_time").trim())) {
                out.add(order);
            }
        }
        out.sort((a, b) -> s(a, field).compareTo(s(b, field)));
        return out;
    }

    static JsonObject pageInfo(JsonArray list, int page) {
        JsonObject info = new JsonObject();
        info.add("list", ApiServer.page(list, page, PAGE));
        info.addProperty("total_records", String.valueOf(list.size()));
        return info;
    }

    /** The consume-number letter of the posted goods_id, when the merchant may see its deal. */
    static JsonObject letter(ApiServer server, ApiServer.Call call) throws ApiServer.Refusal {
        for (JsonElement e : server.list("tuan_consume_numbers")) {
            JsonObject letter = e.getAsJsonObject();
            JsonObject deal = deal(server, s(letter, "goods_id"));
            if (s(letter, "goods_id").equals(call.p("goods_id")) && deal != null && visible(server, call.merchant, deal)) {
                return letter;
            }
        }
        throw new ApiServer.Refusal("1006", "没有该团购的数量确认函");
    }

    static JsonObject letterInfo(ApiServer server, JsonObject letter) {
        JsonObject deal = deal(server, s(letter, "goods_id"));
        JsonObject info = new JsonObject();
        for (JsonElement m : server.list("merchants")) {
            if (s(m.getAsJsonObject(), "id").equals(s(deal, "merchant"))) {
                info.addProperty("shopname", s(m.getAsJsonObject(), "name"));
            }
        }
        info.addProperty("short_title", s(deal, "title"));
        info.addProperty("goods_id", s(deal, "goods_id"));
        info.addProperty("deadline", s(deal, "deadline"));
        info.addProperty("expire", s(letter, "expire"));
        info.addProperty("pay_manner", s(letter, "pay_manner"));
        for (JsonElement a : server.list("tuan_settle_accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (s(account, "merchant").equals(s(deal, "merchant"))) {
                info.addProperty("bankName", s(account, "bankName"));
                info.addProperty("bankAccountName", s(account, "bankAccountName"));
                info.addProperty("bankAccountNumber", s(account, "bankAccountNumber"));
            }
        }
        return info;
    }

    /** Every deal: the base seed's deals with their tuan_goods part, and the deals only tuan_goods has. */
    static List<JsonObject> deals(ApiServer server) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("tuan_goods")) {
            JsonObject deal = new JsonObject();
            for (JsonElement b : server.list("deals")) {
                if (s(b.getAsJsonObject(), "goods_id").equals(s(e.getAsJsonObject(), "goods_id"))) {
                    b.getAsJsonObject().entrySet().forEach(f -> deal.add(f.getKey(), f.getValue()));
                }
            }
            e.getAsJsonObject().entrySet().forEach(f -> deal.add(f.getKey(), f.getValue()));
            out.add(deal);
        }
        return out;
    }

    static JsonObject deal(ApiServer server, String goodsId) {
        for (JsonObject deal : deals(server)) {
            if (s(deal, "goods_id").equals(goodsId.trim())) {
                return deal;
            }
        }
        return null;
    }

    static JsonObject visibleDeal(ApiServer server, ApiServer.Call call) throws ApiServer.Refusal {
        JsonObject deal = deal(server, call.p("goods_id"));
        if (deal == null || !visible(server, call.merchant, deal)) {
            throw new ApiServer.Refusal("1001", "团购不存在");
        }
        return deal;
    }

    /** A head account sees its own deals; a branch account (or its checker) the deals its shop takes. */
    static boolean visible(ApiServer server, JsonObject merchant, JsonObject deal) {
        if (merchant.get("role").getAsInt() == 1) {
            return s(merchant, "id").equals(s(deal, "merchant"));
        }
        if (!merchant.has("fd_id")) {
            return false;
        }
        JsonObject branch = branch(server, merchant.get("fd_id").getAsInt());
        if (branch == null || !s(branch, "merchant").equals(s(deal, "merchant"))) {
            return false;
        }
        for (JsonElement fd : deal.getAsJsonArray("shops")) {
            if (fd.getAsInt() == merchant.get("fd_id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> orders(ApiServer server, String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("tuan_orders")) {
            if (s(e.getAsJsonObject(), "goods_id").equals(goodsId.trim())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static int count(List<JsonObject> orders, String field) {
        int n = 0;
        for (JsonObject order : orders) {
            if (order.has(field)) {
                n++;
            }
        }
        return n;
    }

    static JsonObject branch(ApiServer server, int fdId) {
        for (JsonElement e : server.list("branches")) {
            if (e.getAsJsonObject().get("fd_id").getAsInt() == fdId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean hasAccount(ApiServer server, int fdId) {
        for (JsonElement m : server.list("merchants")) {
            JsonObject merchant = m.getAsJsonObject();
            if (merchant.has("fd_id") && merchant.get("fd_id").getAsInt() == fdId) {
                return true;
            }
        }
        return false;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
