package com.valdanix.rykq.data.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Holds the base address of the remote check-record service that SDS day queries are sent to.
 */
@Configuration
public class CheckRecordUrlConfig {

    /**
     * If the property is unset, the value is the four-letter text null, not a Java null.
     */
    @Value("${address.check.record:null}")
    private String url;

    public String getUrl() {
        return url;
    }
}
