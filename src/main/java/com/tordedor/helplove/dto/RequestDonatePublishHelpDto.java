/*
 * Holds eight request values: phId, loveNo, loveType, itId, itemsName, itemsDesc, picUrl and
 * contributorId. Each setter stores its argument as given and each getter returns it, so any
 * validation must happen in the code that reads these values.
 */
package com.tordedor.helplove.dto;

public class RequestDonatePublishHelpDto {
    /**
     * phId, loveType and itId are boxed Integers, so an absent value stays null instead of
     * defaulting to 0; unboxing one of them while it is null throws NullPointerException.
     */
    private Integer phId;
    private String loveNo;
    private Integer loveType;
    private Integer itId;
    private String itemsName;
    private String itemsDesc;
    private String picUrl;
    private String contributorId;
    
    public String getLoveNo() {
        return loveNo;
    }
    public void setLoveNo(String loveNo) {
        this.loveNo = loveNo;
    }
    public Integer getLoveType() {
        return loveType;
    }
    public void setLoveType(Integer loveType) {
        this.loveType = loveType;
    }
    public Integer getItId() {
        return itId;
    }
    public void setItId(Integer itId) {
        this.itId = itId;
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
    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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
