package com.valdanix.staff.data.dto;

/**
 * Stand-in for the maker's shared attendance row: device id, card code, check time and the time it
 * was stored, both in epoch milliseconds.
 */
public class StaffAttendanceDto {

    private String deviceId;
    private String cardCode;
    private long time;
    private long createTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
