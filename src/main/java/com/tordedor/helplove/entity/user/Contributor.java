/*
 * User record used in both directions: values from the server are read through getters, and login,
 * registration and profile values are set through setters. Some fields are write-only, with no
 * getter (password, mobile, validCode), and some are read-only, with no setter (contributorId,
 * createTime), so code cannot read back a password it set. Serializable, so a whole record can be
 * put in an Intent.
 */
package com.tordedor.helplove.entity.user;

import java.io.Serializable;
import java.util.Date;

/**
 * 捐赠人（用户）
 */
public class Contributor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String contributorId;
	/**
	 * Holds the phone number; mobile below is a separate field.
	 */
	private String loginName;	// 登录名（手机号）
	private String password;
	private String lickName;	// 昵称
	private String realName;
	/**
	 * Boxed, so an unset gender is null rather than 0, which means female.
	 */
	private Integer gender;	// 1男 0女
	private String cardNo;	// 身份证号
	private String email;
	private String address;
	private String postCode;
	private String headPath;	// 头像地址
	private Date createTime;	// 注册时间
	private String mobile;
	private String validCode;	// 短信验证码

	public String getContributorId() {
		return contributorId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLickName() {
		return lickName;
	}

	public void setLickName(String lickName) {
		this.lickName = lickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}
}
