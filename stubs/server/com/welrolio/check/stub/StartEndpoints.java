package com.welrolio.check.stub;

/** The main screen and its tabs: unread count (31) and what the four tabs ask for when they open. */
class StartEndpoints {

    static void register(ApiServer server) {
    }
}
