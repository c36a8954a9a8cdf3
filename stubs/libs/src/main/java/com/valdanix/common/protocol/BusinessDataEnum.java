package com.valdanix.common.protocol;

/**
 * Stand-in for the maker's shared business data tags; only the tag this service handles.
 */
public enum BusinessDataEnum {
    STAFF_CHECK
}
