package com.tordedor.helplove.dto;

/**
 * Query of donations by contributor / love status, optionally paged. Unset numbers are null and left out of the JSON.
 */
public class RequestDonateLoveDTO {
    private String contributorId;
    private Integer loveStatus;
    private Integer pageNow;
    private Integer pageSize;

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public Integer getLoveStatus() {
        return loveStatus;
    }

    public void setLoveStatus(Integer loveStatus) {
        this.loveStatus = loveStatus;
    }

    public Integer getPageNow() {
        return pageNow;
    }

    public void setPageNow(Integer pageNow) {
        this.pageNow = pageNow;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
