/*
 * Adds an UpdateVersion rows list to ResponseBase, stored and returned by reference, null until
 * setRows is called.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.UpdateVersion;

import java.util.List;

public class ResponseVersionDTO extends ResponseBase {
    private List<UpdateVersion> rows;

    public List<UpdateVersion> getRows() {
        return rows;
    }

    public void setRows(List<UpdateVersion> rows) {
        this.rows = rows;
    }
}
