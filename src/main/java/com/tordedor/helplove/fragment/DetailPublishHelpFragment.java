/*
 * Shows the details of one help request, fetched by the id passed in the arguments, and lets a
 * logged-in user collect, report or donate to it. Each server call runs on a new thread. That
 * thread posts the encoded request, decodes the reply and sends a Message with a code to the
 * shared handler: 200 for the lookup, 300 for collect, 400 for donate, 550 for an exception and
 * 555 for an empty reply. handleMessage then updates the view and always dismisses the progress
 * dialog. The lookup must finish before donating, because the donate request reads its fields from
 * the loaded record. Two instance flags and the static HelpLoveAction.donateOk decide whether the
 * donate buttons act.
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
import com.tordedor.helplove.dto.ResponseDonatePublishHelpDto;
import com.tordedor.helplove.dto.ResponsePublishHelpDTO;
import com.tordedor.helplove.entity.PublishHelp;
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

public class DetailPublishHelpFragment extends BaseFragment implements
		View.OnClickListener {
	private ScrollView layout_story;
	private LinearLayout layout_applyUser;
	/**
	 * Read once in onCreate from the "recipientPubId" argument. The lookup and collect requests
	 * send it, while donate and report use the id of the loaded record instead.
	 */
	private Integer getArgumentPhId = 0;// 发布求助id
	private TextView txt_name, txt_sex, txt_adress, txt_type, txt_state,
			txt_time, txt_desc, txt_reason, txt_readme;
	private ImageView img_user;
	private List<HashMap<String, String>> menudata;
	private MyMenuPopuWindow menu;
	/**
	 * Cleared while a donate request is in flight and after a successful donation. handleMessage
	 * sets it back to true at the start of every message, so any reply re-enables the button
	 * unless the donation succeeded.
	 */
	private boolean isAllowClickJuan = true;// 是否可点击捐赠
	/**
	 * Cleared by initSetViewData when the status is 1 to 4, and never set back to true within this
	 * fragment.
	 */
	private boolean isAllowDonate = true;// 是否允许捐赠
	/**
	 * Stays null until the lookup returns at least one row; until then, report actions send an
	 * empty bundle.
	 */
	private PublishHelp userPublishHelp;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here. A missing key yields 0, which is then sent as the
		// id.
		getArgumentPhId = this.getArguments().getInt("recipientPubId");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_publishhelp,
				container, false);
		initTitleBar(view);
		LoveheartNavPageBar nBar = (LoveheartNavPageBar) view
				.findViewById(R.id.seeApply_PressNavigationBar);
		initTitleNavigationBar(nBar);
		initPageContent(view);
		// The lookup starts after initPageContent because its reply fills the text views found
		// there.
		request_publishHelp_findById();
		return view;
	}

	// 申请人信息接口调用
	private void request_publishHelp_findById() {
		// Without a network, no dialog is shown and no message is sent, so the page stays
		// unfilled.
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("加载申请用户信息中,请稍后  ");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
						requestDTO.setPhId(getArgumentPhId);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String result = requestByPost(
								Constant.BASE_URL + "publishHelp_findById.action",
								params);
						// A null or empty reply becomes code 555, which handleMessage handles in
						// its default branch.
						if (null != result && !"".equals(result)) {
							ResponsePublishHelpDTO responseDTO = decoder(
									result, ResponsePublishHelpDTO.class);
							Message mess = new Message();
							mess.obj = responseDTO;
							mess.what = 200;
							handler.sendMessage(mess);
						} else {
							handler.sendEmptyMessage(555);
						}
					} catch (Exception e) {
						// Any failure here, including a decode error, becomes code 550.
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
		// Reset first so every reply, even a failed donate, re-enables the donate button. Only a
		// successful donate clears it again below.
		isAllowClickJuan = true;// 赋予捐赠事件
		switch (msg.what) {
		case 200:// request_publishHelp_findById
			if (msg.obj instanceof ResponsePublishHelpDTO) {// request_publishHelp_findById
				ResponsePublishHelpDTO rD = (ResponsePublishHelpDTO) msg.obj;
				if (rD.isSuccess()) {// 发布求助信息查询
					// Only the first row is used. Null rows on a successful reply fall to the
					// message branch, while an empty list is ignored silently.
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						userPublishHelp = rD.getRows().get(0);
						initSetViewData(userPublishHelp);// 给界面赋值
					} else if (rD.getRows() != null && rD.getRows().size() == 0) {
						// 无数据时不提示
					} else {// 错误信息加载失败
						super.showMsg("" + rD.getMessage());
					}
				} else {// 加载失败
					super.showMsg("" + rD.getMessage());
				}
			} else {// 网络加载失败
				super.showMsg("网络错误！！");
			}
			break;
		case 300:// reserve_save
			if (msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO rD = (ResponsePublishHelpDTO) msg.obj;
				if (rD.isSuccess()) {
					showMsg("收藏成功:" + rD.getMessage());
				} else {
					showMsg("收藏失败:" + rD.getMessage());
				}
			} else {
				super.showMsg("网络错误！！");
			}
			break;
		case 400:// donateLove_saveFromApp
			if (msg.obj instanceof ResponseDonatePublishHelpDto) {// 保存捐助
				ResponseDonatePublishHelpDto rd =(ResponseDonatePublishHelpDto)msg.obj;
				if(rd.isSuccess()){
					// Keeps the button blocked until the page closes. donateOk is static, so the
					// "already donated" check in onClick sees it from every instance of this
					// fragment.
					isAllowClickJuan = false;
					HelpLoveAction.donateOk = true; 
					Intent intentN = new Intent();
					intentN.setClass(getActivity(), LoveFragmentActivity.class);
					intentN.putExtra("nameFramget", "MineNum");
					// Opens the activity with the "MineNum" fragment name, then pops this page.
					startActivity(intentN);
					getActivity().onBackPressed();
				}else{
					super.showMsg("捐助失败:"+rd.getMessage());
				}
			} else {
				super.showMsg("捐助失败!");
			}
			break;
		case 550:
			super.showMsg("网络故障,请稍后再试!");
			break;
		// Also receives 555 (empty reply) and any other unexpected code.
		default:
			super.showMsg("网络异常,请重试!");
			break;
		}
		// Runs for every code, so each request's progress dialog is closed whatever the outcome.
		super.dissmissProgressDialog();
	}

	/**
	 * 顶部环境bar
	 */
	private void initTitleBar(View view) {
		((TextView) view.findViewById(R.id.txt_title)).setText("受捐者详情");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		Button other = (Button) view.findViewById(R.id.btn_title_more);
		other.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		other.setOnClickListener(this);
		// 添加数据
		menudata = new ArrayList<HashMap<String, String>>();
		// The "code" value of each entry is what menuListener matches on; "name" is the label
		// shown.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", "collect");
		map.put("name", " 收 藏 ");
		menudata.add(map);
		map = new HashMap<String, String>();
		map.put("code", "report");
		map.put("name", " 举 报 ");
		menudata.add(map);
		menu = new MyMenuPopuWindow(getActivity(), menudata);
		menu.setMenuItemClickListener(menuListener);
	}

	/**
	 * 初始化页面按钮布局
	 */
	private void initPageContent(View view) {
		{// 初始化LinearLayout
			layout_applyUser = (LinearLayout) view
					.findViewById(R.id.seeApply_applyUser);
			layout_story = (ScrollView) view.findViewById(R.id.help_instory);
			// The applicant section starts visible and the story section hidden, matching position
			// 0 of the nav bar.
			layout_story.setVisibility(View.GONE);
			layout_applyUser.setVisibility(View.VISIBLE);
		}
		{// 按钮点击事件
			Button report = (Button) view
					.findViewById(R.id.btn_applydetails_report);
			report.setOnClickListener(this);
			Button report1 = (Button) view
					.findViewById(R.id.btn_applydetails_donate);
			report1.setOnClickListener(this);
			// Both donate buttons are handled by the same branch in onClick.
			Button repord = (Button) view
					.findViewById(R.id.btn_applydetails_donatd);
			repord.setOnClickListener(this);
		}
		{// 申请用户界面显示初始化
			txt_name = ((TextView) view
					.findViewById(R.id.txt_applydetails_name));
			txt_sex = ((TextView) view.findViewById(R.id.txt_applydetails_sex));
			txt_adress = ((TextView) view
					.findViewById(R.id.txt_applydetails_adress));
			txt_type = ((TextView) view.findViewById(R.id.txt_applydetails_type));
			txt_state = ((TextView) view
					.findViewById(R.id.txt_applydetails_state));
			txt_time = ((TextView) view.findViewById(R.id.txt_applydetails_time));
			txt_desc = ((TextView) view.findViewById(R.id.txt_applydetails_descr));
					
			txt_reason = ((TextView) view
					.findViewById(R.id.txt_applydetails_goodsName));
			img_user = ((ImageView) view.findViewById(R.id.img_applydetails_user));
			txt_readme = ((TextView) view
					.findViewById(R.id.txt_applydetails_readme));
		}

	}

	/**
	 * 给控件赋值
	 */
	private void initSetViewData(PublishHelp publUser) {
		// The image is only loaded when a URL is present; otherwise img_user keeps whatever the
		// layout gives it.
		if (!TextUtils.isEmpty(publUser.getHomePicUrl())) {
			super.setCacheImage(img_user, publUser.getHomePicUrl());
		}
		setTextViewData(txt_name, publUser.getBstUserName());// 用户姓名
		// Gender "0" shows female and "1" male. Empty shows a single space, and any other value
		// leaves "", so setTextViewData shows the hint.
		String sex = "";
		if (TextUtils.isEmpty(publUser.getBstGender())) {
			sex = " ";
		} else if ("0".equals(publUser.getBstGender())) {
			sex = "女";
		} else if ("1".equals(publUser.getBstGender())) {
			sex = "男";
		}
		setTextViewData(txt_sex, sex);// 性别
		setTextViewData(txt_adress, publUser.getBstUserAddress());// 地址
		setTextViewData(txt_type, publUser.getItName());// 类型
		// 状态
		String state = "爱心在寻找";
		if (publUser.getApplyStatus() == 1) {
			state = "爱心在路上";
			isAllowDonate = false;
		} else if (publUser.getApplyStatus() == 2) {
			state = "爱心已收回";
			isAllowDonate = false;
		} else if (publUser.getApplyStatus() == 3) {
			state = "爱心已收到";
			isAllowDonate = false;
		} else if (publUser.getApplyStatus() == 4) {
			state = "爱心待发送";
			isAllowDonate = false;
		}
		setTextViewData(txt_state, state);// 状态
		// 时间
			if (null == publUser.getPublishTime()
					|| "".equals(publUser.getPublishTime())) {
				txt_time.setText(" - 月- ");
			} else {
				{
					String date = DateTools.setformatDateDay(publUser
							.getPublishTime());
					setTextViewData(txt_time, date);
				}
			}
		// 描述信息
		String items = "";
		// Takes the first non-empty value of item description, item name and reason. If all are
		// empty, the hint appears.
		if (!TextUtils.isEmpty(publUser.getItemsDesc())) {
			items = publUser.getItemsDesc();
		} else if (!TextUtils.isEmpty(publUser.getItemsName())) {
			items = publUser.getItemsName();
		} else if (!TextUtils.isEmpty(publUser.getReason())) {
			items = publUser.getReason();
		}
		setTextViewData(txt_desc, items);
		// 想要的物品
		if (TextUtils.isEmpty(publUser.getItemsName())) {
			if (!TextUtils.isEmpty(publUser.getItemsDesc())) {
				setTextViewData(txt_reason, publUser.getItemsDesc());
			} else {
				setTextViewData(txt_reason, publUser.getReadme());
			}
		} else {
			setTextViewData(txt_reason, publUser.getItemsName());
		}
		// 简述信息
		if (TextUtils.isEmpty(publUser.getReadme())) {
			if (!TextUtils.isEmpty(publUser.getReason())) {
				setTextViewData(txt_readme, publUser.getReason());
			} else {
				setTextViewData(txt_readme, publUser.getItemsDesc());
			}
		} else {
			setTextViewData(txt_readme, publUser.getReadme());
		}
	}

	private void setTextViewData(TextView txtview, String data) {
		// Empty or null data sets only the hint and leaves any existing text as it is.
		if (TextUtils.isEmpty(data)) {
			txtview.setHint("暂无");
		} else {
			// The data is parsed as HTML, so tags in the server text are rendered rather than
			// shown literally.
			txtview.setText(Html.fromHtml(data));
		}
	}

	/**
	 * 初始化顶部导航栏
	 */
	private void initTitleNavigationBar(LoveheartNavPageBar pNav) {
		// The five arrays are indexed together, and the loop runs over image.length, so each must
		// have at least that many entries.
		String[] text = new String[] { "申请人信息", "我的故事" };
		int[] textSize = new int[] { 14, 14 };

		int[] textColor = new int[] { Color.WHITE, Color.WHITE };

		int[] image = new int[] { R.drawable.tab_nav_left,
				R.drawable.tab_nav_right };
		int[] imageSelected = new int[] { R.drawable.tab_nav_left0,
				R.drawable.tab_nav_right0 };

		// 建立适配器的原材料信息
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
		// pressBarList里面是数据集合
		pNav.addChild(pressBarList);

		pNav.setOnPageTagClick(new LoveheartNavPageBar.OnlhPageItemClick() {
			@Override
			public void onNavigationBarClick(int position, View view,
					MotionEvent event) {
				// Only ACTION_DOWN switches pages, so one touch switches once rather than once per
				// motion event.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					selectPageShow(position);
					break;
				}
			}
		});
	}

	/**
	 * 切换显示页面
	 */
	private void selectPageShow(int position) {
		switch (position) {
		case 0:
			if (layout_applyUser.getVisibility() == View.GONE)
				layout_applyUser.setVisibility(View.VISIBLE);
			layout_story.setVisibility(View.GONE);
			break;
		case 1:
			layout_story.setVisibility(View.VISIBLE);
			layout_applyUser.setVisibility(View.GONE);
			break;
		default:
			// Only two tabs are added, so any other position is reported as a system error.
			Toast.makeText(getActivity(), "系统错误！！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_title_more:// popuwindow触发
			menu.showMenuWindow(v);
			break;
		case R.id.btn_applydetails_donate:
		case R.id.btn_applydetails_donatd:
			// When the user is not logged in, this branch does nothing further here.
			if(super.isLoginUser()){
			// The checks run in order: a pending request, then the record's status, then the
			// static donation flag. The first check that fails picks the message shown.
			if (isAllowClickJuan) {
				if (isAllowDonate) {
					if (!HelpLoveAction.donateOk) {
						showAlertDialogPublish();
					} else {
						showMsg("已经捐助");
					}
				} else {
					showMsg("此爱心已被帮助");
				}
			} else {
				showMsg(" 请稍后 ");
			}
		} 
			break;
		case R.id.btn_applydetails_report:// 举报事件
			// If the record has not loaded yet, the report fragment gets an empty bundle.
			// Otherwise "reportIdname" holds "name,recipientId".
			ReportFragment report = new ReportFragment();
			Bundle bundle = new Bundle();
			if (userPublishHelp != null) {
				String bundData = userPublishHelp.getBstUserName() + ","
						+ userPublishHelp.getRecipientId();
				bundle.putString("reportIdname", bundData);
				bundle.putString("loveNumer", userPublishHelp.getPhId() + "");
				bundle.putString("RecipientId", userPublishHelp.getRecipientId());

			}
			// Passes this fragment as the one to hide, whereas the menu's report item passes
			// application.getCurrentFragment().
			HelpFragmentManager.setLoveHelpFragmentHide(getActivity()
					.getSupportFragmentManager(), report, this, bundle, true);
			break;
		default:
			break;
		}
	}

	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The code is read back from the row's menuCode text rather than from menudata by
			// position.
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			if ("collect".equals(code)) {// 收藏
				// Collect needs a contributor; otherwise only a message is shown.
				if(application.getContributor()!=null){
					requestReserveSave();
				}else{
					showMsg("需要用户登录");
				}
			} else if ("report".equals(code)) {// 举报
				ReportFragment report = new ReportFragment();
				Bundle bundle = new Bundle();
				if (userPublishHelp != null) {
					String bundData = userPublishHelp.getBstUserName() + ","
							+ userPublishHelp.getRecipientId();
					bundle.putString("reportIdname", bundData);
					bundle.putString("loveNumer", userPublishHelp.getPhId() + "");
					bundle.putString("RecipientId", userPublishHelp.getRecipientId());
				}
				HelpFragmentManager.setLoveHelpFragmentHide(getActivity()
						.getSupportFragmentManager(), report, application
						.getCurrentFragment(), bundle, true);
			}
		}
	};

	// 保存收藏信息
	private void requestReserveSave() {
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("正在添加收藏信息,请耐心等待");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestPublishHelpDTO requestDTO = new RequestPublishHelpDTO();
						// Uses the argument id, not the loaded record, so collecting works even
						// before the lookup returns.
						requestDTO.setPhId(getArgumentPhId);
						requestDTO.setContributorId(application
								.getContributorId());
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String result = requestByPost(
								Constant.BASE_URL + "reserve_save.action",
								params);
						if (null != result && !"".equals(result)) {
							ResponsePublishHelpDTO responseDTO = decoder(
									result, ResponsePublishHelpDTO.class);
							Message mess = new Message();
							mess.obj = responseDTO;
							mess.what = 300;
							handler.sendMessage(mess);
						} else {
							handler.sendEmptyMessage(555);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(550);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}


	/**
	 * Cancel only dismisses the dialog. Confirm dismisses it first, then starts the donate
	 * request.
	 */
	private void showAlertDialogPublish() {
		SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 2)
				.setTitleText("确定捐助")
				.setContentText("")
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								request_donateLove_saveFromApp();
							}
						});
		pDialog.show();
	}

	// 捐助接口数据请求
	private void request_donateLove_saveFromApp() {
		if (NetStateUtils.isAvilable(getActivity())) {
			// Cleared before the thread starts, so a second tap during the request gets "请稍后".
			// handleMessage restores it when any reply arrives.
			isAllowClickJuan = false;
			showProgressDialog("捐助提交中,请稍后   ");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestDonatePublishHelpDto requestDto = new RequestDonatePublishHelpDto();
						requestDto.setContributorId(application
								.getContributorId());// 捐助人
						// userPublishHelp must be loaded. If it is null, the call throws inside
						// the try and the reply becomes code 550.
						requestDto.setPhId(userPublishHelp.getPhId());// 求助单id
						requestDto.setLoveNo(userPublishHelp.getRecipientId());// 爱心码
						requestDto.setItemsDesc(userPublishHelp.getItemsDesc());// 想要物品描述
						requestDto.setItemsName(userPublishHelp.getItemsName());// 想要物品
						requestDto.setItId(userPublishHelp.getItId());// 物品大类
						// Every donation sent from this page uses the same fixed loveType and an
						// empty picUrl.
						requestDto.setLoveType(0);
						requestDto.setPicUrl("");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDto));
						String result = requestByPost(
								Constant.BASE_URL + "donateLove_saveFromApp.action",
								params);
						if (null != result && !"".equals(result)) {
							ResponseDonatePublishHelpDto responseDTO = decoder(
									result, ResponseDonatePublishHelpDto.class);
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
