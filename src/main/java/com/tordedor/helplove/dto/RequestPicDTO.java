/*
 * Only identifies whose avatar it is; the image travels as a separate file part.
 */
package com.tordedor.helplove.dto;

/**
 * 上传头像时的 JSON 部分：只有 contributorId。
 */
public class RequestPicDTO {
    private String contributorId;

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }
}
