package com.tordedor.helplove.dto;

import java.io.Serializable;

/**
 * Common part of every response: success flag and message. An absent "success" key reads as false.
 */
public class ResponseBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
