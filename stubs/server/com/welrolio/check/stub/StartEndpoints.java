// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The main screen and its tabs: unread count (31) and what the four tabs ask for when they open. */
class StartEndpoints {

    static void register(ApiServer server) {
        // 未读消息数 (31; AppApi.API_URLS[31] is this path): the signed merchant's unread consume and
        // refund notices of the seed's menu_news
        server.on("AccountOther/loginLookAccount", call -> {
            int consume = 0, refund = 0;
            for (JsonElement e : server.list("menu_news")) {
                JsonObject notice = e.getAsJsonObject();
                if (notice.get("merchant").getAsInt() != call.merchant.get("id").getAsInt()
                        || notice.get("read").getAsInt() != 0) {
                    continue;
                }
                String type = notice.get("type").getAsString();
                consume += type.equals("consume") ? 1 : 0;
                refund += type.equals("refund") ? 1 : 0;
            }
            JsonObject info = new JsonObject();
            info.addProperty("consume_num", String.valueOf(consume));
            info.addProperty("refund_num", String.valueOf(refund));
            return info;
        });
    }
}
