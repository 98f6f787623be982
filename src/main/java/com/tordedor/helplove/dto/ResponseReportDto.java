package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.Report;

import java.util.List;

/**
 * Adds a list of Report rows to ResponseBase. rows is null until setRows is called.
 */
public class ResponseReportDto extends ResponseBase {
    private List<Report> rows;

    public List<Report> getRows() {
        return rows;
    }

    public void setRows(List<Report> rows) {
        this.rows = rows;
    }
}
