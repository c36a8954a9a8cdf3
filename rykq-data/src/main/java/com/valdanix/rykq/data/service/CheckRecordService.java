/*
 * Reads check records from MongoDB for two styles of query. getDayCheck counts one day's records
 * for the given pins, then either fetches one page through CheckRecordDao or, when paging is
 * absent, pulls every match in PAGE_SIZE batches up to MAX_COUNT, copying the rows into
 * CheckResultDto. findDayCheck chooses that local query, or for SDS devices with a configured
 * address the remote SDSCheckRecordService. getPage builds a time-range query over a column the
 * caller chooses and maps one page into StaffAttendanceDto.
 */
package com.valdanix.rykq.data.service;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.device.util.bean.Utils;
import com.valdanix.dto.QueryResult;
import com.valdanix.rykq.dao.CheckRecordDao;
import com.valdanix.rykq.data.config.CheckRecordUrlConfig;
import com.valdanix.rykq.data.constant.DeviceType;
import com.valdanix.rykq.data.dto.CheckResultDto;
import com.valdanix.rykq.data.dto.CheckResultSearchCriteria;
import com.valdanix.rykq.model.CheckRecord;
import com.valdanix.staff.data.dto.StaffAttendanceDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class CheckRecordService implements ICheckRecordService {

    @Autowired
    private CheckRecordDao checkRecordDao;

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * MAX_COUNT caps both the limit argument and the size of an unpaged result; PAGE_SIZE is the
     * batch size used when an unpaged result is fetched.
     */
    private static final Integer MAX_COUNT = 50000;
    private static final Integer PAGE_SIZE = 1000;

    @Autowired
    private CheckRecordUrlConfig checkRecordUrlConfig;

    @Autowired
    private SDSCheckRecordService sdsCheckRecordService;

    /**
     * date must be yyyy-MM-dd, and pins is a comma-separated list. A day runs from its midnight,
     * included, to the next midnight, excluded.
     */
    @Override
    public QueryResult<CheckResultDto> getDayCheck(String date, String pins, Integer start, Integer limit)
            throws Exception {

        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = sdFormat.parse(date);
        // Adding 24 hours, then formatting and parsing again, snaps the end back to a midnight:
        // for an input day D it yields D+1 at 00:00 in the JVM's default time zone.
        Date nextDate = sdFormat.parse(sdFormat.format(nowDate.getTime() + 24 * 60 * 60 * 1000));
        Query query = new Query();

        // Empty pins leaves the pin filter off, so records for every pin on that day match.
        if (!StringUtils.isEmpty(pins)) {
            query.addCriteria(new Criteria("pin").in(Splitter.on(",").splitToList(pins)));
        }

        query.addCriteria(new Criteria("checktime").gte(nowDate).lt(nextDate));
        query.with(Sort.by(Sort.Direction.ASC, "checktime"));

        // A null start or limit is accepted and selects the unpaged branch below.
        if (limit != null && (limit < 1 || limit > MAX_COUNT)) {
            throw new Exception("limit 在1-50000之间");
        }
        if (start != null && start < 0) {
            throw new Exception("start 不小于0");
        }

        long cnt = mongoTemplate.count(query, CheckRecord.class);

        // Example: 60000 matching records with start null is refused, while the same count with
        // start=0 and limit=100 returns one page.
        if (cnt > MAX_COUNT && (start == null || limit == null)) {
            throw new Exception("超过50000条记录，请分页查询");
        }

        QueryResult<CheckRecord> results;

        if (start != null && limit != null) {
            // PageRequest.of takes a zero-based page number, so start is a page index and not a
            // record offset: start=2 with limit=100 returns matches 200–299.
            Page<CheckRecord> page = checkRecordDao.find(query, PageRequest.of(start, limit));
            results = new QueryResult<>(page.getContent(), page.getTotalElements());
        } else {

            List<CheckRecord> list = Lists.newArrayList();

            // fetch all matching records in batches of PAGE_SIZE
            for (int index = 0; index < cnt;) {

                // skip and limit are set on the same query object on each pass, overwriting the
                // values from the previous batch.
                int skipNum = list.size();
                // Each pass asks for whatever is left, capped at PAGE_SIZE; for cnt=2500 the
                // batches are 1000, 1000 and 500.
                int limitNum = (cnt - skipNum) > PAGE_SIZE ? PAGE_SIZE : (int) cnt - skipNum;
                List<CheckRecord> tmpList = mongoTemplate.find(query.skip(skipNum).limit(limitNum), CheckRecord.class);
                list.addAll(tmpList);
                index += tmpList.size();
            }
            // The row count reported is the number of records actually fetched, not cnt.
            results = new QueryResult<>(list, list.size());

        }

        List<CheckResultDto> dtoList = Lists.newArrayList();

        // An empty result skips BeanUtil.copy and returns an empty list with the row count.
        if (CollectionUtils.isNotEmpty(results.getItems())) {
            dtoList = BeanUtil.copy(results.getItems(), CheckResultDto.class);
        }
        return new QueryResult<>(dtoList, results.getRowCount());
    }

    public QueryResult<CheckResultDto> findDayCheck(String date, String pins, int start, int limit, String deviceType,
            String deviceCode) throws Exception {

        QueryResult<CheckResultDto> result = null;

        // Any device type other than the two handled here is rejected, and a null deviceType
        // throws from the string switch itself.
        switch (deviceType) {
            case DeviceType.CHECK_DEVICE:
                result = getDayCheck(date, pins, start, limit);
                break;
            case DeviceType.SDS_DEVICE:
                result = getSdsDayCheck(date, pins, start, limit);
                break;
            default:
                throw new Exception("不支持的设备类型");
        }

        return result;
    }

    private QueryResult<CheckResultDto> getSdsDayCheck(String date, String pins, int start, int limit)
            throws Exception {

        if (StringUtils.isEmpty(checkRecordUrlConfig.getUrl())) {
            return getDayCheck(date, pins, start, limit);
        }

        return sdsCheckRecordService.getDayCheck(date, pins, start, limit);

    }

    public QueryResult<StaffAttendanceDto> getPage(CheckResultSearchCriteria criteria) {
        // The span and paging checks run before any query is built.
        Utils.checkDateSpanParams(criteria.getBeginTime(), criteria.getEndTime());
        Utils.checkPageParam(criteria.getPageIndex(), criteria.getPageSize());

        Query query = new Query();

        if (CollectionUtils.isNotEmpty(criteria.getDeviceIdList())) {
            query.addCriteria(new Criteria("snName").in(criteria.getDeviceIdList()));
        }

        if (CollectionUtils.isNotEmpty(criteria.getCardCodeList())) {
            query.addCriteria(new Criteria("pin").in(criteria.getCardCodeList()));
        }

        // getTimeColumn names the field that is both filtered and sorted on; unlike getDayCheck,
        // the range here is inclusive at both ends and is given in epoch milliseconds.
        query.addCriteria(new Criteria(criteria.getTimeColumn()).gte(new Date(criteria.getBeginTime()))
                .lte(new Date(criteria.getEndTime())));
        query.with(Sort.by(Sort.Direction.ASC, criteria.getTimeColumn()));
        // pageIndex goes straight to PageRequest.of, so it is zero-based.
        Page<CheckRecord> page = checkRecordDao.find(query, PageRequest.of(criteria.getPageIndex(), criteria.getPageSize()));

        List<StaffAttendanceDto> list = Lists.newArrayList();
		long totalElements = page == null ? 0 : page.getTotalElements();
		if (page != null && CollectionUtils.isNotEmpty(page.getContent())) {
			for (CheckRecord record : page.getContent()) {
				StaffAttendanceDto dto = new StaffAttendanceDto();
				dto.setDeviceId(record.getSn_name());
				dto.setCardCode(record.getPin());
				dto.setTime(record.getChecktime().getTime());
				dto.setCreateTime(record.getCreateTime().getTime());
				list.add(dto);
			}
		}

		return new QueryResult<>(list, totalElements);
	}
}
