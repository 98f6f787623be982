/*
 * Read-only record of one application for a love-circle item, Serializable so it can be put in an
 * Intent or Bundle. Every field is a boxed number, a String or a Date, so any of them may be null
 * when the response omits it.
 */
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
	/**
	 * This 0 to 2 scale differs from the 6 to 8 bstRoleId codes used in RequestPublishHelpDTO.
	 */
	private Integer level;	// 0贫困 1困难 2特困
	private String itName;
	private String itemsName;
	private String itemsDesc;
	/**
	 * DateTools turns this into MM月dd日 or yyyy年MM月dd日 text and returns empty text for null.
	 */
	private Date applyTime;	// 申请时间
	/**
	 * Unboxing a null status, for example in a switch, throws; compare with equals or check for
	 * null first.
	 */
	private Integer applyStatus;	// 0在寻找 1已找到 2在路上 3已收回 4已收到
	private String applyReason;	// 申请理由
	private String readme;	// 项目故事
	private String picUrl;	// 受助人照片

	public Integer getAhId() {
		return ahId;
	}

	public String getLoveNo() {
		return loveNo;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getRealName() {
		return realName;
	}

	public Integer getGender() {
		return gender;
	}

	public String getAddress() {
		return address;
	}

	public String getCaption() {
		return caption;
	}

	public Integer getLevel() {
		return level;
	}

	public String getItName() {
		return itName;
	}

	public String getItemsName() {
		return itemsName;
	}

	public String getItemsDesc() {
		return itemsDesc;
	}

	public Date getApplyTime() {
		return applyTime;
	}

	public Integer getApplyStatus() {
		return applyStatus;
	}

	public String getApplyReason() {
		return applyReason;
	}

	public String getReadme() {
		return readme;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
