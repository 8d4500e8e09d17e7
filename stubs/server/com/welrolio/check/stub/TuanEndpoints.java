package com.welrolio.check.stub;

/** Group buys: deal lists (6, 7), detail (8, 9), sales search (10, 11, 12, 25, 26), consume confirmations (19, 20, 32, 35). */
class TuanEndpoints {

    static void register(ApiServer server) {
    }
}
