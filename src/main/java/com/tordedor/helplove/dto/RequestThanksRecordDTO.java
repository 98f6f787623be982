/*
 * Holds one loveNo String, returned exactly as last set, or null before any set.
 */
package com.tordedor.helplove.dto;

public class RequestThanksRecordDTO {
    private String loveNo;

    public String getLoveNo() {
        return loveNo;
    }

    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }
}
