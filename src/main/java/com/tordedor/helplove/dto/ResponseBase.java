/*
 * Getters only; subclasses add their payload fields and inherit the success and message pair.
 */
package com.tordedor.helplove.dto;

import java.io.Serializable;

/**
 * 所有回复的公共部分：成功标志与消息。没有 "success" 键时为 false。
 */
public class ResponseBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
