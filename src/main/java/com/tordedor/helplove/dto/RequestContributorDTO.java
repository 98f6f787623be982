/*
 * One write-only body shared by the login, password and profile requests, where each caller sets
 * only the fields it needs. The field names match Contributor, so profile values copy across one
 * to one.
 */
package com.tordedor.helplove.dto;

/**
 * 捐赠人请求（登录、重置或修改密码、修改资料）。未设置的字段为 null，不写入 JSON。
 */
public class RequestContributorDTO {
    private String contributorId;
    private String loginName;
    private String password;
    private String newPassword;
    private String lickName;	// 昵称
    private String realName;
    private String cardNo;
    private String email;
    private String address;
    private String postCode;
    /**
     * Boxed so that a request leaving gender alone can keep it null, which 0 (female) could not
     * express.
     */
    private Integer gender;	// 1男 0女

    public void setContributorId(String contributorId) {
        this.contributorId = contributorId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setLickName(String lickName) {
        this.lickName = lickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }
}
