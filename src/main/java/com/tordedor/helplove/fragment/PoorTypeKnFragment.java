/*
 * Shows a paged list of help requests fetched from publishHelp_findByLevel.action with a fixed
 * role id. Pull-to-refresh reloads page 1, and load-more asks for the next page. Each fetch runs
 * on a new thread and reports through the handler: 200 with the decoded DTO, 555 for no network or
 * an empty body, or 550 on an exception. handleMessage replaces the list on page 1 and appends on
 * later pages. page_info is shared state that the listeners raise or reset before a fetch and
 * handleMessage lowers when a later page adds nothing.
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

/**
 * 困难户专区
 */
public class PoorTypeKnFragment extends BaseFragmentChild {

	private MyPullToListView listView;
	private PublishHelpAdapter adapter;

	/**
	 * Backing list handed to the adapter. After onCreateView it is only cleared and appended to,
	 * never reassigned.
	 */
	private List<PublishHelp> list_poorP;

	/**
	 * 1-based page number sent as pageNow; the fetch thread reads it when it runs.
	 */
	private int page_info = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aixinbang_list, container, false);

		listView = (MyPullToListView) view.findViewById(R.id.pullistView_help);
		LinearLayout emptylay = (LinearLayout) view
				.findViewById(R.id.emptylist_lay);
		TextView emptytxt = (TextView) view.findViewById(R.id.emptylist_txt);
		emptytxt.setText("困难户专区");
		listView.setEmptyView(emptylay);

		list_poorP = new ArrayList<PublishHelp>();

		adapter = new PublishHelpAdapter(getActivity(), list_poorP);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long ids) {
				Intent intentIt = new Intent();
				intentIt.setClass(getActivity(), LoveHelpNeedActivity.class);
				Bundle bundle = new Bundle();
				// Positions are offset by one, so position 1 opens list_poorP index 0.
				int phId = list_poorP.get(position - 1).getPhId();
				bundle.putInt("infoId", phId);
				bundle.putString("showType", "DetailPublishhelp");// 救助单详情
				intentIt.putExtras(bundle);
				startActivity(intentIt);
			}
		});
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is raised before the request; handleMessage lowers it again if
				// that page fails or comes back empty.
				page_info++;
				initData_publishHelp_findByLevel();
			}
		});
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, so handleMessage replaces the rows instead of
				// appending.
				page_info = 1;
				initData_publishHelp_findByLevel();
			}
		});

		return view;
	}

	public void onResume() {
		// Fetches page 1 whenever the list is empty, for example on first display or after a
		// page-1 reply with no rows. Otherwise it reloads only when donateOk is set, clearing that
		// flag and setting donateOkMain.
		if (list_poorP != null && list_poorP.size() < 1) {
			page_info = 1;
			initData_publishHelp_findByLevel();
		} else if (HelpLoveAction.donateOk) {
			HelpLoveAction.donateOk = false;
			HelpLoveAction.donateOkMain = true;
			page_info = 1;
			initData_publishHelp_findByLevel();
		}

		super.onResume();
	}

	// 按用户级别分页查询救助信息
	private void initData_publishHelp_findByLevel() {
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				public void run() {
					try {
						RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
						requestDTO.setBstRoleId(8);
						requestDTO.setPageNow(page_info);
						// With page_size rows per page, page_info 3 asks for the third block of
						// that size.
						requestDTO.setPageSize(Constant.page_size);

						HashMap<String, String> param = new HashMap<String, String>();
						param.put("jsonData", encoder(requestDTO));

						String query = requestByPost(Constant.BASE_URL + "publishHelp_findByLevel.action",
								param);
						if (query == null || "".equals(query)) {
							handler.sendEmptyMessage(555);
							return;
						}

						ResponsePublishHelpDTO publishInfoDTO = decoder(query,
								ResponsePublishHelpDTO.class);
						Message mess = new Message();
						mess.obj = publishInfoDTO;
						mess.what = 200;
						handler.sendMessage(mess);

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}
				}
			}).start();
		} else {
			// Offline still sends 555, so handleMessage runs: the dialog is dismissed, the refresh
			// state ended and a raised page_info rolled back.
			handler.sendEmptyMessage(555);
		}
	}

	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Row count before this reply. It is compared after the switch to tell whether a later
		// page added anything, whether that page failed or came back empty.
		int shown = list_poorP.size();
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO rD = (ResponsePublishHelpDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						List<PublishHelp> list = rD.getRows();

						// An empty later page reaches the else branch and keeps the rows already shown.
						if (page_info == 1) {
							list_poorP.clear();
						}
						list_poorP.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						if (rD.getRows() != null && rD.getRows().size() == 0) {
							if (page_info == 1) {
								// An empty page 1 also empties the shown list, so rows from before
								// a refresh do not remain.
								list_poorP.clear();
								adapter.notifyDataSetChanged();
							}
							showMsg("暂无更多数据");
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
		// Reached for 555, which comes from an empty body or no network.
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// A later page that brought no rows is asked for again by the next load-more.
		if (page_info > 1 && list_poorP.size() == shown) {
			page_info--;
		}
		super.dissmissProgressDialog();
		listView.onRefreshComplete();
	}

}
