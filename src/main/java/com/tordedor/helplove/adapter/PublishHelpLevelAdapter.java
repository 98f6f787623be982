/*
 * Groups help requests by hardship level in an expandable list. Each PublishHelpLevel is a group
 * whose header shows a zone label for its level and a "more" link; its publishList supplies the
 * child rows. Clicking "more" sends the group's level, not its position, to the OnClickPublishH
 * callback. Group and child views share one ViewHolder class but fill different fields.
 */
package com.tordedor.helplove.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.R;
import com.tordedor.helplove.entity.PublishHelp;
import com.tordedor.helplove.entity.PublishHelpLevel;
import com.tordedor.helplove.util.DateTools;

import java.util.List;

/**
 * 需求分级
 */
public class PublishHelpLevelAdapter extends BaseExpandableListAdapter {
	// 数据源
	private List<PublishHelpLevel> listGroup;
	// 布局生成器
	private LayoutInflater linflate;
	//点击更多回调
	private OnClickPublishH  onclickMore;
	

	@SuppressLint("SimpleDateFormat")
	public PublishHelpLevelAdapter(Context ctx, List<PublishHelpLevel> listGroup) {
		this.linflate = LayoutInflater.from(ctx);
		this.listGroup = listGroup;
	}

	@Override
	public int getGroupCount() {
		return listGroup.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listGroup.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's publishList must be non-null, since its size is read directly.
		return listGroup.get(groupPosition).getPublishList().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listGroup.get(groupPosition).getPublishList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the child position, so children in different groups share the same
		// ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Group headers are inflated with no parent, hence the InflateParams suppression.
			convertView = linflate.inflate(R.layout.list_item_publish_helpgrop, null);
			vh.txt_Type = (TextView) convertView.findViewById(R.id.txt_publishitem_gType);
			vh.txt_More = (TextView) convertView.findViewById(R.id.txt_publishitem_gMore);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture the level for this bind.
		final int iType = listGroup.get(groupPosition).getLevel();//获取组别 
		// Levels 6, 8 and 7 get zone labels; any other level leaves the text as it was, so a
		// recycled header keeps its previous label.
		if(iType==6){
			vh.txt_Type.setText("特困户专区");
		}else if(iType==8){
			vh.txt_Type.setText("困难户专区");
		}else if(iType==7){
			vh.txt_Type.setText("贫困户专区");
		}
		
		// Set again on every bind so a recycled header reports the level of its current group.
		vh.txt_More.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onclickMore!=null){
					// The int level is autoboxed to Integer for the callback.
					onclickMore.onClickPublishhelp(v, iType);
				}
			}
		});

		return convertView;
	}

		
	public OnClickPublishH getOnclickMore() {
		return onclickMore;
	}

	public void setOnclickMore(OnClickPublishH onclickMore) {
		this.onclickMore = onclickMore;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Child rows use the parent for layout parameters without attaching, unlike group
			// headers.
			convertView = linflate.inflate(R.layout.list_item_publish_help, parent, false);
			vh.title = (TextView) convertView.findViewById(R.id.txt_publishitem_Title);
			vh.applyDate = (TextView) convertView.findViewById(R.id.txt_publishitem_applyDate);
			vh.description = (TextView) convertView.findViewById(R.id.txt_publishitem_description);
			vh.img_hintIcon = (ImageView) convertView.findViewById(R.id.img_publishitem_icon);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		try {
			// The hint icon is hidden on every bind; no path here shows it.
			vh.img_hintIcon.setVisibility(View.GONE);
			PublishHelp itemd = listGroup.get(groupPosition).getPublishList().get(childPosition);
			// 项目名称
			if (TextUtils.isEmpty(itemd.getItemsName())) {
				vh.title.setText("");
			} else {
				vh.title.setText(itemd.getItemsName());
			}
			// 项目描述
			String description = "";
			// The fallback order is item description, then reason plus readme, then readme alone.
			// With an empty description, reason "A" and readme "B" give "AB". A reason with no
			// readme gives the reason alone.
			if (TextUtils.isEmpty(itemd.getItemsDesc())) {
				if (TextUtils.isEmpty(itemd.getReason())) {
					if (!TextUtils.isEmpty(itemd.getReadme())) {
						description = itemd.getReadme();
					}
				} else {
					description = itemd.getReason();
					if (!TextUtils.isEmpty(itemd.getReadme())) {
						description = itemd.getReason() + itemd.getReadme();
					}
				}
			} else {
				description = itemd.getItemsDesc();
			}
			vh.description.setText(description);
			// 发布时间
			if (itemd.getPublishTime() != null && !"".equals(itemd.getPublishTime())) {
				vh.applyDate.setText(DateTools.setformatDateDay(itemd.getPublishTime()));
			} else {
				vh.applyDate.setText("-月-");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Group views fill only txt_Type and txt_More, child views only the other four fields.
	 */
	class ViewHolder {
		private TextView title;
		private ImageView img_hintIcon;
		private TextView applyDate;
		private TextView description;
		private TextView txt_Type;
		private TextView txt_More;
		
	}
	public interface OnClickPublishH{
		/**
		 * Called with the clicked view and the group's level number, such as 6, 7 or 8.
		 */
		public void onClickPublishhelp(View v,Integer level);
	}

}
