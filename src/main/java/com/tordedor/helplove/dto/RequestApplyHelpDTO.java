/*
 * Paged query body with setters only; the contributor id selects whose item applications are
 * listed, and the two boxed numbers give the page.
 */
package com.tordedor.helplove.dto;

/**
 * 按捐赠人分页查询其爱心圈物品的申请。未设置的数字为 null，不写入 JSON。
 */
public class RequestApplyHelpDTO {
    private String contributorId;
    private Integer pageNow;
    private Integer pageSize;

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public void setPageNow(Integer pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
