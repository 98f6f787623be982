/*
 * Extends ResponseBase with an OgisticsInfo rows list, kept by reference and null until set.
 */
package com.tordedor.helplove.dto;

import com.tordedor.helplove.entity.OgisticsInfo;

import java.util.List;

public class ResponseOgisticsDTO extends ResponseBase{
    private List<OgisticsInfo> rows;	

	public List<OgisticsInfo> getRows() {
		return rows;
	}

	public void setRows(List<OgisticsInfo> rows) {
		this.rows = rows;
	}
}
