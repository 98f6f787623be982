/*
 * Adds to ResponseBase a rows list of ApplyHelp, stored and returned by reference, null until
 * setRows is called.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.ApplyHelp;

import java.util.List;

public class ResponseApplyHelpDTO extends ResponseBase{
    private List<ApplyHelp> rows;

    public List<ApplyHelp> getRows() {
        return rows;
    }

    public void setRows(List<ApplyHelp> rows) {
        this.rows = rows;
    }
}
