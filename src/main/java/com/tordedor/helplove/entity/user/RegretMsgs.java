/*
 * Mutable holder for the same regret data as RegretMsg, but with an ahId in place of a phId, and
 * it does not implement Serializable. Each field has a direct getter and setter with no
 * validation, so every field starts null until set.
 */
package com.tordedor.helplove.entity.user;

import java.util.Date;

public class RegretMsgs {
 
	private Integer regretId;// 后悔ID 
	private String regretmsg;// 后悔理由 
	private Date regretDate;// 后悔时间 
	private String contributorId;// 取消捐赠人ID 
	/**
	 * This id is the one field that differs from RegretMsg, which carries phId here instead.
	 */
	private Integer ahId;// 爱心贮Id 
	private String loveNo;//爱心号 
	
	 
	public Integer getRegretId() {
		return regretId;
	}
	public void setRegretId(Integer regretId) {
		this.regretId = regretId;
	}
	public String getRegretmsg() {
		return regretmsg;
	}
	public void setRegretmsg(String regretmsg) {
		this.regretmsg = regretmsg;
	}
	public Date getRegretDate() {
		return regretDate;
	}
	public void setRegretDate(Date regretDate) {
		this.regretDate = regretDate;
	}
	public String getContributorId() {
		return contributorId;
	}
	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}  
	public Integer getAhId() {
		return ahId;
	}
	public void setAhId(Integer ahId) {
		this.ahId = ahId;
	}	
	public String getLoveNo() {
		return loveNo;
	}
	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}
	
}
