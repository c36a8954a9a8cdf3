/*
 * Stores seven checks once for the class and then queries them over HTTP through each route.
 * address.check.record points at this instance's own port, so the sdsDevice path and the local
 * path read the same data and can be compared.
 */
package com.valdanix.rykq.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdanix.rykq.data.service.RykqDataService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.TestSocketUtils;

/**
 * The three query routes on records the service stored itself. sdsDevice asks this same instance
 * as its remote service.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = "staff.rykq.kafka.consumer.groupId=false")
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class QueryRoutesTest extends ServiceTestBase {

    /**
     * A free port chosen once, so server.port and the remote address agree. DEFINED_PORT makes the
     * server listen on that port.
     */
    private static final int PORT = TestSocketUtils.findAvailableTcpPort();

    /**
     * Runs before the context starts, so both properties are present when beans bind them.
     */
    @DynamicPropertySource
    static void remote(DynamicPropertyRegistry registry) {
        registry.add("server.port", () -> PORT);
        registry.add("address.check.record", () -> "http://localhost:" + PORT);
    }

    @Autowired
    private RykqDataService rykqDataService;

    @BeforeAll
    void storeChecks() {
        store("K01", "P1", "2020-03-05 08:00:00");
        store("K02", "P2", "2020-03-05 09:00:00");
        // Exactly midnight. The day's lower bound is inclusive, so this check belongs to
        // 2020-03-05.
        store("K01", "P1", "2020-03-05 00:00:00");
        store("K01", "P3", "2020-03-05 10:00:00");
        store("K02", "P1", "2020-03-05 12:00:00");
        // One second before the day, so getDayCheck leaves it out. It lies inside getPage's
        // inclusive range used below.
        store("K01", "P2", "2020-03-04 23:59:59");
        // The next midnight, excluded as the day's upper bound.
        store("K01", "P2", "2020-03-06 00:00:00");
    }

    private void store(String deviceCode, String pin, String time) {
        rykqDataService.handleMessage("staff-check", checkMessage("STAFF_CHECK", deviceCode, "\"" + pin + "\"", at(time)));
    }

    @Test
    void queryUserCheckReturnsTheDayFromItsMidnightSortedAndPaged() {
        // Pins P1 and P2 give four rows sorted by checktime. P3 and the records on the 4th and the
        // 6th are left out.
        List<String> day = List.of("P1 00:00 checkDeviceK01", "P1 08:00 checkDeviceK01", "P2 09:00 checkDeviceK02",
                "P1 12:00 checkDeviceK02");
        assertEquals(day, rows(post("queryUserCheck", "date=2020-03-05&pins=P1,P2")));

        // start=1, limit=2 is the second page, matches 2 and 3. rowCount still counts all four.
        Map<String, Object> page = post("queryUserCheck", "date=2020-03-05&pins=P1,P2&start=1&limit=2");
        assertEquals(day.subList(2, 4), rows(page));
        assertEquals(4, ((Map<String, Object>) page.get("ret")).get("rowCount"));
    }

    @Test
    void findDayCheckReadsAllPinsLocallyAndSdsDeviceFromTheRemoteService() {
        // With checkDevice, blank pins pass checkQueryParam and drop the pin filter. All five
        // checks of the day come back: the four above plus P3 at 10:00.
        assertEquals(5, rows(post("findDayCheck", "date=2020-03-05&pins=&start=0&limit=10&deviceType=checkDevice")).size());

        // The sdsDevice answer, fetched through the remote route, must equal the local read for
        // the same pins.
        assertEquals(rows(post("queryUserCheck", "date=2020-03-05&pins=P1,P3")),
                rows(post("findDayCheck", "date=2020-03-05&pins=P1,P3&start=0&limit=10&deviceType=sdsDevice")));
    }

    @Test
    void getPageFiltersByDeviceAndCardBetweenInclusiveTimes() {
        // K01's checks for P1 and P2 from 23:59:59 on the 4th to 08:00 on the 5th are P2 23:59:59,
        // P1 00:00 and P1 08:00. So rowCount is 3, and page 0 of size 2 holds the first two in
        // time order.
        Map<String, Object> criteria = Map.of("deviceIdList", List.of("checkDeviceK01"), "cardCodeList", List.of("P1", "P2"),
                "beginTime", at("2020-03-04 23:59:59"), "endTime", at("2020-03-05 08:00:00"), "pageIndex", 0,
                "pageSize", 2, "timeColumn", "checktime");
        Map<String, Object> ret = (Map<String, Object>) post("getPage", criteria).get("ret");

        assertEquals(3, ret.get("rowCount"));
        List<Map<String, Object>> items = (List<Map<String, Object>>) ret.get("items");
        assertEquals(List.of("P2", "P1"), List.of(items.get(0).get("cardCode"), items.get(1).get("cardCode")));
        // time is checktime in epoch milliseconds, as getPage maps it.
        assertEquals(at("2020-03-04 23:59:59"), ((Number) items.get(0).get("time")).longValue());
        assertEquals("checkDeviceK01", items.get(1).get("deviceId"));
    }

    @Test
    void badParametersGiveAFailedResultWithTheMessage() {
        // queryUserCheck accepts limit up to 50000, so 50001 is the first refused value.
        assertFails("limit 在1-50000之间", post("queryUserCheck", "date=2020-03-05&pins=P1&start=0&limit=50001"));
        assertFails("start 不小于0", post("queryUserCheck", "date=2020-03-05&pins=P1&start=-1&limit=10"));

        String findDay = "date=2020-03-05&pins=P1&start=0&limit=10&deviceType=";
        // staffDevice passes checkQueryParam but reaches the default branch of findDayCheck's
        // switch.
        assertFails("不支持的设备类型", post("findDayCheck", findDay + "staffDevice"));
        // findDayCheck's own cap of 10000 applies before the service's cap of 50000.
        assertFails("limit 在1-10000之间", post("findDayCheck", findDay.replace("limit=10", "limit=10001") + "checkDevice"));
        assertFails("start 不小于0", post("findDayCheck", findDay.replace("start=0", "start=-1") + "checkDevice"));
        // Blank pins are refused for every type except checkDevice.
        assertFails("pins不能为空", post("findDayCheck", findDay.replace("pins=P1", "pins=") + "sdsDevice"));

        // Only the failure is asserted here, not a message. The first call has begin after end;
        // the second has pageSize 0.
        assertFails("", post("getPage", Map.of("beginTime", 2, "endTime", 1, "pageIndex", 0, "pageSize", 10,
                "timeColumn", "checktime")));
        assertFails("", post("getPage", Map.of("beginTime", 1, "endTime", 2, "pageIndex", 0, "pageSize", 0,
                "timeColumn", "checktime")));
    }

    /**
     * rc 1 marks a failed Result. The err text must contain the expected message and is shown when
     * it does not.
     */
    private static void assertFails(String message, Map<String, Object> result) {
        assertEquals(1, result.get("rc"));
        assertTrue(String.valueOf(result.get("err")).contains(message), String.valueOf(result.get("err")));
    }
}
