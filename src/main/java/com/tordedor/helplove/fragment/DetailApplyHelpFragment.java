/*
 * Shows one help applicant's details in two switchable panes, applicant info and story, and lets a
 * logged-in user donate to the request or report it. onCreate reads the ApplyHelp and recipient id
 * from the arguments, and onCreateView binds the views and, for a logged-in user, fetches the
 * applicant record on a background thread. Each network call posts a Message with a status code
 * (200 lookup, 300 reserve, 400 donation, 550 exception, 555 empty reply) to handler, and
 * handleMessage updates the views on the main thread. The donate flow goes from a button or menu
 * check, to the confirm dialog, to the donation request, to case 400. The flags isAllowClickJuan,
 * isAllowDonate and HelpLoveAction.donateApplyOk gate that flow.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpFragmentManager;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.LoveFragmentActivity;
import com.tordedor.helplove.dto.RequestDonatePublishHelpDto;
import com.tordedor.helplove.dto.RequestPublishHelpDTO;
import com.tordedor.helplove.dto.RequestRecipientDTO;
import com.tordedor.helplove.dto.ResponseDonatePublishHelpDto;
import com.tordedor.helplove.dto.ResponsePublishHelpDTO;
import com.tordedor.helplove.dto.ResponseRecipientDTO;
import com.tordedor.helplove.entity.ApplyHelp;
import com.tordedor.helplove.util.DateTools;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.LoveheartNavPageBar;
import com.tordedor.helplove.widget.MyMenuPopuWindow;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/***
 * 查看详细信息 - 用户申请
 * 
 */
