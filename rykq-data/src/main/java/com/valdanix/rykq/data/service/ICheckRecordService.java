/*
 * The day-query contract shared by the local MongoDB reader and the remote SDS HTTP client.
 */
package com.valdanix.rykq.data.service;

import com.valdanix.dto.QueryResult;
import com.valdanix.rykq.data.dto.CheckResultDto;

public interface ICheckRecordService {

    QueryResult<CheckResultDto> getDayCheck(String date, String pins, Integer start, Integer limit) throws Exception;
}
