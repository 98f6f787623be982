/*
 * Reads the SIM's line number through TelephonyManager and strips a leading +86 country code.
 */
package com.tordedor.helplove.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取本机号码（需 READ_PHONE_STATE）
 */
public class PhoneInfoUtil {

	private TelephonyManager telephonyManager;

	public PhoneInfoUtil(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 本机号码，去掉 +86 前缀；可能为 null */
	public String getNativePhoneNumber() {
		if (telephonyManager == null) {
			return null;
		}
		// The result depends on the SIM and carrier, and it may be null or empty.
		String number = telephonyManager.getLine1Number();
		// For example, "+86" followed by 11 digits becomes just the 11 digits, while a number
		// without the prefix is returned unchanged.
		if (number != null && number.startsWith("+86")) {
			number = number.substring(3);
		}
		return number;
	}
}
