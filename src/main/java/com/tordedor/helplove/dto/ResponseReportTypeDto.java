/*
 * Adds a ReportType rows list to ResponseBase, stored and returned by reference, null until
 * setRows is called.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.ReportType;

import java.util.List;

public class ResponseReportTypeDto extends ResponseBase {
    private List<ReportType> rows;

    public List<ReportType> getRows() {
        return rows;
    }

    public void setRows(List<ReportType> rows) {
        this.rows = rows;
    }
}
