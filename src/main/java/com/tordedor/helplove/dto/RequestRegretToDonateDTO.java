/*
 * Holds loveNo, recipientId, applyStatus and ahId, each passed through its setter and getter
 * without checks.
 */
package com.tordedor.helplove.dto;

public class RequestRegretToDonateDTO {
    private String loveNo;
    private String recipientId;
    /**
     * applyStatus and ahId are boxed Integers, so a missing value stays null, and unboxing either
     * one into an int would then throw NullPointerException.
     */
    private Integer applyStatus;
    private Integer ahId;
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
    public Integer getApplyStatus() {
        return applyStatus;
    }
    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }
	public Integer getAhId() {
		return ahId;
	}
	public void setAhId(Integer ahId) {
		this.ahId = ahId;
	}	
}
