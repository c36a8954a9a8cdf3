/*
 * Shared setup for the service tests. An in-memory MongoDB server is started once per JVM and
 * bound as the Spring data URI. Helpers build check messages, post to the kqj routes and flatten
 * results into comparable strings.
 */
package com.valdanix.rykq.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

/**
 * The service's own context on an in-memory MongoDB, without Eureka, asked over HTTP.
 */
@TestPropertySource(properties = { "eureka.client.enabled=false", "logging.level.org.apache=warn", "logging.level.kafka=warn" })
abstract class ServiceTestBase {

    // A static field, so one server serves every test class in the JVM and records persist across
    // classes. The test classes therefore use different dates and pins.
    private static final String MONGO_URI = new MongoServer(new MemoryBackend()).bindAndGetConnectionString();

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        // /rykq selects the database within that server.
        registry.add("spring.data.mongodb.uri", () -> MONGO_URI + "/rykq");
    }

    @Autowired
    TestRestTemplate rest;

    // Reads "yyyy-MM-dd HH:mm:ss" in the system zone, the same zone getDayCheck's SimpleDateFormat
    // uses for day bounds. For example, at("2020-03-05 00:00:00") is that zone's midnight.
    static long at(String dateTime) {
        return LocalDateTime.parse(dateTime.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // Builds the JSON the consumers read. rfids is pasted raw inside the array brackets, so each
    // value must already be quoted, as in "\"Q1\",\"Q9\"". An empty string gives an empty list.
    static String checkMessage(String tag, String deviceCode, String rfids, long time) {
        return "{\"msg\":{\"tag\":\"" + tag + "\",\"sourceDeviceType\":\"checkDevice\",\"sourceDeviceId\":\"" + deviceCode
                + "\",\"params\":{\"rfid_eps_id_list\":[" + rfids + "],\"date_time\":" + time + "}}}";
    }

    Map<String, Object> post(String route, Object body) {
        HttpHeaders headers = new HttpHeaders();
        // Strings go as form fields for the @RequestParam routes, and anything else goes as JSON
        // for getPage's @RequestBody.
        headers.setContentType(body instanceof String ? MediaType.APPLICATION_FORM_URLENCODED : MediaType.APPLICATION_JSON);
        return rest.postForObject("/device/data/kqj/" + route, new HttpEntity<>(body, headers), Map.class);
    }

    /**
     * The items of a successful Result as "pin HH:mm sn_name", the time in this machine's zone.
     */
    static List<String> rows(Map<String, Object> result) {
        // Fails with the service's err text when rc is not 0.
        assertEquals(0, result.get("rc"), String.valueOf(result.get("err")));
        List<Map<String, Object>> items = (List<Map<String, Object>>) ((Map<String, Object>) result.get("ret")).get("items");
        return items.stream().map(item -> item.get("pin") + " " + OffsetDateTime.parse((String) item.get("checktime"))
                .atZoneSameInstant(ZoneId.systemDefault()).toLocalTime() + " " + item.get("sn_name")).collect(Collectors.toList());
    }
}
