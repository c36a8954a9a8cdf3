package com.valdanix.device.util.bean;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the maker's shared BeanUtil: copies beans by property name (Spring's BeanUtils) and
 * fills a bean from the maps of a JSON reply (Jackson, which also reads ISO date strings).
 */
public class BeanUtil {

    private static final ObjectMapper MAPPER = JsonMapper.builder()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).build();

    public static <T> List<T> copy(List<?> sources, Class<T> targetClass) {
        List<T> targets = new ArrayList<>(sources.size());
        for (Object source : sources) {
            T target = BeanUtils.instantiateClass(targetClass);
            BeanUtils.copyProperties(source, target);
            targets.add(target);
        }
        return targets;
    }

    public static void populate(Object bean, Map<String, Object> properties) throws Exception {
        MAPPER.updateValue(bean, properties);
    }
}
