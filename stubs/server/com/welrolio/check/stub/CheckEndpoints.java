package com.welrolio.check.stub;

/** Checking coupon codes (2, 3, 68, 36), check history (30, 57, 64, 65), users' check requests (37, 45, 46) and messages (76, 77). */
class CheckEndpoints {

    static void register(ApiServer server) {
    }
}
