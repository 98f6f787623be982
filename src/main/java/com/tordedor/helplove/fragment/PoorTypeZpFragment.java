/*
 * Shows a paged, pull-to-refresh list of PublishHelp rows fetched for role id 7, and opens
 * LoveHelpNeedActivity for a tapped row. Page 1 is loaded on refresh, on a resume while the list
 * is empty, and on a resume after HelpLoveAction.donateOk is set; load-more moves to the next
 * page. initData_publishHelp_findByLevel posts the request from a worker thread and answers
 * through handler with 200, 550 or 555. handleMessage folds the rows into list_poorZ, which the
 * adapter draws from. page_info is written before each request, read by the worker, and stepped
 * back in handleMessage when a later page brings nothing new.
 */
package com.tordedor.helplove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragmentChild;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.LoveHelpNeedActivity;
import com.tordedor.helplove.adapter.PublishHelpAdapter;
import com.tordedor.helplove.dto.RequestPublishHelpDTO;
import com.tordedor.helplove.dto.ResponsePublishHelpDTO;
import com.tordedor.helplove.entity.PublishHelp;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.MyPullToListView;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoorTypeZpFragment extends BaseFragmentChild implements View.OnClickListener {

	private MyPullToListView listView;
	private PublishHelpAdapter adapter;
	/**
	 * The adapter's data; handleMessage edits it in place and then calls notifyDataSetChanged.
	 */
	private List<PublishHelp> list_poorZ;
	/**
	 * One-based page sent as pageNow; raised by load-more, reset to 1 by refresh and by the resume
	 * reloads.
	 */
	private int page_info = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aixinbang_list, container, false);
		listView = (MyPullToListView) view.findViewById(R.id.pullistView_help);
		LinearLayout emptylay = (LinearLayout) view.findViewById(R.id.emptylist_lay);
		TextView emptyTxt = (TextView) view.findViewById(R.id.emptylist_txt);
		emptyTxt.setText("在档特困户");
		
		listView.setEmptyView(emptylay);

		list_poorZ = new ArrayList<PublishHelp>();
		adapter = new PublishHelpAdapter(getActivity(), list_poorZ);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentIt = new Intent();
				intentIt.setClass(getActivity(), LoveHelpNeedActivity.class);
				Bundle bundle = new Bundle();
				// The list view's position runs one ahead of the list_poorZ index, so position 1
				// maps to index 0.
				int phId = list_poorZ.get(position - 1).getPhId();
				bundle.putInt("infoId", phId);
				bundle.putString("showType", "DetailPublishhelp");
				intentIt.putExtras(bundle);
				startActivity(intentIt);
			}
		});

		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// The worker reads page_info, so it is raised first; handleMessage steps it back
				// if the page adds no rows.
				page_info += 1;
				initData_publishHelp_findByLevel();
			};
		});

		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			public void onRefresh() {
				page_info = 1;
				initData_publishHelp_findByLevel();
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		// With no rows shown, each resume retries page 1.
		if(list_poorZ!=null&&list_poorZ.size()<1){
			page_info = 1;
			initData_publishHelp_findByLevel();
		}else{
			// With rows shown, only a set donateOk flag reloads page 1; the flag is cleared and
			// donateOkMain set first.
			if(HelpLoveAction.donateOk){
				HelpLoveAction.donateOk = false;
				HelpLoveAction.donateOkMain = true;
				page_info = 1;
				initData_publishHelp_findByLevel();
			}
		}
		super.onResume();
	}


	@Override
	public void onClick(View v) {

	}

	private void initData_publishHelp_findByLevel() {

		// No network means no thread and no dialog, only 555 back.
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
						// Role id 7 is the only request field that differs from the role id 6
						// list.
						requestDTO.setBstRoleId(7);
						requestDTO.setPageNow(page_info);
						requestDTO.setPageSize(Constant.page_size);
						HashMap<String, String> param = new HashMap<String, String>();
						// Request goes out as one jsonData form field; a null or empty reply
						// becomes 555, any exception from encoding, posting or decoding becomes
						// 550.
						param.put("jsonData", encoder(requestDTO));
						String query = requestByPost(Constant.BASE_URL + "publishHelp_findByLevel.action", param);
						if (query != null && !"".equals(query)) {
							ResponsePublishHelpDTO publishInfoDTO = decoder(query, ResponsePublishHelpDTO.class);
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
		} else {
			handler.sendEmptyMessage(555);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Size before this message, checked after the switch to see whether a later page changed
		// anything.
		int shown = list_poorZ.size();
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO rD = (ResponsePublishHelpDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						List<PublishHelp> list = rD.getRows();
						// A response for page 1 clears old rows first, and later pages add to
						// them. A zero-row later page keeps what is shown.
						if (page_info == 1) {
							list_poorZ.clear();
						}
						list_poorZ.addAll(list);
						adapter.notifyDataSetChanged();
					} else if (rD.getRows() != null && rD.getRows().size() == 0) {
						if (page_info == 1) {
							list_poorZ.clear();
							adapter.notifyDataSetChanged();
						}
						showMsg("暂无更多数据");
					} else {
						// Success with a null rows list; "" + shows a null message as the text
						// "null".
						showMsg("" + rD.getMessage());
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
			showMsg("网络异常,请重试!");
			break;
		}
		// A later page that brought no rows is asked for again by the next load-more.
		if (page_info > 1 && list_poorZ.size() == shown) {
			page_info--;
		}
		// Runs for every code, so a failed or offline load also completes the list's refresh.
		super.dissmissProgressDialog();
		listView.onRefreshComplete();
	}
}
