package com.tordedor.helplove.dto;

/**
 * JSON part of the head picture upload: only contributorId.
 */
public class RequestPicDTO {
    private String contributorId;

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
}
