/*
 * Shows love activities as rows with theme, formatted activity date and content. Each row is built
 * once and its three text views are cached in a ViewHolder, then rebound for recycled rows. Empty
 * fields get fixed placeholder text.
 */
package com.tordedor.helplove.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.R;
import com.tordedor.helplove.entity.LoveActivity;
import com.tordedor.helplove.util.DateTools;

import java.util.List;

/**
 * 爱心孵化
 */
public class LoveActivityAdapter extends BaseAdapter {
	private List<LoveActivity> list;
	private LayoutInflater inflater;

	public LoveActivityAdapter(Context ct, List<LoveActivity> list) {
		inflater = LayoutInflater.from(ct);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike ExpressTypeAdapter there is no null check here or in
		// getItem.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View hlView, ViewGroup parent) {
		ViewHolder vh;
		if (hlView == null) {
			vh = new ViewHolder();
			// Inflating with the parent but attachToRoot false keeps the item layout's own size
			// parameters while letting the list attach the view.
			hlView = inflater.inflate(R.layout.list_item_donatelove, parent, false);
			vh.txt_name = (TextView) hlView.findViewById(R.id.donatelove_txt_Title);
			vh.txt_time = (TextView) hlView.findViewById(R.id.donatelove_txt_date);
			vh.txt_desc = (TextView) hlView.findViewById(R.id.donatelove_txt_desc);
			hlView.setTag(vh);
		} else {
			vh = (ViewHolder) hlView.getTag();
		}

		LoveActivity itemDonate = list.get(position);
		// 主题
		if (TextUtils.isEmpty(itemDonate.getTheme())) {
			vh.txt_name.setText("暂无！");
		} else {
			vh.txt_name.setText(itemDonate.getTheme());
		}
		// 时间
		if (itemDonate.getActivityTime() != null) {
			String time = DateTools.setformatDateDay(itemDonate.getActivityTime());

			// Appending an empty string turns the formatter's result into a String for setText.
			vh.txt_time.setText(time + "");
		} else {
			// Placeholder in the month-day shape used when no activity time exists.
			vh.txt_time.setText("-月-日");
		}
		// 描述
		if (TextUtils.isEmpty(itemDonate.getContent())) {
			vh.txt_desc.setText("----暂无活动描述----");
		} else {
			vh.txt_desc.setText(itemDonate.getContent());
		}

		return hlView;
	}

	class ViewHolder {
		TextView txt_name;
		TextView txt_claimStatus;
		TextView txt_contributor;
		TextView txt_time;
		ImageView img_type;
		TextView txt_desc;
		TextView txt_itId;
	}
}
