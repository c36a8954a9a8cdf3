/*
 * Turns incoming device messages into stored check records. handleMessage parses the JSON into a
 * CacheMsgWrap and its IMsg, and only STAFF_CHECK tags go further. Each such message becomes a
 * CheckRecord keyed by the first RFID id in rfid_eps_id_list. The record is dropped if RfidCache
 * shows the same pin within filterTime; otherwise it is saved through CheckRecordDao and reported
 * to IPastDataApiService with its check time.
 */
package com.valdanix.rykq.data.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.past.data.api.dto.BusinessData;
import com.valdanix.past.data.api.service.IPastDataApiService;
import com.valdanix.rykq.dao.CheckRecordDao;
import com.valdanix.rykq.data.cache.RfidCache;
import com.valdanix.rykq.model.CheckRecord;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RykqDataService {

    public static final Logger LOGGER = LoggerFactory.getLogger(RykqDataService.class);

    /**
     * This is a window in milliseconds compared against differences in check time. With the
     * default of 0, needSave keeps every record, since no absolute difference is below 0.
     */
    @Value("${save.filter.time:0}")
    private Integer filterTime;

    @Autowired
    private RfidCache rfidCache;

    @Autowired
    private CheckRecordDao checkRecordDao;

    @Autowired
    private IPastDataApiService pastDataApiService;

    public void handleMessage(String topic, String jsonMsg) {
        CacheMsgWrap wrap = JSON.parseObject(jsonMsg, CacheMsgWrap.class);
        if (wrap == null) {
            LOGGER.error("received msg is not CacheMsgWrap type");
            return;
        }

        IMsg msg = wrap.getMsg();
        if (msg == null) {
            LOGGER.error("received DeviceMessage is null");
            return;
        }
        processMsg(msg);
    }

    private void processMsg(IMsg iMsg) {
        Object tag = iMsg.getTag();
        if (tag == null) {
            return;
        }
        Map<String, Object> paramMap = iMsg.getParams();
        String deviceType = iMsg.getSourceDeviceType();
        String deviceCode = iMsg.getSourceDeviceId();
        // valueOf throws IllegalArgumentException for a tag that is not the name of a
        // BusinessDataEnum constant, so unknown tags throw instead of reaching the default branch.
        BusinessDataEnum e = BusinessDataEnum.valueOf(tag.toString());
        switch (e) {
            case STAFF_CHECK:
                processMsg(deviceType, deviceCode, paramMap);
                break;
            default:
                break;
        }
    }

    private void processMsg(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        // Joining type and code gives the sn_name stored on the record; for example, type
        // sdsDevice with code 7 gives sdsDevice7.
        CheckRecord checkRecord = getFromMap(deviceType + deviceCode, paramMap);

        if (checkRecord == null) {
            return;
        }

        // The duplicate check runs before the save and also records this time in the cache, so
        // only records that are saved update it.
        if (!needSave(checkRecord)) {
            return;
        }

        checkRecordDao.save(checkRecord);

        // Past data is reported only for records that were saved.
        processPastData(deviceType, deviceCode, checkRecord.getChecktime());
    }

    private CheckRecord getFromMap(String deviceId, Map<String, Object> paramMap) {
        CheckRecord checkRecord = new CheckRecord();
        checkRecord.setCreateTime(new Date());

        // A message without RFID ids yields null and is skipped; the cast assumes the value is a
        // List.
        if (CollectionUtils.isEmpty((List<String>) paramMap.get("rfid_eps_id_list"))) {
            return null;
        }

        checkRecord.setSn_name(deviceId);
        // Only the first id is kept; any further ids in the list are ignored.
        checkRecord.setPin(((List<String>) paramMap.get("rfid_eps_id_list")).get(0));
        // date_time is required and is parsed from its string form as epoch milliseconds; a
        // missing value throws.
        checkRecord.setChecktime(new Date(Long.parseLong(paramMap.get("date_time").toString())));
        checkRecord.setCreateTime(new Date());
        checkRecord
                .setChangeTime(paramMap.get("change_time") == null ? null : new Date((Long) paramMap.get("change_time")));
        checkRecord.setChangeType(
                paramMap.get("change_type") == null ? null : (Integer) paramMap.get("change_type"));
        checkRecord.setChecktype(paramMap.get("check_type") == null ? null : paramMap.get("check_type").toString());
        checkRecord.setIsUpload(paramMap.get("is_upload") == null ? null : (Integer) paramMap.get("is_upload"));
        checkRecord.setSensorid(paramMap.get("sensor_id") == null ? null : paramMap.get("sensor_id").toString());
        checkRecord.setReserved(paramMap.get("reserved") == null ? null : paramMap.get("reserved").toString());
        checkRecord.setUserid(paramMap.get("user_id") == null ? null : paramMap.get("user_id").toString());
        checkRecord
                .setVerifycode(paramMap.get("verify_code") == null ? null : (Integer) paramMap.get("verify_code"));
        checkRecord.setSN(paramMap.get("sn") == null ? null : paramMap.get("sn").toString());
        checkRecord.setWorkCode(paramMap.get("work_code") == null ? null : paramMap.get("work_code").toString());

        return checkRecord;
    }


    /**
     * Drops a record whose check time lies within filterTime of the last cached one for the same pin.
     */
    private boolean needSave(CheckRecord checkRecord) {
        // Example with filterTime 60000: for a pin cached at time t, a new check at t+30000 or
        // t−30000 is dropped, while one at t+90000 is saved and replaces the cached time.
        Long lastRecordTime = rfidCache.get(checkRecord.getPin());

        if (lastRecordTime != null
                && Math.abs(checkRecord.getChecktime().getTime() - lastRecordTime) < filterTime) {
            LOGGER.info("pin {} time {} drop", checkRecord.getPin(), checkRecord.getChecktime());
            return false;
        }
        try {
            // If the cache write fails, the error is logged and the record is still saved.
            rfidCache.put(checkRecord.getPin(), checkRecord.getChecktime().getTime());
        } catch (Exception e) {
            LOGGER.info(e.getMessage(), e);
        }
        return true;
    }

    private void processPastData(String deviceType, String deviceCode, Date checkTime) {
        BusinessData data = new BusinessData();
        data.setDeviceType(deviceType);
        data.setDeviceCode(deviceCode);
        data.setType(BusinessDataEnum.STAFF_CHECK.name());
        data.setTimestamp(checkTime.getTime());
        pastDataApiService.process(data);
    }
}
