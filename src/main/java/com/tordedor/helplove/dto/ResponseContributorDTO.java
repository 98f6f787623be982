/*
 * Adds a rows list of Contributor to ResponseBase; setRows keeps the caller's list itself, and
 * rows stays null until set.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.user.Contributor;

import java.util.List;

public class ResponseContributorDTO extends ResponseBase{
    private List<Contributor> rows;

    public List<Contributor> getRows() {
        return rows;
    }

    public void setRows(List<Contributor> rows) {
        this.rows = rows;
    }
}
