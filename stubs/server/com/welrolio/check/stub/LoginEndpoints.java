// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** Version check (action 0), log-in (1) and log-out (47), and the apk the newest version offers. */
class LoginEndpoints {

    static void register(ApiServer server) {
        server.open("Version/index", call -> {
            JsonObject version = server.data.getAsJsonObject("version");
            JsonObject info = version.deepCopy();
            String current = call.p("params").replaceAll(".*\"version\":\"([^\"]*)\".*", "$1");
            boolean newer = compare(version.get("newestVersion").getAsString(), current) > 0;
            info.addProperty("isPromptUpgrade", newer ? 1 : 0);
            info.addProperty("isForceUpgrade", newer && version.get("isForceUpgrade").getAsInt() == 1 ? 1 : 0);
            return info;
        });
        server.open("download.seller.example/seller-app.apk", call ->
                new ApiServer.Raw("application/vnd.android.package-archive",
                        server.data.getAsJsonObject("version").get("apk").getAsString().getBytes(StandardCharsets.UTF_8)));
        server.open("Login/login", call -> {
            JsonObject merchant = server.merchant(call.p("name"));
            if (merchant == null || !ApiServer.sign(call.p("name"), merchant.get("password").getAsString(),
                    call.p("timestamp")).equals(call.p("sign"))) {
                throw new ApiServer.Refusal("400", "用户名或密码错误");
            }
            merchant.addProperty("online", true);
            JsonObject info = new JsonObject();
            info.add("login_name", merchant.get("login_name"));
            info.add("name", merchant.get("name"));
            info.add("role", merchant.get("role"));
            return info;
        });
        server.on("Login/loginout", call -> {
            call.merchant.addProperty("online", false);
            return "";
        });
    }

    /** Compares dotted version numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
