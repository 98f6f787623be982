/*
 * Reports whether the system's active network is connected or available, and returns false when
 * there is no ConnectivityManager or no active network.
 */
package com.tordedor.helplove.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetStateUtils {

	/** 当前是否有可用的网络连接 */
	public static boolean isAvilable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Either flag is enough, so a network that is available but still connecting also counts.
		return info != null && (info.isConnected() || info.isAvailable());
	}
}
