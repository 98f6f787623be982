/*
 * Adds a LoveActivity rows list to ResponseBase, stored and returned by reference, null until
 * setRows is called.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.LoveActivity;

import java.util.List;

public class ResponseLoveActivityDto extends ResponseBase {
    private List<LoveActivity> rows;

    public List<LoveActivity> getRows() {
        return rows;
    }

    public void setRows(List<LoveActivity> rows) {
        this.rows = rows;
    }
}
