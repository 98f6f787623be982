/*
 * Shows goods types in a grid. Each cell is labelled with its name, or "暂无" when the name is
 * empty, and is marked selected from the item's flag. A click records the position and reports it
 * through SelectGoodsType; remove() later deletes that entry from the list passed to the
 * constructor, which the caller also holds, and then redraws. setVisible(false) blanks the last
 * cell's text on the next redraw.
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
import com.tordedor.helplove.entity.SelectTypeGoods;

import java.util.List;

/**
 * 物品类型的表格适配器：每格显示类型名称，
 * SelectTypeGoods.isGoodsSelect() 为 true 时高亮。
 */
public class SelectTypeGridGAdapter extends BaseAdapter {

	// GridView中的数据
	public List<SelectTypeGoods> listGoods;
	// 上下文
	private Context context;
	// 选择状态回调
	private SelectGoodsType isSelectType;
	// 为 false 时隐藏最后一项的文字（移动动画进行中）。
	private boolean isVisible = true;
	// 最后点击的位置，remove() 删除它。
	private int remove_position = -1;

	public SelectTypeGridGAdapter(Context context, List<SelectTypeGoods> listGoods) {
		super();
		this.context = context;
		this.listGoods = listGoods;
	}

	@Override
	public int getCount() {
		return listGoods == null ? 0 : listGoods.size();
	}

	@Override
	public SelectTypeGoods getItem(int position) {
		// An empty list gives null, but the grid never asks for a position when getCount() is 0.
		return listGoods == null || listGoods.size() == 0 ? null : listGoods.get(position);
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
		SelectTypeGoods goods = this.getItem(position);
		// 设置点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the callback runs, so the callback may call remove() straight
				// away.
				remove_position = position;
				if (isSelectType != null) {
					isSelectType.onSelectGoodsType(position);
				}
			}
		});
		// 设置数据
		if (TextUtils.isEmpty(goods.getItName())) {
			vh.text_item.setText("暂无");
		} else {
			vh.text_item.setText(goods.getItName());
		}
		if (!isVisible && position == getCount() - 1) {
			vh.text_item.setText("");
		}
		// 选择状态
		vh.text_item.setSelected(goods.isGoodsSelect());
		return convertView;
	}

	public void setIsSelectType(SelectGoodsType isSelectType) {
		this.isSelectType = isSelectType;
	}

	public void setVisible(boolean visible) {
		// Does not redraw by itself; the caller must refresh the grid for the change to show.
		isVisible = visible;
	}

	// 删除最后点击的条目
	public void remove() {
		// Unset or out-of-range positions delete nothing; for example, a click on 5 after the list
		// shrank to 3 is ignored.
		if (listGoods != null && remove_position >= 0 && remove_position < listGoods.size()) {
			listGoods.remove(remove_position);
		}
		remove_position = -1;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView text_item;
	}

	// 自定义回调
	public interface SelectGoodsType {
		void onSelectGoodsType(int posi);
	}
}
