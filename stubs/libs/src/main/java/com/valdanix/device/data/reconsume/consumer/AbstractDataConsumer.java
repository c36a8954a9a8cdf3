package com.valdanix.device.data.reconsume.consumer;

import com.valdanix.device.data.reconsume.config.KafkaReConsumeProperties;
import com.valdanix.util.kafka.consumer.AbstractKafkaReceiver;
import com.valdanix.util.kafka.consumer.ReceiverConfig;

import java.util.Collection;

import org.apache.kafka.clients.consumer.ConsumerRebalanceListener;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;

/**
 * Stand-in for the maker's shared replay consumer: it subscribes to the configured topics, seeks
 * every assigned partition back to its earliest offset, and hands each record to handleMessage.
 */
public abstract class AbstractDataConsumer extends AbstractKafkaReceiver {

    private final KafkaReConsumeProperties properties;

    protected AbstractDataConsumer(KafkaReConsumeProperties properties) {
        this.properties = properties;
    }

    public abstract void handleMessage(ConsumerRecord<String, String> record);

    @Override
    protected void config(ReceiverConfig config) {
        config.setKafkaServers(properties.getBootstrapServers());
        config.setGroupId(properties.getGroupId());
    }

    @Override
    protected void subscribe(KafkaConsumer<String, String> consumer) {
        consumer.subscribe(properties.getTopics(), new ConsumerRebalanceListener() {
            @Override
            public void onPartitionsRevoked(Collection<TopicPartition> partitions) {
            }

            @Override
            public void onPartitionsAssigned(Collection<TopicPartition> partitions) {
                consumer.seekToBeginning(partitions);
            }
        });
    }

    @Override
    public void process(ConsumerRecord<String, String> record) {
        handleMessage(record);
    }
}
