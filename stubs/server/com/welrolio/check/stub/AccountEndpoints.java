// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The account tab (5, 13), from the account book the book's endpoints keep (seed.json:
 * "balances" per branch, lowered by a withdrawal), read through BookEndpoints' helpers so that both
 * screens show the same money; the waiting counts from the unread notices (menu_news, as the main
 * screen's prompt, 31, counts them) and the group buys waiting for confirmation (TuanEndpoints).
 *
 * Shared paths: action 5 and the book's 56 are both "AccountOther/allAccount", and 13 and the
 * book's 55 are both "AccountBook/getOneFdMoney". They post the same fields (56 adds only "name",
 * which every signed request carries), so the server can't tell them apart. This class registers
 * these paths first and answers both actions, with the fields of both result types: for 5/56
 * AccountIndexResultInfo and AccountInfo (code, the pending counts, and the "account" list whose
 * first item is the whole account, then each branch, each with fd_id, name and money); for 13/55
 * the JSONObject the tab reads and MyAccountBranch.Branch ("money", "status").
 */
class AccountEndpoints {

    static void register(ApiServer server) {
        // 5 帐户中心 / 56 账户首页
        server.on("AccountOther/allAccount", call -> {
            JsonArray accounts = BookEndpoints.accounts(server, call.merchant);
            JsonObject info = new JsonObject();
            if (accounts.size() == 0) {
                // a merchant without a branch has no account yet
                info.addProperty("code", "1001");
                info.addProperty("message", "您的账户暂未开通");
                info.addProperty("msg", "开通后可在这里查看余额并申请提现");
                return info;
            }
            info.addProperty("code", "200");
            info.addProperty("consume_num", String.valueOf(unread(server, call.merchant, "consume")));
            info.addProperty("refund_num", String.valueOf(unread(server, call.merchant, "refund")));
            info.addProperty("goods_confirm", String.valueOf(dealsToConfirm(server, call.merchant)));
            info.add("account", accounts);
            return info;
        });

        // 13 帐户余额 / 55 分店余额: one branch's money; fd_id 0 is the whole account
        server.on("AccountBook/getOneFdMoney", call -> {
            List<Integer> fds = BookEndpoints.scope(server, call.merchant, call.p("fd_id"));
            JsonObject info = new JsonObject();
            info.addProperty("money", BookEndpoints.money(BookEndpoints.total(server, fds)));
            info.addProperty("status", fds.size() == 1
                    ? BookEndpoints.balance(server, fds.get(0)).get("status").getAsString() : "1");
            return info;
        });
    }

    /**
     * The merchant's unread notices of one type ("consume" or "refund") in the seed's menu_news,
     * counted as the unread prompt of the main screen (31) counts them.
     */
    static int unread(ApiServer server, JsonObject merchant, String type) {
        int count = 0;
        for (JsonElement e : server.list("menu_news")) {
            JsonObject notice = e.getAsJsonObject();
            if (notice.get("merchant").getAsInt() == merchant.get("id").getAsInt()
                    && notice.get("read").getAsInt() == 0 && type.equals(notice.get("type").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** The merchant's deals waiting for the head account's confirmation (status "2" of the group buys). */
    static int dealsToConfirm(ApiServer server, JsonObject merchant) {
        int count = 0;
        for (JsonObject deal : TuanEndpoints.deals(server)) {
            if ("2".equals(TuanEndpoints.s(deal, "status")) && TuanEndpoints.visible(server, merchant, deal)) {
                count++;
            }
        }
        return count;
    }
}
