/*
 * Shows the love-circle list page by page from donateLove_findToCircle.action in a pull-to-refresh
 * list. Loading starts from onCreateView, from onResume, and from refresh and load-more. Each sets
 * page_info and runs a background request whose decoded response or error code goes to handler.
 * handleMessage merges the rows into list_quan, which the adapter shares, and afterwards steps
 * page_info back when a later page added nothing. Tapping a row opens PublishLoveDetailActivity
 * with that DonateLove entity.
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
import com.tordedor.helplove.activity.PublishLoveDetailActivity;
import com.tordedor.helplove.adapter.DonateLoveAdapter;
import com.tordedor.helplove.dto.RequestDonateLoveDTO;
import com.tordedor.helplove.dto.ResponseDonateLoveDTO;
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.MyPullToListView;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AixinQquanFragment extends BaseFragmentChild {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aixinbang_list, container, false);
		initPageContent(view);
		// The first load starts as soon as the view exists, before onResume has run.
		initData_publishLove_findToApp();
		return view;
	}

	private MyPullToListView listView;
	private DonateLoveAdapter adapter;
	private List<DonateLove> list_quan;

	/**
	 * 第几页默认第一页
	 */
	private int page_info = 1;

	@Override
	public void onResume() {
		// A new circle post sets donateAddquan; the flag is cleared and page 1 is reloaded, which
		// replaces the list. Otherwise a load runs only when nothing is shown and isAixinAdd is 0.
		if (HelpLoveAction.donateAddquan) {
			HelpLoveAction.donateAddquan = false;
			page_info = 1;
			initData_publishLove_findToApp();
		} else {
			if (list_quan.size() < 1 && AixinQFragment.isAixinAdd == 0) {
				initData_publishLove_findToApp();
			}
		}
		super.onResume();
	}

	private void initPageContent(View view) {
		listView = (MyPullToListView) view.findViewById(R.id.pullistView_help);
		LinearLayout emptylay = (LinearLayout) view
				.findViewById(R.id.emptylist_lay);
		TextView emptyText = (TextView) view.findViewById(R.id.emptylist_txt);
		emptyText.setText("爱心圈列表");
		listView.setEmptyView(emptylay);

		list_quan = new ArrayList<DonateLove>();
		adapter = new DonateLoveAdapter(getActivity(), list_quan);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PublishLoveDetailActivity.class);
				Bundle bundle = new Bundle();
				// position - 1 maps list position 1 to list_quan element 0. The whole entity is
				// passed, with donateType 0.
				DonateLove love = list_quan.get(position - 1);
				bundle.putSerializable("loveqDonate", love);
				bundle.putInt("donateType", 0);

				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page_info += 1;
				initData_publishLove_findToApp();
			}
		});

		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page_info = 1;
				initData_publishLove_findToApp();
			}
		});

	}

	private void initData_publishLove_findToApp() {
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestDonateLoveDTO pageDto = new RequestDonateLoveDTO();
						pageDto.setPageNow(page_info);
						pageDto.setPageSize(Constant.page_size);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(pageDto));
						String query = requestByPost(
								Constant.BASE_URL + "donateLove_findToCircle.action", params);

						// A null or empty body posts 555, and any exception, decoding included,
						// posts 550.
						if (query != null && !"".equals(query)) {
							ResponseDonateLoveDTO publishLoveDTO = decoder(
									query, ResponseDonateLoveDTO.class);

							Message mess = new Message();
							mess.obj = publishLoveDTO;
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
			// Without a network this posts 555 instead, so handleMessage still runs: the default
			// message is shown, the refresh indicator ends, and a load-more's page step is undone.
			handler.sendEmptyMessage(555);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// shown is the row count before this message is applied. Example: on page 3 with 20 rows,
		// a 550 error leaves 20 rows, so page_info drops back to 2 and the next load-more raises
		// it to 3 once more. Page 1 is never lowered.
		int shown = list_quan.size();
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponseDonateLoveDTO) {

				ResponseDonateLoveDTO rD = (ResponseDonateLoveDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {

						List<DonateLove> list = rD.getRows();
						// When rows are present, page 1 clears the list first and every page then
						// appends.
						if (page_info == 1) {
							list_quan.clear();
						}
						list_quan.addAll(list);
						adapter.notifyDataSetChanged();

					} else if (rD.getRows() != null && rD.getRows().size() == 0) {
						// An empty page 1 clears the old rows, so a refresh that finds nothing
						// leaves the list empty; an empty later page keeps the rows already shown.
						if (page_info == 1) {
							list_quan.clear();
							adapter.notifyDataSetChanged();
						}
						showMsg("暂无更多数据！ ");
					} else {
						// "" + a null message displays null.
						showMsg("" + rD.getMessage());
					}
				} else {
					showMsg("" + rD.getMessage());
				}
			} else {
				showMsg("网络故障");
			}
			break;
		case 550:
			showMsg("网络故障,请稍后 !");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// A later page that brought no rows is asked for again by the next load-more.
		if (page_info > 1 && list_quan.size() == shown) {
			page_info--;
		}
		// Runs after every message code, so the refresh indicator and the dialog are always
		// released.
		listView.onRefreshComplete();
		super.dissmissProgressDialog();
	}

}
