/*
 * Checks a string against the 11-digit mobile number pattern.
 */
package com.tordedor.helplove.util;

import java.util.regex.Pattern;

/**
 * 手机号工具
 */
public class SmsUtils {

	/**
	 * The pattern needs '1', then a digit from 3 to 9, then exactly nine more digits, with nothing
	 * before or after.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 是否为 11 位大陆手机号 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
