/*
 * Holds one option or filter state of a region drop-down: a selected flag, province, city and
 * county ids, a grade type, mobile begin and end strings, a help code, a caption and region ids.
 * The numbers are primitive ints that default to 0, so an unset id cannot be told apart from an id
 * of 0.
 */
package com.tordedor.helplove.entity;

/**
 * 选择区域类型下拉框
 * 
 *
 */
public class SelectTypeRegion {
	/**
	 * Starts with a capital letter, unlike the other fields, but its accessors are still
	 * isRegionSelect and setRegionSelect.
	 */
	private boolean RegionSelect;
	private int provinceId;
	private int cityId;
	private int countyId;
	private int gradeType;
	private String mobileBeg;
	private String mobileEnd;
	private String helpCode;
	private String caption;
	private String pRegionId;
	private String regionId;
	private int isValid ;
	
	public boolean isRegionSelect() {
		return RegionSelect;
	}
	public void setRegionSelect(boolean regionSelect) {
		// The parameter name differs in case from the field, so the plain assignment reaches the
		// field without this.
		RegionSelect = regionSelect;
	}
	public int getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getGradeType() {
		return gradeType;
	}
	public void setGradeType(int gradeType) {
		this.gradeType = gradeType;
	}
	public String getMobileBeg() {
		return mobileBeg;
	}
	public void setMobileBeg(String mobileBeg) {
		this.mobileBeg = mobileBeg;
	}
	public String getHelpCode() {
		return helpCode;
	}
	public void setHelpCode(String helpCode) {
		this.helpCode = helpCode;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	/**
	 * Accessor names keep the lowercase p, as getpRegionId and setpRegionId.
	 */
	public String getpRegionId() {
		return pRegionId;
	}
	public void setpRegionId(String pRegionId) {
		this.pRegionId = pRegionId;
	}
	public String getMobileEnd() {
		return mobileEnd;
	}
	public void setMobileEnd(String mobileEnd) {
		this.mobileEnd = mobileEnd;
	}
	public int getIsValid() {
		return isValid;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public int getCountyId() {
		return countyId;
	}
	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	
	
}
