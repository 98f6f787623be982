/*
 * Shows help requests as rows with publish date, needed items, caption, user name, description and
 * a role badge. Rows are inflated once, cached in a ViewHolder and rebound on reuse. Every field
 * is set in every bind, including blank placeholders, so recycled rows never keep the previous
 * item's text.
 */
package com.tordedor.helplove.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.R;
import com.tordedor.helplove.entity.PublishHelp;
import com.tordedor.helplove.util.DateTools;

import java.util.List;

/**
 * 需求
 * 
 */
public class PublishHelpAdapter extends BaseAdapter {

	private List<PublishHelp> list;

	private LayoutInflater inflater;

	public PublishHelpAdapter(Context ctx, List<PublishHelp> list) {
		inflater = LayoutInflater.from(ctx);
		this.list = list;
	}

	@Override
	public int getCount() {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View pubView, ViewGroup parent) {
		ViewHolder vh;
		if (pubView == null) {
			vh = new ViewHolder();
			// No parent is given, which is why the InflateParams lint warning is suppressed above.
			pubView = inflater.inflate(R.layout.list_item_publishelp, null);
			vh.txt_time = (TextView) pubView.findViewById(R.id.txt_itemPhg_time);
			vh.txt_need = (TextView) pubView.findViewById(R.id.txt_itemPhg_needs);
			vh.txt_addr = (TextView) pubView.findViewById(R.id.txt_itemPhg_adr);
			vh.txt_name = (TextView) pubView.findViewById(R.id.txt_itemPhg_name);
			vh.txt_desc = (TextView) pubView.findViewById(R.id.txt_itemPhg_desc);
			vh.img_remove = (ImageView) pubView.findViewById(R.id.img_itemPhg_remove);
			// Hidden once at creation; nothing in this adapter shows it again, so recycled rows
			// keep it hidden.
			vh.img_remove.setVisibility(View.GONE);
			vh.img_type = (ImageView) pubView.findViewById(R.id.img_itemPhg_type);

			pubView.setTag(vh);
		} else {
			vh = (ViewHolder) pubView.getTag();
		}

		// Any exception while binding is printed and the row is still returned, keeping whatever
		// text the fields had when it was thrown.
		try {

			PublishHelp itemHelp = list.get(position);
			// 时间
			if (itemHelp.getPublishTime() == null || "".equals(itemHelp.getPublishTime())) {
				vh.txt_time.setText("     ");
			} else {
				String time = DateTools.setformatDateDay(itemHelp.getPublishTime());
				vh.txt_time.setText(time.toString());
			}
			// 需求
			if (!TextUtils.isEmpty(itemHelp.getItemsName())) {
				vh.txt_need.setText(itemHelp.getItemsName());
			} else {
				vh.txt_need.setText("     ");
			}
			// 地址
			if (TextUtils.isEmpty(itemHelp.getCaption())) {
				vh.txt_addr.setText("  ");
			} else {
				vh.txt_addr.setText(itemHelp.getCaption());
			}
			// 姓名
			if (TextUtils.isEmpty(itemHelp.getBstUserName())) {
				vh.txt_name.setText("  ");
			} else {
				vh.txt_name.setText(itemHelp.getBstUserName());
			}

			// 图片标识
			if (itemHelp.getBstRoleId() == 7) {
				vh.img_type.setVisibility(View.VISIBLE);
				vh.img_type.setImageResource(R.drawable.contributor_poorp);// 贫困户
			} else if (itemHelp.getBstRoleId() == 8) {
				vh.img_type.setVisibility(View.GONE);// 困难户
			} else if (itemHelp.getBstRoleId() == 6) {
				vh.img_type.setVisibility(View.VISIBLE);
				vh.img_type.setImageResource(R.drawable.contributor_poort);// 特困户
			} else {
				vh.img_type.setVisibility(View.GONE);
			}
			// 功能描述及描述
			if (TextUtils.isEmpty(itemHelp.getItemsDesc())) {
				vh.txt_desc.setText("    ");
			} else {
				vh.txt_desc.setText(itemHelp.getItemsDesc());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pubView;
	}

	class ViewHolder {
		TextView txt_time;
		TextView txt_need;
		TextView txt_addr;
		TextView txt_name;
		TextView txt_desc;
		TextView loveNo;
		ImageView img_remove;
		ImageView img_type;
	}

}
