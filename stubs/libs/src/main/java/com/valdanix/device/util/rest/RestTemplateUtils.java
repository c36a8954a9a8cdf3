package com.valdanix.device.util.rest;

import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the maker's shared RestTemplateUtils: one RestTemplate for the whole process.
 */
public class RestTemplateUtils {

    private static final RestTemplate INSTANCE = new RestTemplate();

    public static RestTemplate getInstance() {
        return INSTANCE;
    }
}
