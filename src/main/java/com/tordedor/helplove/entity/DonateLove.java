/*
 * Mutable Serializable bean describing a donation: who gives (contributorId, contributor,
 * address), who receives (recipientId, recipient), what is given (itId, itName, itemsName,
 * itemsDesc), and its publish and completion state. Besides the record's own values, it carries
 * three pairs of Date range bounds, one pair each for publish, donate and finish time. It also
 * holds display fields such as title, picUrl and homePicUrl that appear on PublishHelp as well.
 * Every accessor is a plain get or set with no checks, so any value, including null, is stored as
 * given, and nothing ties the status codes to the timestamps.
 */
package com.tordedor.helplove.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 爱心，捐赠记录
 * 
 *
 */
public class DonateLove implements Serializable{
	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Integer rather than int, so an unset id stays null instead of reading as 0.
	 */
	private Integer dlId;
	/**
	 * Donation number held as text; OgisticsInfo, ThanksRecord and PublishHelp each carry a loveNo
	 * field of the same type.
	 */
	private String loveNo;
	private Date donateTime;	//捐赠时间
	private String bstUserAddress;	//乐捐送货地址
	private String contributorId;	//捐赠人id
	private String contributor;		//捐赠人名称
	private String address;		//捐赠人的地址
	private Integer itId;		//捐赠的爱心类型id
	private String itemsName;	//捐赠项名称
	private String itemsDesc;	//捐赠项描述
	/**
	 * Because this is an Integer, null means not set, which stays distinct from the 0 code.
	 */
	private Integer publishStatus;	//发布状态（0待发布，1发布，2未发布）
	private Date publishTime;	//捐赠的发布时间
	/**
	 * Like publishStatus, null here is distinct from the 0 code; nothing in this class keeps a
	 * finished loveStatus and finishTime consistent.
	 */
	private Integer loveStatus;	//捐赠的状态（0待捐赠，1捐赠中，2已捐赠）
	private Date finishTime;	//捐赠确认完成时间，确认本次捐赠已完成
	private Integer isValid;	//是否有效（1有效，0无效）
	/**
	 * Same name and type as the id on PublishHelp and Reserve.
	 */
	private Integer phId;
	private String picUrl;
	private String recipientId;	//受助人id
	private String recipient;	//受助人昵称
	private String homePicUrl;
	private String title;
	private String itName;
	/**
	 * The start and end of each pair are independent fields; nothing here checks that start
	 * precedes end or that both are set.
	 */
	private Date publishTimeStart;	//查询-开始时间
	private Date publishTimeEnd;	//查询-结束时间
	private Date donateTimeStart;	//捐赠时间
	private Date donateTimeEnd;	//捐赠时间
	private Date finishTimeStart;	//查询-开始时间
	private Date finishTimeEnd;	//查询-结束时间
	/**
	 * No accessor constrains its values, and its codes are not defined in this class.
	 */
	private Integer loveType;
	
	/**
	 * Each accessor returns or replaces its field directly, with no validation and no defaulting.
	 */
	public String getBstUserAddress() {
		return bstUserAddress;
	}
	public void setBstUserAddress(String bstUserAddress) {
		this.bstUserAddress = bstUserAddress;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getHomePicUrl() {
		return homePicUrl;
	}
	public void setHomePicUrl(String homePicUrl) {
		this.homePicUrl = homePicUrl;
	}
	public Integer getDlId() {
		return dlId;
	}
	public void setDlId(Integer dlId) {
		this.dlId = dlId;
	}
	public String getLoveNo() {
		return loveNo;
	}
	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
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
	public Integer getPublishStatus() {
		return publishStatus;
	}
	public void setPublishStatus(Integer publishStatus) {
		this.publishStatus = publishStatus;
	}
	public Date getPublishTime() {
		return publishTime;
	}
	/**
	 * Stores the caller's Date object itself, so later changes to that Date also change this
	 * bean's publishTime; the same holds for every Date setter here.
	 */
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}
	public Date getDonateTime() {
		return donateTime;
	}
	public void setDonateTime(Date donateTime) {
		this.donateTime = donateTime;
	}
	public Integer getIsValid() {
		return isValid;
	}
	public void setIsValid(Integer isValid) {
		this.isValid = isValid;
	}
	public Integer getLoveType() {
		return loveType;
	}
	public void setLoveType(Integer loveType) {
		this.loveType = loveType;
	}
	public Integer getLoveStatus() {
		return loveStatus;
	}
	public void setLoveStatus(Integer loveStatus) {
		this.loveStatus = loveStatus;
	}
	public Date getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public Integer getPhId() {
		return phId;
	}
	public void setPhId(Integer phId) {
		this.phId = phId;
	}
	public String getContributorId() {
		return contributorId;
	}
	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}
	public Integer getItId() {
		return itId;
	}
	public void setItId(Integer itId) {
		this.itId = itId;
	}
	public String getContributor() {
		return contributor;
	}
	public void setContributor(String contributor) {
		this.contributor = contributor;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getItName() {
		return itName;
	}
	public void setItName(String itName) {
		this.itName = itName;
	}
	/**
	 * Each range bound is read and written on its own, so setting a start never clears or adjusts
	 * the matching end.
	 */
	public Date getPublishTimeStart() {
		return publishTimeStart;
	}
	public void setPublishTimeStart(Date publishTimeStart) {
		this.publishTimeStart = publishTimeStart;
	}
	public Date getPublishTimeEnd() {
		return publishTimeEnd;
	}
	public void setPublishTimeEnd(Date publishTimeEnd) {
		this.publishTimeEnd = publishTimeEnd;
	}
	public Date getDonateTimeStart() {
		return donateTimeStart;
	}
	public void setDonateTimeStart(Date donateTimeStart) {
		this.donateTimeStart = donateTimeStart;
	}
	public Date getDonateTimeEnd() {
		return donateTimeEnd;
	}
	public void setDonateTimeEnd(Date donateTimeEnd) {
		this.donateTimeEnd = donateTimeEnd;
	}
	public Date getFinishTimeStart() {
		return finishTimeStart;
	}
	public void setFinishTimeStart(Date finishTimeStart) {
		this.finishTimeStart = finishTimeStart;
	}
	public Date getFinishTimeEnd() {
		return finishTimeEnd;
	}
	public void setFinishTimeEnd(Date finishTimeEnd) {
		this.finishTimeEnd = finishTimeEnd;
	}
	
}
