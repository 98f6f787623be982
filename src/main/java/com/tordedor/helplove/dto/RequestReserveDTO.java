/*
 * Holds one contributorId String, set and read unchanged, and null until the setter is called.
 */
package com.tordedor.helplove.dto;

public class RequestReserveDTO {
    private String  contributorId;

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
}
