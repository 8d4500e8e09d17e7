/*
 * Calls the login API directly with a listener that writes which callback ran and its payload into
 * a two-slot array. Each test waits until the first slot is set, then checks either the success
 * payload (role 1 and the merchant's name) or the error code "400" for a wrong password.
 */
package com.welrolio.check.core;

import com.melnodex.core.ApiRequestListener;
import com.welrolio.check.AppTestBase;
import com.welrolio.check.vo.LoginResult;
import com.welrolio.check.vo.ResponseErrorMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class AppApiLoginTest extends AppTestBase {

    /**
     * Slot 0 holds "success" or "error" and slot 1 the callback's object; JUnit makes a new
     * instance for each test, so the array starts empty every time.
     */
    private final Object[] answer = new Object[2];

    private final ApiRequestListener listener = new ApiRequestListener() {
        @Override
        public void onSuccess(int method, Object obj) {
            answer[0] = "success";
            answer[1] = obj;
        }

        @Override
        public void onError(int method, Object obj) {
            answer[0] = "error";
            answer[1] = obj;
        }
    };

    @Test
    public void loginAnswersTheMerchantsRoleAndName() {
        AppApi.login(RuntimeEnvironment.getApplication(), listener, "zongdian", "123456");
        waitFor(() -> answer[0] != null);
        assertEquals("success", answer[0]);
        // The cast assumes a successful login hands a LoginResult to onSuccess.
        LoginResult result = (LoginResult) answer[1];
        assertEquals(1, result.getInfo().getRole());
        assertEquals("好味道餐饮总店", result.getInfo().getName());
    }

    @Test
    public void wrongPasswordIsRefusedWithCode400() {
        AppApi.login(RuntimeEnvironment.getApplication(), listener, "zongdian", "654321");
        waitFor(() -> answer[0] != null);
        assertEquals("error", answer[0]);
        assertEquals("400", ((ResponseErrorMessage) answer[1]).getCode());
    }
}
