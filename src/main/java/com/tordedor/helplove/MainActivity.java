/*
 * Home screen with a three-item bottom bar. Item 0 shows MainFragment in mainAct_content1, and
 * items 1 and 2 open other activities, passing a "fragmentName" extra. On creation it adds the
 * main fragment, starts a background login with saved credentials and checks for a newer app
 * version. The version result goes through the message handler and opens a dialog that can start
 * DownLoadService. A back stack listener adds the main fragment again whenever the stack becomes
 * empty, and the back key uses the stack count to decide between exiting and popping.
 */
package com.tordedor.helplove;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tordedor.helplove.adapter.NavigatiorMainbottmAdapter;
import com.tordedor.helplove.dto.RequestContributorDTO;
import com.tordedor.helplove.dto.RequestVersionDTO;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.dto.ResponseVersionDTO;
import com.tordedor.helplove.entity.UpdateVersion;
import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.fragment.MainFragment;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.LoveheartNavBmbar;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 主页,底部导航条
 */
public class MainActivity extends BaseActivity {
	/**
	 * Created lazily and reused, so the same instance is added at startup and shown again from the
	 * bottom bar.
	 */
	private MainFragment fmMain;
	private FragmentManager fragmentManager; // 碎片管理器
	long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application.setMainActivity(this);
		setContentView(R.layout.activity_main);

