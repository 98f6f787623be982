package com.tordedor.helplove.dto;

/**
 * Publish-help query (by level, by id, bookmark). Unset numbers are null and left out of the JSON.
 */
public class RequestPublishHelpDTO {
    private Integer phId;
    private Integer bstRoleId;	// 6特困户 7贫困户 8困难户
    private Integer pageNow;
    private Integer pageSize;
    private String contributorId;

    public Integer getPhId() {
        return phId;
    }

    public void setPhId(Integer phId) {
        this.phId = phId;
    }

    public Integer getBstRoleId() {
        return bstRoleId;
    }

    public void setBstRoleId(Integer bstRoleId) {
        this.bstRoleId = bstRoleId;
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

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
}
