/*
 * Holds six request values, four Strings and two Integers, each stored and returned unchanged by a
 * plain setter and getter, with no checks, defaults or conversion.
 */
package com.tordedor.helplove.dto;

public class RequestDonateLoveAddDto {
    private String contributorId;
    private String picUrl;
    private String itemsName;
    private String itemsDesc;
    /**
     * loveType and itId are boxed Integers, so they read as null rather than 0 when a request
     * leaves them out; code that unboxes them must check for null first.
     */
    private Integer loveType;
    private Integer itId;
    public String getContributorId() {
        return contributorId;
    }
    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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
    
}
