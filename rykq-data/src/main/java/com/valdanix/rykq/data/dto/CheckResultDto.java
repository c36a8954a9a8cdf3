/*
 * Row returned by day check queries. Check records are copied into it with BeanUtil.copy locally,
 * or populated from each remote item map, and it carries the pin, the check time and the sn_name
 * device key.
 */
package com.valdanix.rykq.data.dto;

import java.util.Date;

public class CheckResultDto {

    private String pin;
    private Date checktime;
    private String sn_name;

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

    public String getSn_name() {
        return sn_name;
    }

    public void setSn_name(String sn_name) {
        this.sn_name = sn_name;
    }
}