		fragmentManager = getSupportFragmentManager();
		fragmentManager
				.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
					public void onBackStackChanged() {
						// Once the last entry is popped, setDefaultFragment adds the main fragment
						// and pushes a new entry, so the count goes from 0 back to 1.
						int stackCount = fragmentManager.getBackStackEntryCount();
						if (stackCount == 0) {
							setDefaultFragment();
						}
					}
				});
		initBottomNavigator();

		// 根据标记在应用中设置默认Fragment的显示
		if (savedInstanceState == null) {
			setDefaultFragment();
		}
		loginContributor();
		//更新应用
		request_updateApk();
	}

	
	/**
	 * 换成爱心用户登录
	 */
	private void loginContributor() {
		// Both values default to an empty string, so login is skipped unless both a name and a
		// password were saved.
		final String LoginName = preferences.getString("LoginName", "");
		final String password = preferences.getString("Password", "");

		if (!TextUtils.isEmpty(LoginName) && !TextUtils.isEmpty(password)) {
			if (NetStateUtils.isAvilable(this)) {
				// The request runs on a worker thread because Android does not allow network calls
				// on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						RequestContributorDTO requestUserDTO = new RequestContributorDTO();
						requestUserDTO.setLoginName(LoginName);
						requestUserDTO.setPassword(password);
						HashMap<String, String> param = new HashMap<String, String>();
						// The encoded request is sent as the single form field "jsonData".
						param.put("jsonData", encoder(requestUserDTO));
						try {
							String result = requestByPost(
									Constant.BASE_URL + "contributor_loginApp.action", param);
							// An empty or null reply, a failed result or an empty row list leaves
							// the application state and the saved preferences unchanged.
							if (result != null && !"".equals(result)) {
								ResponseContributorDTO contributorDTO = decoder(result,
										ResponseContributorDTO.class);
								new Message();
								if (contributorDTO != null) {
									if (contributorDTO.isSuccess()) {
										if (contributorDTO.getRows() != null
												&& contributorDTO.getRows().size() > 0) {
											// Only the first returned row is used as the logged-in
											// user.
											Contributor user = contributorDTO
													.getRows().get(0);
											application.setContributor(user);
											AixinApplication.isContributorLogin = true;
											SharedPreferences.Editor editor = preferences.edit();
											// Overwrites the saved profile with the server's copy;
											// the saved password is kept as it was.
											editor.putBoolean("isSign", false);
											editor.putString("LoginName",
													user.getLoginName());
											editor.putString("ContributorId",
													user.getContributorId());
											editor.putString("HeadPath", user.getHeadPath());
											editor.putString("LickName",
													user.getLickName());
											editor.putString("Address",
													user.getAddress());
											editor.putString("userEmail",
													user.getEmail());
											editor.putInt("userGender",
													user.getGender() == null ? 0 : user.getGender());
											editor.putString("userCardNo",
													user.getCardNo());
											editor.putString("userPostCode",
													user.getPostCode());
											editor.commit();
										}
									}
								}
							}
						} catch (Exception e) {
							// Failures are only printed, and no message reaches the screen.
							e.printStackTrace();
						}
					}
				}).start();
			} 
		}
	}
	
	/**
	 * 请求检测apk版本更新
	 */
	private void request_updateApk() {
		if (NetStateUtils.isAvilable(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Holds the integer versionCode of the installed package.
						int version = getVersionName();
						RequestVersionDTO requestVersionDTO = new RequestVersionDTO();
						requestVersionDTO.setVersion(version);
						// Unlike the login call, this uses the requestByPost overload that takes
						// the encoded string directly instead of a form map.
						String result = requestByPost(Constant.BASE_URL + "upgradelog_findNewVersion.action", encoder(requestVersionDTO));
						ResponseVersionDTO responseDTO = parserJson(result, ResponseVersionDTO.class);
						if (responseDTO != null && responseDTO.isSuccess()) {
							UpdateVersion up = responseDTO.getRows().get(0);
							// The update prompt appears only when the first row's flag is set.
							if (up.isFlag()) {
								Message message = new Message();
								message.what = 100;
								message.obj = responseDTO;
								// Handed to the handler so that the dialog is built in
								// handleMessage rather than on this worker thread.
								handler.sendMessage(message);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} 
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Code 100 carries the version reply. Code 200 shows the server message only when the
		// reply failed, 201 shows a fixed load error, 202 does nothing, and any other code shows a
		// network error.
		switch (msg.what) {
		case 100:
			if(msg.obj!=null&&msg.obj instanceof ResponseVersionDTO){
				ResponseVersionDTO rd=(ResponseVersionDTO) msg.obj;
				downloadApk(rd.getRows().get(0));
			}
			break;
		case 200:
			if(msg.obj instanceof ResponseContributorDTO){
				ResponseContributorDTO contributorDTO = (ResponseContributorDTO) msg.obj;
				String messa = contributorDTO.getMessage();
				if (!contributorDTO.isSuccess()) {
					showMsg("" + messa);
				}
			}
			break;
		case 201:
			super.showMsg("系统故障,用户信息加载失败");
			break;
		case 202:
			break;

		default:
			showMsg("网络连接故障,请稍后！");
			break;
		}
		// The progress indicator is dismissed after every message, whatever its code.
		super.dissmissProgress();
	}

	//弹出对话框提示更新下载版本
	private void downloadApk(UpdateVersion versionDTO) {
		// Copied into a final local so the confirm listener can pass it on as the "filesize"
		// extra.
		final long filesize=versionDTO.getSize();
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        .setTitleText("系统信息\n版本更新")
        .setContentText("是否要更新应用?")
        .setCancelText("取消")
        .setConfirmText("更新")
        .showCancelButton(true)
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        })
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
            	Intent intent = new Intent();
				// The download URL is fixed, built from BASE_URL; only the size comes from the
				// version row.
				intent.putExtra("apkurl", Constant.BASE_URL + "apk/aixinbang.apk");
				intent.putExtra("filesize", filesize);
				intent.setClass(MainActivity.this, DownLoadService.class);
				startService(intent);
                // The same dialog is changed into a notice that the download runs in the
                // background, with the cancel button hidden.
                sDialog.setTitleText("下载!")
                .setContentText("正在后台下载,请稍后!")
                .setConfirmText(" 确定 ")
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
        })
        .show();
	}

	/**
	 * 创建底部导航条
	 */
	private void initBottomNavigator() {
	   // Three parallel arrays: index i gives the label, normal icon and selected icon of item i,
	   // so all must have at least title.length entries.
	   String[] title = { "首页", "爱心圈", "我的" };

		int[] photo = { R.drawable.main_home_gray,
				R.drawable.main_quan_plus, R.drawable.main_me_gray };

		int[] photoSelected = { R.drawable.main_home_gray,
				R.drawable.main_quan_red, R.drawable.main_me_gray };

		List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
		for (int i = 0; i < title.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title[i]); // 文字
			map.put("photo", photo[i]); // 平时状态下的背影图片
			map.put("photoSelected", photoSelected[i]); // 点击之后显示的背景
														// 点击后的背景显示代表你点击的是哪个。
			list.add(map);
		}

		LoveheartNavBmbar navigator = (LoveheartNavBmbar) findViewById(R.id.mainAct_navigator);
		NavigatiorMainbottmAdapter adapter = new NavigatiorMainbottmAdapter(this, list);
		navigator.setAdapter(adapter);
		
		navigator.setListener(new LoveheartNavBmbar.OnlhbmItemClick() {
			@Override
			public void onlhbmNavigatorBarClick(int position, View paramView,
					MotionEvent event) {
				// Reacts only to ACTION_DOWN, so one touch switches once instead of again on the
				// release event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					changeToSelectFragment(position);
				}
			}
		});
	}

	/*
	 * 设置主页默认显示的Fragment
	 */
	private void setDefaultFragment() {
		if (fmMain== null) {
			fmMain = new MainFragment();
		}
		FragmentTransaction ftrans = fragmentManager.beginTransaction();
		// Also called by the back stack listener when the stack is empty; the entry pushed here is
		// the single entry that onBackPressed treats as the main screen.
		ftrans.add(R.id.mainAct_content1, fmMain, fmMain.getClass().getName()); // 当前显示的
		ftrans.addToBackStack(fmMain.getClass().getName()); // 后台管理
		ftrans.commit();
	}

	/*
	 * 改变Fragment的显示状态
	 */
	private void changeToSelectFragment(int position) {
		switch (position) {
		case 0:
			if (fmMain== null) {
				fmMain = new MainFragment();
			}
			// Hides whatever the application reports as the current fragment, which may be null.
			// If fmMain is already added it is only shown, and no back stack entry is pushed.
			HelpFragmentManager.setShowFragmentMain(fragmentManager, fmMain,
					application.getCurrentFragment(), true);
			break;
		case 1: //爱心圈
			Bundle bundle = new Bundle();
			bundle.putString("fragmentName", "AixinQFragment");
			// The "fragmentName" extra tells the target activity which fragment to open.
			startActivity(new Intent(this, MainAixinActivity.class)
					.putExtras(bundle));
			break;
		case 2: //我的
			Bundle bundleMine = new Bundle();
			bundleMine.putString("fragmentName", "MineFragment");
			startActivity(new Intent(this, MineActivity.class).putExtras(bundleMine));
			break;
		 
		}
	}

	/**
	 * 返回键处理
	 */
	public void onBackPressed() {
		// A count of 1 means only the main fragment's entry is left, so the user confirms before
		// the app exits.
		if (fragmentManager.getBackStackEntryCount() == 1) { // 当前显示为mainFagment
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
	        .setTitleText("确定退出吗?")
	        .setContentText("")
	        .setCancelText(" 取消 ")
	        .setConfirmText(" 确定 ")
	        .showCancelButton(true)
	        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
	            @Override
	            public void onClick(SweetAlertDialog sDialog) {
	                sDialog.dismiss();
	            }
	        })
	        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	            @Override
	            public void onClick(SweetAlertDialog sDialog) {
	            	finish();
					// System.exit also ends the process, so any worker threads still running stop
					// as well.
					System.exit(0);
	               
	            }
	        })
	        .show();
		} else {   // 当前显示不为mainFagment
			// With no entries the activity exits at once; otherwise one entry is popped, and if
			// that empties the stack the listener adds the main fragment again.
			if (fragmentManager.getBackStackEntryCount() == 0) {
				finish();
				System.exit(0);
			} else {
				fragmentManager.popBackStack();
			}
		}

	}

	/**
	 * Returns versionCode, not the version name. A NameNotFoundException from getPackageInfo is
	 * passed to the caller, whose catch block ends the update check.
	 */
	private int getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		
		int version = packInfo.versionCode;
		return version;
	}

}
