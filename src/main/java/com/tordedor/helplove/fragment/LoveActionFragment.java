/*
 * Shows a list of love activities fetched once from the server and opens a detail fragment when an
 * entry is tapped. onCreateView sets up the title bar and the list, then starts the load. A worker
 * thread posts the decoded reply as message 200, or 555 on an empty reply and 550 on an exception.
 * handleMessage then appends the rows to list_love, the list the adapter was built on, and
 * stretches the ListView to fit every row. A tap passes the chosen entry to
 * loveActionTransferToPage, which hides this fragment and shows the detail one.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.adapter.LoveActivityAdapter;
import com.tordedor.helplove.dto.RequestLoveActivityDto;
import com.tordedor.helplove.dto.ResponseLoveActivityDto;
import com.tordedor.helplove.entity.LoveActivity;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.MyPullToListView;
import com.tordedor.helplove.util.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveActionFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Backing list handed to the adapter; rows are appended to it in place, so the adapter sees
	 * them once notifyDataSetChanged runs.
	 */
	private List<LoveActivity> list_love;
	private MyPullToListView listView;
	private LoveActivityAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_love_action, null);
		initTitleBar(view);
		initPageContent(view);
		// Must run after initPageContent, because the reply handled in handleMessage writes into
		// list_love and adapter, which are created there.
		initData_loveActivity();
		return view;
	}

	private void initTitleBar(View view) {
		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("爱心榜单");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}

	private void initPageContent(View view) {
		listView = (MyPullToListView) view
				.findViewById(R.id.pullistView_help);
		LinearLayout emptylay = (LinearLayout) view
				.findViewById(R.id.emptylist_lay);
		TextView emptytxt = (TextView) view
				.findViewById(R.id.emptylist_txt);
		emptytxt.setText("爱心榜");
		listView.setEmptyView(emptylay);
		list_love = new ArrayList<LoveActivity>();
		// 初始化列表适配器
		adapter = new LoveActivityAdapter(getActivity(), list_love);
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DetailsLoveActionFragment fm = new DetailsLoveActionFragment();
				Bundle bundle = new Bundle();
				// The clicked position is shifted down by one before indexing list_love, so
				// position 1 opens the first entry.
				bundle.putSerializable("loveAction", (Serializable) list_love.get(position - 1));
				loveActionTransferToPage(fm, LoveActionFragment.this, true, bundle);
			}
		});
		// Pull-to-refresh and load-more are both off, so the single load started in onCreateView
		// is the only thing that fills the list.
		listView.setRefreshable(false);
		listView.setIsLoadMoreAble(false);
		

	}
	/***
	 * 页面传输传输到另一个页面
	 */
	private void loveActionTransferToPage(Fragment fragment, Fragment NowFm, boolean isAddBackStack,
			Bundle extraData) {
		Bundle bundle;
		// Reuses the target's existing arguments when present, so extraData is merged into them
		// rather than replacing them.
		if (fragment.getArguments() == null) {
			bundle = new Bundle();
		} else {
			bundle = fragment.getArguments();
		}
		if (extraData != null) {
			bundle.putAll(extraData);
		}
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction ftrans = manager.beginTransaction();
		fragment.setArguments(bundle);

		// A target that is already added is only re-shown, with no new add and no back-stack
		// entry.
		if (fragment.isAdded() && NowFm != null) {
			ftrans.hide(NowFm);
			ftrans.show(fragment);
			ftrans.commit();
		} else {
			ftrans.hide(NowFm);

			// The class name serves as both the fragment tag and, below, the back-stack entry
			// name.
			ftrans.add(R.id.loveAction_fragment_layout, fragment, fragment
					.getClass().getName());

			if (isAddBackStack) {
				ftrans.addToBackStack(fragment.getClass().getName());
			}
			ftrans.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			// Back is honoured only while this fragment is visible; otherwise a short message is
			// shown instead.
			if (isVisible()) {
				getActivity().onBackPressed();
			} else {
				showMsg("稍后返回");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 爱心榜
	 */
	private void initData_loveActivity() {
		// Without a network nothing happens: no progress dialog is shown and the list stays empty,
		// so the empty view appears.
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						RequestLoveActivityDto requDto = new RequestLoveActivityDto();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requDto));
						params.get("jsonData");
						/**
						 * 上传信息
						 */
						String query = requestByPost(
								Constant.BASE_URL + "loveActivity_find.action", params);
						// A null or blank reply is reported as 555, which handleMessage treats
						// through its default branch.
						if (query != null && !"".equals(query)) {
							ResponseLoveActivityDto publishLoveDTO = decoder(
									query, ResponseLoveActivityDto.class);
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
		}

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponseLoveActivityDto) {
				ResponseLoveActivityDto responseDto = (ResponseLoveActivityDto) msg.obj;
				if (responseDto.getRows() != null
						&& responseDto.getRows().size() > 0) {
					// //////////////赋值信息
					list_love.addAll(responseDto.getRows());
					// Rows are only ever appended, so another successful load would add the same
					// entries again after the existing ones.
					adapter.notifyDataSetChanged();
					// Needed because the list's height is fixed from its rows rather than
					// scrolling on its own; it runs only when at least one row arrived.
					setListViewHeightBasedOnChildren(listView);

				} else {
					showMsg("暂无数据!");
				}
			} else {
				super.showMsg("网络错误！！");
			}
			break;

		case 550:
			showMsg("网络故障,请重试!");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// Runs after every message code, so the dialog from initData_loveActivity closes on
		// success and on failure alike.
		super.dissmissProgressDialog();
	}
	
	private void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取listview的adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
        // 固定列表高度  
        int totalHeight = 0;  
        // Each row is built and measured with unspecified size specs so its natural height is
        // added to the total.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {   
            // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            // 计算子项View 的宽高  
            listItem.measure(0, 0);   
            // 统计所有子项的总高度  
            totalHeight += listItem.getMeasuredHeight();   
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
    }  
	
  
}
