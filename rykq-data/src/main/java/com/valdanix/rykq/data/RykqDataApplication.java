package com.valdanix.rykq.data;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;

/**
 * Scanning all of com.valdanix, not just this package, also picks up components from the shared
 * com.valdanix libraries this service imports.
 */
@EnableEurekaClient
@SpringBootApplication(scanBasePackages = { "com.valdanix" })
public class RykqDataApplication {


    // Starts the Spring context and registers this service as a Eureka client.
    public static void main(String[] args) {
        SpringApplication.run(RykqDataApplication.class, args);
    }
}
