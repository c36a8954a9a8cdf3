package com.valdanix.rykq.dao;

import com.valdanix.rykq.model.CheckRecord;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Stores check records and reads them a page at a time.
 */
@Repository
public class CheckRecordDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public void save(CheckRecord checkRecord) {
        mongoTemplate.save(checkRecord);
    }

    /**
     * The total counts every match of query, the content only the asked page.
     */
    public Page<CheckRecord> find(Query query, Pageable pageable) {
        long total = mongoTemplate.count(query, CheckRecord.class);
        return new PageImpl<>(mongoTemplate.find(query.with(pageable), CheckRecord.class), pageable, total);
    }
}
