/*
 * Extends ResponseBase with a DonateLove rows list, held by reference and null until setRows is
 * called.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.DonateLove;

import java.util.List;

public class ResponseDonateLoveAddDto extends ResponseBase{

    private List<DonateLove> rows;

    public List<DonateLove> getRows() {
        return rows;
    }

    public void setRows(List<DonateLove> rows) {
        this.rows = rows;
    }
}
