/*
 * Publishes check messages to an embedded Kafka broker and polls the HTTP query routes until the
 * records appear. This covers the path from consumer through RykqDataService to MongoDB. The spied
 * IPastDataApiService shows which checks are passed on after being stored. The replay consumer
 * reaches the same broker through a placeholder on the bootstrapServers property that
 * @EmbeddedKafka sets.
 */
package com.valdanix.rykq.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.valdanix.past.data.api.service.IPastDataApiService;
import com.valdanix.rykq.data.service.RykqDataService;

import java.util.List;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * Check records taken off Kafka by the live consumer (topic staff-check) and the replay consumer
 * (topic staff-history), with no remote address for SDS queries.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "staff.rykq.kafka.consumer.groupId=rykq-test",
        "staff.rykq.kafka.reconsumer.havingValue=true",
        "staff.rykq.kafka.reconsumer.bootstrapServers=${staff.rykq.kafka.consumer.bootstrapServers}",
        "staff.rykq.kafka.reconsumer.groupId=rykq-replay",
        "staff.rykq.kafka.reconsumer.topics=staff-history" })
@EmbeddedKafka(topics = { "staff-check", "staff-history" },
        bootstrapServersProperty = "staff.rykq.kafka.consumer.bootstrapServers")
class KafkaIntakeTest extends ServiceTestBase {

    // Supplies producer settings for publishing to the embedded broker.
    @Autowired
    private EmbeddedKafkaBroker broker;

    @Autowired
    private RykqDataService rykqDataService;

    // A spy keeps the real bean's behaviour while letting the tests verify its process calls.
    @SpyBean
    private IPastDataApiService pastDataApiService;

    // Blocks on each send's future, so every message has been accepted by the broker before the
    // method returns.
    private void publish(String topic, String... messages) throws Exception {
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(KafkaTestUtils.producerProps(broker),
                new StringSerializer(), new StringSerializer())) {
            for (String message : messages) {
                producer.send(new ProducerRecord<>(topic, message)).get();
            }
        }
    }

    // The consumers store records asynchronously, so this re-queries every 100 ms for up to 300
    // rounds, about 30 seconds. It returns the last rows read, so a shortfall shows up in the
    // caller's assertEquals.
    private List<String> awaitRows(String form, int count) throws InterruptedException {
        List<String> rows = rows(post("queryUserCheck", form));
        for (int i = 0; i < 300 && rows.size() < count; i++) {
            Thread.sleep(100);
            rows = rows(post("queryUserCheck", form));
        }
        return rows;
    }

    @Test
    void liveConsumerStoresChecksSkipsBadMessagesAndReportsEachStoredOne() throws Exception {
        // The first message has another tag and the second has no rfid, so neither is stored. The
        // third carries Q1 and Q9, and the expected rows show only Q1 from it.
        publish("staff-check",
                checkMessage("VEHICLE_GPS", "K09", "\"Q1\"", at("2020-04-01 06:00:00")),
                checkMessage("STAFF_CHECK", "K09", "", at("2020-04-01 07:00:00")),
                checkMessage("STAFF_CHECK", "K05", "\"Q1\",\"Q9\"", at("2020-04-01 08:00:00")),
                checkMessage("STAFF_CHECK", "K06", "\"Q2\"", at("2020-04-01 09:00:00")));

        List<String> stored = List.of("Q1 08:00 checkDeviceK05", "Q2 09:00 checkDeviceK06");
        assertEquals(stored, awaitRows("date=2020-04-01&pins=Q1,Q2,Q9", 2));
        // With no remote address, sdsDevice reads the local collection, so it must return the same
        // rows.
        assertEquals(stored, rows(post("findDayCheck", "date=2020-04-01&pins=Q1,Q2&start=0&limit=10&deviceType=sdsDevice")));

        // The forwarded data carries the message's tag, source device type and code, and its
        // date_time as the timestamp.
        verify(pastDataApiService).process(argThat(data -> "STAFF_CHECK".equals(data.getType())
                && "checkDevice".equals(data.getDeviceType()) && "K05".equals(data.getDeviceCode())
                && data.getTimestamp() == at("2020-04-01 08:00:00")));
        // The skipped K09 messages are never passed on.
        verify(pastDataApiService, times(0)).process(argThat(data -> "K09".equals(data.getDeviceCode())));
    }

    // Calls handleMessage directly and synchronously, so no polling is needed.
    @Test
    void aCheckWithinTheFilterTimeOfTheLastKeptOneIsDropped() {
        // The 10:00:30 check comes 30 seconds after the kept 10:00 one and is dropped. The
        // 10:01:10 check comes 70 seconds after it and is kept, so the filter time lies between
        // those two gaps.
        for (String time : List.of("10:00:00", "10:00:30", "10:01:10")) {
            rykqDataService.handleMessage("staff-check", checkMessage("STAFF_CHECK", "K07", "\"R1\"", at("2020-04-02 " + time)));
        }

        // LocalTime.toString shows seconds only when they are non-zero, so 10:00:00 prints as
        // 10:00 but 10:01:10 keeps its seconds.
        assertEquals(List.of("R1 10:00 checkDeviceK07", "R1 10:01:10 checkDeviceK07"),
                rows(post("queryUserCheck", "date=2020-04-02&pins=R1")));
        // Only the two stored checks are forwarded.
        verify(pastDataApiService, times(2)).process(argThat(data -> "K07".equals(data.getDeviceCode())));
    }

    @Test
    void replayConsumerStoresTheRecordsOfItsTopics() throws Exception {
        publish("staff-history", checkMessage("STAFF_CHECK", "K08", "\"S1\"", at("2020-04-03 11:00:00")));

        assertEquals(List.of("S1 11:00 checkDeviceK08"), awaitRows("date=2020-04-03&pins=S1", 1));
    }
}
