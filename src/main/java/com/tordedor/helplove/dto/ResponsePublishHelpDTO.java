/*
 * Serializable response adding a PublishHelp rows list to ResponseBase, held by reference and null
 * until set.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.PublishHelp;

import java.io.Serializable;
import java.util.List;

public class ResponsePublishHelpDTO extends ResponseBase implements Serializable{
    /**
     * Fixed so Java does not derive the ID from the class shape.
     */
    private static final long serialVersionUID = -2266905579483653655L;
    
    private List<PublishHelp> rows;

    public List<PublishHelp> getRows() {
        return rows;
    }

    public void setRows(List<PublishHelp> rows) {
        this.rows = rows;
    }
}
