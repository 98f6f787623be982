/*
 * There are no filter fields, so each request walks the full list one page at a time.
 */
package com.tordedor.helplove.dto;

/**
 * 物品类型、地区列表的分页。未设置的数字为 null，不写入 JSON。
 */
public class RequestSelectTypeDTO {
    private Integer pageNow;
    private Integer pageSize;

    public void setPageNow(Integer pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
