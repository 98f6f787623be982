/*
 * Holds five report values, one Integer rtId and four Strings, with accessors that store and
 * return them unchanged.
 */
package com.tordedor.helplove.dto;

public class RequestReportDto {
    private Integer rtId;
    private String reportedId;
    private String reportedContentId;
    private String reportRemark;
    private String reportedName;
    /**
     * Unboxes rtId to int, so it throws NullPointerException while rtId is still null.
     */
    public int getRtId() {
        return rtId;
    }
    public void setRtId(int rtId) {
        this.rtId = rtId;
    }
    public String getReportRemark() {
        return reportRemark;
    }
    public void setReportRemark(String reportRemark) {
        this.reportRemark = reportRemark;
    }
    public String getReportedName() {
        return reportedName;
    }
    public void setReportedName(String reportedName) {
        this.reportedName = reportedName;
    }
    /**
     * An Integer or null argument selects this overload and an int argument selects the one above;
     * both write the same field.
     */
    public void setRtId(Integer rtId) {
        this.rtId = rtId;
    }
	public String getReportedId() {
		return reportedId;
	}
	public void setReportedId(String reportedId) {
		this.reportedId = reportedId;
	}
	public String getReportedContentId() {
		return reportedContentId;
	}
	public void setReportedContentId(String reportedContentId) {
		this.reportedContentId = reportedContentId;
	}
}
