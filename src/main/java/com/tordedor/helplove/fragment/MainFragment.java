/*
 * Builds the home screen: an auto-turning image banner above an expandable list of help requests
 * grouped by kind. onResume decides from listGroup and the HelpLoveAction flags whether to clear
 * the list and reload. loadPublishHelp_toIndex fetches on a worker thread and posts the reply;
 * handleMessage passes the rows to sortListItem, which appends up to three groups of at most five
 * entries to listGroup, and initDataExpandableView then rebuilds the adapter and expands every
 * group. The banner turns pages between onResume and onPause. Title and description clicks open
 * the login, contributor or activity screens.
 */
package com.tordedor.helplove.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordedor.helplove.AixinApplication;
import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.ContributorActivity;
import com.tordedor.helplove.activity.LoginActivity;
import com.tordedor.helplove.activity.LoveActionActivity;
import com.tordedor.helplove.activity.LoveHelpNeedActivity;
import com.tordedor.helplove.adapter.PublishHelpLevelAdapter;
import com.tordedor.helplove.dto.RequestPublishHelpMainDTO;
import com.tordedor.helplove.dto.ResponsePublishHelpDTO;
import com.tordedor.helplove.entity.PublishHelp;
import com.tordedor.helplove.entity.PublishHelpLevel;
import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.view.HelpExpandableListView;
import com.tordedor.helplove.vps.CBViewHolderCreator;
import com.tordedor.helplove.vps.ConvenientBanner;
import com.tordedor.helplove.vpssalvage.LocalImageHolderView;
import com.tordedor.helplove.util.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {

	private HelpExpandableListView listView;
	/**
	 * Group data behind the expandable list; each response appends to it, so it is cleared before
	 * every reload.
	 */
	private List<PublishHelpLevel> listGroup;

	private TextView text_aixin;
	private Context context;
	// 首页正播
	private ConvenientBanner<Integer> convenientBanner;
	/**
	 * Drawable resource ids shown by the banner, filled once by loadTestDatas.
	 */
	private ArrayList<Integer> localImages = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main, container, false);
		initTitleBar(view);
		initPageContent(view);
		// Assigned after initPageContent, but the child-click listener reads context only when a
		// child is tapped, after this has run.
		context = getActivity();
		initScrollViewPage(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first visit always loads because listGroup starts empty; later visits reload only
		// when donateOk was set.
		if (listGroup.size() < 1 || HelpLoveAction.donateOk) {
			if (listGroup != null) {
				listGroup.clear();
			}
			// Cleared before loading so the next resume does not reload again unless the flag is
			// set anew.
			HelpLoveAction.donateOk = false;
			loadPublishHelp_toIndex();
		} else if (HelpLoveAction.donateOkMain || HelpLoveAction.donateRemoveIs) {
			// Only when the load above did not run, since each response appends its groups.
			// donateRemoveIs is not cleared here, so every resume reloads while it stays true.
			HelpLoveAction.donateOkMain = false;
			if (listGroup != null) {
				listGroup.clear();
			}
			loadPublishHelp_toIndex();
		}
		// Turning restarts on every resume with a 5000 ms interval and is stopped again in
		// onPause.
		if (convenientBanner != null) {
			// 开始自动翻页
			convenientBanner.startTurning(5000);
		}
	}

	/**
	 * 模似通知
	 */
	private void initNotify() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

					}
				}, 2000);
			}
		}, 1000);
	}

	private void initTitleBar(View view) {
		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("爱心一帮一");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setVisibility(View.GONE);
		Button user = (Button) view.findViewById(R.id.btn_title_user);
		user.setVisibility(View.VISIBLE);
		user.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void initScrollViewPage(View view) {
		// loadTestDatas must fill localImages before setPages, since the banner is given that list
		// here.
		convenientBanner = (ConvenientBanner) view
				.findViewById(R.id.mainfragment_vps);
		initImageLoader();
		loadTestDatas();
		convenientBanner
				.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
					@Override
					public LocalImageHolderView createHolder() {
						return new LocalImageHolderView();
					}
				}, localImages)
				// 设置两个点图片作为翻页指示器
				.setPageIndicator(
						new int[] { R.drawable.ic_page_indicator,
								R.drawable.ic_page_indicator_focused })
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer); // 设置翻页的效果，不需要翻页效果可用不设
	}

	private void initImageLoader() {
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// 加载测试数据
	private void loadTestDatas() {

		localImages.add(R.drawable.aixin_banner);
		localImages.add(R.drawable.aixin_banner2);
		localImages.add(R.drawable.aixin_banner4);

	}

	private void initPageContent(View view) {
		text_aixin = (TextView) view.findViewById(R.id.txt_fmain_description);
		text_aixin.setOnClickListener(this);
		// 获取到ListView控件对象
		// 发布项目

		listView = (HelpExpandableListView) view
				.findViewById(R.id.expandablelistview_main);
		listView.setFocusable(false);
		// 自定义显示一条信息的界面
		LinearLayout emptylay = (LinearLayout) view
				.findViewById(R.id.emptylist_lay);
		TextView emptytxt = (TextView) view.findViewById(R.id.emptylist_txt);
		emptytxt.setText("爱心一帮一");
		listView.setEmptyView(emptylay);
		// Created here, before onResume runs, so the size check in onResume always has a list.
		listGroup = new ArrayList<PublishHelpLevel>();

		listView.setGroupIndicator(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intentIt = new Intent();
				intentIt.setClass(context, LoveHelpNeedActivity.class);
				Bundle bundle = new Bundle();
				// Looks up the tapped entry through its group and its position within that group,
				// and sends its phId as infoId.
				int phId = listGroup.get(groupPosition).getPublishList()
						.get(childPosition).getPhId();
				bundle.putInt("infoId", phId);
				// 显示详情界面
				bundle.putString("showType", "DetailPublishhelp");
				intentIt.putExtras(bundle);
				startActivity(intentIt);

				return false;
			}

		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups expanded in
				// initDataExpandableView cannot be collapsed by tapping.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_user:
			// Contributors who are logged in go to their own screen; everyone else is sent to
			// login.
			if (AixinApplication.isContributorLogin == true) {
				startActivity(new Intent(getActivity(),
						ContributorActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.txt_fmain_description:
			startActivity(new Intent(getActivity(), LoveActionActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * 缓存数据
	 */
	private void saveFile(final List<String> list) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					
					FileUtils.saveFile(FileUtils.APP_DATA + "friend.json",
							encoder(list));
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * 加载应用首页列表信息
	 */
	private void loadPublishHelp_toIndex() {
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {

					try {
						RequestPublishHelpMainDTO publishDTO = new RequestPublishHelpMainDTO();
						// Asks only for requests whose publish status is 1.
						publishDTO.setPublishStatus(1);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(publishDTO));
						
						/**
						 * 上传信息
						 */
						
						String query = requestByPost(Constant.BASE_URL + "publishHelp_toIndex.action", params);
						
						// A null or empty reply is posted as 555, which handleMessage reports
						// through its default branch.
						if (!TextUtils.isEmpty(query)) {
							
							ResponsePublishHelpDTO publishInfoDTO = decoder(
									query, ResponsePublishHelpDTO.class);
							Message mess = new Message();
							mess.obj = publishInfoDTO;
							mess.what = 200;
							handler.sendMessage(mess);
						} else {
							handler.sendEmptyMessage(555);
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}

				}
			}).start();
		}

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO publish = (ResponsePublishHelpDTO) msg.obj;
				if (publish.isSuccess()) {
					// Three outcomes: rows present are grouped and shown; an empty list shows a
					// no-data message; a missing list shows the server's message.
					if (publish.getRows() != null && publish.getRows().size() > 0) {
						sortListItem(publish.getRows());
						initDataExpandableView();
					} else if(publish.getRows() != null && publish.getRows().size() == 0){
						super.showMsg("暂无更多数据！");
					}else {
						showMsg(publish.getMessage());
					}
				} else {
					showMsg(publish.getMessage());
				}
			} else {
				showMsg("类型错误");
			}
			break;
		case 550:
			showMsg("网络故障,请重试!");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// Runs after every message code, so the progress dialog from loadPublishHelp_toIndex
		// always closes.
		super.dissmissProgressDialog();
	}

	/**
	 * 初始化适配数据
	 */
	private void initDataExpandableView() {
		// A new adapter is built on each load over the same listGroup, so all groups in it are
		// shown again, not just new ones.
		final PublishHelpLevelAdapter adapter = new PublishHelpLevelAdapter(
				getActivity().getApplicationContext(), listGroup);
		listView.setAdapter(adapter);
		// Every group is expanded right away, since group clicks are consumed and cannot expand
		// them.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		adapter.setOnclickMore(new PublishHelpLevelAdapter.OnClickPublishH() {

			@Override
			public void onClickPublishhelp(View view, Integer groupId) {
				Intent intentIt = new Intent();
				intentIt.setClass(getActivity(), LoveHelpNeedActivity.class);
				Bundle bundle = new Bundle();
				// The id given by the adapter's callback is passed on as infoId, with a different
				// showType than a child tap uses.
				bundle.putInt("infoId", groupId);
				bundle.putString("showType", "PoorTypeFragment");
				intentIt.putExtras(bundle);
				startActivity(intentIt);
			}
		});
	}

	/**
	 * 按类别分组，每组最多5条
	 */
	private void sortListItem(List<PublishHelp> getlist) {
		try {
			PublishHelpLevel publishLevel0 = new PublishHelpLevel();
			PublishHelpLevel publishLevel1 = new PublishHelpLevel();
			PublishHelpLevel publishLevel2 = new PublishHelpLevel();
			List<PublishHelp> poorkn = new ArrayList<PublishHelp>();
			List<PublishHelp> poorTk = new ArrayList<PublishHelp>();
			List<PublishHelp> poorZp = new ArrayList<PublishHelp>();

			// Items are sorted in reply order; once a group holds five entries, later items of
			// that kind are dropped.
			for (int i = 0; i < getlist.size(); i++) {
				PublishHelp item = getlist.get(i);
				// Items without a role are classed by level and stamped with one: level 2 becomes
				// 6, level 0 becomes 7, and any other or null level becomes 8.
				if (item.getBstRoleId() == null) {
					if (item.getLevel() != null && item.getLevel() == 2) {
						if (poorTk.size() < 5) {
							item.setBstRoleId(6);
							poorTk.add(item);
						}

					} else if (item.getLevel() != null && item.getLevel() == 0) {
						if (poorZp.size() < 5) {
							item.setBstRoleId(7);
							poorZp.add(item);
						}
					} else {
						if (poorkn.size() < 5) {
							item.setBstRoleId(8);
							poorkn.add(item);
						}
					}
				} else if (item.getBstRoleId() == 7) {
					if (poorZp.size() < 5) {
						poorZp.add(item);
					}

				} else if (item.getBstRoleId() == 6) {
					if (poorTk.size() < 5) {
						poorTk.add(item);
					}
				} else {
					if (poorkn.size() < 5) {
						poorkn.add(item);
					}
				}
			}
			// Groups are appended in the fixed order 6, 7, 8, and empty groups are skipped. For
			// example, two level-2 items and one item with role 7 yield a group 6 of two entries
			// and a group 7 of one.
			if (poorTk.size() > 0) {
				publishLevel2.setLevel(6);
				publishLevel2.setPublishList(poorTk);
				listGroup.add(publishLevel2);
			}
			if (poorZp.size() > 0) {
				publishLevel0.setLevel(7);
				publishLevel0.setPublishList(poorZp);
				listGroup.add(publishLevel0);
			}

			if (poorkn.size() > 0) {
				publishLevel1.setLevel(8);
				publishLevel1.setPublishList(poorkn);
				listGroup.add(publishLevel1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// 停止翻页
		if (convenientBanner != null) {
			// Paired with startTurning in onResume, so the banner never turns while the fragment
			// is paused.
			convenientBanner.stopTurning();
		}
	}

}
