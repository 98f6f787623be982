/*
 * Adds a SelectTypeGoods rows list to ResponseBase; setRows keeps the caller's list itself, and
 * rows stays null until set.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.SelectTypeGoods;

import java.util.List;

public class ResponseSelectTypeGoodsDTO extends ResponseBase {
    private List<SelectTypeGoods> rows;

    public List<SelectTypeGoods> getRows() {
        return rows;
    }

    public void setRows(List<SelectTypeGoods> rows) {
        this.rows = rows;
    }
}
