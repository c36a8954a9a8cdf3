/*
 * Registers a DataReConsumer bean, built from ReConsumeProperties copied into a new
 * KafkaReConsumeProperties, only when the reconsumer switch property is set to true.
 */
package com.valdanix.rykq.data.config;

import com.valdanix.device.data.reconsume.config.KafkaReConsumeProperties;
import com.valdanix.rykq.data.consumer.DataReConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(value = {ReConsumeProperties.class})
public class RykqReConsumeCfg {
    private static final Logger LOGGER = LoggerFactory.getLogger(RykqReConsumeCfg.class);

    @Autowired
    private ReConsumeProperties reConsumeProperties;

    // Because havingValue is given, the bean is created only when the property equals true; if the
    // property is absent, no re-consumer bean is registered.
    @Bean
    @ConditionalOnProperty(name = "staff.rykq.kafka.reconsumer.havingValue", havingValue = "true")
    public DataReConsumer rykqReConsumer() {
        LOGGER.info(">>>>> staff rykq : bean for reConsumer");
        KafkaReConsumeProperties kafkaReConsumeProperties = new KafkaReConsumeProperties();
        // Copies same-named properties only; fields with no counterpart in ReConsumeProperties
        // stay at their KafkaReConsumeProperties defaults.
        BeanUtils.copyProperties(reConsumeProperties, kafkaReConsumeProperties);

        return new DataReConsumer(kafkaReConsumeProperties);
    }
}
