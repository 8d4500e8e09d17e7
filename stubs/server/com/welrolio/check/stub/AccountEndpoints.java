package com.welrolio.check.stub;

/** The account tab (5, 13). */
class AccountEndpoints {

    static void register(ApiServer server) {
    }
}
