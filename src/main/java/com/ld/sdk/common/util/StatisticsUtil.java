package com.ld.sdk.common.util;

import com.ld.sdk.statistics.StatisticsManager;

public class StatisticsUtil {

    /** Reports a numbered event (e.g. 80024, a message click) with its action. */
    public static void report(int eventId, String action) {
        StatisticsManager.getInstance().reportEvent(eventId + ":" + action);
    }
}
