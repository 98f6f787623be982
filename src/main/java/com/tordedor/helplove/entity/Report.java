/*
 * Serializable bean for a report against some content: the report type (rtId, rtName), the
 * reported user (reportedId, reportedName), the content and its id, the stated reason, the time
 * and the review result. Accessors are plain get and set pairs, and the type name is stored next
 * to its id rather than looked up from it.
 */
package com.tordedor.helplove.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 举报表
 * 
 *
 */
public class Report implements Serializable{
	/**
	 * Fixed serial version; changing it makes previously serialized reports unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer reportId;
	private Integer rtId;
	private String reportedName;
	/**
	 * User id held as a String, while reportId and rtId are Integers.
	 */
	private String reportedId;
	private String reportedContentId;	//被举报内容id
	private String rtName;				//举报的类型名
	private String reportedContent;	//被举报内容（文字/图片）
	private String reportRemark;	//举报原因
	private Date reportTime;	//举报时间
	/**
	 * Integer, so an unset result stays null and is not confused with the 0 code.
	 */
	private Integer isCheck;	//审核结果（1通过，0不通过）

	public Integer getReportId() {
		return reportId;
	}

	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	public String getReportRemark() {
		return reportRemark;
	}

	public void setReportRemark(String reportRemark) {
		this.reportRemark = reportRemark;
	}

	public Date getReportTime() {
		return reportTime;
	}

	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}

	public Integer getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Integer isCheck) {
		this.isCheck = isCheck;
	}

	public Integer getRtId() {
		return rtId;
	}

	public void setRtId(Integer rtId) {
		this.rtId = rtId;
	}

	public String getReportedName() {
		return reportedName;
	}

	public void setReportedName(String reportedName) {
		this.reportedName = reportedName;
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

	public String getRtName() {
		return rtName;
	}

	public void setRtName(String rtName) {
		this.rtName = rtName;
	}

	public String getReportedContent() {
		return reportedContent;
	}

	public void setReportedContent(String reportedContent) {
		this.reportedContent = reportedContent;
	}
}
