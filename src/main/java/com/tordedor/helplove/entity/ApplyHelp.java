package com.tordedor.helplove.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 受助人的申请（申请爱心圈物品）
 */
public class ApplyHelp implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer ahId;
	private String loveNo;
	private String recipientId;
	private String recipient;	// 受助人名称
	private String realName;
	private Integer gender;	// 0女 1男
	private String address;
	private String caption;	// 地区
	private Integer level;	// 0贫困 1困难 2特困
	private String itName;
	private String itemsName;
	private String itemsDesc;
	private Date applyTime;	// 申请时间
	private Integer applyStatus;	// 0在寻找 1已找到 2在路上 3已收回 4已收到
	private String applyReason;	// 申请理由
	private String readme;	// 项目故事
	private String picUrl;	// 受助人照片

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

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getItName() {
		return itName;
	}

	public void setItName(String itName) {
		this.itName = itName;
	}

	public String getItemsName() {
		return itemsName;
	}

	public void setItemsName(String itemsName) {
		this.itemsName = itemsName;
	}

	public String getItemsDesc() {
		return itemsDesc;
	}

	public void setItemsDesc(String itemsDesc) {
		this.itemsDesc = itemsDesc;
	}

	public Date getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}

	public Integer getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(Integer applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getApplyReason() {
		return applyReason;
	}

	public void setApplyReason(String applyReason) {
		this.applyReason = applyReason;
	}

	public String getReadme() {
		return readme;
	}

	public void setReadme(String readme) {
		this.readme = readme;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
