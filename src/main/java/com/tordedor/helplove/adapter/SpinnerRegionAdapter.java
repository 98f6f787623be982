/*
 * Fills a spinner with plain region name strings, one row per list entry. The code text view is
 * cleared on every bind, so only the name shows. BaseAdapter's default drop-down view calls
 * getView, so the drop-down uses the same row layout.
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

public class SpinnerRegionAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> regionInfoList;

	public SpinnerRegionAdapter(Context pContext, List<String> regionInfoList) {
		mContext = pContext;
		this.regionInfoList = regionInfoList;
	}

	@Override
	public int getCount() {
		// The region list must be non-null; it is read without a check.
		return this.regionInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.regionInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		if(convertView==null){
			holder=new Holder();
			// Inflated with no parent, so the parent applies none of the item root's layout
			// parameters.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.spinner_item, null);
			holder.txt_code=(TextView)convertView.findViewById(R.id.spinnerItem_code);
			holder.txt_name=(TextView)convertView.findViewById(R.id.spinnerItem_name);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Cleared each bind because the list holds names only and a recycled row could otherwise
		// keep stale text.
		holder.txt_code.setText("");
		holder.txt_name.setText(regionInfoList.get(position));
		return convertView;
	}

	class Holder {
		TextView txt_code;
		TextView txt_name;
	}

}
