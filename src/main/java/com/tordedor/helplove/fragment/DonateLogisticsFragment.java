/*
 * Lets a donor record how a donated item will reach its destination, either by courier or by
 * delivering it in person, and switches between the two forms with a two-tab navigation bar.
 * onCreate reads the arguments: the donation number, a prefilled address, whether the title bar
 * shows, and whether the donation is a named one. onCreateView then builds the title bar, the tabs
 * and both forms from them. Confirming the courier form checks its fields and starts a background
 * POST. The result codes posted by that thread are the ones handleMessage switches on, and it
 * finishes the activity on success or shows an error otherwise.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.adapter.ExpressTypeAdapter;
import com.tordedor.helplove.dto.RequestOgisticsDTO;
import com.tordedor.helplove.dto.ResponseOgisticsDTO;
import com.tordedor.helplove.entity.ExpressType;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.view.SelectTypeGridAllview;
import com.tordedor.helplove.widget.LoveheartNavPageBar;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**爱心物流
 * **/
public class DonateLogisticsFragment extends BaseFragment implements OnClickListener  {

	/**
	 * Defaults to false, so the title bar stays hidden unless the arguments set "titleShow" to
	 * true.
	 */
	private boolean  isTitleShow = false;
	/**
	 * Cleared when a request starts and set back to true in handleMessage after any reply code, so
	 * repeated taps on the courier confirm button send one request at a time.
	 */
	private boolean isSubmit=true;
	private String rqLoveNo;//获取爱心编号
	/**
	 * The address and tracking number are captured on the UI thread in onClick and read later by
	 * the worker thread in requestOgisticsInfo.
	 */
	private String rqOgisticsAddress;
	private String rqOgisticsNo;//获取快递单号
	private SelectTypeGridAllview expressType;//选择快递类型
	private EditText exp_number;
	private EditText exp_other;//其他信息  快递地址
	private EditText selfEdi_dd;//自送地点
	private EditText selfEdi_time;//预计时间
	private EditText selfEdi_other;
	private LinearLayout layout_express;
	private LinearLayout layout_selfSend;
	/**
	 * Prefills the courier address field; when it is null or empty the field shows a hint instead.
	 */
	private String BstUserAddress;//快递时用此地址
	/**
	 * Only its emptiness matters: a non-empty value makes requestOgisticsInfo post to the
	 * alternate save action.
	 */
	private String isMingjuan;//是否是名捐品
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		// All four reads share one try, so a null Bundle throws on the first read, leaves every
		// field at its default and shows a message.
		try {
			rqLoveNo=getArguments().getString("donateGoods");
			BstUserAddress=getArguments().getString("BstUserAddress");
			isTitleShow=getArguments().getBoolean("titleShow");
			isMingjuan=getArguments().getString("DetaiPublishHelp");
		} catch (Exception e) {
			showMsg("捐助数据传递错误");
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_donate_logistics,
				container, false);
		initTitleBar(view);
		LoveheartNavPageBar pageNavigationBar = (LoveheartNavPageBar) view
				.findViewById(R.id.pressNavigationBar_donate);
		// The tab listener set here switches layout_express and layout_selfSend, which the two
		// init calls below assign before the view is returned.
		initNavigationBar(pageNavigationBar);
		initPageContentExp(view);
		initPageContentSelfSend(view);
		return view;
	}

	private void initTitleBar(View view) {
		// Hiding the title bar leaves its text and back-button listener set up.
		if(!isTitleShow){
			view.findViewById(R.id.title_layout).setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.txt_title)).setText("捐物");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
 
		back.setOnClickListener(this);
	}

	private void initPageContentExp(View view) {
		layout_express = (LinearLayout) view
				.findViewById(R.id.donate_logisExpress);
		
		expressType=(SelectTypeGridAllview) view.findViewById(R.id.donate_exp_gridview);
		exp_number=(EditText) view.findViewById(R.id.donate_exp_number);
		exp_other=(EditText) view.findViewById(R.id.donate_exp_other);
		
		// A null or empty address gives a hint; otherwise the field is prefilled so the donor can
		// confirm without typing it.
		if(TextUtils.isEmpty(BstUserAddress)){
			exp_other.setHint("请输入邮寄地址");
		}else{
			exp_other.setText(BstUserAddress);
		}
		Button btnTrue = (Button) view.findViewById(R.id.donate_exp_btnt);
		Button btnCanc = (Button) view.findViewById(R.id.donate_exp_btnc);
		btnTrue.setOnClickListener(this);
		btnCanc.setOnClickListener(this);
		
		// Final because the selection callback below captures it; the adapter and the callback
		// work on this same list.
		final List<ExpressType> listExpress=new ArrayList<ExpressType>();
		initExpressTypeData(listExpress);//添加类型数据
		final ExpressTypeAdapter adapter=new ExpressTypeAdapter(getActivity(), listExpress);
		expressType.setAdapter(adapter);
		// Keeps at most one item selected: the callback clears every flag, then sets the tapped
		// one. For example, tapping index 2 after index 0 leaves only index 2 true, and
		// notifyDataSetChanged redraws the grid.
		adapter.setIsSelectType(new  ExpressTypeAdapter.SelectExpressType() {
			@Override
			public void onSelectExpressType(int posi) {
				//为适配器 设置自定义索引  进行点击事件  获得当前 点击的position 刷新 适配器
				for(ExpressType ex:listExpress){//遍历集合  设置所有集合为false
					ex.setSelect(false);
				}
				listExpress.get(posi).setSelect(true);
				adapter.notifyDataSetChanged();
			}
		});
		
 
	}

	/**
	 * Appends courier names, all unselected at first; the order of the add calls sets the grid
	 * order and so the index the selection callback receives.
	 */
	private void initExpressTypeData(List<ExpressType> listExpress) {
		ExpressType exp1=new ExpressType();
		exp1.setName("中国邮政");
		exp1.setSelect(false);
		listExpress.add(exp1);
		ExpressType exp2=new ExpressType();
		exp2.setName("邮政包裹");
		exp2.setSelect(false);
		ExpressType exp3=new ExpressType();
		exp3.setName("EMS");
		exp3.setSelect(false);
		ExpressType exp4=new ExpressType();
		exp4.setName("圆通快递");
		exp4.setSelect(false);
		ExpressType exp5=new ExpressType();
		exp5.setName("顺丰快递");
		exp5.setSelect(false);
		ExpressType exp6=new ExpressType();
		exp6.setName("申通快递");
		exp6.setSelect(false);
		ExpressType exp7=new ExpressType();
		exp7.setName("中通快递");
		exp7.setSelect(false);
		ExpressType exp8=new ExpressType();
		exp8.setName("百世汇通");
		exp8.setSelect(false);
		ExpressType exp9=new ExpressType();
		exp9.setName("其他快递");
		exp9.setSelect(false);
		listExpress.add(exp2);
		listExpress.add(exp3);
		listExpress.add(exp4);
		listExpress.add(exp5);
		listExpress.add(exp9);
	}

	private void initPageContentSelfSend(View view) {
		layout_selfSend = (LinearLayout) view.findViewById(R.id.donate_selfsend);
		// Hidden at start so the courier form shows first, matching tab 0 being selected in
		// initNavigationBar.
		layout_selfSend.setVisibility(View.GONE);
		Button btnTrue = (Button) view.findViewById(R.id.donate_self_btnt);
		Button btnCanc = (Button) view.findViewById(R.id.donate_self_btnc);
		btnTrue.setOnClickListener(this);
		btnCanc.setOnClickListener(this);
		selfEdi_dd = (EditText) view.findViewById(R.id.donate_selfsend_dd);
		selfEdi_time = (EditText) view.findViewById(R.id.donate_selfsend_time);
		selfEdi_other = (EditText) view.findViewById(R.id.donate_selfsend_other);
	}

	private void initNavigationBar(LoveheartNavPageBar pageNavigationBar) {
		// These arrays are parallel and indexed together; the loop runs over image.length, so each
		// array needs at least that many entries.
		String[] text = {"快递","自送"};
		int[] textSize = { 14, 14 };
		int[] textColor = {Color.WHITE, Color.WHITE};
		int[] image = { R.drawable.tab_nav_left,
				R.drawable.tab_nav_right
				 };
		int[] imageSelected = {
				R.drawable.tab_nav_left0,
				R.drawable.tab_nav_right0,
				};
		List<Map<String, Object>> pressBarList = new LinkedList<Map<String, Object>>();
		for (int i = 0; i < image.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("textSize", textSize[i]);
			map.put("textColor", textColor[i]);
			map.put("image", image[i]);
			map.put("imageSelected", imageSelected[i]);
			pressBarList.add(map);
		}
		// Tab 0 is selected before the children are added, and the listener is set only after they
		// exist.
		pageNavigationBar.setSelectedChildViewPosition(0);
		pageNavigationBar.addChild(pressBarList);//先填充再设置点击监听
		
		pageNavigationBar
				.setOnPageTagClick(new LoveheartNavPageBar.OnlhPageItemClick() {
					@Override
					public void onNavigationBarClick(int position, View view,
							MotionEvent event) {
						// Only ACTION_DOWN switches the page, so one touch gesture switches once
						// rather than on each move or up event.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							selectPageShow(position);
							break;
						}
					}
				});

	}
 
	/**
	 * Position 0 changes visibility only when the courier form is hidden; position 1 always shows
	 * the self-delivery form; any other position does nothing.
	 */
	private void selectPageShow(int position) {
		switch (position) {
		case 0://快递
			if(layout_express.getVisibility()==View.GONE){
				layout_express.setVisibility(View.VISIBLE);
				layout_selfSend.setVisibility(View.GONE);
			}
			break;
		case 1://自送
			layout_selfSend.setVisibility(View.VISIBLE);
			layout_express.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
			// The title back button and both cancel buttons share one path back.
			case R.id.btn_title_back:
			case R.id.donate_exp_btnc://返回
			case R.id.donate_self_btnc://返回
				getActivity().onBackPressed();
				break;
			case R.id.donate_exp_btnt://快递确定
				// The trimmed values are stored in fields before validation so that the worker
				// thread can read them.
				rqOgisticsAddress=exp_other.getText().toString().trim();
				rqOgisticsNo=exp_number.getText().toString().trim();
				// Checks run in order: donation number, address, then tracking number. The first
				// one that fails shows its message, and break skips the request.
				if(TextUtils.isEmpty(rqLoveNo)){
					showMsg("爱心单号获取失败");
					break;
				}
				if(TextUtils.isEmpty(rqOgisticsAddress)){
					showMsg("请填写地址");
					break;
				}
				if(TextUtils.isEmpty(rqOgisticsNo)){
					showMsg("请填写快递单号");
					break;
				}
				// isSubmit is checked here and again inside requestOgisticsInfo.
				if(isSubmit){
					requestOgisticsInfo();
				}
				break;
			// The self-delivery form checks location, time and remarks in that order. When all
			// three are present it only shows a message and sends no request.
			case R.id.donate_self_btnt://自送确定
				if(TextUtils.isEmpty(selfEdi_dd.getText().toString().trim())){
					super.showMsg("地点为空");
					break;
				}
				if(TextUtils.isEmpty(selfEdi_time.getText().toString().trim())){
					super.showMsg("预计时间为空");
					break;
				}
				if(TextUtils.isEmpty(selfEdi_other.getText().toString().trim())){
					super.showMsg("备注为空");
					break;
				}
				super.showMsg("自送");
				break;
		}
	}
	/**
	 * Without network nothing happens: isSubmit stays true and no dialog is shown.
	 */
	private void requestOgisticsInfo() {
		if(isSubmit){
			if(NetStateUtils.isAvilable(getActivity())){//检查网络
				// Cleared on the UI thread before the thread starts, so a second tap in between
				// cannot start another request.
				isSubmit=false;
				showProgressDialog("捐助提交中,请稍后   ");
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result;
						try {
							RequestOgisticsDTO ogisticsInfo=new RequestOgisticsDTO();
							ogisticsInfo.setLoveNo(rqLoveNo);
							ogisticsInfo.setOgisticsAddress(rqOgisticsAddress);
							ogisticsInfo.setOgisticsNo(rqOgisticsNo);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("jsonData", encoder(ogisticsInfo));//编码加密传送
							String methodReq;
							
							if(TextUtils.isEmpty(isMingjuan)){
								methodReq="ogisticsInfo_saveOgisticsInfo.action";
							}else{
								methodReq="ogisticsInfo_saveMOgisTicsInfo.action";//名捐物流
							}
							
							
							result = requestByPost(Constant.BASE_URL + methodReq, params);
							// A null or empty reply posts 555, which handleMessage treats under
							// its default branch.
							if (result != null && !"".equals(result)) {
								ResponseOgisticsDTO responseDTO = decoder(result,ResponseOgisticsDTO.class);//dto信息json集合      解密
								Message mess = new Message();
								mess.obj = responseDTO;
								mess.what = 400;
								handler.sendMessage(mess);
							}else{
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
	}
	/**
	 * Code 400 with a successful DTO sets the static HelpLoveAction.donateOkroad flag and finishes
	 * the activity; a failed DTO shows the server message; a 400 without a DTO shows nothing. Code
	 * 550 and every other code each show a network message.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 400:
			if (msg.obj instanceof ResponseOgisticsDTO) {
				ResponseOgisticsDTO rd = (ResponseOgisticsDTO) msg.obj;
				if (rd.isSuccess()) {
					HelpLoveAction.donateOkroad=true;//添加成功的判断
					getActivity().finish();
				} else {
					// Concatenating with "" shows a null message as the text "null" instead of
					// throwing.
					super.showMsg("" + rd.getMessage());
				}
			}
			break;
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;
		default:
			showMsg("网络异常,\t请重试!");
			break;
		}
		// Runs after every code, so the next submit is allowed and the dialog closes whatever the
		// outcome.
		isSubmit=true;
		dissmissProgressDialog();
		
	}
}
