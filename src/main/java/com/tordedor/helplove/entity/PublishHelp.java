/*
 * Serializable bean for a published request for help, combining the request's own columns (title,
 * pictures, items, story, publish and apply states, validity, love type) with extra fields used
 * when listing or searching requests. The bst* fields, regionId and caption describe the
 * requesting user and region in paged listings, and realName, gender, level and address serve
 * user-side lookups. loveNo, lovaStatus and the publish-time range carry filter or joined values.
 * All members are plain getters and setters, so no field is computed from another, and nothing
 * checks that publishStatus, applyStatus and publishTime agree.
 */
package com.tordedor.helplove.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 发布求助表
 * 
 *
 */
public class PublishHelp implements Serializable{

	/**
	 * Explicit serial version; changing it breaks deserialization of instances written with this
	 * value.
	 */
	private static final long serialVersionUID = 1481944253492137812L;

	/**
	 * Integer, so a request not yet saved can hold null here instead of 0.
	 */
	private Integer phId;
	private String  recipientId;
	private String title;		//发布标题
	private String homePicUrl;		//首页头像
	private String itemsName;			//项目名称
	private String itemsDesc;			//项目描述
	private String survey;			//善款使用情况
	/**
	 * The two codes are separate: publishStatus is the visible state and applyStatus the review
	 * request, and setting one never changes the other.
	 */
	private Integer publishStatus;			//发布状态（0草稿，1已发布，2未发布）
	private Integer applyStatus;			//发布申请（0未申请，1已申请，2已通过，3未通过）
	private String reason;			//冻结/锁定原因
	private String readme;			//项目故事
	private String comment;
	private Date publishTime;			//最新发布时间
	private Integer isValid;			//是否有效（1有效，0无效）
	private Integer itId;				//筹款的爱心类型id
	/**
	 * Role id stored as given; no code here interprets its values.
	 */
	private Integer bstRoleId;
	//分页查询用到的字段
	private String itName;		//类型名字
	private String bstUserName;
	/**
	 * Gender is a String here, while the gender field below is an Integer coded 1 or 2; the two
	 * are never converted into each other.
	 */
	private String bstGender;
	private String bstUserAddress;
	private String bstMobile;
	private String regionId;
	private String caption;
	//用户查询求助用到的字段
	private String realName;
	private Integer gender; //1:男 2:女
	/**
	 * PublishHelpLevel groups lists of these records under a primitive int level, so unboxing a
	 * null level into that int would throw a NullPointerException.
	 */
	private Integer level;
	private String address;
	
	private String loveNo;
	/**
	 * The accessors use the same spelling, getLovaStatus and setLovaStatus, and its codes are not
	 * defined here.
	 */
	private Integer lovaStatus;
	/**
	 * Both bounds are independent of each other and of publishTime itself.
	 */
	private Date publishTimeStart;	//查询-开始时间
	private Date publishTimeEnd;	//查询-结束时间
	
	/**
	 * Accessor order differs from field order; each accessor reads or replaces its field directly,
	 * with no validation.
	 */
	public Integer getBstRoleId() {
		return bstRoleId;
	}

	public void setBstRoleId(Integer bstRoleId) {
		this.bstRoleId = bstRoleId;
	}

	public Integer getPhId() {
		return phId;
	}

	public void setPhId(Integer phId) {
		this.phId = phId;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(Integer applyStatus) {
		this.applyStatus = applyStatus;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReadme() {
		return readme;
	}

	public void setReadme(String readme) {
		this.readme = readme;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSurvey() {
		return survey;
	}

	public void setSurvey(String survey) {
		this.survey = survey;
	}

	public Integer getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(Integer publishStatus) {
		this.publishStatus = publishStatus;
	}

	public Integer getIsValid() {
		return isValid;
	}

	public void setIsValid(Integer isValid) {
		this.isValid = isValid;
	}

	public Integer getItId() {
		return itId;
	}

	public void setItId(Integer itId) {
		this.itId = itId;
	}

	public String getHomePicUrl() {
		return homePicUrl;
	}

	public void setHomePicUrl(String homePicUrl) {
		this.homePicUrl = homePicUrl;
	}

	public String getBstUserName() {
		return bstUserName;
	}

	public void setBstUserName(String bstUserName) {
		this.bstUserName = bstUserName;
	}

	public String getBstGender() {
		return bstGender;
	}

	public void setBstGender(String bstGender) {
		this.bstGender = bstGender;
	}

	public String getBstUserAddress() {
		return bstUserAddress;
	}

	public void setBstUserAddress(String bstUserAddress) {
		this.bstUserAddress = bstUserAddress;
	}

	public String getBstMobile() {
		return bstMobile;
	}

	public void setBstMobile(String bstMobile) {
		this.bstMobile = bstMobile;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getItName() {
		return itName;
	}

	public void setItName(String itName) {
		this.itName = itName;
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

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	/**
	 * Date accessors store and return the same Date object, so a caller mutating it changes the
	 * bean.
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

	public String getLoveNo() {
		return loveNo;
	}

	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}

	public Integer getLovaStatus() {
		return lovaStatus;
	}

	public void setLovaStatus(Integer lovaStatus) {
		this.lovaStatus = lovaStatus;
	}

}
