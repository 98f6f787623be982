/*
 * Drop-down PopupWindow that lists the "name" of each data map. The matching "code" goes into a
 * hidden view, so the listener can read it from the clicked row. Clicking a row dismisses the
 * popup and then calls the listener.
 */
package com.tordedor.helplove.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.tordedor.helplove.R;

import java.util.HashMap;
import java.util.List;

/**
 * 标题栏“更多”下拉菜单。每行显示 name，隐藏的 R.id.menuCode 保存 code 供监听读取。
 */
public class MyMenuPopuWindow extends PopupWindow {

	private OnMenuItemClickListener menuItemClickListener;

	public interface OnMenuItemClickListener {
		void OnMenuItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public MyMenuPopuWindow(Context context, List<HashMap<String, String>> data) {
		super(context);
		// With no parent, the root's layout params are not applied, and the popup size comes from
		// setWidth and setHeight below.
		View content = LayoutInflater.from(context).inflate(R.layout.popmenu_list, null);
		ListView listMenu = (ListView) content.findViewById(R.id.list_menu);
		// SimpleAdapter copies "name" into R.id.menuItem and "code" into R.id.menuCode for each
		// row, and a missing key leaves that view empty.
		listMenu.setAdapter(new SimpleAdapter(context, data, R.layout.menu_item_p,
				new String[] { "name", "code" }, new int[] { R.id.menuItem, R.id.menuCode }));
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes before the listener runs, so the listener can open another
				// window or screen straight away.
				dismiss();
				if (menuItemClickListener != null) {
					menuItemClickListener.OnMenuItemClick(parent, view, position, id);
				}
			}
		});
		setContentView(content);
		// The width is a fixed dimension resource, and the height follows the number of rows.
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.popmenu_width));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets setOutsideTouchable dismiss the popup on outside touches on
		// older Android versions, and colour 0 is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.PopMenuAnimation);
		// A focusable popup takes key events, so the back key closes it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	/** 在 anchor 下方显示菜单。 */
	public void showMenuWindow(View anchor) {
		// A second show call while the popup is visible does nothing.
		if (!isShowing()) {
			showAsDropDown(anchor);
		}
	}
}
