/*
 * Lists published donation items page by page from donateLove_donate.action in a pull-to-refresh
 * list. onResume, refresh and load-more set page_info and start a background request. Its decoded
 * response or an error code is posted to handler, and handleMessage clears the list on page 1,
 * appends the rows, then ends the dialog and the refresh. Tapping an item opens
 * LoveHelpNeedActivity for that item's id. The remaining lifecycle callbacks only call super and
 * print a trace line to standard error.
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

public class AixinQgoodsFragment extends BaseFragmentChild {
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.err.println("---捐物捐物=onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.err.println("---捐物捐物=onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		System.err.println("---捐物捐物=onCreateView");
		View view = inflater.inflate(R.layout.aixinbang_list, container, false);
		initPageContent(view);
		return view;
	}

	private MyPullToListView listView;
	private PublishHelpAdapter adapter;
	/**
	 * list_goods is shared with the adapter. It is created in initPageContent during onCreateView,
	 * which the fragment lifecycle runs before onResume reads its size.
	 */
	private List<PublishHelp> list_goods;

	/**
	 * 第几页默认第一页
	 */
	private int page_info = 1;

	@Override
	public void onResume() {
		// A load is considered when nothing is shown yet or after a donation has set donateOk. The
		// flag is cleared before isAixinAdd is checked, only the value 1 starts the request, and
		// page_info is not reset here.
		if(list_goods.size()<1||HelpLoveAction.donateOk){
			HelpLoveAction.donateOk = false;
			if (AixinQFragment.isAixinAdd == 1) {
				initData_publishLove_donate();
			}
		}
		super.onResume();
	}

	private void initPageContent(View view) {
		listView = (MyPullToListView) view.findViewById(R.id.pullistView_help);
		list_goods = new ArrayList<PublishHelp>();
		adapter = new PublishHelpAdapter(getActivity(), list_goods);
		listView.setAdapter(adapter);

		LinearLayout emptylay = (LinearLayout) view
				.findViewById(R.id.emptylist_lay);
		TextView emptyText = (TextView) view.findViewById(R.id.emptylist_txt);
		emptyText.setText("捐物");
		listView.setEmptyView(emptylay);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentIt = new Intent();
				intentIt.setClass(getActivity(), LoveHelpNeedActivity.class);

				Bundle bundle = new Bundle();
				// position - 1 maps list position 1 to list_goods element 0. Only the item's phId
				// is passed, as infoId, together with the DetailPublishhelp show type.
				int phId = list_goods.get(position - 1).getPhId();
				bundle.putInt("infoId", phId);
				bundle.putString("showType", "DetailPublishhelp");
				intentIt.putExtras(bundle);

				startActivity(intentIt);
			}
		});

		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more advances the page before fetching; refresh returns to page 1, which
				// makes handleMessage replace the list.
				page_info += 1;
				initData_publishLove_donate();
			}
		});

		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page_info = 1;
				initData_publishLove_donate();
			}
		});
	}

	private void initData_publishLove_donate() {
		// Without a network, nothing is requested and no dialog appears.
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This request carries only paging values and no contributor id.
						RequestPublishHelpDTO pageDto = new RequestPublishHelpDTO();
						
						pageDto.setPageNow(page_info);
						pageDto.setPageSize(Constant.page_size);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(pageDto));
						String query = requestByPost(Constant.BASE_URL + "donateLove_donate.action", params);

						// A null or empty body posts 555 and any exception posts 550; both reach
						// handleMessage without a response object.
						if (query != null && !"".equals(query)) {
							ResponsePublishHelpDTO publishHelpDTO = decoder(query,ResponsePublishHelpDTO.class);
							Message mess = new Message();
							mess.obj = publishHelpDTO;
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

				ResponsePublishHelpDTO rD = (ResponsePublishHelpDTO) msg.obj;
				if (rD.isSuccess()) {
					// When rows are present, page 1 empties the list first and every page then
					// appends. For example, a refresh returning 10 rows while 25 are shown leaves
					// exactly those 10.
					if (rD.getRows() != null && rD.getRows().size() > 0) {

						List<PublishHelp> list = rD.getRows();
						if (page_info == 1) {
							list_goods.clear();
						}
						list_goods.addAll(list);
						adapter.notifyDataSetChanged();

					} else if (rD.getRows() != null && rD.getRows().size() == 0) {
						// An empty row list leaves the shown items as they are and only reports
						// that there is no more data.
						showMsg("暂无更多数据");
					} else {
						// A null rows list or a failed call shows the server message; "" + a null
						// message displays null.
						showMsg("" + rD.getMessage());
					}
				} else {
					showMsg("" + rD.getMessage());
				}
			} else {
				showMsg("网络错误!!");
			}
			break;
		case 550:
			showMsg("网络故障,请稍后!");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// Runs after every code, releasing the dialog and the refresh indicator even on failures.
		super.dissmissProgressDialog();
		listView.onRefreshComplete();
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		System.err.println("---捐物捐物=onDetach");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.err.println("---捐物捐物=onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.err.println("---捐物捐物=onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.err.println("---捐物捐物=onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.err.println("---捐物捐物=onStop");
	}
	
}
