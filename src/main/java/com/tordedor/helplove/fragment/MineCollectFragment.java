/*
 * Shows the logged-in contributor's collected ("reserve") help items in a list, and opening one
 * starts LoveHelpNeedActivity for its detail. When the view is created, the layout is wired first,
 * and the fetch starts only if a user is logged in. The fetch runs on its own thread: it encodes a
 * request carrying the contributor id, posts it, and decodes the reply. The result is sent to the
 * inherited handler as code 200 (reply), 555 (empty reply) or 550 (exception). handleMessage
 * appends the rows to the adapter's list or shows a message, then dismisses the progress dialog.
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

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.LoveHelpNeedActivity;
import com.tordedor.helplove.adapter.CollectReserveAdapter;
import com.tordedor.helplove.dto.RequestReserveDTO;
import com.tordedor.helplove.dto.ResponseReserveDTO;
import com.tordedor.helplove.entity.Reserve;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.MyPullToListView;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心_我的爱心收藏_Fragment
 */
public class MineCollectFragment extends BaseFragment implements View.OnClickListener {
	
	private MyPullToListView listView;
	private CollectReserveAdapter adapter;
	/**
	 * The adapter holds this same list instance, so rows appended in handleMessage appear after
	 * notifyDataSetChanged, and item clicks read their data from it.
	 */
	private List<Reserve> rowsget;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aixin_colloct, container, false);
		initTitleBar(view);
		initPageContent(view);
		// Without a logged-in user no request is sent, and the list stays empty.
		if (super.isLoginUser()) {
			request_reserve_find();
		}
		return view;
	}
	
	private void initTitleBar(View view) {
		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("我的爱心珍藏");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
	
	private void initPageContent(View view){
		listView = (MyPullToListView) view.findViewById(R.id.pullistView_help);
		LinearLayout emptylay = (LinearLayout) view.findViewById(R.id.emptylist_lay);
		TextView emptyText = (TextView) view.findViewById(R.id.emptylist_txt);
		emptyText.setText("爱心珍藏");
		// A new list is created for each view, so the append in handleMessage never adds to rows
		// kept from an earlier view.
		rowsget = new ArrayList<Reserve>() ;
		adapter = new CollectReserveAdapter(getActivity(),rowsget);
		listView.setEmptyView(emptylay);
		listView.setAdapter(adapter);
		// Pull-to-refresh and load-more are both turned off, so the list is filled only by the
		// single fetch started in onCreateView.
		listView.setRefreshable(false);
		listView.setIsLoadMoreAble(false);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intentIt =new Intent();
				intentIt.setClass(MineCollectFragment.this.getActivity(), LoveHelpNeedActivity.class);
				Bundle bundle=new Bundle() ;
				// The click position is reduced by one before indexing rowsget, so position 3
				// reads row index 2; this relies on the list view placing one row before the data
				// at position 0.
				int phId=rowsget.get((arg2-1)).getPhId();
				bundle.putInt("infoId", phId);
				String showTypeName="DetailPublishhelp";
				// The detail activity receives the item's phId as "infoId" and uses "showType" to
				// choose its detail mode.
				bundle.putString("showType", showTypeName);
				intentIt.putExtras(bundle);
				startActivity(intentIt);
		    }
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		default:
			break;
		}
	}
	
	private void request_reserve_find(){
		// With no network nothing happens at all: no progress dialog, no request and no message.
		if(NetStateUtils.isAvilable(getActivity())){
			super.showProgressDialog("加载数据中,请稍后   ");
			 //创建子线程
            Thread thread = new Thread(new Runnable() {
                public void run() {
                   try {
                	   RequestReserveDTO requestDTO = new RequestReserveDTO() ;
                	   // The request carries only the contributor id taken from the shared
                	   // application object.
                	   requestDTO.setContributorId(application.getContributorId());
                       HashMap<String, String> params = new HashMap<String, String>();
                       params.put("jsonData", MineCollectFragment.this.encoder(requestDTO));
                       String result = MineCollectFragment.this.requestByPost(Constant.BASE_URL + "reserve_findToReserve.action", params);
                       if(result!=null&&!"".equals(result)){
                    	   ResponseReserveDTO responseDTO= MineCollectFragment.this.decoder(result,ResponseReserveDTO.class);
                    	   Message mess = new Message() ;
                    	   mess.obj=responseDTO;
                    	   mess.what=200;
                    	   handler.sendMessage(mess);
                       }else{
                    	   // A null or empty reply is sent as 555, which handleMessage handles in
                    	   // its default branch as a generic network error.
                    	   handler.sendEmptyMessage(555);
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                       // Any exception, including a failed decode, is reported as 550.
                       handler.sendEmptyMessage(550);
                   }
                }
           });
           thread.start();
		 }
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		    case 200:
			   // Code 200 is only sent with a ResponseReserveDTO, so the type check guards against
			   // other objects carried under the same code.
			   if(msg.obj instanceof ResponseReserveDTO){
					ResponseReserveDTO rD = (ResponseReserveDTO)msg.obj;
					if(rD.isSuccess()){
						if(rD.getRows()!=null&&rD.getRows().size()>0){
							// Rows are appended rather than replacing the list, which is safe only
							// because the fetch runs once per freshly created list.
							rowsget.addAll(rD.getRows());
							adapter.notifyDataSetChanged();
						}else if(rD.getRows()!=null&&rD.getRows().size()==0){
							showMsg("暂无数据!");
						}else{
							showMsg("" + rD.getMessage());
						}
					}else{
						showMsg("" + rD.getMessage());
					}
				}else{
					showMsg("类型错误");
			      }
			break;
			case 550:
				super.showMsg("网络故障,无法连接服务器!");
		    break;
			default:
				super.showMsg("网络异常,请重试!");
			break;
		
		}
		// The progress dialog is dismissed after every message code, including the 555 case
		// handled by default.
		super.dissmissProgressDialog() ;
	}

}
