package com.valdanix.past.data.api.service;

import com.valdanix.past.data.api.dto.BusinessData;

/**
 * Stand-in for the maker's shared client of the past-data service.
 */
public interface IPastDataApiService {

    void process(BusinessData data);
}
