package com.valdanix.rykq.data.config;

import com.valdanix.device.data.reconsume.config.KafkaReConsumeProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The replay consumer's settings under staff.rykq.kafka.reconsumer, named as in
 * KafkaReConsumeProperties.
 */
@ConfigurationProperties(prefix = "staff.rykq.kafka.reconsumer")
public class ReConsumeProperties extends KafkaReConsumeProperties {
}
