package com.valdanix.das.pojo;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.das.msg.IMsg;

/**
 * Stand-in for the maker's shared wrapper of a device message as it travels on Kafka:
 * {"msg": {"tag": ..., "sourceDeviceType": ..., "sourceDeviceId": ..., "params": {...}}}.
 */
public class CacheMsgWrap {

    private IMsg msg;

    public IMsg getMsg() {
        return msg;
    }

    /**
     * fastjson leaves an interface-typed property empty, so the message's JSON object backs IMsg.
     */
    public void setMsg(JSONObject msg) {
        this.msg = msg == null ? null : msg.toJavaObject(IMsg.class);
    }
}
