package com.tordedor.helplove.dto;

/**
 * Paged query of the applications for a contributor's love items. Unset numbers are null and left out of the JSON.
 */
public class RequestApplyHelpDTO {
    private String contributorId;
    private Integer pageNow;
    private Integer pageSize;

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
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
