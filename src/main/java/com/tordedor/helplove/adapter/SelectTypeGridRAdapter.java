/*
 * Region counterpart of the goods grid. Each cell shows the region caption, or "暂无" when it is
 * empty, and is selected from the item's flag. A click stores the position and reports it through
 * SelectRegionType; remove() deletes the stored entry from the caller's list, resets the position
 * and redraws. setVisible(false) clears the last cell's text on the next redraw.
 */
package com.tordedor.helplove.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordedor.helplove.R;
import com.tordedor.helplove.entity.SelectTypeRegion;

import java.util.List;

/**
 * 地区的表格适配器：每格显示地区名称，
 * SelectTypeRegion.isRegionSelect() 为 true 时高亮。
 */
public class SelectTypeGridRAdapter extends BaseAdapter {

	// GridView中的数据
	public List<SelectTypeRegion> listRegion;
	// 上下文
	private Context context;
	// 选择状态回调
	private SelectRegionType isSelectType;
	// 为 false 时隐藏最后一项的文字（移动动画进行中）。
	private boolean isVisible = true;
	// 最后点击的位置，remove() 删除它。
	private int remove_position = -1;

	public SelectTypeGridRAdapter(Context context, List<SelectTypeRegion> listRegion) {
		super();
		this.context = context;
		this.listRegion = listRegion;
	}

	@Override
	public int getCount() {
		return listRegion == null ? 0 : listRegion.size();
	}

	@Override
	public SelectTypeRegion getItem(int position) {
		// Null for an empty list; the grid asks for no positions when getCount() is 0.
		return listRegion == null || listRegion.size() == 0 ? null : listRegion.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_selecttype, null);
			vh.text_item = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SelectTypeRegion region = this.getItem(position);
		// 设置点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the callback, so a callback that calls remove() removes this cell.
				remove_position = position;
				if (isSelectType != null) {
					isSelectType.onSelectRegionType(position);
				}
			}
		});
		// 设置数据
		if (TextUtils.isEmpty(region.getCaption())) {
			vh.text_item.setText("暂无");
		} else {
			vh.text_item.setText(region.getCaption());
		}
		if (!isVisible && position == getCount() - 1) {
			vh.text_item.setText("");
		}
		// 选择状态
		vh.text_item.setSelected(region.isRegionSelect());
		return convertView;
	}

	public void setIsSelectType(SelectRegionType isSelectType) {
		this.isSelectType = isSelectType;
	}

	public void setVisible(boolean visible) {
		// Only stores the flag; the last cell changes after the grid is next redrawn.
		isVisible = visible;
	}

	// 删除最后点击的条目
	public void remove() {
		// A position left over from a longer list is out of range and is ignored.
		if (listRegion != null && remove_position >= 0 && remove_position < listRegion.size()) {
			listRegion.remove(remove_position);
		}
		// Reset so that a second remove() without a fresh click deletes nothing.
		remove_position = -1;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView text_item;
	}

	// 自定义回调
	public interface SelectRegionType {
		void onSelectRegionType(int posi);
	}
}
