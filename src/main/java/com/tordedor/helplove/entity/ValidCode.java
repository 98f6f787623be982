package com.tordedor.helplove.entity;

/**
 * 短信验证码请求: the phone to send the code to.
 */
public class ValidCode {
	private String phoneNo;

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
