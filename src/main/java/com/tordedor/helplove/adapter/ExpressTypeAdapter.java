/*
 * Feeds a list or grid of express types, one row per ExpressType, showing its name and a red tick
 * or circle icon for its selected flag. Each row click calls the SelectExpressType callback with
 * the row position. The adapter itself never changes an item's selected flag, so the icon changes
 * only when the list entries change and the row is bound again.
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
import com.tordedor.helplove.entity.ExpressType;

import java.util.List;

public class ExpressTypeAdapter extends BaseAdapter {

	// ListView中的数据
	public List<ExpressType> listExpress;
	// 上下文
	private Context context;
	// 选择状态回调
	private SelectExpressType isSelectType;

	// 构造函数赋值listExpress和context
	public ExpressTypeAdapter(Context context, List<ExpressType> listExpress) {
		super();
		this.context = context;
		this.listExpress = listExpress;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows instead of throwing.
		return listExpress == null ? 0 : listExpress.size();
	}

	@Override
	public ExpressType getItem(int position) {
		// Returns null only for a null or empty list; a position outside a non-empty list still
		// throws from List.get.
		return listExpress == null || listExpress.size() == 0 ? null : listExpress.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated with no parent, so layout parameters from the item's root are not applied
			// by a parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_express, null);
			vh.txt_name = (TextView) convertView.findViewById(R.id.item_gridexp_name);
			vh.img_state = (ImageView) convertView.findViewById(R.id.item_gridexp_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Not null here in normal use, because getView is only called for positions below
		// getCount, which is zero for an empty list.
		ExpressType express = this.getItem(position);
		// 设置点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before setIsSelectType is called are ignored.
				if (isSelectType != null) {
					isSelectType.onSelectExpressType(position);
				}
			}
		});
		// 设置数据
		if (TextUtils.isEmpty(express.getName())) {
			vh.txt_name.setText("暂无");
		} else {
			vh.txt_name.setText(express.getName());
		}
		// 判断选择状态
		if (express.isSelect()) {
			vh.img_state.setImageResource(R.drawable.icon_red_true);
		} else {
			vh.img_state.setImageResource(R.drawable.icon_red_quan);
		}

		return convertView;
	}

	public SelectExpressType getIsSelectType() {
		return isSelectType;
	}

	public void setIsSelectType(SelectExpressType isSelectType) {
		this.isSelectType = isSelectType;
	}

	class ViewHolder {
		TextView txt_name;
		ImageView img_state;
	}

	// 自定义回调
	public interface SelectExpressType {
		/**
		 * Receives the clicked row position, not the item, so the receiver looks it up in the same
		 * list.
		 */
		void onSelectExpressType(int posi);
	}
}
