/*
 * Validates an ID number by first reducing it to 17 digits. It then checks the digits, the birth
 * date, the province code and, for 18-digit numbers, the check character, and returns the first
 * failing message or "success".
 */
package com.tordedor.helplove.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 身份证号校验（15/18 位，出生日期、省份代码、ISO 7064 MOD 11-2 校验码）
 */
public class IDCardValidate {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";
	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");

	/** 有效时返回 "success"，否则返回错误信息 */
	public static String IDCardValidate(String idCard) throws ParseException {
		if (idCard == null) {
			return "身份证号码不能为空";
		}
		String id = idCard.trim();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// A 15-digit number gets "19" inserted after its 6-digit region code, so a birth part of
		// 491231 becomes 19491231. An 18-digit number drops its check character.
		String id17 = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!id17.matches("\\d{17}")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}

		// 出生日期
		String birth = id17.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Strict parsing rejects dates like 19990230 instead of rolling them into March.
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (birthday.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return "身份证生日不在有效范围";
		}

		// 省份代码
		if (!PROVINCES.contains(id17.substring(0, 2))) {
			return "身份证地区编码错误";
		}

		// 校验码（15 位号码没有校验码）
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id17.charAt(i) - '0') * WEIGHTS[i];
			}
			// The index is the sum mod 11: a sum of 189 leaves 2, which gives 'X'.
			char check = CHECK_CODES.charAt(sum % 11);
			// A lowercase x is accepted.
			if (Character.toUpperCase(id.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "success";
	}
}
