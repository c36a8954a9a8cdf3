/*
 * Kafka receiver that reads broker addresses, consumer group and topics from
 * KafkaConsumerProperties and forwards each record to RykqDataService. The base receiver gets
 * these settings through the config and subscribe hooks. process logs each record, then passes its
 * topic and value on unchanged.
 */
package com.valdanix.rykq.data.service;

import com.valdanix.rykq.data.config.KafkaConsumerProperties;
import com.valdanix.util.kafka.consumer.AbstractKafkaReceiver;
import com.valdanix.util.kafka.consumer.ReceiverConfig;

import org.apache.commons.collections.CollectionUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DataConsumer extends AbstractKafkaReceiver {

    private static final Logger log = LoggerFactory.getLogger(DataConsumer.class);

    private KafkaConsumerProperties consumerProperties;

    /**
     * Unlike the properties, this is field-injected, so process needs a Spring-managed instance
     * for the service to be set.
     */
    @Autowired
    private RykqDataService rykqDataService;

    @Override
    protected void subscribe(KafkaConsumer<String, String> consumer) {
        // A null or empty topic list skips subscription entirely.
        if (CollectionUtils.isEmpty(consumerProperties.getTopics())) {
            return;
        }
        subscribeTopics(consumerProperties.getTopics().toArray(new String[0]));
    }

    public DataConsumer(KafkaConsumerProperties consumerProperties) {
        this.consumerProperties = consumerProperties;
    }

    @Override
    protected void config(ReceiverConfig config) {
        config.setKafkaServers(consumerProperties.getBootstrapServers());
        config.setGroupId(consumerProperties.getGroupId());
    }

    @Override
    public void process(ConsumerRecord<String, String> record) {
        log.info("received published msg.  topic:{}\n{}", record.topic(), record.value());
        // Any exception from handleMessage propagates to the base receiver.
        rykqDataService.handleMessage(record.topic(), record.value());
    }
}
