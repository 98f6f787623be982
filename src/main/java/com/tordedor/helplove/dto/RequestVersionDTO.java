package com.tordedor.helplove.dto;

/**
 * Version check request: the app's versionCode.
 */
public class RequestVersionDTO {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
