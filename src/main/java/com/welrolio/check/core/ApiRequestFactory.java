/*
 * Turns a request domain id and a parameter map into an HTTP request body. getRequestEntity looks
 * the id up in static lists filled once at class load. An id in the form list gets a URL-encoded
 * form body: the map plus a timestamp, a signature and the user name taken from the Session. An id
 * in the JSON list gets the map as a JSON object, and any other id gets null. Both builders act
 * only on a HashMap; any other object yields null for a form and an empty body for JSON.
 */
package com.welrolio.check.core;

import com.melnodex.utils.DigestUtils;
import com.melnodex.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestFactory {

    /**
     * These lists decide the body encoding for each id; they are filled in the static block before
     * any call and are only read afterwards, with contains() scanning the list on each lookup.
     */
    private static ArrayList<Integer> HTTP_REQUEST_GET = new ArrayList<Integer>();
    private static ArrayList<Integer> HTTP_REQUEST_POST_JSON = new ArrayList<Integer>();
    private static ArrayList<Integer> HTTP_REQUEST_POST_FORM = new ArrayList<Integer>();

    static {
        // Registers each domain id to be sent as a URL-encoded form; the order of the adds has no
        // effect on the lookups.
        HTTP_REQUEST_POST_FORM.add(1);
        HTTP_REQUEST_POST_FORM.add(31);
        HTTP_REQUEST_POST_FORM.add(2);
        HTTP_REQUEST_POST_FORM.add(3);
        HTTP_REQUEST_POST_FORM.add(30);
        HTTP_REQUEST_POST_FORM.add(4);
        HTTP_REQUEST_POST_FORM.add(7);
        HTTP_REQUEST_POST_FORM.add(6);
        HTTP_REQUEST_POST_FORM.add(8);
        HTTP_REQUEST_POST_FORM.add(9);
        HTTP_REQUEST_POST_FORM.add(10);
        HTTP_REQUEST_POST_FORM.add(11);
        HTTP_REQUEST_POST_FORM.add(12);
        HTTP_REQUEST_POST_FORM.add(26);
        HTTP_REQUEST_POST_FORM.add(25);
        HTTP_REQUEST_POST_FORM.add(0);
        HTTP_REQUEST_POST_FORM.add(5);
        HTTP_REQUEST_POST_FORM.add(13);
        HTTP_REQUEST_POST_FORM.add(14);
        HTTP_REQUEST_POST_FORM.add(15);
        HTTP_REQUEST_POST_FORM.add(16);
        HTTP_REQUEST_POST_FORM.add(17);
        HTTP_REQUEST_POST_FORM.add(18);
        HTTP_REQUEST_POST_FORM.add(19);
        HTTP_REQUEST_POST_FORM.add(20);
        HTTP_REQUEST_POST_FORM.add(21);
        HTTP_REQUEST_POST_FORM.add(22);
        HTTP_REQUEST_POST_FORM.add(23);
        HTTP_REQUEST_POST_FORM.add(24);
        HTTP_REQUEST_POST_FORM.add(33);
        HTTP_REQUEST_POST_FORM.add(34);
        HTTP_REQUEST_POST_FORM.add(35);
        HTTP_REQUEST_POST_FORM.add(32);
        HTTP_REQUEST_POST_FORM.add(27);
        HTTP_REQUEST_POST_FORM.add(28);
        HTTP_REQUEST_POST_FORM.add(29);
        HTTP_REQUEST_POST_FORM.add(20);
        HTTP_REQUEST_POST_FORM.add(36);
        HTTP_REQUEST_POST_FORM.add(37);
        HTTP_REQUEST_POST_FORM.add(38);
        HTTP_REQUEST_POST_FORM.add(39);
        HTTP_REQUEST_POST_FORM.add(40);
        HTTP_REQUEST_POST_FORM.add(41);
        HTTP_REQUEST_POST_FORM.add(42);
        HTTP_REQUEST_POST_FORM.add(43);
        HTTP_REQUEST_POST_FORM.add(44);
        HTTP_REQUEST_POST_FORM.add(45);
        HTTP_REQUEST_POST_FORM.add(46);
        HTTP_REQUEST_POST_FORM.add(47);
        HTTP_REQUEST_POST_FORM.add(48);
        HTTP_REQUEST_POST_FORM.add(49);
        HTTP_REQUEST_POST_FORM.add(50);
        HTTP_REQUEST_POST_FORM.add(51);
        HTTP_REQUEST_POST_FORM.add(52);
        HTTP_REQUEST_POST_FORM.add(53);
        HTTP_REQUEST_POST_FORM.add(55);
        HTTP_REQUEST_POST_FORM.add(57);
        HTTP_REQUEST_POST_FORM.add(54);
        HTTP_REQUEST_POST_FORM.add(56);
        HTTP_REQUEST_POST_FORM.add(58);
        HTTP_REQUEST_POST_FORM.add(59);
        HTTP_REQUEST_POST_FORM.add(60);
        HTTP_REQUEST_POST_FORM.add(61);
        HTTP_REQUEST_POST_FORM.add(62);
        HTTP_REQUEST_POST_FORM.add(63);
        HTTP_REQUEST_POST_FORM.add(64);
        HTTP_REQUEST_POST_FORM.add(65);
        HTTP_REQUEST_POST_FORM.add(66);
        HTTP_REQUEST_POST_FORM.add(67);
        HTTP_REQUEST_POST_FORM.add(68);
        HTTP_REQUEST_POST_FORM.add(69);
        HTTP_REQUEST_POST_FORM.add(70);
        HTTP_REQUEST_POST_FORM.add(71);
        HTTP_REQUEST_POST_FORM.add(72);
        HTTP_REQUEST_POST_FORM.add(73);
        HTTP_REQUEST_POST_FORM.add(75);
        HTTP_REQUEST_POST_FORM.add(74);
        HTTP_REQUEST_POST_FORM.add(76);
        HTTP_REQUEST_POST_FORM.add(77);
        HTTP_REQUEST_POST_FORM.add(78);
        HTTP_REQUEST_POST_FORM.add(79);
    }

    /**
     * Form membership is tested before JSON, so an id found in both lists is sent as a form; null
     * comes back when the id is in neither list or the chosen builder returns null.
     */
    public static Object getRequestEntity(int domain, Object request, Session appSession) throws UnsupportedEncodingException {
        Object requestEntity = null;
        if (HTTP_REQUEST_POST_FORM.contains(domain)) {
            requestEntity = getFormRequest(domain, request, appSession);
        } else if (HTTP_REQUEST_POST_JSON.contains(domain)) {
            requestEntity = getJsonRequest(domain, request);
        }
        return requestEntity;
    }

    /**
     * Returns null for a null or non-HashMap request; each map value passes through
     * String.valueOf, so a null value is sent as the text "null" and a number as its decimal text.
     */
    private static StringEntity getFormRequest(int domain, Object request, Session appSession) throws UnsupportedEncodingException {
        UrlEncodedFormEntity entity = null;
        if (null == request) return null;
        if (request instanceof HashMap<?, ?>) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> requestParams = (HashMap<String, Object>) request;
            // Pair order follows HashMap iteration, so the parameter order in the body is not
            // fixed.
            Iterator<String> iterator = requestParams.keySet().iterator();
            ArrayList<NameValuePair> pm = new ArrayList<NameValuePair>();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    NameValuePair param = new BasicNameValuePair(key, String.valueOf(requestParams.get(key)));
                    pm.add(param);
                }
                // 在提交参数中增加参数时间戳和签名
                String VERIFY_TOKEN = "test";
                // Starts empty, so a failed digest still produces a body, just with an empty sign.
                String sign = "";
                String name = appSession.getUserName();
                String password = appSession.getPassword();
                // Whole seconds since the epoch; this one value feeds both the signature and the
                // timestamp field, so the two always agree.
                long now = System.currentTimeMillis() / 1000;
                try {
                    // Signature is the MD5 hex of the user name followed by the MD5 hex of the
                    // password and the MD5 hex of the seconds value joined with the token; any
                    // exception here is logged and the empty sign is kept.
                    String raw = name + DigestUtils.md5Hex(password) + DigestUtils.md5Hex(now + VERIFY_TOKEN);
                    sign = DigestUtils.md5Hex(raw);
                } catch (Exception ex) {
                    LogUtils.d("AppService->post():", ex);
                }
                // A caller-supplied sign, timestamp or name wins: each generated value is added
                // only when the map lacks that key, so a caller's sign can be sent next to a
                // generated timestamp.
                if (!requestParams.containsKey("sign")) {
                    pm.add(new BasicNameValuePair("sign", sign));
                }
                if (!requestParams.containsKey("timestamp")) {
                    pm.add(new BasicNameValuePair("timestamp", String.valueOf(now)));
                }
                if (!requestParams.containsKey("name")) {
                    pm.add(new BasicNameValuePair("name", appSession.getUserName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Encodes the pairs as application/x-www-form-urlencoded in UTF-8;
            // UrlEncodedFormEntity extends StringEntity, which is what lets it be returned here.
            entity = new UrlEncodedFormEntity(pm, "UTF-8");
        }
        return entity;
    }

    /**
     * Logs the body at debug level, then wraps it as UTF-8; a null or non-map request gives an
     * empty-string entity, not null.
     */
    private static StringEntity getJsonRequest(int domain, Object request) throws UnsupportedEncodingException {
        String bodyContent = generateJsonRequestBody(request);
        LogUtils.d("generate JSON request body is : " + bodyContent);
        return new StringEntity(bodyContent, "UTF-8");
    }


    /**
     * generate the json request body from a HashMap of params;
     * any other object (or null) gives an empty body.
     *
     * @param request the params which will be converted to json chars.
     * @return the json body string
     */
    private static String generateJsonRequestBody(Object request) {
        String bodyData = "";

        if (null == request) return bodyData;
        if (request instanceof HashMap<?, ?>) {

            @SuppressWarnings("unchecked")
            HashMap<String, Object> requestParams = (HashMap<String, Object>) request;
            Iterator<String> iterator = requestParams.keySet().iterator();
            JSONObject jsonObj = new JSONObject();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // If put throws a JSONException, for example on a NaN or infinite double or a
                    // null key, the whole body falls back to an empty string.
                    jsonObj.put(key, requestParams.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            bodyData = jsonObj.toString();
        }
        return bodyData;
    }
}
