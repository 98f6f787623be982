package com.tordedor.helplove.vps;

import android.content.Context;
import android.view.View;

/**
 * One page of a ConvenientBanner: makes the page view and fills it with its data.
 */
public interface Holder<T> {
	// 创建页面视图
	View createView(Context context);

	// 给页面设置数据
	void UpdateUI(Context context, int position, T data);
}
