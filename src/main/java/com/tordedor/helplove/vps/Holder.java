package com.tordedor.helplove.vps;

import android.content.Context;
import android.view.View;

/**
 * ConvenientBanner 的一页：创建页面视图并填入数据。
 */
public interface Holder<T> {
	// 创建页面视图
	View createView(Context context);

	// 给页面设置数据
	void UpdateUI(Context context, int position, T data);
}
