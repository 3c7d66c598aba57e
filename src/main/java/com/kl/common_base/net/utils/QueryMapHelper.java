/*
 * Builds small query maps for network calls, keyed by the field names year, month and day, from
 * plain int values; each call returns a new mutable HashMap.
 */
package com.kl.common_base.net.utils;

import java.util.HashMap;
import java.util.Map;

public class QueryMapHelper {

    public static Map<String, Integer> getDayMap(int year, int month, int day) {
        Map<String, Integer> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        return map;
    }

    public static Map<String, Integer> getMonthMap(int year, int month) {
        Map<String, Integer> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        return map;
    }
}
