/*
 * Shows the details of one charity activity that arrives in the fragment arguments, writing each
 * field into its own text view of the inflated layout. onAttach reads the activity before
 * onCreateView renders it, and the title-bar back button hands off to the host activity. When
 * isRequest is true, onCreateView also fetches the activity by id on a worker thread. That thread
 * posts a coded Message to the inherited handler, and handleMessage turns it into either a rebuilt
 * summary text or a message shown through showMsg, then closes the progress dialog.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestLoveActivityDto;
import com.tordedor.helplove.dto.ResponseLoveActivityDto;
import com.tordedor.helplove.entity.LoveActivity;
import com.tordedor.helplove.util.DateTools;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/**
 * 公益活动详情
 */
public class DetailsLoveActionFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Set once in onAttach from the "loveAction" argument; every render reads it, so the fragment
	 * must be created with that argument present.
	 */
	private LoveActivity loveAction;
	private TextView txt_data ;
	/**
	 * Starts false; only when it is true does onCreateView ask the server for the activity by id.
	 */
	private boolean isRequest = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attach runs before onCreateView, so the object is ready when the page content is built.
		loveAction = (LoveActivity)this.getArguments().get("loveAction");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_loveaction, container,false);
		//标题栏
		initTitleBar(view);
		initPageContent(view,loveAction);
		if(isRequest){//活动ID重新加载数据
			if (!TextUtils.isEmpty(""+loveAction.getLaId())){
				// The id goes out as a string because the request DTO's setLaId takes the text
				// form.
				initData_loveActivityId(""+loveAction.getLaId());//请求服务器初始化数据
			}else{
				super.showMsg("信息错误,无法加载数据!");
			}
		}
		
		return view;
	}
	/**
	 * 初始化页面内容
	 */
	private void initPageContent(View view,LoveActivity data) {
		//活动
		setTextViewData(R.id.loveaction_detail_txtTheme,view,data.getTheme());
		setTextViewData(R.id.loveaction_detail_txtCont,view,data.getContent());
		setTextViewData(R.id.loveaction_detail_txtKh,view,data.getSlogan());
		setTextViewData(R.id.loveaction_detail_txtDd,view,data.getAddress());
		// Defaults to empty so the time field gets the blank placeholder when no activity time is
		// set; e.g. 3 days gives "<formatted day> (3天)".
		String dateFormat ="";
		if(data.getActivityTime()!=null){
			 dateFormat =DateTools.setformatDateDay(data.getActivityTime())+" ("+data.getDays()+"天)";
		}
		setTextViewData(R.id.loveaction_detail_txtTime,view,dateFormat);
		//邮寄
		setTextViewData(R.id.loveaction_detail_txtpd,view,data.getPostAddress());
		//众筹
		setTextViewData(R.id.loveaction_detail_txtmjzh,view,data.getDonationInfo());
		setTextViewData(R.id.loveaction_detail_txtlxfs,view,data.getLinkPhone());
		setTextViewData(R.id.loveaction_detail_txtjzxs,view,data.getDonateType());
		setTextViewData(R.id.loveaction_detail_txthdjj,view,data.getDescr());
	}
	
	private void setTextViewData(int uiId,View view ,String data){
		TextView txtview = (TextView)view.findViewById(uiId);
		// Null or empty text shows two spaces; anything else is parsed as HTML, so tags in server
		// data render as formatting.
		if (TextUtils.isEmpty(data)) {
			txtview.setText("  ");
		} else {
			txtview.setText(Html.fromHtml(data));
		}		
	}
	
	private void initTitleBar(View view){
		TextView txt_title =  (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("活动详情");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			// Delegates to the activity so leaving works the same way as the hardware back key.
			getActivity().onBackPressed();
			break;
		}
	}
	
    //定义发送请求的方法
	private void initData_loveActivityId(final String laid) {
		// With no network nothing is sent and no progress dialog is shown.
		if(NetStateUtils.isAvilable(getActivity())){
			super.showProgressDialog("正在加载爱心活动...");
			// The request runs off the main thread; results come back only as handler messages, so
			// all UI work stays in handleMessage.
			new Thread(new Runnable() {
				public void run() {
					try {
						RequestLoveActivityDto requDto = new RequestLoveActivityDto();
						requDto.setLaId(laid);
						HashMap<String, String> params = new HashMap<String, String>();
						// The DTO is serialized by the inherited encoder and sent as a single
						// "jsonData" form field.
						params.put("jsonData", encoder(requDto));
						String query = requestByPost(Constant.BASE_URL + "loveActivity_findById.action", params);
						if (query != null && !"".equals(query)) {
							ResponseLoveActivityDto publishLoveDTO = decoder(query, ResponseLoveActivityDto.class);
							Message mess = new Message();
							mess.obj = publishLoveDTO;
							mess.what = 200;
							handler.sendMessage(mess);
						} else {
							// Code 555 for a null or empty body has no case of its own in
							// handleMessage and falls to the default branch.
							handler.sendEmptyMessage(555);
						}
						} catch (Exception e) {
						e.printStackTrace();
						// Any failure while encoding, posting or decoding is reported as code 550.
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
			// The type check also rejects a null obj, so a decode that yields nothing shows the
			// error text.
			if (msg.obj instanceof ResponseLoveActivityDto) {
				ResponseLoveActivityDto rDto = (ResponseLoveActivityDto) msg.obj;
				if (rDto.isSuccess()) {	
					LoveActivity data =null;
					// Only the first row is used; a null or empty list shows a message instead.
					if (rDto.getRows() != null && !rDto.getRows().isEmpty()) {
						 data = rDto.getRows().get(0);
						initLoveActivityData(data);
					} else {
						super.showMsg("未添加数据！");
					}
				} else {
					super.showMsg(""+ rDto.getMessage());
				}
			} else {
				super.showMsg("网络故障数据类型错误");
			}
			break;
		case 550:
			super.showMsg("网络故障，请稍后！");
			 break;
		default:
			super.showMsg("网络异常，请重试！！");
			break;
		}
		// Runs after every code, so each path that opened the progress dialog closes it.
		super.dissmissProgressDialog();	
	}
	
	private void initLoveActivityData(final LoveActivity data) {


		// Builds one label-prefixed HTML string; e.g. 3 days appears as "(3)" after the formatted
		// time.
		String theme = "活动主题" +  data.getTheme();
		String content = "【活动内容】" + data.getContent();     		
		String slogan = "【活动口号】" + data.getSlogan();     		
		String address = "【活动地点】 " + data.getAddress();
		String dateFormat = DateTools.setformatDateHelp(data.getActivityTime());
		String time = "【活动时间】" + dateFormat+"("+data.getDays()+")";
		String postAdr = "【邮寄地址】" + data.getPostAddress();
		String donateInfo = "【募捐账号】" + data.getDonationInfo();
		String linkPhone = "【联系方式】" + data.getLinkPhone();
		String b="\n";			
		String donateType = "【捐助形式】" +b+data.getDonateType();
		String descrip = "【活动简介】" +b+ data.getDescr();
		
		String a =theme+b+content+b+slogan+b+address+b+time;
		String c  = postAdr + b+donateInfo+b + linkPhone+b + donateType+b + descrip;
		String d =a+b+c;		
		txt_data.setText(Html.fromHtml(d));
	}
}
