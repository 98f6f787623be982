/*
 * Serializable bean for one shipment entry: an id, a shipment number, an address text, a time and
 * the loveNo of the donation it belongs to, each reached through a plain getter and setter.
 */
package com.tordedor.helplove.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 物流信息
 * 
 *
 */
public class OgisticsInfo implements Serializable{
	/**
	 * Fixed serial version; changing it breaks reading back instances serialized with this value.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer ogisticsId;
	private String ogisticsNo;
	private String ogisticsAddress;
	private Date ogisticsTime;
	/**
	 * Same name and String type as loveNo on DonateLove and ThanksRecord.
	 */
	private String loveNo;
	
	public Integer getOgisticsId() {
		return ogisticsId;
	}
	public void setOgisticsId(Integer ogisticsId) {
		this.ogisticsId = ogisticsId;
	}
	public String getOgisticsNo() {
		return ogisticsNo;
	}
	public void setOgisticsNo(String ogisticsNo) {
		this.ogisticsNo = ogisticsNo;
	}
	public String getOgisticsAddress() {
		return ogisticsAddress;
	}
	public void setOgisticsAddress(String ogisticsAddress) {
		this.ogisticsAddress = ogisticsAddress;
	}
	public Date getOgisticsTime() {
		return ogisticsTime;
	}
	public void setOgisticsTime(Date ogisticsTime) {
		this.ogisticsTime = ogisticsTime;
	}
	public String getLoveNo() {
		return loveNo;
	}
	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}
	
}
