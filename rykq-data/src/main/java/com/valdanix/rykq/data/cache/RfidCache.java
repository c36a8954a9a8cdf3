package com.valdanix.rykq.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * The check time of the last kept record per pin, in epoch milliseconds, held in memory.
 */
@Component
public class RfidCache {

    private final Map<String, Long> lastCheckTimes = new ConcurrentHashMap<>();

    public Long get(String pin) {
        return lastCheckTimes.get(pin);
    }

    public void put(String pin, Long checkTime) {
        lastCheckTimes.put(pin, checkTime);
    }
}
