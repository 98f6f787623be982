/*
 * Holds a contributorId and a loveNo, both Strings stored and returned unchanged, and both null
 * until their setters run.
 */
package com.tordedor.helplove.dto;

public class RequestRegretMsgDTO {
    private String contributorId;
    private String loveNo;
    public String getContributorId() {
        return contributorId;
    }
    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
    public String getLoveNo() {
        return loveNo;
    }
    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }
    
}
