/*
 * Shows the logged-in contributor's DonateLove records with love status 3 in a paged,
 * pull-to-refresh list under a title bar with a back button. Tapping a row opens
 * PublishLoveDetailActivity with that record, and the adapter's remove callback asks for
 * confirmation before dropping a row from rowsget. request_donateLove_find checks the network and
 * the contributor, then posts from a worker thread and reports 200, 550 or 555 to handleMessage.
 * handleMessage replaces or extends rowsget according to page_info. Refresh and load-more set
 * page_info before each request, and handleMessage lowers it when a later page brings nothing.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordedor.helplove.AixinApplication;
import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.PublishLoveDetailActivity;
import com.tordedor.helplove.adapter.DonateLoveMAdapter;
import com.tordedor.helplove.dto.RequestDonateLoveDTO;
import com.tordedor.helplove.dto.ResponseDonateLoveDTO;
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.MyPullToListView;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecoverZhanFragment extends BaseFragment implements View.OnClickListener {

	private MyPullToListView listView;
	private DonateLoveMAdapter adapter;

	/**
	 * Shared with the adapter; handleMessage and the remove callback change it in place, then call
	 * notifyDataSetChanged.
	 */
	private List<DonateLove> rowsget;
	/**
	 * One-based page sent as pageNow; load-more raises it and refresh sets it back to 1.
	 */
	private int page_info = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recover_zhan, container, false);
		initTitleBar(view);
		initPageContent(view);
		// Only a logged-in user triggers the first load. Refresh and load-more still go through
		// request_donateLove_find, which checks getContributor itself.
		if (super.isLoginUser()) {
			request_donateLove_find();
		}
		return view;
	}

	private void initTitleBar(View v) {
		TextView title = (TextView) v.findViewById(R.id.txt_title);
		title.setText("爱心回收站");
		Button btn_back = (Button) v.findViewById(R.id.btn_title_back);
		btn_back.setOnClickListener(this);
	}

	private void initPageContent(View v) {
		listView = (MyPullToListView) v.findViewById(R.id.pullistView_help);
		LinearLayout emptylay = (LinearLayout) v.findViewById(R.id.emptylist_lay);
		TextView emptyTxt = (TextView) v.findViewById(R.id.emptylist_txt);
		emptyTxt.setText("爱心回收站");
		
		rowsget = new ArrayList<DonateLove>();
		adapter = new DonateLoveMAdapter(getActivity(), rowsget, options);
		listView.setEmptyView(emptylay);
		listView.setAdapter(adapter);

		adapter.setRemoveDonating(new DonateLoveMAdapter.DonatingRemove() {
			@Override
			public void onDonatingRemove(final int id) {
				// The id is put into the confirmation title; cancelling only dismisses the dialog.
				new SweetAlertDialog(getActivity(), 3).setTitleText("确定删除?" + id)
						.setContentText("彻底清除记录!").setCancelText(" 取消 ").setConfirmText(" 确定 ").showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// The same dialog becomes a success notice, and both click
								// listeners are cleared so the confirm handler cannot run again on
								// it.
								sDialog.setTitleText("删除!").setContentText("删除成功!").setConfirmText("OK")
										.showCancelButton(false).setCancelClickListener(null)
										.setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
								// id is an int, so List.remove(int) drops the element at index id
								// rather than matching an object; the row leaves only rowsget
								// before the adapter redraws.
								rowsget.remove(id);
								adapter.notifyDataSetChanged();
							}
						}).show();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(getActivity(), PublishLoveDetailActivity.class);
				// Positions are taken as one past rowsget indexes; the whole record is passed as a
				// Serializable extra under loveqDonate.
				bundle.putSerializable("loveqDonate", (Serializable) rowsget.get(position - 1));
				bundle.putInt("donateType", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Raised before the request, since the worker reads page_info; handleMessage
				// lowers it if the page adds no rows.
				page_info += 1;
				request_donateLove_find();
			};
		});

		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			public void onRefresh() {
				page_info = 1;
				request_donateLove_find();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// In this class only the back button is registered with this listener, and its press goes
		// to the activity's back handling.
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		default:
			Toast.makeText(getActivity(), "爱心", Toast.LENGTH_LONG).show();
			break;
		}

	}

	private void request_donateLove_find() {
		if (NetStateUtils.isAvilable(getActivity())) {
			// Without a contributor a re-login message is shown and isContributorLogin is cleared;
			// nothing is posted to the handler on this path, so no dialog opens and handleMessage
			// does not run.
			if (application.getContributor() == null) {
				showMsg("用户断开连接,请重新登陆");
				AixinApplication.isContributorLogin = false;
			} else {
				showProgressDialog("加载数据中,请稍后   ");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							RequestDonateLoveDTO requestDTO = new RequestDonateLoveDTO();
							// Asks for this contributor's records with love status 3, one page of
							// Constant.page_size rows at a time.
							requestDTO.setContributorId(application.getContributorId());
							requestDTO.setLoveStatus(3);
							requestDTO.setPageNow(page_info);
							requestDTO.setPageSize(Constant.page_size);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("jsonData", encoder(requestDTO));
							// A null or empty reply becomes 555, and any exception from encoding,
							// posting or decoding becomes 550.
							String result = requestByPost(Constant.BASE_URL + "donateLove_find.action", params);
							if (result != null && !"".equals(result)) {
								ResponseDonateLoveDTO responseUserDTO = decoder(result, ResponseDonateLoveDTO.class);
								Message mess = new Message();
								mess.obj = responseUserDTO;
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
		} else {
			handler.sendEmptyMessage(555);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Row count before this message, compared after the switch to tell whether a later page
		// added rows.
		int shown = rowsget.size();
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponseDonateLoveDTO) {
				ResponseDonateLoveDTO rD = (ResponseDonateLoveDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						// Page 1 replaces the rows and later pages append. A zero-row later
						// page leaves the list unchanged.
						if (page_info == 1) {
							rowsget.clear();
						}
						rowsget.addAll(rD.getRows());
						adapter.notifyDataSetChanged();
					} else if (rD.getRows() != null && rD.getRows().size() == 0) {
						if (page_info == 1) {
							rowsget.clear();
							adapter.notifyDataSetChanged();
						}
						showMsg("暂无数据！");
					} else {
						showMsg("" + rD.getMessage());
					}
				} else {
					showMsg("" + rD.getMessage());
				}
			} else {
				// A 200 whose obj is not a ResponseDonateLoveDTO is reported with a network error
				// text.
				showMsg("网络错误!!");
			}
			break;
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// A later page that brought no rows is asked for again by the next load-more.
		if (page_info > 1 && rowsget.size() == shown) {
			page_info--;
		}
		// Runs for every code, so a failed or offline load still completes the list's refresh.
		super.dissmissProgressDialog();
		listView.onRefreshComplete();
	}
}