public class DetailApplyHelpFragment extends BaseFragment implements
		View.OnClickListener {

	private LinearLayout layout_applyUser;
	private ScrollView layout_story;

	private ImageView img_user;
	private TextView txt_name, txt_sex, txt_adress, txt_type, txt_state,
			txt_desc, txt_reason, txt_readme;
	private TextView txt_time;

	/**
	 * Passed in as the "applyHelp" argument; stays null if the arguments are missing, which the
	 * report paths check but the request builders do not.
	 */
	private ApplyHelp userApplyHelp;
	private MyMenuPopuWindow menu;
	/**
	 * Rows for the title-bar popup menu; each row's "code" value ("collect" or "report") is what
	 * menuListener switches on.
	 */
	private List<HashMap<String, String>> menudata;
	/**
	 * Defaults to "" so the lookup request still has a value when the argument is absent.
	 */
	private String getArguRecipientId = "";
	
	/**
	 * Blocks repeat donate taps while a request is in flight: set false when a donation is
	 * submitted, set true again by every handled message, then set false once more after a
	 * successful donation.
	 */
	private boolean isAllowClickJuan = true;
	
	/**
	 * Starts true and is only ever set false, once the loaded record's applyStatus is 1 to 4; a
	 * record that never loads leaves donation allowed.
	 */
	private boolean isAllowDonate = true;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Both reads share one try, so if getArguments() is null the exception is only printed
			// and both fields keep their defaults.
			userApplyHelp = (ApplyHelp) getArguments().getSerializable(
					"applyHelp");
			getArguRecipientId = getArguments().getString("ApplyRecipientId") ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置布局
		View view = inflater.inflate(R.layout.fragment_detail_applyhelp,
				container, false);

		initTitleBar(view);

		LoveheartNavPageBar nBar = (LoveheartNavPageBar) view
				.findViewById(R.id.seeApply_PressNavigationBar);
		initTitleNavigationBar(nBar);
		// 设置内容
		initPageContent(view);
		// The applicant views are bound before this call, so the later case 200 result has
		// TextViews to fill; anonymous users get the empty layout.
		if(super.isLoginUser()){
			
			request_publishHelp_findById();
		}
		
		return view;
	}

	/***
	 * 根据recipientId 查询申请用户信息及爱心信息
	 */
	private void request_publishHelp_findById() {
		// With no network nothing is sent and no message is shown.
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("加载申请用户信息中,请稍后  "); 
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestRecipientDTO requestDTO = new RequestRecipientDTO();
						requestDTO.setRecipientId(getArguRecipientId);
						requestDTO.setAhId(userApplyHelp.getAhId());
						requestDTO.setLoveNo(userApplyHelp.getLoveNo());
						HashMap<String, String> params = new HashMap<String, String>();
						// The DTO is serialized by the inherited encoder and sent as the single
						// form field "jsonData".
						params.put("jsonData", encoder(requestDTO));
						String result = requestByPost(
								Constant.BASE_URL + "applyHelp_findRecipientByIdToApp.action", params);
						// A null or empty body posts 555, which has no case of its own and ends in
						// the default branch of handleMessage.
						if (result != null && !"".equals(result)) {
							ResponseRecipientDTO responseDTO = decoder(result,
									ResponseRecipientDTO.class);
							Message mess = new Message();
							mess.obj = responseDTO;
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
	/**
	 * Runs on the main thread for every status code posted by the worker threads, and always
	 * dismisses the progress dialog at the end, whatever the case.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Reset before the switch, so any reply, failed or not, unblocks the donate buttons unless
		// case 400 blocks them again.
		isAllowClickJuan = true ;
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponseRecipientDTO) {
				ResponseRecipientDTO rD = (ResponseRecipientDTO) msg.obj;
				if (rD.isSuccess()) {
					if(rD.getRows() !=null && rD.getRows().size() >0){
						// Only the first row is shown; an empty row list is reported through the
						// server message instead.
						initSetViewData(rD.getRows().get(0));
					}else{
						showMsg(rD.getMessage());
					}
				} else {
					showMsg(rD.getMessage());
				}
			} else {
				showMsg("网络错误！！");
			}
			break;
		// Reply from requestReserveSave; the server message is shown whatever the outcome.
		case 300:
			if (msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO rD = (ResponsePublishHelpDTO) msg.obj;
				showMsg(rD.getMessage());
				if (rD.isSuccess()) {
					
				}
			} else {
				showMsg(" 网络错误！！");
			}
			break;
		case 400: // 捐助结果
			if(msg.obj instanceof ResponseDonatePublishHelpDto ){
				 ResponseDonatePublishHelpDto rd  = (ResponseDonatePublishHelpDto) msg.obj ;
				 if(rd.isSuccess()){
					 // After a successful donation the buttons stay blocked, and the flag on
					 // HelpLoveAction makes later donate taps show the already-donated message.
					 isAllowClickJuan = false ;
					 HelpLoveAction.donateApplyOk = true ;
			 		Intent intentN = new Intent();
					intentN.setClass(getActivity(), LoveFragmentActivity.class);
					intentN.putExtra("nameFramget", "MineNum");
					startActivity(intentN);
				    // The activity with extra "MineNum" is started first, then this fragment is
				    // popped with the back action.
				    getActivity().onBackPressed();					 
				 }else{
					 super.showMsg("捐助失败");
				 }
			}else {
				super.showMsg(" 捐助失败！");
			}
			break;
		case 550:
			showMsg("网络故障,请稍后!");
			break;

		default:
			showMsg("网络异常,请重试!");
			break;
		}
		dissmissProgressDialog();
	}

	/** 设置标题头 */
	private void initTitleBar(View view) {
		// Besides the title text and the back and more buttons, this builds the popup menu once
		// per view creation, with two rows whose codes must match the strings tested in
		// menuListener.
		TextView txt = (TextView) view.findViewById(R.id.txt_title);
		txt.setText("查看申请");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		Button other = (Button) view.findViewById(R.id.btn_title_more);
		other.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		other.setOnClickListener(this);

		// 设置menu数据
		menudata = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", "collect");
		map.put("name", " 捐 助 ");
		menudata.add(map);

		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("code", "report");
		map2.put("name", " 举 报 ");
		menudata.add(map2);

		menu = new MyMenuPopuWindow(getActivity(), menudata);

		menu.setMenuItemClickListener(menuListener);
	}

	/** element 设置内容 */
	private void initPageContent(View view) {
		// Starts on the applicant pane with the story pane hidden, matching tab 0 of the
		// navigation bar; the two donate ids and the report id all route to onClick.
		layout_applyUser = (LinearLayout) view
				.findViewById(R.id.seeApply_applyUser);
		layout_story = (ScrollView) view.findViewById(R.id.help_instory);
		layout_story.setVisibility(View.GONE);
		layout_applyUser.setVisibility(View.VISIBLE);

		Button report = (Button) view
				.findViewById(R.id.btn_applydetails_report);
		report.setOnClickListener(this);

		Button report1 = (Button) view
				.findViewById(R.id.btn_applydetails_donate);
		report1.setOnClickListener(this);

		Button repord = (Button) view
				.findViewById(R.id.btn_applydetails_donatd);
		repord.setOnClickListener(this);

		txt_name = (TextView) view.findViewById(R.id.txt_applydetails_name);
		txt_sex = (TextView) view.findViewById(R.id.txt_applydetails_sex);
		txt_adress = (TextView) view.findViewById(R.id.txt_applydetails_adress);
		txt_type = (TextView) view.findViewById(R.id.txt_applydetails_type);
		txt_state = (TextView) view.findViewById(R.id.txt_applydetails_state);
		txt_time = (TextView) view.findViewById(R.id.txt_applydetails_time);
		txt_desc = (TextView) view.findViewById(R.id.txt_applydetails_descr);
		txt_reason = (TextView) view.findViewById(R.id.txt_applydetails_reason);
		img_user = (ImageView) view.findViewById(R.id.img_applydetails_user);
		txt_readme = (TextView) view.findViewById(R.id.txt_applydetails_readme);

	}

	/**
	 * Fills the applicant pane from the first row of the lookup reply; any exception part-way is
	 * printed and leaves the remaining fields as they were.
	 */
	private void initSetViewData(ApplyHelp publUser) {
		try {
			if (!TextUtils.isEmpty(publUser.getPicUrl())) {
				super.setCacheImage(img_user, publUser.getPicUrl());
			}

			setTextViewData(txt_name, publUser.getRealName());
			String sex = "";
			// Gender null gives a space, which is not empty and so is set as text; a value other
			// than 0 or 1, for example 2, leaves sex as "" and setTextViewData shows the hint
			// instead.
			if(publUser.getGender() ==null ){
				sex = " " ;
			}else if(publUser.getGender() ==0 ){
				 sex = "女" ;
			}else if(publUser.getGender() ==1 ){
				 sex = "男" ;
			}
			setTextViewData(txt_sex, sex);

			setTextViewData(txt_adress, publUser.getAddress());

			setTextViewData(txt_type, publUser.getItName());

			// Status 1 to 4 each pick their own label and turn off isAllowDonate; any other value,
			// such as 0, keeps the default label and leaves donation allowed.
			String	state = "爱心在寻找";
				 if(publUser.getApplyStatus() ==1){
					 state = "爱心已找到" ;
					 isAllowDonate = false ;
				 }else if(publUser.getApplyStatus() ==2){
					 state = "爱心在路上" ;
					 isAllowDonate = false ;
				 }else if(publUser.getApplyStatus() ==3){
					 state = "爱心已收回" ;
					 isAllowDonate = false ;
				 }else if(publUser.getApplyStatus() ==4){
					 state = "爱心已收到" ;
					 isAllowDonate = false ;
				 }
			 setTextViewData(txt_state,state); 
			
			// A missing apply time sets the placeholder directly, bypassing setTextViewData and
			// its HTML parsing.
			if(publUser.getApplyTime() !=null && !"".equals(publUser.getApplyTime())){
				String date = DateTools.setformatDateDay(publUser
						.getApplyTime());
				setTextViewData(txt_time, date);
			}else{
				String str = " -月- ";
				txt_time.setText(str);
			}
                      		
			setTextViewData(txt_desc, publUser.getItemsDesc());

			// The reason field prefers itemsName and falls back to itemsDesc; the readme field
			// below prefers readme and falls back to applyReason.
			if(TextUtils.isEmpty(publUser.getItemsName())){
				setTextViewData(txt_reason, publUser.getItemsDesc());
			}else{
				setTextViewData(txt_reason, publUser.getItemsName());
			}
			
			if(TextUtils.isEmpty(publUser.getReadme())){
				setTextViewData(txt_readme, publUser.getApplyReason());
			}else{
				setTextViewData(txt_readme, publUser.getReadme());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/***
	 * 在txtview上显示数据 
	 * @param txtview
	 * @param data
	 */
	private void setTextViewData(TextView txtview, String data) {
		// Null or empty data only sets the hint, so text set earlier on the view stays visible;
		// other data is parsed as HTML, so tags in it are rendered rather than shown.
		if(TextUtils.isEmpty(data)){
			txtview.setHint("暂无") ;
		}else{
			txtview.setText(Html.fromHtml(data));
		}
	}
	
	
	   /** 顶部切换标签 */
		private void initTitleNavigationBar(LoveheartNavPageBar eNav) {

			// Parallel arrays, one entry per tab; the loop runs over image.length, so every array
			// needs at least as many entries as image, here 2.
			String[] text = { "申请人信息", "我的故事" };
			int[] textSize = { 14, 14 };
			int[] textColor = { Color.WHITE, Color.WHITE };
			int[] image = { R.drawable.tab_nav_left, R.drawable.tab_nav_right };
			int[] imageSelected = { R.drawable.tab_nav_left0,
					R.drawable.tab_nav_right0 };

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
			eNav.addChild(pressBarList);
			eNav.setOnPageTagClick(new LoveheartNavPageBar.OnlhPageItemClick() {

				@Override
				public void onNavigationBarClick(int flag, View v,
						MotionEvent event) {
					// Only the touch-down switches panes; move and other actions are ignored.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						selectPageShow(flag);
						break;

					case MotionEvent.ACTION_MOVE:
						break;
					}
				}
			});

		}

		/*** 选择页面显示 */
		private void selectPageShow(int flag) {
			// flag is the tab index: 0 shows the applicant pane, 1 shows the story pane, and any
			// other value only shows a toast.
			switch (flag) {
			case 0:
				if (layout_applyUser.getVisibility() == View.GONE) {
					layout_applyUser.setVisibility(View.VISIBLE);
				}
				layout_story.setVisibility(View.GONE);

				break;
			case 1:
				layout_story.setVisibility(View.VISIBLE);
				layout_applyUser.setVisibility(View.GONE);
				break;

			default:
				Toast.makeText(getActivity(), "系统醋误！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	

	/**
	 * Both donate buttons share one branch; an anonymous user's tap does nothing, and a logged-in
	 * user passes the in-flight, status and already-donated checks, in that order, before the
	 * confirm dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;

		case R.id.btn_title_more:
			menu.showMenuWindow(v);
			break;

		// 底部捐助按钮
		case R.id.btn_applydetails_donatd:
		case R.id.btn_applydetails_donate: // 捐助
			if (super.isLoginUser()){
				if(isAllowClickJuan ){
					if(isAllowDonate){
						if(!HelpLoveAction.donateApplyOk){
							 showAlertDialogPublish();
						}else{
							showMsg(" 已经捐助 ");
						}
					}else{
						showMsg("此爱心已被帮助");
					}
				}else{
					showMsg(" 请稍后 ");
				}
			}
			
			break;
		case R.id.btn_applydetails_report:
			ReportFragment report = new ReportFragment(); 
			Bundle bundle = new Bundle();
			if(userApplyHelp !=null){
				
				// Packs recipient and recipient id into one comma-joined value, e.g. recipient "A"
				// with id "17" gives "A,17"; if userApplyHelp is null the report screen gets an
				// empty bundle.
				String bundData =  userApplyHelp.getRecipient()+","+userApplyHelp.getRecipientId();
				bundle.putString("reportIdname", bundData);
				bundle.putString("loveNumer", userApplyHelp.getLoveNo());
				bundle.putString("RecipientId", userApplyHelp.getRecipientId());
			}
			HelpFragmentManager.setLoveHelpFragmentHide(getActivity()
					.getSupportFragmentManager(), report, application
					.getCurrentFragment(), bundle, true);
			break;
		default:
			break;
		}
	}

	/** 菜单监听事件 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
		// The row's code comes from the text of its R.id.menuCode view and is compared against the
		// codes put into menudata.
		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			if ("collect".equals(code)) {
				 // Donation needs an ahId; the later checks match the bottom-button path, plus a
				 // login-needed message when no contributor is set.
				 if(userApplyHelp.getAhId() ==null){
					 showMsg("数值出错,暂时无法捐助!");
				 }else{
					 if(application.getContributor() !=null){//是否登录
						 if(isLoginUser()){ //是否为捐助用户
							 if(isAllowClickJuan ){ 
								 if(isAllowDonate){
									 if(!HelpLoveAction.donateApplyOk){
										 showAlertDialogPublish();
									 }else{
										 showMsg(" 已经捐助 ");
									 }
								 }else{
									 showMsg("此爱心已被帮助");
								 }
							 }else{
								 showMsg(" 请稍后 ");
							 }
						 }
					 
					 }else{
						 showMsg("需要用户登录");
					 }
				 }
			} else if ("report".equals(code)) {//举报
				ReportFragment report = new ReportFragment(); 
				Bundle bundle = new Bundle();
				if(userApplyHelp !=null){
					String bundData =  userApplyHelp.getRecipient()+","+userApplyHelp.getRecipientId();
					bundle.putString("reportIdname", bundData);
					bundle.putString("loveNumer", userApplyHelp.getLoveNo());
					bundle.putString("RecipientId", userApplyHelp.getRecipientId());
					
				}
				HelpFragmentManager.setLoveHelpFragmentHide(getActivity()
						.getSupportFragmentManager(), report, application
						.getCurrentFragment(), bundle, true);
			}
		}
	};
	
	/**
	 * Sends the apply id as phId with the contributor id to reserve_save.action and posts the
	 * reply as code 300, or 555 or 550 on failure.
	 */
	private void requestReserveSave() {
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("正在添加收藏信息,请耐心等待");
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
						requestDTO.setPhId(userApplyHelp.getAhId());
						requestDTO.setContributorId(application.getContributorId());
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String result = requestByPost(
								Constant.BASE_URL + "reserve_save.action", params);
						if (result != null && !"".equals(result)) {
							ResponsePublishHelpDTO responseDTO = decoder(result,
									ResponsePublishHelpDTO.class);
							Message mess = new Message();
							mess.obj = responseDTO;
							mess.what = 300;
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

	/**
	 * Cancel only dismisses the dialog; confirm dismisses it and then submits the donation, so
	 * nothing is sent without confirmation.
	 */
	private void showAlertDialogPublish() {
		new SweetAlertDialog(getActivity(), 2)
				.setTitleText("确定捐助").setContentText("")
				.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						request_donateLove_saveFromApp();
					}
				}).show();
	}

	
	/*** 提交捐助 */
	private void request_donateLove_saveFromApp() {
		// The block on further donate taps is set only when a request is actually sent; without
		// network nothing happens and the buttons stay usable.
		if (NetStateUtils.isAvilable(getActivity())) {
			isAllowClickJuan = false ;
			showProgressDialog("捐助提交中,请稍后   ");
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestDonatePublishHelpDto requestDto = new RequestDonatePublishHelpDto();
						// The apply id goes in as phId, and the item fields are copied from the
						// arguments' ApplyHelp rather than from the record loaded by the lookup.
						requestDto.setPhId(userApplyHelp.getAhId());
						requestDto.setLoveNo(userApplyHelp.getLoveNo());
						requestDto.setContributorId(application.getContributorId());
						requestDto.setItemsDesc(userApplyHelp.getItemsDesc());
						requestDto.setItemsName(userApplyHelp.getItemsName());
						requestDto.setItId(1);
						requestDto.setLoveType(0);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDto));
						String result = requestByPost(Constant.BASE_URL + "applyHelp_donateForPerson.action", params);
						System.out.println("Detail捐助-" + result);
						// Outcomes post 400 with the decoded reply, 555 for an empty body, or 550
						// for any exception.
						if (result != null && !"".equals(result)) {
							ResponseDonatePublishHelpDto responseDTO = decoder(
									result,
									ResponseDonatePublishHelpDto.class);
							Message mess = new Message();
							mess.obj = responseDTO;
							mess.what = 400;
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
	

}
