/*
 * A primitive int, so an unset version is 0, not null.
 */
package com.tordedor.helplove.dto;

/**
 * 版本检查请求：应用的 versionCode。
 */
public class RequestVersionDTO {
    private int version;

    public void setVersion(int version) {
        this.version = version;
    }
}
