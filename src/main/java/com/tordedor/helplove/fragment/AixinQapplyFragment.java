/*
 * Shows the current contributor's help applications in a pull-to-refresh list, fetched page by
 * page from donateLove_checkApply.action. onResume, refresh and load-more set page_info and start
 * a background request that posts the decoded response, or an error code, to handler.
 * handleMessage merges the rows into list_apply, which the adapter shares, and after every code
 * dismisses the progress dialog and ends the refresh. The same request is issued by two methods
 * that differ only in the message code: 200 gets full paging and feedback, while 100 only replaces
 * the first page and shows nothing. Tapping a row opens a detail fragment, but only for a
 * logged-in user.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragmentChild;
import com.tordedor.helplove.HelpFragmentManager;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.adapter.ApplyHelpAdapter;
import com.tordedor.helplove.dto.RequestApplyHelpDTO;
import com.tordedor.helplove.dto.ResponseApplyHelpDTO;
import com.tordedor.helplove.entity.ApplyHelp;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.MyPullToListView;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AixinQapplyFragment extends BaseFragmentChild {
	/**
	 * The view is inflated with no parent, so the root's layout params are not applied; the
	 * annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aixinbang_list, null);
		initChildPageContent(view);
		return view;
	}

	/**
	 * list_apply is the adapter's backing list. It and adapter are created in
	 * initChildPageContent, so both are null until onCreateView has run, which is why onResume
	 * checks them before clearing.
	 */
	private MyPullToListView listView;
	private ApplyHelpAdapter adapter;
	private List<ApplyHelp> list_apply;

	/**
	 * 第几页默认第一页
	 */
	private int page_info = 1;

	@Override
	public void onResume() {
		// A completed application sets this static flag. It is cleared first so a later resume
		// takes the other path, and the visible rows are emptied before page 1 is fetched with
		// full feedback.
		if (HelpLoveAction.donateApplyOk) {
			HelpLoveAction.donateApplyOk = false;
			page_info = 1;
			if (list_apply != null && adapter != null) {
				list_apply.clear();
				adapter.notifyDataSetChanged();
			}
			initData_donateLove_checkApply();
		} else {

			// The goods and circle tabs test isAixinAdd against 1 and 0. Only 2 takes the paging
			// path with messages; any other value refreshes page 1 quietly through initheckApply.
			if (AixinQFragment.isAixinAdd == 2) {
				page_info = 1;
				initData_donateLove_checkApply();
			} else {
				page_info = 1;
				initheckApply();
			}

		}

		super.onResume();
	}

	private void initChildPageContent(View view) {
		listView = (MyPullToListView) view.findViewById(R.id.pullistView_help);

		LinearLayout emptylay = (LinearLayout) view
				.findViewById(R.id.emptylist_lay);
		TextView emptyText = (TextView) view.findViewById(R.id.emptylist_txt);
		emptyText.setText("查看爱心申请");
		listView.setEmptyView(emptylay);

		list_apply = new ArrayList<ApplyHelp>();
		adapter = new ApplyHelpAdapter(getActivity(), list_apply);

		listView.setEmptyView(emptylay);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks do nothing unless isLoginUser returns true.
				if (isLoginUser()) {
					// The position is lowered by one before indexing, so list position 1 selects
					// list_apply element 0.
					ApplyHelp applyHelp = list_apply.get(position - 1);
					String ahId = applyHelp.getRecipientId();
					// A row without a recipient id cannot be opened, so only a toast is shown.
					if (ahId != null && !"".equals(ahId)) {
						Bundle bundle = new Bundle();
						bundle.putString("ApplyRecipientId", ahId);
						bundle.putSerializable("applyHelp", applyHelp);
						DetailApplyHelpFragment detailAppl = new DetailApplyHelpFragment();
						// The detail fragment receives both the recipient id and the whole
						// ApplyHelp entity, along with the fragment that application records as
						// current.
						HelpFragmentManager.setLoveHelpFragmentHide(
								getActivity().getSupportFragmentManager(),
								detailAppl, application.getCurrentFragment(),
								bundle, true);
					} else {
						showMsg("数据异常无法查看！");
					}

				}
			}
		});

		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// page_info is advanced before the request starts, and the worker reads it when it
				// builds the DTO.
				page_info += 1;
				initData_donateLove_checkApply();
			}
		});

		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page_info = 1;
				initData_donateLove_checkApply();
			}
		});

	}

	/**
	 * When the network check fails, no request and no progress dialog are started, so the list
	 * keeps whatever it already shows.
	 */
	private void initData_donateLove_checkApply() {
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestApplyHelpDTO publishDTO = new RequestApplyHelpDTO();
						publishDTO.setContributorId(application
									.getContributorId());
						publishDTO.setPageNow(page_info);
						publishDTO.setPageSize(Constant.page_size);

						HashMap<String, String> params = new HashMap<String, String>();
						// The DTO is serialized by encoder and sent as the single jsonData form
						// field.
						params.put("jsonData", encoder(publishDTO));
						String query = requestByPost(
								Constant.BASE_URL + "donateLove_checkApply.action", params);

						// A null or empty body posts 555, which handleMessage handles in its
						// default branch; any exception, including one from decoding, posts 550.
						if (query != null && !"".equals(query)) {
							ResponseApplyHelpDTO ahDTO = decoder(query,
									ResponseApplyHelpDTO.class);

							Message mess = new Message();
							mess.obj = ahDTO;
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

	/**
	 * Sends the same request as initData_donateLove_checkApply, but posts the response as code
	 * 100, so handleMessage only refreshes page 1 and shows no message.
	 */
	private void initheckApply() {
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestApplyHelpDTO publishDTO = new RequestApplyHelpDTO();
						publishDTO.setContributorId(application
									.getContributorId());
						publishDTO.setPageNow(page_info);
						publishDTO.setPageSize(Constant.page_size);

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(publishDTO));
						String query = requestByPost(
								Constant.BASE_URL + "donateLove_checkApply.action", params);

						if (query != null && !"".equals(query)) {
							ResponseApplyHelpDTO ahDTO = decoder(query,
									ResponseApplyHelpDTO.class);

							Message mess = new Message();
							mess.obj = ahDTO;
							mess.what = 100;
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
		// Code 100 changes the list only when the call succeeded, returned at least one row and
		// page_info is 1. Failures and empty results leave the list untouched and show nothing.
		case 100:
			if (msg.obj instanceof ResponseApplyHelpDTO) {

				ResponseApplyHelpDTO rD = (ResponseApplyHelpDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						List<ApplyHelp> list = rD.getRows();

						if (page_info == 1) {
							list_apply.clear();
							list_apply.addAll(list);
							adapter.notifyDataSetChanged();
						}

					}
				}
			}
			break;
		case 200:
			if (msg.obj instanceof ResponseApplyHelpDTO) {

				ResponseApplyHelpDTO rD = (ResponseApplyHelpDTO) msg.obj;
				if (rD.isSuccess()) {

					if (rD.getRows() != null && rD.getRows().size() > 0) {
						List<ApplyHelp> list = rD.getRows();
						// Page 1 replaces the rows, so a refresh drops everything loaded earlier.
						if (page_info == 1) {
							list_apply.clear();
							list_apply.addAll(list);
							adapter.notifyDataSetChanged();
						} else if (page_info > 1 && list_apply.size() < Constant.page_size) {
							showMsg("暂无更多数据");
						} else {
							// Later pages are appended after the existing rows.
							list_apply.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} else if (rD.getRows() != null && rD.getRows().size() == 0) {
						showMsg("暂无更多数据！");
					} else {
						// If the call succeeded but rows is null, the server message is shown
						// instead; "" + null displays the text null.
						showMsg("" + rD.getMessage());
					}
				} else {
					showMsg("" + rD.getMessage());
				}
			} else {
				showMsg(" 网络错误！！");
			}
			break;
		case 550:
			showMsg("网络故障,请稍后! ");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// Runs for every message code, so the dialog and the pull-to-refresh indicator are
		// released after errors as well.
		super.dissmissProgressDialog();
		listView.onRefreshComplete();
	}
}
