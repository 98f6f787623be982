/*
 * Both formatters map null to empty text, so optional dates can be passed straight in. Each call
 * builds its own SimpleDateFormat, because that class is not thread-safe to share.
 */
package com.tordedor.helplove.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具，null 返回 ""。
 */
public class DateTools {

	/** 截取到日：MM月dd日 */
	public static String setformatDateDay(Date date) {
		if (date == null) {
			return "";
		}
		// For example, 5 March gives 03月05日.
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
	}

	/** 活动时间：yyyy年MM月dd日 */
	public static String setformatDateHelp(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
	}
}
