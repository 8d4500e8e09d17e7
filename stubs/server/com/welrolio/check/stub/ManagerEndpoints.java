// Part of the stand-in for the merchant API server (see ApiServer.java), which can't be had here.
package com.welrolio.check.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/** Account manager (69), passwords (27), cellphone (70, 78, 71), email (72, 73), pay password (74, 75), help and quality pages (42, 43, 44). */
class ManagerEndpoints {

    private static final Random RANDOM = new Random();

    static void register(ApiServer server) {
        // 账户信息 (69): the screen applies it only with the message "success"
        server.on("UserAccount/getAccountInfo", call -> {
            JsonObject account = account(server, call);
            JsonObject info = new JsonObject();
            info.add("login_name", call.merchant.get("login_name"));
            info.add("name", call.merchant.get("name"));
            info.addProperty("account_type", call.merchant.get("role").getAsString());
            for (String key : new String[]{"sec_mobile", "sec_email", "sec_email_verify", "is_pwd", "pwd_verify"}) {
                info.add(key, account.get(key));
            }
            return answer("success", info);
        });

        // 修改登录密码 (27): the old password must be the merchant's; later signs and log-ins take the new one
        server.on("Sp/editPassword", call -> {
            if (!call.p("oldpassword").equals(call.merchant.get("password").getAsString())) {
                throw new ApiServer.Refusal("400", "当前密码错误");
            }
            if (call.p("password").isEmpty()) {
                throw new ApiServer.Refusal("400", "请输入新密码");
            }
            call.merchant.addProperty("password", call.p("password"));
            return answer("修改密码成功", "");
        });

        // 手机验证码 (70): a new code for the number, kept until it is used
        server.on("UserAccount/getCode", call -> {
            if (!call.p("mobile").matches("\\d{11}")) {
                throw new ApiServer.Refusal("400", "请输入正确的手机号码");
            }
            send(server, "bind/" + call.p("mobile"));
            return answer("验证码发送成功", "");
        });

        // 验证原手机 (78): the code sent to the bound number
        server.on("UserAccount/check_next", call -> {
            JsonObject account = account(server, call);
            use(server, "bind/" + account.get("sec_mobile").getAsString(), call.p("code"));
            account.addProperty("mobile_verified", true);
            return answer("验证成功", "");
        });

        // 绑定手机 (71): the code sent to the new number; a bound number must be verified first (78)
        server.on("UserAccount/edit_mobile", call -> {
            JsonObject account = account(server, call);
            if (!account.get("sec_mobile").getAsString().isEmpty()
                    && !(account.has("mobile_verified") && account.get("mobile_verified").getAsBoolean())) {
                throw new ApiServer.Refusal("400", "请先验证原手机");
            }
            use(server, "bind/" + call.p("mobile"), call.p("code"));
            account.addProperty("sec_mobile", call.p("mobile"));
            account.addProperty("mobile_verified", false);
            return answer("修改验证手机成功", "");
        });

        // 绑定邮箱 (72): the address is kept unverified and a verification mail counted
        server.on("UserAccount/edit_email", call -> {
            String email = call.p("email").trim();
            if (email.isEmpty()) {
                throw new ApiServer.Refusal("400", "邮箱不能为空");
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiServer.Refusal("400", "邮箱格式不正确");
            }
            JsonObject account = account(server, call);
            account.addProperty("sec_email", email);
            account.addProperty("sec_email_verify", "0");
            mail(account);
            return answer("验证邮件发送成功", "");
        });

        // 重发验证邮件 (73): to the bound, unverified address
        server.on("UserAccount/resend_mail", call -> {
            JsonObject account = account(server, call);
            if (account.get("sec_email").getAsString().isEmpty()) {
                throw new ApiServer.Refusal("400", "请先绑定邮箱");
            }
            if ("1".equals(account.get("sec_email_verify").getAsString())) {
                throw new ApiServer.Refusal("400", "邮箱已验证");
            }
            mail(account);
            return answer("验证邮件发送成功", "");
        });

        // 支付密码验证码 (74): sent to the bound number
        server.on("Paypwd/sendPaypwdCode", call -> {
            String mobile = account(server, call).get("sec_mobile").getAsString();
            if (mobile.isEmpty()) {
                throw new ApiServer.Refusal("400", "请先绑定手机");
            }
            send(server, "pay/" + mobile);
            return answer("验证码发送成功", "");
        });

        // 设置支付密码 (75)
        server.on("Paypwd/setPaypwd", call -> {
            JsonObject account = account(server, call);
            if (call.p("passwd").isEmpty()) {
                throw new ApiServer.Refusal("400", "支付密码不能为空");
            }
            use(server, "pay/" + account.get("sec_mobile").getAsString(), call.p("code"));
            account.addProperty("pay_password", call.p("passwd"));
            account.addProperty("is_pwd", 1);
            account.addProperty("pwd_verify", 1);
            return answer("设置支付密码成功", "");
        });

        // 帮助页面 (42) and 质量问题页面 (44): pages the web view loads with the sign in the query
        server.on("Page/help", call -> page(server, "help", call));
        server.on("Page/filter", call -> page(server, "filter", call));

        // 质量问题开关 (43): "0" hides the entry, "1" not confirmed, "2" opened
        server.on("Sp/is_filter", call -> {
            JsonObject info = new JsonObject();
            info.add("data", account(server, call).get("filter"));
            return info;
        });
    }

    /** The signed merchant's account settings (account_info of the seed; a merchant without any has nothing bound). */
    private static JsonObject account(ApiServer server, ApiServer.Call call) {
        for (JsonElement e : server.list("account_info")) {
            if (e.getAsJsonObject().get("login_name").getAsString().equals(call.merchant.get("login_name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        JsonObject account = new JsonObject();
        account.add("login_name", call.merchant.get("login_name"));
        account.addProperty("sec_mobile", "");
        account.addProperty("sec_email", "");
        account.addProperty("sec_email_verify", "0");
        account.addProperty("is_pwd", 0);
        account.addProperty("pwd_verify", 0);
        account.addProperty("filter", "0");
        server.list("account_info").add(account);
        return account;
    }

    /** An answer with its own success message (the screens compare it). */
    private static ApiServer.Body answer(String message, Object info) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("message", message);
        body.add("info", new Gson().toJsonTree(info));
        return new ApiServer.Body(body);
    }

    /** Makes a six-digit code for the key (purpose/number) and keeps it in sms_codes. */
    private static void send(ApiServer server, String key) {
        server.data.getAsJsonObject("sms_codes").addProperty(key, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    /** Takes the kept code for the key if the given one matches it; refuses it otherwise. */
    private static void use(ApiServer server, String key, String code) throws ApiServer.Refusal {
        JsonObject codes = server.data.getAsJsonObject("sms_codes");
        if (!codes.has(key) || !codes.get(key).getAsString().equals(code.trim())) {
            throw new ApiServer.Refusal("400", "验证码错误");
        }
        codes.remove(key);
    }

    private static void mail(JsonObject account) {
        account.addProperty("verify_mails", account.has("verify_mails") ? account.get("verify_mails").getAsInt() + 1 : 1);
    }

    private static ApiServer.Raw page(ApiServer server, String name, ApiServer.Call call) {
        String html = server.data.getAsJsonObject("manager_pages").get(name).getAsString()
                .replace("{name}", call.merchant.get("name").getAsString());
        return new ApiServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
