/*
 * REST endpoints under /device/data/kqj that read check records through CheckRecordService and
 * wrap the outcome in Result. queryUserCheck serves the local day query, and it is also the path
 * SDSCheckRecordService posts to on another instance. findDayCheck validates paging and device
 * type, then routes by device type, and getPage takes a JSON criteria body. Every endpoint catches
 * exceptions and returns the message as a failed Result, not an HTTP error.
 */
package com.valdanix.rykq.data.controller;

import com.alibaba.fastjson.JSON;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.rykq.data.constant.DeviceType;
import com.valdanix.rykq.data.dto.CheckResultDto;
import com.valdanix.rykq.data.dto.CheckResultSearchCriteria;
import com.valdanix.rykq.data.service.CheckRecordService;
import com.valdanix.staff.data.dto.StaffAttendanceDto;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/device/data/kqj")
public class CheckRecoredController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CheckRecoredController.class);

    @Autowired
    private CheckRecordService checkRecordService;

    /**
     * start and limit are optional here; if either is missing, the service returns the whole day
     * in one response and refuses anything above 50000 records.
     */
    @RequestMapping(value = "queryUserCheck", method = RequestMethod.POST)
    public Result<?> queryUserCheck(@RequestParam String date, @RequestParam String pins, Integer start,
            Integer limit) {
        LOGGER.info("queryUserCheck date[{}] pins[{}] start[{}] limit[{}]", date, pins, start, limit);

        try {
            return Result.newSuccess(checkRecordService.getDayCheck(date, pins, start, limit));
        } catch (Exception e) {

            LOGGER.error(e.toString());

            return Result.newFaild(e.toString());
        }
    }

    /**
     * Unlike queryUserCheck, start and limit are required here, so both the local and the remote
     * service receive a page index and a size.
     */
    @RequestMapping(value = "findDayCheck", method = RequestMethod.POST)
    public Result<?> findDayCheck(@RequestParam String date, @RequestParam String pins, @RequestParam int start,
            @RequestParam int limit, @RequestParam String deviceType, String deviceCode) {
        LOGGER.info("findDayCheck date[{}] pins[{}] start[{}] limit[{}] deviceType[{}] deviceCode[{}]", date, pins,
                start, limit, deviceType, deviceCode);
        try {
            checkQueryParam(start, limit, pins, deviceType);

            QueryResult<CheckResultDto> result = checkRecordService.findDayCheck(date, pins, start, limit, deviceType,
                    deviceCode);

            return Result.newSuccess(result);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return Result.newFaild(e.getMessage());
        }

    }

    /**
     * Blank pins are allowed only for CHECK_DEVICE. For example, start=0 with limit=20000 fails
     * the 1–10000 range here, even though getDayCheck itself would accept a limit up to 50000.
     */
    private void checkQueryParam(Integer start, Integer limit, String pins, String deviceType) throws Exception {
        if (start < 0) {
            throw new Exception("start 不小于0");
        }
        if (limit > 10000 || limit < 1) {
            throw new Exception("limit 在1-10000之间");
        }
        if (StringUtils.isBlank(pins) && !deviceType.equals(DeviceType.CHECK_DEVICE)) {
            throw new Exception("pins不能为空");
        }
        if (StringUtils.isBlank(deviceType)) {
            throw new Exception("deviceType不能为空");
        }
    }

    /**
     * The date-span and paging checks run inside the service, so their failures also come back as
     * a failed Result carrying the exception message.
     */
    @PostMapping("getPage")
	public Result<?> getPage(@RequestBody CheckResultSearchCriteria criteria) {
		LOGGER.info("getPage: {}", JSON.toJSONString(criteria));

		try {
			QueryResult<StaffAttendanceDto> result = checkRecordService.getPage(criteria);

			return Result.newSuccess(result);
		} catch (Exception e) {
			LOGGER.error("getPage exception. " + e.getMessage(), e);

			return Result.newFaild(e.getMessage());
		}
    }
}
