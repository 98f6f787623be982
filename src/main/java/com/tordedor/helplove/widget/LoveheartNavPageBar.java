/*
 * Row of equal-width tabs built from a list of maps, each giving the tab's text, style and two
 * background resources. A press on a tab selects it, swaps the backgrounds through
 * updateBackground, and passes every touch event to the listener. selectedPosition and childData
 * are the shared state read by updateBackground.
 */
package com.tordedor.helplove.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordedor.helplove.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面顶部的切换标签栏：每个标签等宽，按下时切换选中背景并把触摸事件交给监听。
 */
public class LoveheartNavPageBar extends LinearLayout {

	/**
	 * This index is compared with child indexes; a value with no matching tab leaves every tab
	 * unselected.
	 */
	private int selectedPosition = 0;
	private List<Map<String, Object>> childData = new ArrayList<Map<String, Object>>();
	private OnlhPageItemClick pageItemClick;

	public interface OnlhPageItemClick {
		void onNavigationBarClick(int position, View view, MotionEvent event);
	}

	public LoveheartNavPageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 选中的标签（在 addChild 之前调用，默认 0）。 */
	public void setSelectedChildViewPosition(int position) {
		// Before addChild there are no children, so only the stored value matters until the tabs
		// are built.
		selectedPosition = position;
		updateBackground();
	}

	/** 每个 map：text、textSize（sp）、textColor、image（普通背景）、imageSelected（选中背景）。 */
	public void addChild(List<Map<String, Object>> list) {
		removeAllViews();
		// The given list is kept and read again by updateBackground on every later selection
		// change.
		childData = list;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			// The view is inflated without attaching so that its layout params come from this
			// parent, then it is added below.
			View item = inflater.inflate(R.layout.navigator_item_pagebar, this, false);
			TextView text = (TextView) item.findViewById(R.id.navigatorItempagebarItem);
			text.setText((String) map.get("text"));
			if (map.get("textSize") != null) {
				// textSize and textColor must be Integer values, otherwise the cast throws a
				// ClassCastException, and a missing key keeps the layout's style.
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Integer) map.get("textSize"));
			}
			if (map.get("textColor") != null) {
				text.setTextColor((Integer) map.get("textColor"));
			}
			final int index = i;
			item.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the press changes the selection, so a tab stays selected after the
					// finger is lifted.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						selectedPosition = index;
						updateBackground();
					}
					if (pageItemClick != null) {
						pageItemClick.onNavigationBarClick(index, v, event);
					}
					// Consuming DOWN keeps the MOVE and UP events for the same touch coming to
					// this listener.
					return true;
				}
			});
			addView(item);
		}
		updateBackground();
	}

	public void setOnPageTagClick(OnlhPageItemClick pageItemClick) {
		this.pageItemClick = pageItemClick;
	}

	/**
	 * The loop stops at whichever is shorter, the children or the data. For example, with
	 * selectedPosition 1, child 1 gets its "imageSelected" resource and the others get "image".
	 */
	private void updateBackground() {
		for (int i = 0; i < getChildCount() && i < childData.size(); i++) {
			Object res = childData.get(i).get(i == selectedPosition ? "imageSelected" : "image");
			// When the key is missing, the child keeps whatever background it had.
			if (res != null) {
				getChildAt(i).setBackgroundResource((Integer) res);
			}
			// The selected state also lets selector drawables and colours in the item layout react
			// to the selection.
			getChildAt(i).setSelected(i == selectedPosition);
		}
	}
}
