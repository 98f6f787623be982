/*
 * Extends ResponseBase with a RegretMsgs rows list; the getter returns the same list that was set,
 * or null.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.user.RegretMsgs;

import java.util.List;

public class ResponseRegretMsgDTO extends ResponseBase{

    private List<RegretMsgs> rows;

    public List<RegretMsgs> getRows() {
        return rows;
    }

    public void setRows(List<RegretMsgs> rows) {
        this.rows = rows;
    }
}
