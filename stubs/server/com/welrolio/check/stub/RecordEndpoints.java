package com.welrolio.check.stub;

/** Flow records (16, 17, 18), consume list, deal contracts (23, 24, 40, 41), refunds (33, 34, 63). */
class RecordEndpoints {

    static void register(ApiServer server) {
    }
}
