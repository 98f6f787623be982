/*
 * Adds only the path; check isSuccess() before using it.
 */
package com.tordedor.helplove.dto;

/**
 * 上传头像的回复：保存的图片路径，相对于服务器地址。
 */
public class ResponsePicDTO extends ResponseBase {
    private String path;

    public String getPath() {
        return path;
    }
}
