/*
 * Fetches a day's check records from another instance over HTTP. getDayCheck posts date, pins,
 * start and limit as a form to the configured address plus the queryUserCheck path, then rebuilds
 * a QueryResult from the Result that comes back. An rc of zero means success; rowCount and items
 * are then read from the ret map, and each item is populated into a CheckResultDto.
 */
package com.valdanix.rykq.data.service;

import com.google.common.collect.Lists;
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.device.util.rest.RestTemplateUtils;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.rykq.data.config.CheckRecordUrlConfig;
import com.valdanix.rykq.data.dto.CheckResultDto;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Service
public class SDSCheckRecordService implements ICheckRecordService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SDSCheckRecordService.class);

    @Autowired
    private CheckRecordUrlConfig checkRecordUrlConfig;

    private static final String GET_DAY_CHECK_URI = "/device/data/kqj/queryUserCheck";

    @Override
    public QueryResult<CheckResultDto> getDayCheck(String date, String pins, Integer start, Integer limit)
            throws Exception {

        HttpHeaders headers = new HttpHeaders();
        headers.add("Accept", "application/json");
        headers.add("Accept-Encoding", "gzip");
        headers.add("Content-Encoding", "UTF-8");
        headers.add("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add("date", date);
        params.add("pins", pins);
        // A null start or limit would be sent as the text null, since String.valueOf on a null
        // Integer yields that string.
        params.add("start", String.valueOf(start));
        params.add("limit", String.valueOf(limit));

        HttpEntity formEntity = new HttpEntity(params, headers);

        Result result = RestTemplateUtils.getInstance().postForObject(checkRecordUrlConfig.getUrl() + GET_DAY_CHECK_URI,
                formEntity, Result.class);

        if (result.getRc() == 0) {
            Map<String, Object> map = (Map<String, Object>) result.getRet();
            // rowCount is cast straight to int, so the JSON must decode it as an Integer.
            int count = (int) map.get("rowCount");
            List<Map<String, Object>> dataList = (List<Map<String, Object>>) map.get("items");
            List<CheckResultDto> checkResultDtos = Lists.newLinkedList();
            // Each item map fills a fresh DTO through BeanUtil.populate, and the linked list keeps
            // the items in the order the remote side returned them.
            for (Map<String, Object> data : dataList) {
                CheckResultDto checkResultDto = new CheckResultDto();
                BeanUtil.populate(checkResultDto, data);
                checkResultDtos.add(checkResultDto);
            }

            return new QueryResult<>(checkResultDtos, count);
        } else {
            // A nonzero rc becomes an exception carrying the remote error text, which the
            // controller turns into a failed Result.
            throw new Exception(result.getErr());
        }

    }
}
