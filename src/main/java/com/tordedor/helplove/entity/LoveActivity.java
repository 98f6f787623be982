package com.tordedor.helplove.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 爱心活动
 */
public class LoveActivity implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer laId;
	private String theme;	// 活动主题
	private String content;	// 活动内容
	private String slogan;	// 活动口号
	private String address;	// 活动地点
	private Date activityTime;	// 活动时间
	private Integer days;	// 天数
	private String postAddress;	// 邮寄地址
	private String donationInfo;	// 募捐账号
	private String linkPhone;	// 联系方式
	private String donateType;	// 捐助形式
	private String descr;	// 活动简介

	public Integer getLaId() {
		return laId;
	}

	public void setLaId(Integer laId) {
		this.laId = laId;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Date getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(Date activityTime) {
		this.activityTime = activityTime;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public String getPostAddress() {
		return postAddress;
	}

	public void setPostAddress(String postAddress) {
		this.postAddress = postAddress;
	}

	public String getDonationInfo() {
		return donationInfo;
	}

	public void setDonationInfo(String donationInfo) {
		this.donationInfo = donationInfo;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getDonateType() {
		return donateType;
	}

	public void setDonateType(String donateType) {
		this.donateType = donateType;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
}
