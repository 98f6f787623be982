/*
 * Banner page Holder that shows a drawable resource id in a stretched ImageView.
 */
package com.tordedor.helplove.vpssalvage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tordedor.helplove.vps.Holder;

/**
 * 显示本地图片的轮播页，图片由资源 id 给出。
 */
public class LocalImageHolderView implements Holder<Integer> {
	/**
	 * This is set by createView, so UpdateUI must follow createView on the same instance, as
	 * ConvenientBanner does.
	 */
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, Integer data) {
		// The Integer is unboxed, so a null item throws a NullPointerException.
		imageView.setImageResource(data);
	}
}
