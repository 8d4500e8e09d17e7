package com.welrolio.check.stub;

/** My shops (28, 48, 49, 38), branch editing (39, 50), shop binding check (51). */
class ShopEndpoints {

    static void register(ApiServer server) {
    }
}
