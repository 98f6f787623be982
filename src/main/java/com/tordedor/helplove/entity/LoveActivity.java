/*
 * Read-only description of one charity event, Serializable so it can be passed in an Intent; only
 * getters exist, and any field may be null.
 */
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
	/**
	 * DateTools.setformatDateHelp renders this as yyyy年MM月dd日 and gives empty text for null.
	 */
	private Date activityTime;	// 活动时间
	/**
	 * Boxed, so an absent day count is null, and unboxing it directly would throw.
	 */
	private Integer days;	// 天数
	private String postAddress;	// 邮寄地址
	private String donationInfo;	// 募捐账号
	private String linkPhone;	// 联系方式
	private String donateType;	// 捐助形式
	private String descr;	// 活动简介

	public Integer getLaId() {
		return laId;
	}

	public String getTheme() {
		return theme;
	}

	public String getContent() {
		return content;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getAddress() {
		return address;
	}

	public Date getActivityTime() {
		return activityTime;
	}

	public Integer getDays() {
		return days;
	}

	public String getPostAddress() {
		return postAddress;
	}

	public String getDonationInfo() {
		return donationInfo;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public String getDonateType() {
		return donateType;
	}

	public String getDescr() {
		return descr;
	}
}
