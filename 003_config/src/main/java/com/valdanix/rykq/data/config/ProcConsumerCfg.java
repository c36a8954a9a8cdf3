/*
 * Registers a Kafka-backed DataConsumer only when the group id property is set, building its
 * settings by copying the bound ConsumerProperties into a new KafkaConsumerProperties.
 */
package com.valdanix.rykq.data.config;

import com.valdanix.rykq.data.service.DataConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({ConsumerProperties.class})
public class ProcConsumerCfg {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProcConsumerCfg.class);

    // Populated from the ConsumerProperties bean that the EnableConfigurationProperties annotation
    // registers.
    @Autowired
    private ConsumerProperties consumerProperties;

    /**
     * kafka consumer for rykq
     */
    @Bean
    @ConditionalOnProperty(name = "vehicle.rykq.kafka.consumer.groupId")
    public DataConsumer rykqConsumer(){
        LOGGER.info(">>>>> init consumer for rykq");
        KafkaConsumerProperties properties = new KafkaConsumerProperties();
        // Copies only properties whose names and types match on both classes; any others keep
        // their default values in the new object.
        BeanUtils.copyProperties(consumerProperties, properties);
        return new DataConsumer(properties);
    }
}
