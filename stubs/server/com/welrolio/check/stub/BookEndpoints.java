package com.welrolio.check.stub;

/** Account book (53-57, 66, 67 page), withdrawing (14, 15). */
class BookEndpoints {

    static void register(ApiServer server) {
    }
}
