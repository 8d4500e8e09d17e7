// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * My shops (28, 29, 48, 49, 38), branch editing (39, 50), shop binding check (51).
 * A branch is one of the seed's "branches" (name, address, tel) with its details in "shop_branches"
 * (review status: -1 none, 0 waiting, 1 passed, 2 rejected); a shop ("shop_sps") is the listing of a
 * branch on the food platform, known by its reference number, which the merchant confirms
 * (shop_confirm: 0 not yet, 1 confirmed, 2 correction under review).
 */
class ShopEndpoints {

    static void register(ApiServer server) {
        server.on("AccountOther/allMyshop", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject branch : branches(server, call.merchant)) {
                JsonObject item = new JsonObject();
                item.addProperty("fd_id", branch.get("fd_id").getAsString());
                item.addProperty("name", branch.get("name").getAsString());
                item.addProperty("address", branch.get("address").getAsString());
                item.addProperty("is_sp", 0);
                item.addProperty("status", details(server, branch).get("status").getAsInt());
                list.add(item);
            }
            for (JsonObject sp : sps(server, call.merchant)) {
                JsonObject item = new JsonObject();
                item.addProperty("fd_id", sp.get("ref_no").getAsString());
                item.addProperty("name", sp.get("name").getAsString());
                item.addProperty("address", sp.get("address").getAsString());
                item.addProperty("is_sp", 1);
                item.addProperty("status", sp.get("shop_confirm").getAsInt());
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            return info;
        });
        server.on("AccountOther/getOneShopContent", call -> branchInfo(server, branch(server, call)));
        server.on("AccountOther/updAddress", call -> branchInfo(server, branch(server, call)));
        server.on("AccountOther/updPostAddress", call -> {
            JsonObject branch = branch(server, call);
            JsonObject details = details(server, branch);
            if (call.merchant.get("role").getAsInt() == 3) {
                throw new ApiServer.Refusal("403", "验单员不能修改门店信息");
            }
            if (details.get("status").getAsInt() == 0) {
                throw new ApiServer.Refusal("400", "门店信息审核中，请勿重复提交");
            }
            if (call.p("address").trim().isEmpty() || call.p("telephone").trim().isEmpty()) {
                throw new ApiServer.Refusal("400", "门店地址和电话不能为空");
            }
            branch.addProperty("address", call.p("address").trim());
            branch.addProperty("tel", call.p("telephone").trim());
            details.addProperty("shop_hours", call.p("shop_hours").trim());
            details.addProperty("introduce", call.p("introduce").trim());
            details.addProperty("spaces", call.num("spaces", 1));
            details.addProperty("wifi", call.num("wifi", 1));
            JsonArray feature = new JsonArray();
            for (String dish : call.p("feature").split("[，,]")) {
                if (!dish.trim().isEmpty()) {
                    feature.add(dish.trim());
                }
            }
            details.add("feature", feature);
            if (number(call.p("glat")) && number(call.p("glng"))) {
                details.addProperty("lat", call.p("glat").trim());
                details.addProperty("lng", call.p("glng").trim());
            }
            details.addProperty("status", 0);
            return "";
        });
        server.on("AccountOther/getFoodSp", call -> {
            JsonObject sp = sp(server, call);
            JsonObject info = new JsonObject();
            info.addProperty("fd_id", sp.get("ref_no").getAsString());
            info.addProperty("fd_name", sp.get("name").getAsString());
            info.addProperty("address", sp.get("address").getAsString());
            info.addProperty("telephone", sp.get("telephone").getAsString());
            info.add("lat", sp.get("lat"));
            info.add("lng", sp.get("lng"));
            info.add("shop_confirm", sp.get("shop_confirm"));
            return info;
        });
        server.on("AccountOther/shopConfirm", call -> {
            JsonObject sp = sp(server, call);
            if (sp.get("shop_confirm").getAsInt() != 0) {
                throw new ApiServer.Refusal("400", "该门店信息已确认");
            }
            sp.addProperty("shop_confirm", 1);
            return "";
        });
        server.on("AccountOther/saveSp", call -> {
            JsonObject sp = sp(server, call);
            if (sp.get("shop_confirm").getAsInt() == 2) {
                throw new ApiServer.Refusal("400", "门店信息审核中，请勿重复提交");
            }
            if (call.p("address").trim().isEmpty() || call.p("telephone").trim().isEmpty()) {
                throw new ApiServer.Refusal("400", "门店地址和电话不能为空");
            }
            sp.addProperty("address", call.p("address").trim());
            sp.addProperty("telephone", call.p("telephone").trim());
            if (number(call.p("glat")) && number(call.p("glng"))) {
                sp.addProperty("lat", Double.parseDouble(call.p("glat").trim()));
                sp.addProperty("lng", Double.parseDouble(call.p("glng").trim()));
            }
            sp.addProperty("shop_confirm", 2);
            return "";
        });
        server.on("AccountOther/checkSp", call -> {
            int unconfirmed = 0;
            for (JsonObject sp : sps(server, call.merchant)) {
                if (sp.get("shop_confirm").getAsInt() == 0) {
                    unconfirmed = 1;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("shop_confirm", unconfirmed);
            return info;
        });
    }

    /** The branches the merchant may see: all of a head merchant's, the own one of a branch or checker. */
    static List<JsonObject> branches(ApiServer server, JsonObject merchant) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("branches")) {
            JsonObject branch = e.getAsJsonObject();
            boolean mine = merchant.get("role").getAsInt() == 1
                    ? branch.get("merchant").getAsInt() == merchant.get("id").getAsInt()
                    : merchant.has("fd_id") && branch.get("fd_id").getAsInt() == merchant.get("fd_id").getAsInt();
            if (mine) {
                out.add(branch);
            }
        }
        return out;
    }

    /** The platform shops of the merchant's branches; a checker confirms none. */
    static List<JsonObject> sps(ApiServer server, JsonObject merchant) {
        List<JsonObject> out = new ArrayList<>();
        if (merchant.get("role").getAsInt() == 3) {
            return out;
        }
        for (JsonObject branch : branches(server, merchant)) {
            for (JsonElement e : server.list("shop_sps")) {
                if (e.getAsJsonObject().get("fd_id").getAsInt() == branch.get("fd_id").getAsInt()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The branch the request names by fd_id, when the merchant may see it. */
    static JsonObject branch(ApiServer server, ApiServer.Call call) throws ApiServer.Refusal {
        for (JsonObject branch : branches(server, call.merchant)) {
            if (branch.get("fd_id").getAsString().equals(call.p("fd_id").trim())) {
                return branch;
            }
        }
        throw new ApiServer.Refusal("404", "门店不存在");
    }

    /** The platform shop the request names by its reference number (fd_id), when it is the merchant's. */
    static JsonObject sp(ApiServer server, ApiServer.Call call) throws ApiServer.Refusal {
        for (JsonObject sp : sps(server, call.merchant)) {
            if (sp.get("ref_no").getAsString().equals(call.p("fd_id").trim())) {
                return sp;
            }
        }
        throw new ApiServer.Refusal("404", "未找到该编号的门店");
    }

    /** A branch's details (shop_branches), made empty on first use for a branch the seed gives none. */
    static JsonObject details(ApiServer server, JsonObject branch) {
        for (JsonElement e : server.list("shop_branches")) {
            if (e.getAsJsonObject().get("fd_id").getAsInt() == branch.get("fd_id").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        JsonObject details = new JsonObject();
        details.add("fd_id", branch.get("fd_id"));
        details.addProperty("id", "");
        details.addProperty("status", -1);
        server.list("shop_branches").add(details);
        return details;
    }

    /** The branch as ShopBranchInfo reads it. */
    static JsonObject branchInfo(ApiServer server, JsonObject branch) {
        JsonObject details = details(server, branch);
        JsonObject info = new JsonObject();
        info.addProperty("id", text(details, "id"));
        info.addProperty("fd_id", branch.get("fd_id").getAsString());
        info.addProperty("fd_name", branch.get("name").getAsString());
        for (String key : new String[]{"circle_id", "circle_name", "district_id", "city_id", "shop_hours", "introduce", "lat", "lng"}) {
            info.addProperty(key, text(details, key));
        }
        info.addProperty("address", branch.get("address").getAsString());
        info.addProperty("telephone", branch.get("tel").getAsString());
        info.add("feature", details.has("feature") ? details.get("feature") : new JsonArray());
        info.addProperty("spaces", details.has("spaces") ? details.get("spaces").getAsInt() : 1);
        info.addProperty("wifi", details.has("wifi") ? details.get("wifi").getAsInt() : 1);
        return info;
    }

    static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    static boolean number(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
