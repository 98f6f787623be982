/*
 * Query body with setters only: a contributor id, an optional status filter and paging.
 */
package com.tordedor.helplove.dto;

/**
 * 按捐赠人、爱心状态查询捐助，可分页。未设置的数字为 null，不写入 JSON。
 */
public class RequestDonateLoveDTO {
    private String contributorId;
    /**
     * Boxed so the status filter can be absent rather than 0.
     */
    private Integer loveStatus;
    private Integer pageNow;
    private Integer pageSize;

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public void setLoveStatus(Integer loveStatus) {
        this.loveStatus = loveStatus;
    }

    public void setPageNow(Integer pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
