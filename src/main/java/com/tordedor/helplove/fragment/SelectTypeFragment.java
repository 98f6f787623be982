/*
 * Shows a grid of goods categories, lets the user pick one and returns the pick to
 * AixinQaddFragment. onCreateView builds the title bar and the grid, then starts the category
 * load. The load runs on a worker thread that posts a result code and data, and handleMessage
 * turns these into grid rows. The adapter's selection callback flags a single row and records its
 * id and name. The confirm button hands that id and name back and closes the page.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.adapter.SelectTypeGridGAdapter;
import com.tordedor.helplove.dto.RequestSelectTypeDTO;
import com.tordedor.helplove.dto.ResponseSelectTypeGoodsDTO;
import com.tordedor.helplove.entity.SelectTypeGoods;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.view.SelectTypeGridAllview;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  选择物品类别页面
 */
public class SelectTypeFragment extends BaseFragment  implements View.OnClickListener, AdapterView.OnItemClickListener{

	private TextView txt_title;//标题
	
	private SelectTypeGridAllview grid_goodsType;//网格显示项目类别
	ArrayList<SelectTypeGoods> listG = new ArrayList<SelectTypeGoods>();//当前数据源
	private SelectTypeGridGAdapter adapterG; //适配器
	
	/**选中项目类别Id*/
	private int selectGoodsId;
	/**
	 * Null until a row is chosen; onClick reads it to tell whether a choice exists.
	 */
	private String selectGoodsName;
	
	/**
	 * onItemClick does nothing while this is true.
	 */
	boolean isMove=false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, hence the SuppressLint. The grid and adapter are set up before
		// the load starts because handleMessage relies on adapterG.
		View view = inflater.inflate(R.layout.fragment_select_type, null);
		//初始化标题栏
		initTitleBar(view);
		//初始化页面内容
		initPageContentView(view);
		//初始化类别项目数据
		initDataItemsType();
		
		return view;
	}
	
	/**
	 * 初始化标题栏
	 * @param view
	 */
	private void initTitleBar(View view) {
		txt_title=(TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("选择分类");
		
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
		
		TextView btntrue=(TextView) view.findViewById(R.id.title_btn_true);
		btntrue.setVisibility(View.VISIBLE);
		btntrue.setOnClickListener(this);
		
	}

	
	/**
	 * 页面内容
	 * @param view
	 */
	private void initPageContentView(View view) {
		grid_goodsType=(SelectTypeGridAllview) view.findViewById(R.id.selecttype_gridType);
		adapterG = new SelectTypeGridGAdapter(getActivity(), listG);
		grid_goodsType.setAdapter(adapterG);
		grid_goodsType.setOnItemClickListener(this);
		
		// Clears the flag on every row, then sets it on the tapped row, so at most one row is
		// flagged. Tapping row 3 after row 1 unflags row 1, stores row 3's id and name, and
		// refreshes the grid.
		adapterG.setIsSelectType(new SelectTypeGridGAdapter.SelectGoodsType() {

			@Override
			public void onSelectGoodsType(int posi) {
				for (int i = 0; i < listG.size(); i++) {
					SelectTypeGoods s=	listG.get(i);
					s.setGoodsSelect(false);
				}
				
				selectGoodsId=listG.get(posi).getItId();
				selectGoodsName=listG.get(posi).getItName();
				listG.get(posi).setGoodsSelect(true);
				adapterG.notifyDataSetChanged();
			}
		});
		
	
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		// TextUtils.isEmpty is true both when no row was chosen (null) and for an empty name, and
		// either case shows a hint instead of closing.
		case R.id.title_btn_true:
			//判断是否选择了分类
			if(TextUtils.isEmpty(selectGoodsName)){
				showMsg("尚未选择物品类别");
			}else{
				// Passes the chosen name and id back through a static setter before going back.
				AixinQaddFragment.setResultTextvStr(selectGoodsName,selectGoodsId);
				getActivity().onBackPressed();
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * 初始化类别项目数据
	 */
	private void initDataItemsType() {
		// With no network, no dialog is shown and no request is made, so the grid stays empty.
		if(NetStateUtils.isAvilable(getActivity())){
			super.showProgressDialog();
			new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						//封装参数
						RequestSelectTypeDTO pageDto = new RequestSelectTypeDTO();
						pageDto.setPageNow(2);
						pageDto.setPageSize(2);
						HashMap<String, String> params = new HashMap<String, String>();
						// The encoded request DTO is sent as the single form field jsonData.
						params.put("jsonData", encoder(pageDto));
						params.get("jsonData");
						
						String query = requestByPost(Constant.BASE_URL + "itemsType_findAll.action",params);

						// Null or empty replies post 555, which handleMessage treats through its
						// default branch.
						if (query!= null&& !"".equals(query)){
							ResponseSelectTypeGoodsDTO publishLoveDTO = decoder(query,ResponseSelectTypeGoodsDTO.class);
							Message mess = new Message();
							mess.obj = publishLoveDTO;
							mess.what = 300;
							handler.sendMessage(mess);
						} else {
							handler.sendEmptyMessage(555);
						}
					}catch (Exception e) {
						// Any failure during the request or decoding posts 550 instead.
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}
				}
			}).start();
		}
		
	}
	
	/**
	 * 接收Handler数据
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 300 carries the decoded response, 550 a thrown error, and any other code (such as 555) a
		// generic network message.
		switch (msg.what) {
		case 300:   //初始化分类
			if(msg.obj instanceof ResponseSelectTypeGoodsDTO){
				ResponseSelectTypeGoodsDTO respon=(ResponseSelectTypeGoodsDTO) msg.obj;
				List<SelectTypeGoods> list=respon.getRows();
				
				// A non-empty list replaces the grid data, an empty list shows "no data", and a
				// null list shows the server's message.
				if(list!=null && list.size()>0){
					HelpLoveAction.listGoodType=null;
					listG.clear();
					listG.addAll(list);
					// The static field keeps the response list itself, not listG, and the cast
					// expects getRows to return an ArrayList.
					HelpLoveAction.listGoodType=(ArrayList<SelectTypeGoods>) list;
					adapterG.notifyDataSetChanged();
				}else if(list!=null && list.size()==0){
					super.showMsg("暂无数据！");
				}else{
					showMsg(""+respon.getMessage());
				}
				
			}else{
				super.showMsg("网络异常。传输错误");
			}
			break;
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;

		default:
			showMsg("网络异常,无法连接服务器!");
			break;
		}
		
		// Runs after every branch, so the dialog opened in initDataItemsType is closed on success
		// and failure alike.
		super.dissmissProgressDialog();
	}

	//分类选择
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(!isMove){
			switch (parent.getId()) {
			case R.id.selecttype_gridType:
				// Takes a bitmap snapshot of the tapped cell and reads its text's window position.
				ImageView moveImageView = getView(view);  
				if (moveImageView != null) {  
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);   
					int[] startLocation = new int[2];  
					newTextView.getLocationInWindow(startLocation);  
					
					new Handler().postDelayed(new Runnable() {  
		                public void run() {  
		                }
		            }, 50);  
				}
				// Shows the tapped position as a toast.
				showMsg("选择："+position);
				break;
	
			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * Drops any old drawing cache, renders a fresh one, and copies it into a new ImageView before
	 * caching is switched off again.
	 */
	private ImageView getView(View view) {  
	    view.destroyDrawingCache();  
	    view.setDrawingCacheEnabled(true);  
	    Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());  
	    view.setDrawingCacheEnabled(false);  
	    ImageView iv = new ImageView(getActivity());  
	    iv.setImageBitmap(cache);  
	    return iv;  
	}

}
