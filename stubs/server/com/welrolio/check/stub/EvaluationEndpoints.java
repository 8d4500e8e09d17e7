// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Evaluations (52, 58, 59, 79) and operating statistics (60, 61, 62).
 * Evaluations are the seed's "evaluations" (stubs/data/seed.json); a deal's status and
 * shops come from "tuan_goods", its title and price from "deals"/"tuan_goods". The statistics are
 * counted from the seed's orders ("tuan_orders": sales by pay_time, refunds by refund_time) and
 * checks ("checks" not cancelled, their deal through "coupon_orders"), for the posted fd_id
 * ("0" is the head shop) and goods_id. A branch or checker account sees only its own branch.
 */
class EvaluationEndpoints {

    static final int PAGE_SIZE = 20;
    /** Days a statistics chart shows: four pages of seven. */
    static final int DAYS = 28;
    static final String IMAGE_HOST = "img.seller.example";

    static void register(ApiServer server) {
        server.on("Comment/commentManagement", call -> {
            String status = call.p("status");
            String fd = ownBranch(call.merchant);
            JsonArray goods = new JsonArray();
            for (JsonElement d : deals(server)) {
                JsonObject deal = d.getAsJsonObject();
                if (!status.equals(str(deal, "status", "1")) || (fd != null && !shops(server, deal).contains(fd))) {
                    continue;
                }
                List<JsonObject> evaluations = evaluations(server, str(deal, "goods_id", ""), fd);
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", str(deal, "goods_id", ""));
                item.addProperty("product", str(deal, "title", ""));
                item.addProperty("price", str(deal, "price", ""));
                item.addProperty("comment_num", String.valueOf(evaluations.size()));
                item.addProperty("noreply_count", String.valueOf(evaluations.stream().filter(e -> "0".equals(str(e, "reply", "0"))).count()));
                item.addProperty("total_avg", average(evaluations));
                goods.add(item);
            }
            int page = call.num("current_page", 1);
            JsonObject info = new JsonObject();
            info.addProperty("current_page", String.valueOf(page));
            info.add("sp_info", spInfo(call.merchant));
            info.add("goods_list", ApiServer.page(goods, page, PAGE_SIZE));
            return info;
        });

        server.on("Comment/getCommentList", call -> {
            String goodsId = call.p("goods_id");
            String fd = ownBranch(call.merchant);
            if (fd == null && !call.p("fd_id").isEmpty()) {
                fd = call.p("fd_id");
            }
            List<JsonObject> evaluations = evaluations(server, goodsId, fd);
            if (evaluations.isEmpty()) {
                throw new ApiServer.Refusal("400", call.p("fd_id").isEmpty() ? "该团购暂时没有评论" : "该门店暂时没有评论");
            }
            long noreply = evaluations.stream().filter(e -> "0".equals(str(e, "reply", "0"))).count();
            JsonArray comments = new JsonArray();
            for (JsonObject e : evaluations) {
                if ("noreply".equals(call.p("reply")) && !"0".equals(str(e, "reply", "0"))) {
                    continue;
                }
                comments.add(comment(server, e));
            }
            int page = call.num("current_page", 1);
            JsonObject info = new JsonObject();
            info.addProperty("current_page", String.valueOf(page));
            info.addProperty("goods_id", goodsId);
            info.addProperty("noreply_count", String.valueOf(noreply));
            info.addProperty("page_size", String.valueOf(PAGE_SIZE));
            info.addProperty("page_total", String.valueOf(Math.max(1, (comments.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
            info.add("sp_info", spInfo(call.merchant));
            info.add("head_score", headScore(evaluations));
            info.add("comment_list", ApiServer.page(comments, page, PAGE_SIZE));
            return info;
        });

        server.on("Comment/reply", call -> {
            JsonObject evaluation = null;
            for (JsonElement e : list(server, "evaluations")) {
                if (call.p("id").equals(str(e.getAsJsonObject(), "id", ""))) {
                    evaluation = e.getAsJsonObject();
                }
            }
            if (evaluation == null) {
                throw new ApiServer.Refusal("400", "评价不存在");
            }
            if (call.p("reply_content").trim().isEmpty()) {
                throw new ApiServer.Refusal("400", "回复内容不能为空");
            }
            if ("1".equals(str(evaluation, "reply", "0"))) {
                throw new ApiServer.Refusal("400", "该评价已回复");
            }
            evaluation.addProperty("reply", "1");
            evaluation.addProperty("reply_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            evaluation.addProperty("reply_content", call.p("reply_content").trim());
            JsonObject body = new JsonObject();
            body.addProperty("code", "200");
            body.addProperty("message", "回复成功");
            body.addProperty("info", "");
            return new ApiServer.Body(body);
        });

        server.on("Tuangou/goods_address", call -> {
            JsonObject deal = deal(server, call.p("goods_id"));
            if (deal == null) {
                throw new ApiServer.Refusal("400", "团购不存在");
            }
            JsonArray data = new JsonArray();
            for (String fd : shops(server, deal)) {
                JsonObject shop = new JsonObject();
                shop.addProperty("FD_ID", fd);
                shop.addProperty("FD_NAME", branchName(server, fd));
                data.add(shop);
            }
            JsonObject info = new JsonObject();
            info.add("data", data);
            return info;
        });

        server.on("AndroidData/saleData", call -> statistics(call, list(server, "tuan_orders"), "pay_time",
                o -> true, o -> str(o, "goods_id", ""), o -> str(o, "fd_id", "")));
        server.on("AndroidData/consumeData", call -> statistics(call, list(server, "checks"), "add_time",
                c -> !c.has("cancelled") || !c.get("cancelled").getAsBoolean(),
                c -> couponOrderDeal(server, str(c, "order_id", "")), c -> str(c, "fd_id", "")));
        server.on("AndroidData/refundData", call -> statistics(call, list(server, "tuan_orders"), "refund_time",
                o -> !str(o, "refund_time", "").isEmpty(), o -> str(o, "goods_id", ""), o -> str(o, "fd_id", "")));

        // the evaluations' images: a big one and a small one each
        for (JsonElement e : list(server, "evaluations")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("images")) {
                JsonObject image = i.getAsJsonObject();
                int rgb = Integer.parseInt(image.get("color").getAsString(), 16);
                server.open(IMAGE_HOST + "/eva/" + image.get("name").getAsString() + ".png",
                        call -> new ApiServer.Raw("image/png", png(320, 240, rgb)));
                server.open(IMAGE_HOST + "/eva/" + image.get("name").getAsString() + "_s.png",
                        call -> new ApiServer.Raw("image/png", png(80, 80, rgb)));
            }
        }
    }

    /** Daily counts of the last DAYS days up to the kind's newest day, and the total, for the posted fd_id and goods_id. */
    static ApiServer.Body statistics(ApiServer.Call call, JsonArray records, String timeKey, Predicate<JsonObject> counts,
                                     Function<JsonObject, String> dealOf,
                                     Function<JsonObject, String> branchOf) {
        String fd = ownBranch(call.merchant);
        if (fd == null) {
            fd = call.p("fd_id");
        }
        LocalDate last = null;
        List<LocalDate> days = new ArrayList<>();
        for (JsonElement r : records) {
            JsonObject record = r.getAsJsonObject();
            if (!counts.test(record) || str(record, timeKey, "").length() < 10) {
                continue;
            }
            LocalDate day = LocalDate.parse(str(record, timeKey, "").substring(0, 10));
            // the window ends on the newest day of this kind of record, whatever the filter
            if (last == null || day.isAfter(last)) {
                last = day;
            }
            if ((fd.isEmpty() || fd.equals(branchOf.apply(record)))
                    && (call.p("goods_id").isEmpty() || call.p("goods_id").equals(dealOf.apply(record)))) {
                days.add(day);
            }
        }
        if (last == null) {
            last = LocalDate.now();
        }
        JsonArray info = new JsonArray();
        int max = 0;
        for (int i = DAYS - 1; i >= 0; i--) {
            LocalDate day = last.minusDays(i);
            int num = (int) days.stream().filter(day::equals).count();
            max = Math.max(max, num);
            JsonObject point = new JsonObject();
            point.addProperty("date", String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()));
            point.addProperty("num", String.valueOf(num));
            info.add(point);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("message", "成功");
        body.addProperty("allcount", days.size());
        body.addProperty("maxValue", max);
        body.add("info", info);
        return new ApiServer.Body(body);
    }

    static String couponOrderDeal(ApiServer server, String orderId) {
        for (JsonElement o : list(server, "coupon_orders")) {
            if (orderId.equals(str(o.getAsJsonObject(), "order_id", ""))) {
                return str(o.getAsJsonObject(), "goods_id", "");
            }
        }
        return "";
    }

    /** The branch a branch or checker account is limited to; null for the head shop. */
    static String ownBranch(JsonObject merchant) {
        return merchant.get("role").getAsInt() == 1 || !merchant.has("fd_id") ? null : merchant.get("fd_id").getAsString();
    }

    static JsonObject spInfo(JsonObject merchant) {
        JsonObject sp = new JsonObject();
        sp.addProperty("role", merchant.get("role").getAsString());
        return sp;
    }

    /** The deals: "deals" joined with "tuan_goods" (status, shops, and the deals only it has). */
    static List<JsonElement> deals(ApiServer server) {
        List<JsonElement> deals = new ArrayList<>();
        for (JsonElement d : list(server, "deals")) {
            deals.add(deal(server, str(d.getAsJsonObject(), "goods_id", "")));
        }
        for (JsonElement g : list(server, "tuan_goods")) {
            String id = str(g.getAsJsonObject(), "goods_id", "");
            if (deals.stream().noneMatch(d -> id.equals(str(d.getAsJsonObject(), "goods_id", "")))) {
                deals.add(deal(server, id));
            }
        }
        return deals;
    }

    static JsonObject deal(ApiServer server, String goodsId) {
        JsonObject deal = new JsonObject();
        for (String name : new String[]{"deals", "tuan_goods"}) {
            for (JsonElement d : list(server, name)) {
                if (goodsId.equals(str(d.getAsJsonObject(), "goods_id", ""))) {
                    d.getAsJsonObject().entrySet().forEach(e -> deal.add(e.getKey(), e.getValue()));
                }
            }
        }
        return deal.size() == 0 ? null : deal;
    }

    /** The branches a deal is sold at (all branches when the seed names none). */
    static List<String> shops(ApiServer server, JsonObject deal) {
        List<String> shops = new ArrayList<>();
        if (deal.has("shops")) {
            deal.getAsJsonArray("shops").forEach(s -> shops.add(s.getAsString()));
        } else {
            list(server, "branches").forEach(b -> shops.add(str(b.getAsJsonObject(), "fd_id", "")));
        }
        return shops;
    }

    static String branchName(ApiServer server, String fd) {
        for (JsonElement b : list(server, "branches")) {
            if (fd.equals(str(b.getAsJsonObject(), "fd_id", ""))) {
                return str(b.getAsJsonObject(), "name", "");
            }
        }
        return "";
    }

    /** A deal's evaluations (at one branch when fd is given), newest first. */
    static List<JsonObject> evaluations(ApiServer server, String goodsId, String fd) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(server, "evaluations")) {
            JsonObject evaluation = e.getAsJsonObject();
            if (goodsId.equals(str(evaluation, "goods_id", "")) && (fd == null || fd.equals(str(evaluation, "fd_id", "")))) {
                out.add(evaluation);
            }
        }
        out.sort((a, b) -> str(b, "add_time", "").compareTo(str(a, "add_time", "")));
        return out;
    }

    static String average(List<JsonObject> evaluations) {
        double sum = 0;
        for (JsonObject e : evaluations) {
            sum += Double.parseDouble(str(e, "score", "0"));
        }
        return String.format(Locale.US, "%.1f", evaluations.isEmpty() ? 0 : sum / evaluations.size());
    }

    static JsonObject headScore(List<JsonObject> evaluations) {
        JsonObject head = new JsonObject();
        head.addProperty("total_avg", average(evaluations));
        head.addProperty("comment_num", String.valueOf(evaluations.size()));
        JsonObject percent = new JsonObject();
        String[] names = {"one", "two", "three", "four", "five"};
        for (int star = 1; star <= 5; star++) {
            int stars = star;
            long n = evaluations.stream().filter(e -> (int) Double.parseDouble(str(e, "score", "0")) == stars).count();
            percent.addProperty(names[star - 1], Math.round(100.0 * n / evaluations.size()) + "%");
        }
        head.add("score_percent", percent);
        return head;
    }

    /** One evaluation as the app reads it: img_path holds [big, small] per image. */
    static JsonObject comment(ApiServer server, JsonObject e) {
        JsonObject c = new JsonObject();
        for (String key : new String[]{"id", "user_name", "user_level", "add_time", "consume_time", "content", "score",
                "reply", "reply_time", "reply_content"}) {
            c.addProperty(key, str(e, key, ""));
        }
        c.addProperty("address_id", str(e, "fd_id", ""));
        c.addProperty("address_name", branchName(server, str(e, "fd_id", "")));
        JsonArray images = new JsonArray();
        for (JsonElement i : e.getAsJsonArray("images")) {
            String name = i.getAsJsonObject().get("name").getAsString();
            JsonArray pair = new JsonArray();
            for (String suffix : new String[]{".png", "_s.png"}) {
                JsonObject image = new JsonObject();
                image.addProperty("image", "http://" + IMAGE_HOST + "/eva/" + name + suffix);
                pair.add(image);
            }
            images.add(pair);
        }
        c.add("img_path", images);
        return c;
    }

    static JsonArray list(ApiServer server, String name) {
        JsonArray list = server.list(name);
        return list == null ? new JsonArray() : list;
    }

    static String str(JsonObject o, String key, String otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
    }

    /** A small PNG of one colour. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
