// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Flow records (16) with their balance (18) and withdrawal (17) notes, deal contracts (23, 24, 40,
 * 41), refunds (33, 34, 63).
 *
 * Flow records are the account book the book's endpoints keep (seed.json): a branch's
 * credited items ("recorded", type C) and its withdrawals ("withdrawals", type W, state "3" a bounced
 * one), so a withdrawal made in the book shows here too. The consume list (19) is TuanEndpoints'.
 *
 * seed.json: "record_contracts" (one per deal: type "V" with a contract, or "N" a pushed deal
 * confirmed without one; the contract's terms). A contract is pending while its group buy waits
 * for the head account's confirmation (TuanEndpoints' deal status "2"): accepting puts the deal
 * online (status "1"), rejecting marks it "4" and keeps the reason. "record_refunds" (the users'
 * refund requests of a deal: coupon passwords, request time; status "0" waiting, "1" agreed).
 * A merchant sees the contracts and refunds of the deals it sees (TuanEndpoints.visible).
 *
 * Actions 18, 21 and 22 share AccountBook/orders_list: only 18 is sent (orderSerialNumber, fd_id).
 */
class RecordEndpoints {

    static final int REFUND_PAGE = 20;

    static void register(ApiServer server) {
        // 16 流水记录: the branch's (fd_id 0: all branches') credits and withdrawals on the dates
        server.on("AccountBook/accountList", call -> {
            List<Integer> fds = BookEndpoints.scope(server, call.merchant, call.p("fd_id"));
            String from = call.p("start_time").trim(), to = call.p("end_time").trim();
            List<JsonObject> rows = new ArrayList<>();
            BigDecimal credited = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO;
            for (JsonElement e : server.list("recorded")) {
                JsonObject item = e.getAsJsonObject();
                if (fds.contains(item.get("fd_id").getAsInt()) && onDates(s(item, "orderStateTime"), from, to)) {
                    rows.add(flow("C", s(item, "orderSerialNumber"), "2", s(item, "orderStateDesc"),
                            s(item, "orderStateTime"), s(item, "amountOfCredit")));
                    credited = credited.add(new BigDecimal(s(item, "amountOfCredit")));
                }
            }
            for (JsonElement e : server.list("withdrawals")) {
                JsonObject record = e.getAsJsonObject();
                if (fds.contains(record.get("fd_id").getAsInt()) && onDates(s(record, "orderTime"), from, to)) {
                    rows.add(flow("W", s(record, "orderSerialNumber"), s(record, "orderState"),
                            s(record, "orderStateDesc"), s(record, "orderTime"), s(record, "money")));
                    if (!"3".equals(s(record, "orderState"))) {
                        withdrawn = withdrawn.add(new BigDecimal(s(record, "money")));
                    }
                }
            }
            rows.sort((a, b) -> s(b, "orderStateTime").compareTo(s(a, "orderStateTime")));
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            JsonObject info = new JsonObject();
            info.addProperty("cmoney", BookEndpoints.money(credited));
            info.addProperty("wmoney", BookEndpoints.money(withdrawn));
            info.add("list", ApiServer.page(list, call.num("p", 1), call.num("sise", 10)));
            return info;
        });

        // 17 提现说明: one withdrawal with the bank account it went to
        server.on("AccountBook/bills_list", call -> {
            List<Integer> fds = BookEndpoints.scope(server, call.merchant, call.p("fd_id"));
            for (JsonElement e : server.list("withdrawals")) {
                JsonObject record = e.getAsJsonObject();
                if (s(record, "orderSerialNumber").equals(call.p("orderSerialNumber"))
                        && fds.contains(record.get("fd_id").getAsInt())) {
                    JsonObject info = new JsonObject();
                    info.addProperty("money", s(record, "money"));
                    info.addProperty("handlingFee", s(record, "handlingFee"));
                    info.addProperty("remindMobile", s(record, "remindMobile"));
                    info.addProperty("orderTime", s(record, "orderTime"));
                    info.addProperty("orderState", s(record, "orderStateDesc"));
                    for (JsonElement c : server.list("bank_cards")) {
                        JsonObject card = c.getAsJsonObject();
                        if (card.get("fd_id").getAsInt() == record.get("fd_id").getAsInt()
                                && s(card, "bank_id").equals(s(record, "bank_id"))) {
                            String[] parts = s(card, "bank_info").split("/");
                            info.addProperty("bankAccountName", parts[0]);
                            info.addProperty("bankName", parts[1]);
                            info.addProperty("bankAccountNumber", s(card, "bank_num"));
                            info.addProperty("bankCity", s(card, "bank_city"));
                            info.addProperty("bank", s(card, "bank"));
                        }
                    }
                    return info;
                }
            }
            throw new ApiServer.Refusal("1001", "未找到该提现记录");
        });

        // 18 余额说明: one credited item
        server.on("AccountBook/orders_list", call -> {
            List<Integer> fds = BookEndpoints.scope(server, call.merchant, call.p("fd_id"));
            for (JsonElement e : server.list("recorded")) {
                JsonObject item = e.getAsJsonObject();
                if (s(item, "orderSerialNumber").equals(call.p("orderSerialNumber"))
                        && fds.contains(item.get("fd_id").getAsInt())) {
                    JsonObject info = new JsonObject();
                    info.addProperty("money", s(item, "amountOfCredit"));
                    info.addProperty("orderTime", s(item, "orderStateTime"));
                    info.addProperty("orderSerialNumber", s(item, "orderSerialNumber"));
                    info.addProperty("businessSummary", "1".equals(s(item, "reduceAccountFlag"))
                            ? "银行退票，提现金额充回余额"
                            : s(item, "goods_info") + "（" + s(item, "code_time") + "）" + s(item, "pay_type")
                            + s(item, "code_number") + "份");
                    info.addProperty("orderStateDesc", s(item, "orderStateDesc"));
                    return info;
                }
            }
            throw new ApiServer.Refusal("1001", "未找到该入账记录");
        });

        // 23 团购确认列表: the contracts of the merchant's deals, with the number still pending
        server.on("Refund/getGoodsList3", call -> {
            JsonArray data = new JsonArray();
            int pending = 0;
            for (JsonElement e : server.list("record_contracts")) {
                JsonObject contract = e.getAsJsonObject();
                JsonObject deal = TuanEndpoints.deal(server, s(contract, "goods_id"));
                if (deal == null || !TuanEndpoints.visible(server, call.merchant, deal)) {
                    continue;
                }
                String state = state(deal);
                if ("2".equals(state)) {
                    pending++;
                }
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", s(deal, "goods_id"));
                item.addProperty("type", s(contract, "type"));
                item.addProperty("product", s(deal, "title"));
                item.addProperty("is_del", state);
                item.addProperty("start_time", s(deal, "start_time"));
                item.addProperty("deadline", s(deal, "deadline"));
                item.addProperty("preview_url", "http://m.tuangou.example/detail.php?id=" + s(deal, "goods_id"));
                data.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("count", String.valueOf(data.size()));
            info.addProperty("uncheck_count", String.valueOf(pending));
            info.add("data", data);
            return info;
        });

        // 24 确认或拒绝合同(V类): pass true puts the deal online, false rejects it with the reason
        server.on("Contract/confirmContract", call -> {
            JsonObject deal = pendingDeal(server, call, call.p("dealId"), "V");
            JsonObject body = new JsonObject();
            body.addProperty("code", "200");
            if (Boolean.parseBoolean(call.p("pass"))) {
                deal.addProperty("status", "1");
                body.addProperty("message", "合同已确认，团购已上线");
            } else {
                if (call.p("reason").trim().isEmpty()) {
                    throw new ApiServer.Refusal("1003", "请填写拒绝原因");
                }
                deal.addProperty("status", "4");
                contract(server, call.p("dealId")).addProperty("reason", call.p("reason").trim());
                body.addProperty("message", "已拒绝该团购");
            }
            body.addProperty("info", "");
            return new ApiServer.Body(body);
        });

        // 40 确认推单(N类)
        server.on("Contract/niuConfirmContract", call -> {
            pendingDeal(server, call, call.p("goodsId"), "N").addProperty("status", "1");
            JsonObject body = new JsonObject();
            body.addProperty("code", "200");
            body.addProperty("message", "推单已确认，团购已上线");
            body.addProperty("info", "");
            return new ApiServer.Body(body);
        });

        // 41 合同预览: the contract of a V deal, as a page
        server.on("Contract/getContractPreview", call -> {
            JsonObject contract = contract(server, call.p("dealId"));
            JsonObject deal = TuanEndpoints.deal(server, call.p("dealId"));
            if (contract == null || deal == null || !TuanEndpoints.visible(server, call.merchant, deal)) {
                throw new ApiServer.Refusal("1001", "团购不存在");
            }
            if (!"V".equals(s(contract, "type"))) {
                throw new ApiServer.Refusal("1002", "该团购没有合同");
            }
            String merchant = "";
            for (JsonElement m : server.list("merchants")) {
                if (s(m.getAsJsonObject(), "id").equals(s(deal, "merchant"))) {
                    merchant = s(m.getAsJsonObject(), "name");
                }
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>团购合作合同</h3>")
                    .append("<p>合同编号：").append(s(contract, "contract_no")).append("</p>")
                    .append("<p>甲方：").append(merchant).append("</p><p>乙方：示例团购平台</p>")
                    .append("<p>团购项目：").append(s(deal, "title")).append("，团购价 ￥").append(s(deal, "price"))
                    .append("，原价 ￥").append(s(deal, "market_price")).append("，结算价 ￥").append(s(deal, "cost_pirce"))
                    .append("</p><p>上线时间：").append(s(deal, "start_time")).append(" 至 ").append(s(deal, "deadline")).append("</p>");
            for (JsonElement term : contract.getAsJsonArray("terms")) {
                html.append("<p>").append(term.getAsString()).append("</p>");
            }
            return html.append("</body></html>").toString();
        });

        // 33 退款管理: the waiting refund requests, 20 a page
        server.on("Refund/getRefundList", call -> refunds(server, call, "0", "暂无待处理的退款申请"));

        // 63 退款记录: the agreed refunds, newest first, 20 a page
        server.on("Refund/history_list", call -> refunds(server, call, "1", "暂无退款记录"));

        // 34 同意退款: the request moves to the records (the signed merchant decides, not sp_id)
        server.on("Refund/agreeRefund", call -> {
            for (JsonElement e : server.list("record_refunds")) {
                JsonObject refund = e.getAsJsonObject();
                JsonObject deal = TuanEndpoints.deal(server, s(refund, "goods_id"));
                if (s(refund, "id").equals(call.p("id")) && deal != null
                        && TuanEndpoints.visible(server, call.merchant, deal)) {
                    if (!"0".equals(s(refund, "status"))) {
                        throw new ApiServer.Refusal("1002", "该退款申请已处理");
                    }
                    refund.addProperty("status", "1");
                    refund.addProperty("agree_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    JsonObject body = new JsonObject();
                    body.addProperty("code", "200");
                    body.addProperty("message", "已同意退款");
                    return new ApiServer.Body(body);
                }
            }
            throw new ApiServer.Refusal("1001", "退款申请不存在");
        });
    }

    private static JsonObject flow(String type, String number, String state, String desc, String time, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("orderType", type);
        row.addProperty("orderSerialNumber", number);
        row.addProperty("orderState", state);
        row.addProperty("orderStateDesc", desc);
        row.addProperty("orderStateTime", time);
        row.addProperty("money", money);
        return row;
    }

    private static boolean onDates(String time, String from, String to) {
        String day = time.length() > 10 ? time.substring(0, 10) : time;
        return day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
    }

    /** The contract's state as the list shows it: "2" pending, "4" rejected, "0" confirmed. */
    private static String state(JsonObject deal) {
        String status = s(deal, "status");
        return "2".equals(status) || "4".equals(status) ? status : "0";
    }

    private static JsonObject contract(ApiServer server, String goodsId) {
        for (JsonElement e : server.list("record_contracts")) {
            if (s(e.getAsJsonObject(), "goods_id").equals(goodsId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The tuan_goods entry of a pending contract of this type that the merchant sees. */
    private static JsonObject pendingDeal(ApiServer server, ApiServer.Call call, String goodsId, String type)
            throws ApiServer.Refusal {
        JsonObject contract = contract(server, goodsId);
        JsonObject deal = TuanEndpoints.deal(server, goodsId);
        if (contract == null || deal == null || !type.equals(s(contract, "type"))
                || !TuanEndpoints.visible(server, call.merchant, deal)) {
            throw new ApiServer.Refusal("1001", "团购不存在");
        }
        if (!"2".equals(state(deal))) {
            throw new ApiServer.Refusal("1002", "该团购已处理");
        }
        for (JsonElement e : server.list("tuan_goods")) {
            if (s(e.getAsJsonObject(), "goods_id").equals(goodsId.trim())) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Refusal("1001", "团购不存在");
    }

    /** Actions 33 and 63: one page of the merchant's refunds in a status, with their number. */
    private static JsonObject refunds(ApiServer server, ApiServer.Call call, String status, String none)
            throws ApiServer.Refusal {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.list("record_refunds")) {
            JsonObject refund = e.getAsJsonObject();
            JsonObject deal = TuanEndpoints.deal(server, s(refund, "goods_id"));
            if (status.equals(s(refund, "status")) && deal != null
                    && TuanEndpoints.visible(server, call.merchant, deal)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", s(refund, "id"));
                item.addProperty("product", s(deal, "title"));
                item.addProperty("password", s(refund, "password"));
                item.addProperty("add_time", s(refund, "add_time"));
                item.addProperty("agree_time", s(refund, "agree_time"));
                rows.add(item);
            }
        }
        if (rows.isEmpty()) {
            throw new ApiServer.Refusal("1001", none);
        }
        String order = "1".equals(status) ? "agree_time" : "add_time";
        rows.sort((a, b) -> s(b, order).compareTo(s(a, order)));
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        JsonObject info = new JsonObject();
        info.addProperty("count", String.valueOf(rows.size()));
        info.add("data", ApiServer.page(data, call.num("p", 1), REFUND_PAGE));
        return info;
    }

    private static String s(JsonObject o, String key) {
        return TuanEndpoints.s(o, key);
    }
}
