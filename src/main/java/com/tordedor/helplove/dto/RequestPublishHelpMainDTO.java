/*
 * Holds a single primitive int publishStatus, which reads as 0 rather than null when never set.
 */
package com.tordedor.helplove.dto;

public class RequestPublishHelpMainDTO {
    private int publishStatus;

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }
}
