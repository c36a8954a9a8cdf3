/*
 * A second Kafka entry point that feeds the same RykqDataService.handleMessage as DataConsumer, so
 * its records go through the same parsing, duplicate filtering and saving. Its consumer setup
 * comes from KafkaReConsumeProperties through the AbstractDataConsumer base.
 */
package com.valdanix.rykq.data.consumer;

import com.valdanix.device.data.reconsume.config.KafkaReConsumeProperties;
import com.valdanix.device.data.reconsume.consumer.AbstractDataConsumer;
import com.valdanix.rykq.data.service.RykqDataService;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DataReConsumer extends AbstractDataConsumer {

    private static final Logger log = LoggerFactory.getLogger(DataReConsumer.class);

    public DataReConsumer(KafkaReConsumeProperties reConsumeProperties) {
        super(reConsumeProperties);
    }

    /**
     * This is field-injected and stays null until Spring wires this bean.
     */
    @Autowired
    private RykqDataService rykqDataService;


    @Override
    public void handleMessage(ConsumerRecord<String, String> record) {
        log.debug("received published msg.  topic:{}\n{}", record.topic(), record.value());
        rykqDataService.handleMessage(record.topic(), record.value());
    }
}
