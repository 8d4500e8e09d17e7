package com.welrolio.check.stub;

/** Account manager (69), passwords (27), cellphone (70, 78, 71), email (72, 73), pay password (74, 75), help and quality pages (42, 43, 44). */
class ManagerEndpoints {

    static void register(ApiServer server) {
    }
}
