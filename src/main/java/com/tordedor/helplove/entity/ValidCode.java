/*
 * Setter only; the phone number is the request's sole field.
 */
package com.tordedor.helplove.entity;

/**
 * 短信验证码请求：接收验证码的手机号。
 */
public class ValidCode {
	private String phoneNo;

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
