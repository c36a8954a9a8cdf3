package com.valdanix.rykq.data.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Holds the base address of the remote check-record service that SDS day queries are sent to.
 */
@Configuration
public class CheckRecordUrlConfig {

    /**
     * If the property is unset, the value is empty, and SDS day queries read locally.
     */
    @Value("${address.check.record:}")
    private String url;

    public String getUrl() {
        return url;
    }
}
