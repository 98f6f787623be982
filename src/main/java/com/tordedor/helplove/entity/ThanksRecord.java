/*
 * Serializable bean for a thank-you note: its text, picture URL and time, plus the contributor and
 * recipient ids and the loveNo also found on DonateLove and OgisticsInfo, each held in a field
 * with a plain getter and setter.
 */
package com.tordedor.helplove.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 爱心，谢谢记录
 * 
 *
 */
public class ThanksRecord implements Serializable{
	/**
	 * Fixed serial version; changing it breaks reading back instances serialized with this value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Integer, so a record not yet saved can hold null here.
	 */
	private Integer trId;
	private String thanksContent;	//谢谢内容
	private String picUrl;		//谢谢图片
	private Date thanksTime;	//谢谢时间
	private String contributorId;	//捐献人id
	private String recipientId;	//受助人id
	private String loveNo;
	
	public Integer getTrId() {
		return trId;
	}
	public void setTrId(Integer trId) {
		this.trId = trId;
	}
	public String getThanksContent() {
		return thanksContent;
	}
	public void setThanksContent(String thanksContent) {
		this.thanksContent = thanksContent;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public Date getThanksTime() {
		return thanksTime;
	}
	public void setThanksTime(Date thanksTime) {
		this.thanksTime = thanksTime;
	}
	public String getRecipientId() {
		return recipientId;
	}
	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}
	public String getContributorId() {
		return contributorId;
	}
	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}
	public String getLoveNo() {
		return loveNo;
	}
	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}
}
