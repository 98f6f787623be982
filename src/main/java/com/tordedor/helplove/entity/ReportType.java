/*
 * Read-only pair of a reason id and its display name.
 */
package com.tordedor.helplove.entity;

/**
 * 举报类型
 */
public class ReportType {
	private Integer rtId;
	private String rtName;

	public Integer getRtId() {
		return rtId;
	}

	public String getRtName() {
		return rtName;
	}
}
