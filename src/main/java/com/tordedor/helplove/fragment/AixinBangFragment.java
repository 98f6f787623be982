package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.DownLoadService;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.UserTreatyActivity;
import com.tordedor.helplove.dto.RequestVersionDTO;
import com.tordedor.helplove.dto.ResponseVersionDTO;
import com.tordedor.helplove.entity.UpdateVersion;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

public class AixinBangFragment extends BaseFragment implements View.OnClickListener{
	private TextView txt_version;
	private TextView txt_right;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// With a null parent, the layout's root layout_ attributes are not applied; the fragment's
		// container supplies the params when it attaches the view.
		View view = inflater.inflate(R.layout.fragment_aixinbang, null);
		
		initTitleBar(view);
		initPageContent(view);
		return view;
	}

	private void initTitleBar(View view) {
		TextView tView = (TextView)view.findViewById(R.id.txt_title);
		tView.setText("爱心一帮一");
		Button back = (Button)view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}

	/**
	 * The two labels must be looked up before setAppInfo writes to them. The description row gets
	 * this listener too, but onClick has no case for it, so a tap there does nothing.
	 */
	private void initPageContent(View view) {
		txt_version = (TextView) view.findViewById(R.id.txt_version);
		txt_right = (TextView) view.findViewById(R.id.txt_right);
		
		initTextView(R.id.aixinbang_app_des, view);
		initTextView(R.id.aixinbang_app_update, view);
		initTextView(R.id.aixinbang_app_treaty, view);
		
		setAppInfo();
	}

	private void initTextView(int viewId,View view) {
		View v= view.findViewById(viewId);
		// Throws a NullPointerException if the id is not in the inflated layout.
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		case R.id.aixinbang_app_treaty:
			startActivity(new Intent(getActivity(),UserTreatyActivity.class));
			break;
		case R.id.aixinbang_app_update:
			request_updateApk();
			break;
		default:
			break;
		}
	}
	//显示程序与版权信息 
	private void setAppInfo(){
		PackageManager pm; 
		pm = getActivity().getPackageManager();
		PackageInfo pinfo; 
		try { 
			// If the package lookup throws, the exception is only printed and both labels keep
			// their layout text.
			pinfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
			String applicationName = (String) pinfo.applicationInfo.loadLabel(pm);
			String versionName = pinfo.versionName; 
			int versionCode = pinfo.versionCode; 
			String packageNames = pinfo.packageName;
			txt_version.setText("版本号："+versionName);
			txt_right.setText("版权所有：Example Software Ltd.");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
	}
	//更新apk
	private void request_updateApk(){
		//1,先判断网络
		if(NetStateUtils.isAvilable(getActivity())){
			//2,显示加载对话框
			super.showProgressDialog("检查更新中,请稍后  ");
			//3,在后台线程中请求检查更新接口
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Despite the name, this is the integer versionCode. For example, an
						// installed versionCode of 12 is sent as version 12.
						int version = getVersionName();
						RequestVersionDTO requestVersionDTO = new RequestVersionDTO();
						requestVersionDTO.setVersion(version);
						
						String path = Constant.BASE_URL + "upgradelog_findNewVersion.action";
						String result = requestByPost(path, encoder(requestVersionDTO));
						ResponseVersionDTO responseDTO = parserJson(result, ResponseVersionDTO.class);
						// A null parse result or a response that is not marked successful both map
						// to -100.
						if (responseDTO != null && responseDTO.isSuccess()) {
							// Only the first row is read. An empty rows list makes get(0) throw,
							// which the catch turns into code -1.
							UpdateVersion up = responseDTO.getRows().get(0);
							if(up.isFlag()){
								Message message = new Message();
								message.what = 100;
								message.obj = responseDTO;
								handler.sendMessage(message);
							}else {
								handler.sendEmptyMessage(101);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					}  catch (Exception e) {
						e.printStackTrace();
						// Any failure, including a package lookup, network or parse error, ends as
						// -1, which handleMessage handles in its default branch.
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}
	/**
	 * 处理返回的handler消息
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes -1 and any other unlisted value fall to the default message.
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请重试!");
			break;
		case 100://有新版本
			// The instanceof check guards against a code-100 message sent without a
			// ResponseVersionDTO, which would otherwise fail the cast.
			if(msg.obj!=null && msg.obj instanceof ResponseVersionDTO){
				ResponseVersionDTO rd = (ResponseVersionDTO)msg.obj;
				downloadApk(rd.getRows().get(0));
			}
			break;
		case 101://是最新版本
			showMsg(" 已经是最新版本了! ");
			break;
		default://异常
			showMsg("网络异常,无法连接服务器!");
			break;
		}
		// Runs after every code, including 100, so the progress dialog closes before the update
		// prompt is answered.
		dissmissProgressDialog();
	}
   //下载应用
	private void downloadApk(UpdateVersion versionDTO){
		//获取版本的信息
		final long filesize = versionDTO.getSize();
		SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
		sd.setTitleText("系统信息\n版本更新").setContentText("是否要更新应用?")
		.setCancelText("取消")
		.setConfirmText("更新").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				Intent intent = new Intent(); 
				// The download URL is fixed under BASE_URL and is not taken from the version
				// record. Only the size comes from the server reply.
				intent.putExtra("apkurl", Constant.BASE_URL + "apk/aixinbang.apk"); 
				intent.putExtra("filesize", filesize); 
				intent.setClass(getActivity(), DownLoadService.class); 
				getActivity().startService(intent); 
				// The same dialog is reused: its text, buttons and type change to a notice, so no
				// second dialog opens.
				sDialog.setTitleText("下载!").setContentText("正在后台下载,请稍后!")
						.setConfirmText(" 确定 ").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null)
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			}
		}).show();
		
	}
	//获取版本号
	private int getVersionName() throws Exception { 
		PackageManager pm = getActivity().getPackageManager();
		PackageInfo pinfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
		int versionCode = pinfo.versionCode; 
		return versionCode;
	} 
	
}
