package com.valdanix.rykq.data.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The live consumer's settings under staff.rykq.kafka.consumer, named as in KafkaConsumerProperties.
 */
@ConfigurationProperties(prefix = "staff.rykq.kafka.consumer")
public class ConsumerProperties extends KafkaConsumerProperties {
}
