/*
 * Shows a paged, pull-to-refresh list of PublishHelp rows that the server returns for role id 6,
 * and opens a detail screen for a tapped row. Refresh, a resume with an empty list, and a resume
 * after HelpLoveAction.donateOk is set all load page 1, while load-more asks for the next page.
 * initData_publishHelp_findByLevel sends the request on a worker thread and reports back through
 * handler with code 200, 550 or 555. handleMessage then merges the rows into list_poorT, the same
 * list the adapter draws. page_info is set before each request, read by the worker, and lowered
 * again in handleMessage when a later page adds nothing.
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

public class PoorTypeTkFragment extends BaseFragmentChild {

	private MyPullToListView listView;
	private PublishHelpAdapter adapter;
	/**
	 * Handed to the adapter in onCreateView; handleMessage changes it in place and then notifies
	 * the adapter.
	 */
	private List<PublishHelp> list_poorT;
	/**
	 * One-based page number sent as pageNow; load-more raises it, refresh and resume set it back
	 * to 1.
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
		emptyTxt.setText("特困户专区");
		
		listView.setEmptyView(emptylay);

		list_poorT = new ArrayList<PublishHelp>();
		adapter = new PublishHelpAdapter(getActivity(), list_poorT);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentIt = new Intent();
				intentIt.setClass(getActivity(), LoveHelpNeedActivity.class);
				Bundle bundle = new Bundle();
				// List view positions are taken as one past list_poorT indexes, so position 1
				// opens the row at index 0.
				int phId = list_poorT.get(position - 1).getPhId();
				bundle.putInt("infoId", phId);
				bundle.putString("showType", "DetailPublishhelp");
				intentIt.putExtras(bundle);
				startActivity(intentIt);
			}
		});

		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Raised before the request so the worker reads the new page; handleMessage lowers
				// it again if that page adds no rows.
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
		
		// An empty list means nothing is shown yet, so every resume in that state loads page 1
		// again.
		if(list_poorT!=null&&list_poorT.size()<1){
			page_info = 1;
			initData_publishHelp_findByLevel();
		}else{
			// Otherwise a set donateOk flag is consumed: it is cleared, donateOkMain is set, and
			// page 1 is reloaded, replacing the shown rows.
			if(HelpLoveAction.donateOk){
				HelpLoveAction.donateOk = false;
				HelpLoveAction.donateOkMain = true;
				page_info = 1;
				initData_publishHelp_findByLevel();
			}
		}
		super.onResume();
	}

	private void initData_publishHelp_findByLevel() {

		// When offline no request is sent; 555 still reaches handleMessage for this attempt.
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
						// Role id 6 is the filter that sets this list's request apart.
						requestDTO.setBstRoleId(6);
						requestDTO.setPageNow(page_info);
						requestDTO.setPageSize(Constant.page_size);
						HashMap<String, String> param = new HashMap<String, String>();
						// The DTO is encoded into the single form field jsonData; a null or empty
						// reply becomes 555, and any thrown exception, a decode failure included,
						// becomes 550.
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
		// Row count before this message is applied, compared after the switch to tell whether a
		// later page added anything.
		int shown = list_poorT.size();
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO rD = (ResponsePublishHelpDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						List<PublishHelp> list = rD.getRows();
						// Page 1 replaces the rows and later pages append. An empty later page
						// leaves the current rows as they are.
						if (page_info == 1) {
							list_poorT.clear();
						}
						list_poorT.addAll(list);
						adapter.notifyDataSetChanged();
					} else if (rD.getRows() != null && rD.getRows().size() == 0) {
						if (page_info == 1) {
							list_poorT.clear();
							adapter.notifyDataSetChanged();
						}
						showMsg("暂无更多数据");
					} else {
						// A success with null rows shows the server's message; the "" + turns a
						// null message into the text "null" rather than failing.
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
		if (page_info > 1 && list_poorT.size() == shown) {
			page_info--;
		}
		// Runs for every code, so a failed or offline load also ends the refresh state of the
		// list.
		super.dissmissProgressDialog();
		listView.onRefreshComplete();
	}
}
