/*
 * Extends ResponseBase with a Reserve rows list, kept by reference and null until set.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.Reserve;

import java.util.List;

public class ResponseReserveDTO extends ResponseBase {
    private List<Reserve> rows;

    public List<Reserve> getRows() {
        return rows;
    }

    public void setRows(List<Reserve> rows) {
        this.rows = rows;
    }
}
