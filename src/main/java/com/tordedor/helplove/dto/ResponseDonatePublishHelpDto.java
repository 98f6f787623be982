/*
 * Extends ResponseBase with a DonateLove rows list, stored by reference and null until setRows
 * runs.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.DonateLove;

import java.util.List;

public class ResponseDonatePublishHelpDto extends ResponseBase{

    private List<DonateLove> rows;

    public List<DonateLove> getRows() {
        return rows;
    }

    public void setRows(List<DonateLove> rows) {
        this.rows = rows;
    }
}
