/*
 * Holds one String laId, set and read unchanged, and null until set.
 */
package com.tordedor.helplove.dto;

public class RequestLoveActivityDto {
    private String laId;

    public String getLaId() {
        return laId;
    }

    public void setLaId(String laId) {
        this.laId = laId;
    }
}
