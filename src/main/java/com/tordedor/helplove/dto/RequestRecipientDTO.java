/*
 * Holds loveNo, recipientId and ahId, each stored and returned as given by its setter and getter.
 */
package com.tordedor.helplove.dto;

public class RequestRecipientDTO {
    private String loveNo;
    private String recipientId;
    /**
     * A boxed Integer, so it is null when absent rather than 0.
     */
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
	public Integer getAhId() {
		return ahId;
	}
	public void setAhId(Integer ahId) {
		this.ahId = ahId;
	}
    
}
