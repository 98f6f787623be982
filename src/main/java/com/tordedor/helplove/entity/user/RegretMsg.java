/*
 * Serializable record of one request to take back a donation: it holds the love number, regret id,
 * reason, time, the id of the person cancelling, and a phId. Every field has a plain getter and
 * setter with no checks, so any field may be null.
 */
package com.tordedor.helplove.entity.user;

import java.io.Serializable;
import java.util.Date;

//申请后悔表
public class RegretMsg implements Serializable{
	/**
	 * The fixed serial id keeps serialized copies readable while the field set stays compatible.
	 * Changing it makes objects serialized under the old id fail to deserialize.
	 */
	private static final long serialVersionUID = -984972144602001025L;
	private String loveNo;//爱心号 
	private Integer regretId;// 后悔ID 
	private String regretmsg;// 后悔理由 
	private Date regretDate;// 后悔时间 
	private String contributorId;// 取消捐赠人ID 
	private Integer phId;// 爱心液拨款助ID 
	public String getLoveNo() {
		return loveNo;
	}
	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}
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
	public Integer getPhId() {
		return phId;
	}
	public void setPhId(Integer phId) {
		this.phId = phId;
	}
	
}
