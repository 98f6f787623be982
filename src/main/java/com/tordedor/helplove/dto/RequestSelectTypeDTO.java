package com.tordedor.helplove.dto;

/**
 * Paging for the item type / region lists. Unset numbers are null and left out of the JSON.
 */
public class RequestSelectTypeDTO {
    private Integer pageNow;
    private Integer pageSize;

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
