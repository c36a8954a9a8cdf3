/*
 * Maps one check to a MongoDB document. Intake fills it through the setters, and the query side
 * reads it back. Only four fields have getters: pin, checktime, createTime and the device name.
 * The other fields are write-only here.
 */
package com.valdanix.rykq.model;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * One staff check as RykqDataService stores it. sn_name, the device id (type + code), is stored as
 * snName.
 */
@Document
public class CheckRecord {

    /**
     * Mapped to the document's _id. When it is null, MongoTemplate.save inserts the document and
     * the store generates the id.
     */
    @Id
    private String id;
    private String pin;
    /**
     * The instant of the check. getDayCheck bounds and sorts on this stored name, and the test
     * helpers read it back as checktime.
     */
    private Date checktime;
    /**
     * getPage returns it as epoch milliseconds, and timeColumn can name it as the range field
     * instead of checktime.
     */
    private Date createTime;
    /**
     * getPage filters on the stored name snName. The accessors are called sn_name, so JSON output
     * shows sn_name, as the tests' rows read it.
     */
    private String snName;
    private Date changeTime;
    private Integer changeType;
    private String checktype;
    private Integer isUpload;
    private String sensorid;
    private String reserved;
    private String userid;
    private Integer verifycode;
    private String sn;
    private String workCode;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Date getChecktime() {
        return checktime;
    }

    public void setChecktime(Date checktime) {
        this.checktime = checktime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSn_name() {
        return snName;
    }

    public void setSn_name(String sn_name) {
        this.snName = sn_name;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public void setChecktype(String checktype) {
        this.checktype = checktype;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public void setSensorid(String sensorid) {
        this.sensorid = sensorid;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVerifycode(Integer verifycode) {
        this.verifycode = verifycode;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }
}
