/*
 * Setters only. bstRoleId uses codes 6 to 8, which is a different scale from the 0 to 2 level in
 * ApplyHelp, so the two must not be mixed.
 */
package com.tordedor.helplove.dto;

/**
 * 求助信息查询（按等级、按 id、收藏）。未设置的数字为 null，不写入 JSON。
 */
public class RequestPublishHelpDTO {
    private Integer phId;
    private Integer bstRoleId;	// 6特困户 7贫困户 8困难户
    private Integer pageNow;
    private Integer pageSize;
    private String contributorId;

    public void setPhId(Integer phId) {
        this.phId = phId;
    }

    public void setBstRoleId(Integer bstRoleId) {
        this.bstRoleId = bstRoleId;
    }

    public void setPageNow(Integer pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
}
