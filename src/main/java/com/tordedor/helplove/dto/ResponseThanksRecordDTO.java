/*
 * Extends ResponseBase with a ThanksRecord rows list, stored and returned by reference, null until
 * setRows is called.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.ThanksRecord;

import java.util.List;

public class ResponseThanksRecordDTO extends ResponseBase {
    private List<ThanksRecord> rows;

    public List<ThanksRecord> getRows() {
        return rows;
    }

    public void setRows(List<ThanksRecord> rows) {
        this.rows = rows;
    }
}
