/*
 * Binds DonateLove entries to rows of list_item_lovem, each showing a goods image, title, state
 * text, description, order number and donate date. Images load through Universal Image Loader's
 * singleton using the DisplayImageOptions passed to the constructor. For states 4 and 1 a remove
 * icon is shown, and clicking it reports the row position to the DonatingRemove callback set
 * through setRemoveDonating.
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
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.util.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class DonateLoveMAdapter extends BaseAdapter{
	private DisplayImageOptions options;
	private List<DonateLove> list;
	private LayoutInflater inflater;
	
	public DonateLoveMAdapter(Context context,List<DonateLove> lists,DisplayImageOptions options){
		this.list=lists;
		this.options=options;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return list != null?list.size():0;
	}

	@Override
	public DonateLove getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if(view == null){
			vh = new ViewHolder();
			view = this.inflater.inflate(R.layout.list_item_lovem, null);
			vh.txt_time = (TextView) view.findViewById(R.id.lovem_txt_time);
			vh.txt_nop = (TextView) view.findViewById(R.id.lovem_txt_nop);
			vh.img_remove = (ImageView) view.findViewById(R.id.lovem_img_remove);
			vh.img_goods = (ImageView) view.findViewById(R.id.lovem_img_goods);
			vh.txt_title = (TextView) view.findViewById(R.id.lovem_txt_title);
			vh.txt_state = (TextView) view.findViewById(R.id.lovem_txt_state);
			vh.txt_desc = (TextView) view.findViewById(R.id.lovem_txt_desc);
			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		try {
			DonateLove donatelove = getItem(position);
			//title
			String name = donatelove.getItemsName();
			if(TextUtils.isEmpty(name)){
				vh.txt_title.setText("-");
			}else{
				vh.txt_title.setText(name);
			}
			//image
			String picUrl = donatelove.getPicUrl();
			// The image source is picUrl, then homePicUrl, then the bundled launcher icon. A URL
			// is fetched and shown in img_goods by ImageLoader.
			if(TextUtils.isEmpty(picUrl)){
				if(TextUtils.isEmpty(donatelove.getHomePicUrl())){
					vh.img_goods.setImageResource(R.drawable.ic_launcher);
				}else{
					ImageLoader.getInstance().displayImage(donatelove.getHomePicUrl(), vh.img_goods, options);
				}
			}else{
				ImageLoader.getInstance().displayImage(picUrl, vh.img_goods, options);
			}
			int state = donatelove.getLoveStatus();
			// State 4 shows "爱心待发送" (waiting to send) and state 1 shows "爱心在路上" (on the way), both
			// with an active remove icon. States 2 (received), 3 (taken back) and 0 (waiting to be
			// claimed) hide the icon, and any other value shows blank text.
			if( state==4){
				vh.img_remove.setVisibility(View.VISIBLE);
				vh.img_remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing happens if no callback has been set.
						if(removeDonating!=null){
							removeDonating.onDonatingRemove(position);
						}
					}
				});

				vh.txt_state.setText("爱心待发送");
			}else if(state==1 ){
				vh.img_remove.setVisibility(View.VISIBLE);
				vh.img_remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(removeDonating!=null){
							removeDonating.onDonatingRemove(position);
						}
					}
				});
				vh.txt_state.setText("爱心在路上");
			}else if(state==2){
				vh.img_remove.setVisibility(View.GONE);
				// Clearing the listener matters on recycled rows, because a view last bound to
				// state 4 or 1 would otherwise keep a listener that reports that earlier position.
				vh.img_remove.setOnClickListener(null);
				vh.img_remove.setOnClickListener(null);
				
				vh.txt_state.setText("爱心已收到");
			}else if( state ==3){
				vh.img_remove.setVisibility(View.GONE);
				vh.img_remove.setOnClickListener(null);
				vh.txt_state.setText("爱心已回收");
			}else if(state==0){
				vh.img_remove.setVisibility(View.GONE);
				vh.img_remove.setOnClickListener(null);
				vh.img_remove.setOnClickListener(null);

				vh.txt_state.setText("爱心待认领");
			}else{
				vh.img_remove.setVisibility(View.GONE);
				vh.img_remove.setOnClickListener(null);
				vh.txt_state.setText("   ");
			}
			//Desc
			String desc = donatelove.getItemsDesc();
			// The description falls back to the item name, then to a single space.
			if(TextUtils.isEmpty(desc)){
				if(TextUtils.isEmpty(name)){
					vh.txt_desc.setText(" ");
				}else{
					vh.txt_desc.setText(name);
				}
			}else{
				vh.txt_desc.setText(desc);
			}
			String no = donatelove.getLoveNo();
			// An empty order number still shows the label with nothing after it.
			if(TextUtils.isEmpty(no)){
				vh.txt_nop.setText("爱心单号:");
			}else{
				vh.txt_nop.setText("爱心单号:"+no);
			}
			Date date0 = donatelove.getDonateTime();
			// A missing donate time shows blank spaces rather than a placeholder date.
			if(date0 != null){
				vh.txt_time.setText(DateTools.setformatDateDay(date0));
			}else{
				vh.txt_time.setText("    ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	class ViewHolder{
		TextView txt_title;
		TextView txt_time;
		TextView txt_desc;
		TextView txt_state;
		TextView txt_nop;
		ImageView img_goods;
		ImageView img_remove;
	}
	
	/**
	 * Optional listener for remove clicks. While it is null, clicks on the icon do nothing.
	 */
	private DonatingRemove removeDonating;
	
	public DonatingRemove getRemoveDonating() {
		return removeDonating;
	}
	public void setRemoveDonating(DonatingRemove removeDonating) {
		this.removeDonating = removeDonating;
	}

	public interface DonatingRemove{
		public void onDonatingRemove(int position);
	}
}
