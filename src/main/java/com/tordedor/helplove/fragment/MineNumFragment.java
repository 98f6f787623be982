/*
 * Lists the signed-in contributor's donation orders under three tabs, where tabs 0, 1 and 2 map to
 * love status 4, 1 and 2. A tab tap or onResume calls request_donateLove_find. That method posts a
 * donateLove_find.action request from a new thread and sends the decoded reply, or code 550 or 555
 * on failure, to handleMessage through the handler. handleMessage copies the rows into rowsget,
 * the list the adapter draws, and into rows0, rows1 or rows2 for the current status.
 * mineLoveStatus is the shared state that picks both the status sent to the server and the cache
 * that receives the reply.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordedor.helplove.AixinApplication;
import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpFragmentManager;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.PublishLoveDetailActivity;
import com.tordedor.helplove.adapter.DonateLoveMAdapter;
import com.tordedor.helplove.dto.RequestDonateLoveDTO;
import com.tordedor.helplove.dto.ResponseDonateLoveDTO;
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.LoveheartNavPageBar;
import com.tordedor.helplove.widget.MyPullToListView;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MineNumFragment extends BaseFragment implements View.OnClickListener {
	private MyPullToListView listView;
	private DonateLoveMAdapter adapter;
	/**
	 * Per-status copies of the last reply: rows0 holds status 4, rows1 status 1, rows2 status 2.
	 * onResume removes from these and rebuilds rowsget from them.
	 */
	private List<DonateLove> rows0;
	private List<DonateLove> rows1;
	private List<DonateLove> rows2;
	/**
	 * Backing list given to the adapter in initPageContent. It is only cleared and refilled, never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List<DonateLove> rowsget;

	private TextView txt_title;

	/**
	 * Status sent to the server and used to pick the cache. It starts at 4 to match the default
	 * tab index 0.
	 */
	private int mineLoveStatus = 4;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aixin_num, container,
				false);
		this.initTitleBar(view);
		this.initNavigationBar(view, 0);
		this.initPageContent(view);

		return view;
	}

	@Override
	public void onResume() {
		// donateOkroad forces a return to status 4, with its cache emptied before the fetch,
		// whatever tab was chosen before. The flag is cleared so this reset runs once per setting.
		if (HelpLoveAction.donateOkroad) {
			HelpLoveAction.donateOkroad = false;
			mineLoveStatus = 4;
			if (rows0 != null) {
				rows0.clear();
			}
			request_donateLove_find();
		} else {
			// 有数据且未设置捐助标志时不重新加载；donateRemovId 只会被置空，下面的本地删除不会执行。
			if (rowsget.size() >= 1 && !HelpLoveAction.donateOk
					&& !HelpLoveAction.donateApplyOk) {
				if (HelpLoveAction.donateRemovId != null) {
					// The shown list is rebuilt from the status cache rather than edited in place,
					// so rowsget and that cache end up with the same rows.
					rowsget.clear();
					// Unboxing to int makes List.remove remove by position, not by object.
					int removeId = HelpLoveAction.donateRemovId;
					if (mineLoveStatus == 4) {
						rows0.remove(removeId);
						rowsget.addAll(rows0);
					} else if (mineLoveStatus == 1) {
						rows1.remove(removeId);
						rowsget.addAll(rows1);
					} else if (mineLoveStatus == 2) {
						rows2.remove(removeId);
						rowsget.addAll(rows2);
					}
					HelpLoveAction.donateRemovId = null;

					adapter.notifyDataSetChanged();
				}
			} else {
				// Reached when the shown list is empty or when donateOk or donateApplyOk is set.
				// Those two flags are only read here, never cleared.
				request_donateLove_find();
			}
		}
		super.onResume();
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param view
	 */
	private void initTitleBar(View view) {
		// 标题内容
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("爱心单号");

		// 后退按钮
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}

	/**
	 * 初始化页面导航按钮
	 * 
	 * @param view
	 * @param defIndex
	 */
	private void initNavigationBar(View view, int defIndex) {

		LoveheartNavPageBar pNav = (LoveheartNavPageBar) view
				.findViewById(R.id.navigationbar_fmAixinNum);

		// Three tabs. The index of each entry is the position handed to onNavigationBarClick and
		// from there to initSelectTypePage.
		String[] text = { "爱心待发送", "爱心在路上", "爱心已收到" };
		int[] textSize = { 14, 14, 14 };
		int[] textColor = { Color.WHITE, Color.WHITE, Color.WHITE };
		int[] image = { R.drawable.tab_nav_left, R.drawable.tab_nav_center,
				R.drawable.tab_nav_right };
		int[] imageSelected = { R.drawable.tab_nav_left0,
				R.drawable.tab_nav_center1, R.drawable.tab_nav_right0 };

		List<Map<String, Object>> pressBarList = new LinkedList<Map<String, Object>>();

		for (int i = 0; i < image.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("textSize", textSize[i]);
			map.put("textColor", textColor[i]);

			map.put("image", image[i]);
			map.put("imageSelected", imageSelected[i]);

			pressBarList.add(map);
		}

		// defIndex 0 highlights the first tab, which matches the initial mineLoveStatus of 4.
		pNav.setSelectedChildViewPosition(defIndex);
		pNav.addChild(pressBarList);
		pNav.setOnPageTagClick(new LoveheartNavPageBar.OnlhPageItemClick() {

			@Override
			public void onNavigationBarClick(int position, View view,
					MotionEvent event) {
				// Only ACTION_DOWN switches tabs; other touch actions passed to the callback are
				// ignored.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					initSelectTypePage(position);
					break;
				}
				}
			}
		});
	}

	private void initPageContent(View view) {

		listView = (MyPullToListView) view.findViewById(R.id.pullistView_help);
		LinearLayout emptylay = (LinearLayout) view
				.findViewById(R.id.emptylist_lay);
		TextView emptytxt = (TextView) view.findViewById(R.id.emptylist_txt);
		emptytxt.setText("我的爱心单号");
		listView.setEmptyView(emptylay);

		rowsget = new ArrayList<DonateLove>();
		rows0 = new ArrayList<DonateLove>();
		rows1 = new ArrayList<DonateLove>();
		rows2 = new ArrayList<DonateLove>();

		adapter = new DonateLoveMAdapter(getActivity(), rowsget, options);

		listView.setEmptyView(emptylay);
		listView.setAdapter(adapter);

		adapter.setRemoveDonating(new DonateLoveMAdapter.DonatingRemove() {
			public void onDonatingRemove(int id) {
				Bundle bundle = new Bundle();
				// id is the row index in rowsget.
				bundle.putSerializable("donateCancel", rowsget.get(id));
				HelpFragmentManager.setLoveHelpFragmentHide(getActivity()
						.getSupportFragmentManager(), new DonateCancelFragment(),
						MineNumFragment.this, bundle, true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PublishLoveDetailActivity.class);
				Bundle bundle = new Bundle();
				// List positions are offset by one, so position 1 opens rowsget index 0. The order
				// and its phId go to PublishLoveDetailActivity with donateType 1.
				DonateLove love = rowsget.get(position - 1);
				int phId = love.getPhId();
				bundle.putSerializable("loveqDonate", love);
				bundle.putInt("donateType", 1);
				bundle.putInt("recipientPubId", phId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Pull-to-refresh and load-more are off, so data is fetched only by tab taps and onResume,
		// and each reply carries the whole list for one status.
		listView.setRefreshable(false);
		listView.setIsLoadMoreAble(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back: // 后退按钮
			getActivity().onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * 切换page
	 * 
	 * @param status
	 */
	private void initSelectTypePage(int status) {
		// Each branch sets the status, empties the visible list at once so the previous tab's rows
		// are not shown while the fetch runs, then fetches. Any position other than 1 or 2 falls
		// back to status 4.
		if (status == 1) {
			mineLoveStatus = 1;
			rowsget.clear();
			adapter.notifyDataSetChanged();
			request_donateLove_find();
		} else if (status == 2) {
			mineLoveStatus = 2;
			rowsget.clear();
			adapter.notifyDataSetChanged();
			request_donateLove_find();
		} else {
			mineLoveStatus = 4;
			rowsget.clear();
			adapter.notifyDataSetChanged();
			request_donateLove_find();
		}
	}

	private void request_donateLove_find() {
		// When the network check fails, nothing is requested and no message is sent, so the list
		// keeps whatever rows it has.
		if (NetStateUtils.isAvilable(getActivity())) {
			// An empty contributor id shows a relogin message and clears isContributorLogin
			// instead of fetching.
			if (TextUtils.isEmpty(application.getContributorId())) {
				showMsg("用户断开连接,请重新登陆");
				AixinApplication.isContributorLogin = false;
			} else {
				super.showProgressDialog();
				// The outcome returns only as a handler message: 200 with the decoded DTO, 555 for
				// a null or empty body, and 550 for any exception.
				new Thread(new Runnable() {
					public void run() {
						try {
							// donateLove_find--查询信息
							RequestDonateLoveDTO requestDTO = new RequestDonateLoveDTO();
							requestDTO.setContributorId(application
									.getContributorId());
							// mineLoveStatus is read when the thread runs, not when the request
							// was started.
							requestDTO.setLoveStatus(mineLoveStatus);

							HashMap<String, String> params = new HashMap<String, String>();
							params.put("jsonData", encoder(requestDTO));

							String result = requestByPost(Constant.BASE_URL + "donateLove_find.action",
									params);
							System.err.println("result+MineNum:" + result);
							if (result == null || "".equals(result)) {
								handler.sendEmptyMessage(555);
								return;
							}

							ResponseDonateLoveDTO responseUserDTO = decoder(
									result, ResponseDonateLoveDTO.class);
							Message mess = new Message();
							mess.obj = responseUserDTO;
							mess.what = 200;
							handler.sendMessage(mess);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(550);
						}
					}
				}).start();
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:// 查询结果返回
			if (msg.obj instanceof ResponseDonateLoveDTO) {
				// The visible list is emptied first. An empty, failed or null-rows reply therefore
				// leaves the tab blank with only a toast.
				rowsget.clear();
				adapter.notifyDataSetChanged();
				ResponseDonateLoveDTO rD = (ResponseDonateLoveDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						rowsget.clear();
						// The reply is stored in the cache for the current status and shown; an
						// unknown status only fills rowsget.
						if (mineLoveStatus == 4) {
							rows0.clear();
							rows0.addAll(rD.getRows());
							rowsget.addAll(rD.getRows());
						} else if (mineLoveStatus == 1) {
							rows1.clear();
							rows1.addAll(rD.getRows());
							rowsget.addAll(rD.getRows());
						} else if (mineLoveStatus == 2) {
							rows2.clear();
							rows2.addAll(rD.getRows());
							rowsget.addAll(rD.getRows());
						} else {
							rowsget.addAll(rD.getRows());
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty rows list means there are no orders for this status; null rows
						// shows the server's message instead.
						if (rD.getRows() != null && rD.getRows().size() == 0) {
							showMsg("暂无数据!");
						} else {
							showMsg("" + rD.getMessage());
						}
					}
				} else {
					showMsg("" + rD.getMessage());
				}
			} else {
				showMsg("类型错误");
			}
			break;
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;
		default:
			showMsg("网络异常,无法连接服务器!");
			break;
		}
		super.dissmissProgressDialog();
		listView.onRefreshComplete();
	}

}
