/*
 * Builds the attendance DataConsumer bean by copying bound ConsumerProperties into a fresh
 * KafkaConsumerProperties and handing that to the consumer's constructor, but only when the
 * consumer group id property is configured.
 */
package com.valdanix.rykq.data.config;

import com.valdanix.rykq.data.consumer.DataConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(value = {ConsumerProperties.class})
public class ProcConsumerCfg {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProcConsumerCfg.class);

    // Filled from configuration through the EnableConfigurationProperties registration above, so
    // it is populated before rykqConsumer runs.
    @Autowired
    private ConsumerProperties consumerProperties;

    /**
     * 配置此项，才下发dataConsumer bean
     */
    @Bean
    @ConditionalOnProperty(name = {"staff.rykq.kafka.consumer.groupId"})
    public DataConsumer rykqConsumer() {
        LOGGER.info(">>>>> init consumer for attendance");
        KafkaConsumerProperties kafkaConsumerProperties = new KafkaConsumerProperties();
        // Copies only same-named properties with compatible types; anything ConsumerProperties
        // lacks keeps its KafkaConsumerProperties default.
        BeanUtils.copyProperties(consumerProperties, kafkaConsumerProperties);
        return new DataConsumer(kafkaConsumerProperties);
    }
}
