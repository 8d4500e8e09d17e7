// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Account book (53, 54, 66, 67 page), withdrawing (14, 15), from the seed keys of
 * seed.json: balances (one per branch), bank_cards, settlements (what a branch can withdraw),
 * withdrawals (records), recorded (credited items), billing_notes. The book's 56 and 55 share their
 * paths with the account tab's 5 and 13: AccountEndpoints answers both, through the helpers below;
 * the shop menu (57) is CheckEndpoints'.
 * A merchant of role 1 sees the branches whose "merchant" is its id; any other sees its own fd_id.
 * fd_id "0" (or none) means all branches the merchant sees.
 */
class BookEndpoints {

    static void register(ApiServer server) {
        // 54: credited items, by branch and deal, 20 (sizi) a page, with their sum
        server.on("AccountBook/ordersList", call -> {
            List<Integer> fds = scope(server, call.merchant, call.p("fd_id"));
            String goods = call.p("goods_id");
            JsonArray items = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement e : server.list("recorded")) {
                JsonObject item = e.getAsJsonObject();
                if (fds.contains(item.get("fd_id").getAsInt())
                        && (goods.isEmpty() || "0".equals(goods) || goods.equals(item.get("goods_id").getAsString()))) {
                    items.add(item);
                    sum = sum.add(new BigDecimal(item.get("amountOfCredit").getAsString()));
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("money", money(sum));
            info.add("list", ApiServer.page(items, call.num("p", 1), call.num("sizi", 20)));
            return info;
        });
        // 53: withdrawal records, by branch, 20 (sizi) a page; money is the sum of those paid out
        server.on("AccountBook/billsList", call -> {
            List<Integer> fds = scope(server, call.merchant, call.p("fd_id"));
            JsonArray items = new JsonArray();
            BigDecimal paid = BigDecimal.ZERO;
            for (JsonElement e : server.list("withdrawals")) {
                JsonObject record = e.getAsJsonObject();
                if (fds.contains(record.get("fd_id").getAsInt())) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"orderSerialNumber", "orderState", "orderStateDesc", "money", "orderTime"}) {
                        item.add(key, record.get(key));
                    }
                    items.add(item);
                    if ("2".equals(record.get("orderState").getAsString())) {
                        paid = paid.add(new BigDecimal(record.get("money").getAsString()));
                    }
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("total", String.valueOf(items.size()));
            info.addProperty("money", money(paid));
            info.add("list", ApiServer.page(items, call.num("p", 1), call.num("sizi", 20)));
            return info;
        });
        // 66: one withdrawal record with its bank account and the credited items it drew
        server.on("AccountBook/bills_detail", call -> {
            List<Integer> fds = scope(server, call.merchant, call.p("fd_id"));
            for (JsonElement e : server.list("withdrawals")) {
                JsonObject record = e.getAsJsonObject();
                if (record.get("orderSerialNumber").getAsString().equals(call.p("orderSerialNumber"))
                        && fds.contains(record.get("fd_id").getAsInt())) {
                    JsonObject card = card(server, record.get("fd_id").getAsInt(), record.get("bank_id").getAsString());
                    String[] parts = card.get("bank_info").getAsString().split("/");
                    JsonObject info = new JsonObject();
                    info.addProperty("bankAccountName", parts[0]);
                    info.addProperty("bankAccountNumber", card.get("bank_num").getAsString());
                    info.addProperty("bankName", parts[1]);
                    info.add("bankCity", card.get("bank_city"));
                    info.add("bank", card.get("bank"));
                    info.add("orderStateNumber", record.get("orderState"));
                    info.add("money", record.get("money"));
                    info.add("handlingFee", record.get("handlingFee"));
                    info.add("remindMobile", record.get("remindMobile"));
                    info.add("orderTime", record.get("orderTime"));
                    info.add("orders", record.get("orders"));
                    return info;
                }
            }
            throw new ApiServer.Refusal("1005", "未找到该提现记录");
        });
        // 67: the billing notes page (opened in a web view, signed in its query)
        server.on("Page/accountBook", call -> {
            JsonObject notes = server.data.getAsJsonObject("billing_notes");
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(notes.get("title").getAsString()).append("</title></head><body><h3>")
                    .append(call.merchant.get("name").getAsString()).append(" · ")
                    .append(notes.get("title").getAsString()).append("</h3>");
            for (JsonElement p : notes.getAsJsonArray("paragraphs")) {
                html.append("<p>").append(p.getAsString()).append("</p>");
            }
            html.append("</body></html>");
            return new ApiServer.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
        // 14: what the branches can withdraw: one entry per settlement, with its bank cards and items
        server.on("AccountBook/withdrawals", call -> {
            List<Integer> fds = scope(server, call.merchant, call.p("fd_id"));
            JsonArray list = new JsonArray();
            List<String> pending = new ArrayList<>();
            for (JsonElement e : server.list("settlements")) {
                JsonObject settlement = e.getAsJsonObject();
                int fd = settlement.get("fd_id").getAsInt();
                if (!fds.contains(fd)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                for (String key : new String[]{"htnumber", "money", "orderData", "orderNumber", "withdraw_sign"}) {
                    item.add(key, settlement.get(key));
                }
                JsonArray banks = new JsonArray();
                for (JsonElement c : server.list("bank_cards")) {
                    if (c.getAsJsonObject().get("fd_id").getAsInt() == fd) {
                        banks.add(c);
                    }
                }
                item.add("bank_list", banks);
                list.add(item);
                if (settlement.has("pending")) {
                    pending.add(settlement.get("pending").getAsString() + "/" + settlement.get("withdraw_sign").getAsString());
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("accountState", "1");
            info.addProperty("money", money(total(server, fds)));
            info.addProperty("withdraws", String.join(",", pending));
            info.add("list", list);
            return info;
        });
        // 15: withdraw a settlement to a bank card of the branch (its id and number): lowers the branch's balance, adds a record
        server.on("AccountBook/account_post_withdrawals", call -> {
            JsonObject settlement = null;
            for (JsonElement e : server.list("settlements")) {
                JsonObject s = e.getAsJsonObject();
                boolean same = call.p("orderSerialNumber").isEmpty()
                        ? s.get("htnumber").getAsString().equals(call.p("htnumber"))
                        : s.get("orderNumber").getAsString().equals(call.p("orderSerialNumber"));
                if (same && scope(server, call.merchant, call.p("fd_id")).contains(s.get("fd_id").getAsInt())) {
                    settlement = s;
                }
            }
            if (settlement == null) {
                throw new ApiServer.Refusal("1005", "未找到对应的结算单");
            }
            if (settlement.has("pending")) {
                throw new ApiServer.Refusal("1006", "该结算单已申请提现，请勿重复提交");
            }
            int fd = settlement.get("fd_id").getAsInt();
            JsonObject card = card(server, fd, call.p("bank_id"));
            if (card == null || !card.get("bank_num").getAsString().equals(call.p("bank_num"))) {
                throw new ApiServer.Refusal("1007", "未找到对应的银行账号");
            }
            if (!call.p("mobile").matches("^((\\+86)|(86))?1\\d{10}$")) {
                throw new ApiServer.Refusal("1008", "提醒手机号格式不正确");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.p("money").trim());
            } catch (NumberFormatException e) {
                throw new ApiServer.Refusal("1002", "提现金额有误");
            }
            JsonObject balance = balance(server, fd);
            BigDecimal left = new BigDecimal(balance.get("money").getAsString());
            if (amount.signum() <= 0) {
                throw new ApiServer.Refusal("1002", "提现金额有误");
            }
            if (amount.compareTo(left) > 0) {
                throw new ApiServer.Refusal("1003", "提现金额" + money(amount) + "元超过账户余额" + money(left) + "元，无法提现");
            }
            balance.addProperty("money", money(left.subtract(amount)));
            settlement.addProperty("pending", card.get("bank_info").getAsString());
            Date now = new Date();
            JsonObject record = new JsonObject();
            record.addProperty("fd_id", fd);
            record.addProperty("orderSerialNumber", "TX" + fd + new SimpleDateFormat("yyyyMMddHHmmss").format(now));
            record.addProperty("orderState", "1");
            record.addProperty("orderStateDesc", "处理中");
            record.addProperty("money", money(amount));
            record.addProperty("handlingFee", "0.00");
            record.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            record.addProperty("remindMobile", call.p("mobile"));
            record.add("bank_id", card.get("bank_id"));
            record.add("orders", settlement.get("orderData"));
            JsonArray records = new JsonArray();
            records.add(record);
            records.addAll(server.list("withdrawals"));
            server.data.add("withdrawals", records);
            JsonObject body = new JsonObject();
            body.addProperty("code", "200");
            body.addProperty("message", "提现申请已提交，预计1-3个工作日到账");
            JsonObject info = new JsonObject();
            info.add("orderSerialNumber", record.get("orderSerialNumber"));
            body.add("info", info);
            return new ApiServer.Body(body);
        });
    }

    /**
     * The merchant's accounts as the account tab and the book read them: for a head merchant the
     * whole account first (fd_id 0, its name, the sum), then each branch; a branch merchant its own.
     */
    static JsonArray accounts(ApiServer server, JsonObject merchant) {
        List<Integer> fds = branches(server, merchant);
        JsonArray out = new JsonArray();
        if (merchant.get("role").getAsInt() == 1 && !fds.isEmpty()) {
            out.add(account(0, merchant.get("name").getAsString(), total(server, fds)));
        }
        for (int fd : fds) {
            out.add(account(fd, branchName(server, fd), total(server, List.of(fd))));
        }
        return out;
    }

    /** The fd_ids a request covers: all the merchant sees for "0"/none, else that one if it may see it. */
    static List<Integer> scope(ApiServer server, JsonObject merchant, String fdId) throws ApiServer.Refusal {
        List<Integer> all = branches(server, merchant);
        String fd = fdId == null ? "" : fdId.trim();
        if (fd.isEmpty() || "0".equals(fd) || "null".equals(fd)) {
            return all;
        }
        try {
            if (all.contains(Integer.parseInt(fd))) {
                return List.of(Integer.parseInt(fd));
            }
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw new ApiServer.Refusal("1005", "无记录");
    }

    /** The branches a merchant sees: a head merchant's own branches, else the one it belongs to. */
    static List<Integer> branches(ApiServer server, JsonObject merchant) {
        List<Integer> all = new ArrayList<>();
        if (merchant.get("role").getAsInt() == 1) {
            for (JsonElement b : server.list("branches")) {
                if (b.getAsJsonObject().get("merchant").getAsInt() == merchant.get("id").getAsInt()) {
                    all.add(b.getAsJsonObject().get("fd_id").getAsInt());
                }
            }
        } else if (merchant.has("fd_id")) {
            all.add(merchant.get("fd_id").getAsInt());
        }
        return all;
    }

    static BigDecimal total(ApiServer server, List<Integer> fds) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int fd : fds) {
            sum = sum.add(new BigDecimal(balance(server, fd).get("money").getAsString()));
        }
        return sum;
    }

    static JsonObject balance(ApiServer server, int fd) {
        for (JsonElement b : server.list("balances")) {
            if (b.getAsJsonObject().get("fd_id").getAsInt() == fd) {
                return b.getAsJsonObject();
            }
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("fd_id", fd);
        empty.addProperty("city_id", "0");
        empty.addProperty("money", "0.00");
        empty.addProperty("status", "1");
        return empty;
    }

    private static JsonObject card(ApiServer server, int fd, String bankId) {
        for (JsonElement c : server.list("bank_cards")) {
            JsonObject card = c.getAsJsonObject();
            if (card.get("fd_id").getAsInt() == fd && card.get("bank_id").getAsString().equals(bankId)) {
                return card;
            }
        }
        return null;
    }

    private static String branchName(ApiServer server, int fd) {
        for (JsonElement b : server.list("branches")) {
            if (b.getAsJsonObject().get("fd_id").getAsInt() == fd) {
                return b.getAsJsonObject().get("name").getAsString();
            }
        }
        return String.valueOf(fd);
    }

    private static JsonObject account(int fd, String name, BigDecimal money) {
        JsonObject account = new JsonObject();
        account.addProperty("fd_id", fd);
        account.addProperty("name", name);
        account.addProperty("money", money(money));
        return account;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
