/*
 * Bottom navigation bar that builds one equal-width child per adapter item and passes every touch
 * event to the listener. It also moves the adapter's selected position, selecting the touched item
 * on press and item 0 on release or cancel. When the adapter reports a change, the existing
 * children are rebound in place.
 */
package com.tordedor.helplove.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tordedor.helplove.adapter.NavigatiorMainbottmAdapter;

/**
 * 主页底部导航条：项由 NavigatiorMainbottmAdapter 生成，触摸事件交给监听。
 * 按下时该项显示为选中，抬起后选中回到首页（其他项会打开别的页面）。
 */
public class LoveheartNavBmbar extends LinearLayout {

	private NavigatiorMainbottmAdapter adapter;
	private OnlhbmItemClick listener;

	public interface OnlhbmItemClick {
		void onlhbmNavigatorBarClick(int position, View paramView, MotionEvent event);
	}

	public LoveheartNavBmbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(NavigatiorMainbottmAdapter navAdapter) {
		adapter = navAdapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The null convertView makes the adapter create a new view for each item.
			View item = adapter.getView(i, null, this);
			final int index = i;
			item.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						adapter.setSelectedPosition(index);
						break;
					// On release or cancel, the selection returns to item 0 whichever item was
					// pressed.
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						adapter.setSelectedPosition(0);
						break;
					}
					// The listener receives every action, including MOVE, together with the item
					// index, and it must check the action itself.
					if (listener != null) {
						listener.onlhbmNavigatorBarClick(index, v, event);
					}
					// Returning true consumes the DOWN event, so the MOVE, UP and CANCEL events
					// for the same touch also reach this listener.
					return true;
				}
			});
			// Width 0 with weight 1 makes every item the same width.
			addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// 选中项改变时重新绑定各项
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// Each existing child is passed back to the adapter as convertView. The returned
				// view is not added, so only changes the adapter makes to that child appear.
				for (int i = 0; i < getChildCount() && i < adapter.getCount(); i++) {
					adapter.getView(i, getChildAt(i), LoveheartNavBmbar.this);
				}
			}
		});
	}

	public void setListener(OnlhbmItemClick listener) {
		this.listener = listener;
	}
}
