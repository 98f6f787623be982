/*
 * Adds a SelectTypeRegion rows list to ResponseBase; setRows keeps the caller's list itself, and
 * rows stays null until set.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.SelectTypeRegion;

import java.util.List;

public class ResponseSelectTypeRegionDTO extends ResponseBase {
    private List<SelectTypeRegion> rows;

    public List<SelectTypeRegion> getRows() {
        return rows;
    }

    public void setRows(List<SelectTypeRegion> rows) {
        this.rows = rows;
    }
}
