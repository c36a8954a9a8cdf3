/*
 * String keys for device types; CheckRecordService.findDayCheck accepts only CHECK_DEVICE and
 * SDS_DEVICE and rejects any other value.
 */
package com.valdanix.rykq.data.constant;

public interface DeviceType {

    /**
     * 考勤机
     */
    String CHECK_DEVICE = "checkDevice";

    String SDS_DEVICE = "sdsDevice";

    /**
     * 人员标签
     */
    String STAFF_DEVICE = "staffDevice";

    /**
     * 驾驶员RFID
     */
    String DRIVER_RFID_DEVICE = "driverRfidDevice";

    /**
     * 车辆RFID
     */
    String CAR_RFID_DEVICE = "carRfidDevice";

}
