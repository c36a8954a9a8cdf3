/*
 * Kafka receiver that hands each record's topic and raw JSON value to
 * RykqDataService.handleMessage, the same handler DataReConsumer uses. config gives the
 * AbstractKafkaReceiver base its servers and group id, subscribe gives it the topics from
 * KafkaConsumerProperties, and process forwards each record it receives.
 */
package com.valdanix.rykq.data.consumer;

import com.valdanix.rykq.data.config.KafkaConsumerProperties;
import com.valdanix.rykq.data.service.RykqDataService;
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

    public DataConsumer(KafkaConsumerProperties consumerProperties) {
        this.consumerProperties = consumerProperties;
    }

    @Override
    protected void subscribe(KafkaConsumer<String, String> consumer) {
        // A null or empty topic list leaves the receiver without subscriptions instead of failing.
        if (CollectionUtils.isEmpty(consumerProperties.getTopics())) {
            return;
        }

        subscribeTopics(consumerProperties.getTopics().toArray(new String[0]));
    }

    @Override
    protected void config(ReceiverConfig config) {
        config.setKafkaServers(consumerProperties.getBootstrapServers());
        config.setGroupId(consumerProperties.getGroupId());
    }

    /**
     * This is field-injected, so it is set only when this instance is a Spring-managed bean; the
     * constructor does not set it.
     */
    @Autowired
    private RykqDataService rykqDataService;

    @Override
    public void process(ConsumerRecord<String, String> record) {
        log.debug("received published msg. topic:{}, {}", record.topic(), record.value());
        rykqDataService.handleMessage(record.topic(), record.value());
    }
}
