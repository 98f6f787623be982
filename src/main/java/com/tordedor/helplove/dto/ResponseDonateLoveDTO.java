/*
 * Adds a DonateLove rows list to ResponseBase; the getter returns the very list that was set, or
 * null.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.DonateLove;

import java.util.List;

public class ResponseDonateLoveDTO extends ResponseBase{

    private List<DonateLove> rows;

    public List<DonateLove> getRows() {
        return rows;
    }

    public void setRows(List<DonateLove> rows) {
        this.rows = rows;
    }
}
