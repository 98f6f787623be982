/*
 * Holds a single contributorId String, stored and returned as given, and null until the setter is
 * called.
 */
package com.tordedor.helplove.dto;

public class RequestLogoutDto {
    private String contributorId;

    public String getContributorId() {
        return contributorId;
    }

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
}
