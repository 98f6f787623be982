/*
 * ExpandableListView that measures itself tall enough for every row, so an outer scrolling
 * container does all the scrolling.
 */
package com.tordedor.helplove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 按全部内容的高度测量的 ExpandableListView，放在可滚动的页面中用。
 */
public class HelpExpandableListView extends ExpandableListView {

	public HelpExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The parent's height spec is ignored.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 显示全部条目，不自己滚动。
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
