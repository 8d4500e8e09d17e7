package com.welrolio.check.stub;

/** Evaluations (52, 58, 59, 79) and operating statistics (60, 61, 62). */
class EvaluationEndpoints {

    static void register(ApiServer server) {
    }
}
