/*
 * Holds the ogistics values plus loveNo, each stored and returned unchanged by plain accessors.
 */
package com.tordedor.helplove.dto;

public class RequestOgisticsDTO {
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int ogisticsId;
    private String ogisticsNo;
    private String ogisticsAddress;

    private String loveNo;
    /**
     * Kept as a raw String; no date parsing or format check happens here.
     */
    private String ogisticsTime;
    public String getOgisticsTime() {
        return ogisticsTime;
    }
    public void setOgisticsTime(String ogisticsTime) {
        this.ogisticsTime = ogisticsTime;
    }
    public int getOgisticsId() {
        return ogisticsId;
    }
    public void setOgisticsId(int ogisticsId) {
        this.ogisticsId = ogisticsId;
    }
    public String getOgisticsNo() {
        return ogisticsNo;
    }
    public void setOgisticsNo(String ogisticsNo) {
        this.ogisticsNo = ogisticsNo;
    }
    public String getOgisticsAddress() {
        return ogisticsAddress;
    }
    public void setOgisticsAddress(String ogisticsAddress) {
        this.ogisticsAddress = ogisticsAddress;
    }
    public String getLoveNo() {
        return loveNo;
    }
    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }
    
}
