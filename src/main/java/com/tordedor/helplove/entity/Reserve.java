/*
 * Bean for a reservation against a published request, keyed by phId, with contributor and
 * recipient ids and names, a title, an item name, a status code and times. Unlike DonateLove it is
 * not Serializable, and every accessor is a plain get or set pair.
 */
package com.tordedor.helplove.entity;

import java.util.Date;

/**
 * 爱心，预定
 */
public class Reserve  {
	private Integer reserveId;		//爱心预定id
	private String title;		//预定标题
	private String recipientId;	//受助人id
	private Integer phId;		//发布筹款表Id
	private String contributorId;	//捐赠人id
	private String contributor;		//捐赠人名称
	private String recipient;		//受助人名称
	private String itemsName;		//项目名称
	/**
	 * Integer, so an unset status is null rather than the 0 code.
	 */
	private Integer reserveStatus;	//预定状态（1预定成功，0预定失败）
	/**
	 * The moment of the reservation itself, separate from the range bounds below.
	 */
	private Date reserveTime;
	/**
	 * Kept as a String while reserveTimeStart is a Date, so anything comparing or formatting the
	 * two bounds must handle the differing types.
	 */
	private String reserveTimeEnd;
	private Date reserveTimeStart;		//预定时间
	
	public Date getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(Date reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getReserveTimeEnd() {
		return reserveTimeEnd;
	}

	public void setReserveTimeEnd(String reserveTimeEnd) {
		this.reserveTimeEnd = reserveTimeEnd;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public Integer getPhId() {
		return phId;
	}

	public void setPhId(Integer phId) {
		this.phId = phId;
	}

	public String getContributor() {
		return contributor;
	}

	public void setContributor(String contributor) {
		this.contributor = contributor;
	}

	public Integer getReserveId() {
		return reserveId;
	}

	public void setReserveId(Integer reserveId) {
		this.reserveId = reserveId;
	}

	public Integer getReserveStatus() {
		return reserveStatus;
	}

	public void setReserveStatus(Integer reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public String getContributorId() {
		return contributorId;
	}

	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public Date getReserveTimeStart() {
		return reserveTimeStart;
	}

	public void setReserveTimeStart(Date reserveTimeStart) {
		this.reserveTimeStart = reserveTimeStart;
	}

	public String getItemsName() {
		return itemsName;
	}

	public void setItemsName(String itemsName) {
		this.itemsName = itemsName;
	}
	
	
}
