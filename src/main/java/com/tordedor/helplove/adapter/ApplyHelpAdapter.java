/*
 * Binds a list of ApplyHelp requests to rows of list_item_applyhelp and recycles rows through a
 * ViewHolder kept in each view's tag. Each row shows the apply date, love order number, needed
 * items, caption, real name, description and a level icon, with blank or placeholder text when a
 * field is empty. The constructor builds one PopupWindow that all rows share. popAction reads the
 * clicked view's screen position and passes it to showPop, which opens that popup there.
 */
package com.tordedor.helplove.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordedor.helplove.R;
import com.tordedor.helplove.entity.ApplyHelp;
import com.tordedor.helplove.util.DateTools;

import java.util.List;

public class ApplyHelpAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * May be null, in which case getCount reports zero rows. getItem and getView still index the
	 * list directly.
	 */
	private List<ApplyHelp> list=null;
	public ApplyHelpAdapter(Context context,List<ApplyHelp> list) {
		this.inflater=LayoutInflater.from(context);
		this.list=list;
		initPopWindow();
	}
	/**
	 * Created once per adapter and reused for every row.
	 */
	private PopupWindow popupWindow ;
    private ImageView btn_pop_close;
    @Override
	public int getCount() {
		return list == null?0:list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View ipView, ViewGroup parent) {
		// Final so that the remove icon's click listener below can reach this row's holder.
		final ViewHolder vh ;
		if(ipView==null){
			vh=new ViewHolder();
			// Inflated without a parent, so the root layout's own layout parameters are dropped,
			// and the InflateParams lint check is suppressed for this.
			ipView=this.inflater.inflate(R.layout.list_item_applyhelp, null);
			vh.txt_time=(TextView) ipView.findViewById(R.id.txt_itemApplyhelp_time);
			vh.txt_loveNo=(TextView) ipView.findViewById(R.id.txt_itemApplyhelp_no);
			vh.txt_need=(TextView) ipView.findViewById(R.id.txt_itemApplyhelp_needs);
			vh.txt_addr=(TextView) ipView.findViewById(R.id.txt_itemApplyhelp_adr);
			vh.txt_name=(TextView) ipView.findViewById(R.id.txt_itemApplyhelp_name);
			vh.txt_desc=(TextView) ipView.findViewById(R.id.txt_itemApplyhelp_desc);
			vh.img_remove=(ImageView) ipView.findViewById(R.id.img_itemApplyhelp_remove);
			vh.img_type=(ImageView) ipView.findViewById(R.id.img_itemApplyhelp_type);
			ipView.setTag(vh);
		}else{
			vh=(ViewHolder) ipView.getTag();
		}
		// Any failure while binding is printed and swallowed, and the recycled view is returned
		// with whatever fields were already set.
		try {
			final ApplyHelp item=list.get(position);  
			// A missing or empty apply time shows the placeholder "-月-" instead of a formatted
			// date.
			if(item.getApplyTime() != null && !"".equals(item.getApplyTime())){
				String time=DateTools.setformatDateDay(item.getApplyTime());
				vh.txt_time.setText(time);
			}else{
				vh.txt_time.setText("-月-");
			}
			if(TextUtils.isEmpty(item.getLoveNo())){
				vh.txt_loveNo.setVisibility(View.GONE);
				vh.txt_loveNo.setText(" 爱心单号:"+item.getLoveNo());
			}else{
				vh.txt_loveNo.setVisibility(View.VISIBLE);
				vh.txt_loveNo.setText("爱心单号:"+item.getLoveNo());
			}
			// The needs line prefers the item name, then the description, then a single space. For
			// example, an empty name with description "rice" shows "rice" here and also in the
			// description line.
			if(TextUtils.isEmpty(item.getItemsName())){
				if(TextUtils.isEmpty(item.getItemsDesc())){
					vh.txt_need.setText(" ");
				}else{
					vh.txt_need.setText(item.getItemsDesc());
				}
			}else{
				vh.txt_need.setText(item.getItemsName());
			}
			if(TextUtils.isEmpty(item.getCaption())){
				vh.txt_addr.setText("  ");
			}else{
				vh.txt_addr.setText(item.getCaption());
			}
			if(TextUtils.isEmpty(item.getRealName())){
				vh.txt_name.setText(" ");
			}else{
				vh.txt_name.setText(item.getRealName());
			}
			if(TextUtils.isEmpty(item.getItemsDesc())){
				vh.txt_desc.setText(" ");
			}else{
				vh.txt_desc.setText(item.getItemsDesc());
			}
			// The remove icon is always hidden here, so its listener, which turns the needs text
			// red, runs only if other code shows the icon.
			vh.img_remove.setVisibility(View.GONE);
			vh.img_remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vh.txt_need.setTextColor(Color.RED);
				}
			});
			// Levels 0 and 2 show their icon. Level 1 and any other value still set an image but
			// hide the view.
			if(item.getLevel() == 0){
				vh.img_type.setVisibility(View.VISIBLE);
				vh.img_type.setImageResource(R.drawable.contributor_poorp);
			}else if(item.getLevel() == 1){
				vh.img_type.setVisibility(View.GONE);
				vh.img_type.setImageResource(R.drawable.contributor_poorz);
			}else if( item.getLevel() == 2){
				vh.img_type.setVisibility(View.VISIBLE);
				vh.img_type.setImageResource(R.drawable.contributor_poort);
			}else{
				vh.img_type.setVisibility(View.GONE);
				vh.img_type.setImageResource(R.drawable.contributor_poorq);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ipView;
	}
	class ViewHolder{
		TextView txt_time;
		TextView txt_loveNo;
		TextView txt_addr;
		TextView txt_need;
		TextView txt_name;
		TextView txt_desc;
		ImageView img_type;
		ImageView img_remove;
	}
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	/**
	 * Captures a list position at construction. On click it uses the clicked view's top-left
	 * corner in screen coordinates as the popup origin.
	 */
	public class popAction implements View.OnClickListener{
		int position;
		public popAction(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			//将精确位置告诉popwindow
			int[] arrayOfInt = new int[2];
			 v.getLocationOnScreen(arrayOfInt);

			 int i = arrayOfInt[0];
			 int j = arrayOfInt[1];
			
			showPop(v,i, j, position);
		}
		
	}
	/**
	 * 弹出窗口的初始化
	 */
	@SuppressLint("InflateParams")
	private void initPopWindow(){
		View loginView = this.inflater.inflate(R.layout.list_item_publishelp_popw, null);
		popupWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		this.btn_pop_close=(ImageView) loginView.findViewById(R.id.btn_pop_close);
	}
 	/**
	 * 
	 * @param parent
	 * @param x 点击的x位置
	 * @param y 点击的y位置
	 * @param postion 列表中的位置
	 */
	public void  showPop(View parent, int x, int y, int postion ){
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);//设置获取焦点属性
		popupWindow.setOutsideTouchable(true);  
		// The focus and outside-touch flags are set after the popup is shown, so update() is
		// needed to apply them to the window already on screen.
		popupWindow.update();
		popupWindow.isShowing();
		// Each call installs a new dismiss listener, which replaces the one from the previous
		// showing.
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
}
