package com.valdanix.dto;

import java.util.List;

/**
 * Stand-in for the maker's shared QueryResult: one page of items and the total row count.
 */
public class QueryResult<T> {

    private final List<T> items;
    private final long rowCount;

    public QueryResult(List<T> items, long rowCount) {
        this.items = items;
        this.rowCount = rowCount;
    }

    public List<T> getItems() {
        return items;
    }

    public long getRowCount() {
        return rowCount;
    }
}
