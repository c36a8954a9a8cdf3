package com.valdanix.das.msg;

import java.util.Map;

/**
 * Stand-in for the maker's shared device message: its tag, its parameters and the device that sent
 * it.
 */
public interface IMsg {

    Object getTag();

    Map<String, Object> getParams();

    String getSourceDeviceType();

    String getSourceDeviceId();
}
