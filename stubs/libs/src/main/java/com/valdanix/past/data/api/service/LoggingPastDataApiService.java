package com.valdanix.past.data.api.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.past.data.api.dto.BusinessData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the past-data service, which is not here: it logs each BusinessData it is handed.
 */
@Service
public class LoggingPastDataApiService implements IPastDataApiService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoggingPastDataApiService.class);

    @Override
    public void process(BusinessData data) {
        LOGGER.info("past data: {}", JSON.toJSONString(data));
    }
}
