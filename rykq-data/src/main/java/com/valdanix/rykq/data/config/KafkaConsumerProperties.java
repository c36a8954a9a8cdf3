/*
 * Spring binds configuration into this plain bean through its setters. ConsumerProperties
 * subclasses it under its own prefix, so each field is filled from the property of the same name.
 */
package com.valdanix.rykq.data.config;

import java.util.List;

/**
 * What DataConsumer connects with: the broker list, the consumer group and the topics.
 */
public class KafkaConsumerProperties {

    private String bootstrapServers;
    private String groupId;
    /**
     * This is a list, so one property can name several topics; Spring Boot binds a comma-separated
     * value into it.
     */
    private List<String> topics;

    public String getBootstrapServers() {
        return bootstrapServers;
    }

    public void setBootstrapServers(String bootstrapServers) {
        this.bootstrapServers = bootstrapServers;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
