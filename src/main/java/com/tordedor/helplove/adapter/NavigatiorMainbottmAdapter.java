/*
 * Binds bottom-bar rows, each a map with "title", "photo" and "photoSelected". The row at
 * selectedPosition shows the selected icon and text color, and the rest show the normal ones. Rows
 * are recycled through a holder that caches the single TextView, which carries both the text and
 * the icon above it.
 */
package com.tordedor.helplove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordedor.helplove.R;

import java.util.List;
import java.util.Map;

/**
 * 主页底部导航条的数据：每项 title（文字）、photo（图标）、photoSelected（选中时的图标）。
 */
public class NavigatiorMainbottmAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	// 选中的项，默认首页。
	private int selectedPosition = 0;

	public NavigatiorMainbottmAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
			// Redraws only on a real change; every visible row is rebound, so both the old and the
			// new selection repaint.
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.navigaton_item_mainbottm, parent, false);
			vh.title_view = (TextView) convertView.findViewById(R.id.title_view);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = getItem(position);
		boolean selected = position == selectedPosition;
		vh.title_view.setText((String) item.get("title"));
		// Icons must be stored as Integer resource ids; a missing key gives null and no icon.
		Integer photo = (Integer) item.get(selected ? "photoSelected" : "photo");
		// Only the top slot is used; 0 clears it.
		vh.title_view.setCompoundDrawablesWithIntrinsicBounds(0, photo == null ? 0 : photo, 0, 0);
		vh.title_view.setTextColor(context.getResources().getColor(
				selected ? R.color.navbm_text_selected_color : R.color.navbm_text_color));
		return convertView;
	}

	class ViewHolder {
		TextView title_view;
	}
}
