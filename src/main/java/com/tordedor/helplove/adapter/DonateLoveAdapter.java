/*
 * Binds a list of DonateLove entries to rows of list_item_donatelove, each with a name, a publish
 * date and a description. Fixed placeholder text fills any empty field, and rows are recycled
 * through a ViewHolder.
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
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.util.DateTools;

import java.util.List;

public class DonateLoveAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DonateLove> list=null;
	public DonateLoveAdapter(Context context,List<DonateLove> list) {
		this.inflater=LayoutInflater.from(context);
		this.list=list;
	}
	@Override
	public int getCount() {
		// Requires a non-null list.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if(convertView==null){
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.list_item_donatelove, parent, false);
			vh.txt_name=(TextView)convertView.findViewById(R.id.donatelove_txt_Title);
			vh.txt_time=(TextView)convertView.findViewById(R.id.donatelove_txt_date);
			vh.txt_desc=(TextView) convertView.findViewById(R.id.donatelove_txt_desc);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		try {
			DonateLove itemDonate=list.get(position);
			// A null or empty publish time falls back to "--".
			if(itemDonate.getPublishTime() != null && !"".equals(itemDonate.getPublishTime())){
				String time=DateTools.setformatDateDay(itemDonate.getPublishTime());
				vh.txt_time.setText(time);
			}else{
				vh.txt_time.setText("--");
			}
			// An empty name shows "暂无名称" (no name yet) and an empty description shows "暂无描述信息。"
			// (no description yet).
			if(TextUtils.isEmpty(itemDonate.getItemsName())){
				vh.txt_name.setText("暂无名称");
			}else{
				vh.txt_name.setText(itemDonate.getItemsName());
			}
			if(TextUtils.isEmpty(itemDonate.getItemsDesc())){
				vh.txt_desc.setText("暂无描述信息。");
			}else{
				vh.txt_desc.setText(itemDonate.getItemsDesc());
			}
		} catch (Exception e) {
			// Binding errors are printed and the row is returned as far as it was bound.
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Stored as the row view's tag. getView looks up only the name, time and description views.
	 */
	class ViewHolder{
		TextView txt_itId;
		TextView txt_time;
		TextView txt_desc;
		TextView txt_contributor;
		TextView txt_name;
		TextView txt_claimStatus;
		ImageView img_type;
	}
}
