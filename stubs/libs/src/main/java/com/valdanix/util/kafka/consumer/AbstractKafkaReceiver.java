package com.valdanix.util.kafka.consumer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Stand-in for the maker's shared Kafka receiver. Once Spring has wired the bean it builds a
 * consumer from config, lets the subclass subscribe, and polls on its own thread, handing each
 * record to process. A group with no committed offset starts at the earliest record. A record that
 * throws is logged and the next one goes on. It stops with the context.
 */
public abstract class AbstractKafkaReceiver implements InitializingBean, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractKafkaReceiver.class);

    private KafkaConsumer<String, String> consumer;
    private Thread thread;
    private volatile boolean running = true;

    protected abstract void config(ReceiverConfig config);

    protected abstract void subscribe(KafkaConsumer<String, String> consumer);

    public abstract void process(ConsumerRecord<String, String> record);

    protected void subscribeTopics(String... topics) {
        consumer.subscribe(Arrays.asList(topics));
    }

    @Override
    public void afterPropertiesSet() {
        ReceiverConfig config = new ReceiverConfig();
        config(config);
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, config.getKafkaServers());
        props.put(ConsumerConfig.GROUP_ID_CONFIG, config.getGroupId());
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        subscribe(consumer);
        thread = new Thread(this::pollLoop, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    private void pollLoop() {
        try {
            while (running) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                    try {
                        process(record);
                    } catch (Exception e) {
                        LOGGER.error("record at {}-{}@{} failed: {}", record.topic(), record.partition(),
                                record.offset(), e.toString(), e);
                    }
                }
            }
        } catch (WakeupException e) {
            // stopped by destroy
        } finally {
            consumer.close();
        }
    }

    @Override
    public void destroy() throws InterruptedException {
        running = false;
        consumer.wakeup();
        thread.join();
    }
}
