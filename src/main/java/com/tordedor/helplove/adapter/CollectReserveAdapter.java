/*
 * Binds a list of Reserve entries to rows of list_item_collect_reserve, each showing a title, a
 * description and a reserve date, and recycles rows through a ViewHolder.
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
import com.tordedor.helplove.entity.Reserve;
import com.tordedor.helplove.util.DateTools;

import java.util.List;

public class CollectReserveAdapter extends BaseAdapter{
	private List<Reserve> rows;
	private LayoutInflater inflater;
	public CollectReserveAdapter(Context context,List<Reserve> lists){
		this.rows=lists;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The list must not be null, because size is called on it with no guard.
		return rows.size();
	}
	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			vh=new ViewHolder();
			// Inflating against the parent without attaching gives the row the parent's layout
			// parameters and leaves attaching the row to the list.
			convertView=this.inflater.inflate(R.layout.list_item_collect_reserve, parent, false);
			vh.txt_title=(TextView) convertView.findViewById(R.id.txt_itemReserve_Title);
			vh.txt_desci=(TextView) convertView.findViewById(R.id.txt_itemReserve_description);
			vh.txt_time=(TextView) convertView.findViewById(R.id.txt_itemReserve_Date);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		try {
			Reserve reserve=rows.get(position);
			// The title prefers the title, then the items name, then the recipient, and otherwise
			// shows empty text.
			if(TextUtils.isEmpty(reserve.getTitle())){
				if(TextUtils.isEmpty(reserve.getItemsName())){
					if(TextUtils.isEmpty(reserve.getRecipient())){
						vh.txt_title.setText("");
					}else{
						vh.txt_title.setText(reserve.getRecipient());
					}
				}else{
					vh.txt_title.setText(reserve.getItemsName());
				}
			}else{
				vh.txt_title.setText(reserve.getTitle());
			}
			// A missing reserve time shows the "-月-" placeholder.
			if(reserve.getReserveTime()!=null){
				String date=DateTools.setformatDateDay(reserve.getReserveTime());
				vh.txt_time.setText(date);
			}else{
				vh.txt_time.setText("-月-");
			}
			// The description prefers the items name, then the title, then the recipient. With
			// title "Gift" and items name "Books" the row shows "Gift" over "Books", and with only
			// a recipient "Room 3" both lines show "Room 3".
			if(TextUtils.isEmpty(reserve.getItemsName())){
				if(TextUtils.isEmpty(reserve.getTitle())){
					if(TextUtils.isEmpty(reserve.getRecipient())){
						vh.txt_desci.setText("");
					}else{
						vh.txt_desci.setText(reserve.getRecipient());
					}
				}else{
					vh.txt_desci.setText(reserve.getTitle());
				}
			}else{
				vh.txt_desci.setText(reserve.getItemsName());
			}
			
		} catch (Exception e) {
			// Errors are printed and the partly bound row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}
	class ViewHolder{
		TextView txt_title;
		TextView txt_desci;
		TextView txt_time;
	}

}
