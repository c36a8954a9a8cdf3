package com.valdanix.device.util.bean;

/**
 * Stand-in for the maker's shared request checks: each throws IllegalArgumentException with a
 * message when a value is missing or out of range.
 */
public class Utils {

    public static void checkDateSpanParams(Long beginTime, Long endTime) {
        if (beginTime == null || endTime == null) {
            throw new IllegalArgumentException("beginTime and endTime are required");
        }
        if (beginTime > endTime) {
            throw new IllegalArgumentException("beginTime must not be after endTime");
        }
    }

    public static void checkPageParam(Integer pageIndex, Integer pageSize) {
        if (pageIndex == null || pageSize == null) {
            throw new IllegalArgumentException("pageIndex and pageSize are required");
        }
        if (pageIndex < 0 || pageSize < 1) {
            throw new IllegalArgumentException("pageIndex must be at least 0 and pageSize at least 1");
        }
    }
}
