/*
 * Carries getPage's filters to CheckRecordService.getPage. There, each non-empty list becomes an
 * in-filter, and the time pair becomes an inclusive range.
 */
package com.valdanix.rykq.data.dto;

import java.util.List;

/**
 * The JSON body of getPage. beginTime and endTime are epoch milliseconds on the record field that
 * timeColumn names (checktime or createTime).
 */
public class CheckResultSearchCriteria {

    /**
     * Matched against the stored snName, the device type plus code such as checkDeviceK01. When
     * null or empty, no device filter is added.
     */
    private List<String> deviceIdList;
    /**
     * Matched against pin. When null or empty, no card filter is added.
     */
    private List<String> cardCodeList;
    private Long beginTime;
    private Long endTime;
    /**
     * A zero-based page number, passed to PageRequest together with pageSize.
     */
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * Used directly as the field name for both the range and the sort, so it must name a stored
     * date field.
     */
    private String timeColumn;

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }

    public List<String> getCardCodeList() {
        return cardCodeList;
    }

    public void setCardCodeList(List<String> cardCodeList) {
        this.cardCodeList = cardCodeList;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getTimeColumn() {
        return timeColumn;
    }

    public void setTimeColumn(String timeColumn) {
        this.timeColumn = timeColumn;
    }
}
