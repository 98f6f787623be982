/*
 * Container fragment that hosts three child pages (the love circle, the donate page and the
 * application list) in its own child FragmentManager, switched by a custom navigation bar. The
 * circle page is added first and put on the back stack. Each other page is added on its first
 * visit and afterwards only shown or hidden. The page currently shown, and each page instance, are
 * recorded in the static MainAixinActivity.managerHelpFragment, which switching reads to know what
 * to hide. A back-stack listener offers to open the login screen once the stack becomes empty.
 * onResume consumes a static cancel flag from HelpLoveAction to open a recovery page.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordedor.helplove.AixinApplication;
import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.MainAixinActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.ContributorActivity;
import com.tordedor.helplove.activity.LoginActivity;
import com.tordedor.helplove.activity.LoveFragmentActivity;
import com.tordedor.helplove.widget.LoveheartNavPageBar;
import com.tordedor.helplove.widget.SweetAlertDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AixinQFragment extends BaseFragment implements View.OnClickListener{
	private FragmentManager fm;
	private TextView txt_title;
	private AixinQquanFragment fmQquan;//爱心圈页面
	private AixinQaddFragment fmQadd;//捐赠添加页面
	private AixinQapplyFragment fmQapply;//申请查看页面
	private AixinQgoodsFragment fmQgoods;
	/**
	 * Static, so it is shared by every instance. It holds the last navigation position touched (0
	 * to 2) and is set on every touch event, not only presses.
	 */
	public static int isAixinAdd = 0;
	/**
	 * 调用方法，Activity创建完成。
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.err.println("---AinQQ=onActivityCreated");
	}
	/**
	 * 调用方法，与Activity关联上。
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.err.println("---AinQQ=onAttach");
	}
	/**
	 * 调用方法，创建时。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.err.println("---AinQQ=onCreate");
		// The child manager must exist before onCreateView, which reads fm to check for and add
		// the default page.
		fm = this.getChildFragmentManager();
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {//回退
				 // The listener fires on every stack change. For example: the default page makes
				 // the count 1, a first visit to the donate page makes it 2, back gives 1, and
				 // back again gives 0, which shows this dialog.
				 int stackCount = fm.getBackStackEntryCount();
				 if(stackCount==0){
					 new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("爱心圈?")
						.setContentText("是否跳转到登陆界面!").setCancelText("取消").setConfirmText("去登录")
						.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								startActivity( new Intent(getActivity(), LoginActivity.class));
								sDialog.dismiss();
							}
						}).show();
				 }
			}
			});
	}
	/**
	 * 调用绘制界面方法。
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aixin_ai, null);
		initTitleBar(view);
		LoveheartNavPageBar pressNavigationBar = (LoveheartNavPageBar)view.findViewById(R.id.navigationbar_PressNavigationBar);
		initNavigationBar(pressNavigationBar);
		// 界面重建时子管理器里已有爱心圈页，不再重复添加
		if (fm.findFragmentByTag("Qquan") == null) {
			setDefaulfFragment();
		}
		return view;
	}
	/**
	 * 调用方法，可见时。
	 * 捐赠已取消时，跳转到恢复页面
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(HelpLoveAction.donateCancelOk){
			// The flag is cleared before launching so a later resume does not open the page again.
			// donateRemoveIs is set here for other code to read.
			HelpLoveAction.donateCancelOk = false;
			HelpLoveAction.donateRemoveIs = true;
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoveFragmentActivity.class); 
			// The extra key is spelled "nameFramget" and must match what LoveFragmentActivity
			// reads.
			intent.putExtra("nameFramget", "RecoverZhan"); 
			startActivity(intent);
		}
		System.err.println("---AinQQ=onResume");
	}
	/**
	 * 调用方法，暂停时。
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.err.println("---AinQQ=onPause");
	}
	/**
	 * 调用方法，保存数据。
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * 调用方法，可见。
	 */
	@Override
	public void onStart() {
		super.onStart();
		System.err.println("---AinQQ=onStart");
	}
	/**
	 * 调用方法，停止。
	 */
	@Override
	public void onStop() {
		super.onStop();
		System.err.println("---AinQQ=onStop");
	}
	/**
	 * 调用方法，销毁view。
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.err.println("---AinQQ=onDestroyView");
	}
	/**
	 * 调用方法，与Activity分离。
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		System.err.println("---AinQQ=onDetach");
	}
	/**
	 * 调用方法，销毁。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.err.println("---AinQQ=onDestroy");
	}
	
	/*
	 * 设置默认的显示布局
	 */
	private void setDefaulfFragment() {
		// 开启一个事务
		FragmentTransaction tx = fm.beginTransaction();

		// Reuses an existing instance so the same object is both added here and later selected by
		// tab 0.
		if (fmQquan == null) {
			fmQquan = new AixinQquanFragment();
		}
		// 添加并加入回退栈
		tx.add(R.id.content_layout_frame, fmQquan,"Qquan");
		// The circle page is the first back-stack entry. Popping it empties the stack and triggers
		// the login prompt in onCreate's listener.
		tx.addToBackStack(fmQquan.getClass().getName());
		// 提交事务
		tx.commit();
		
		MainAixinActivity.managerHelpFragment.setAixinQquanFragment(fmQquan);
		// Recording it as the shown page lets the first tab switch hide it.
		MainAixinActivity.managerHelpFragment.setAixinQshowFragemt(fmQquan);
	}
	/**
	 * 设置标题栏
	 */
	private void initTitleBar(View view) {
		txt_title = (TextView)view.findViewById(R.id.txt_title);
		txt_title.setText("爱心圈");
		/*
		 * 返回按钮
		 */
		Button back = (Button)view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
		/*用户信息视图*/
		Button user = (Button)view.findViewById(R.id.btn_title_user);
		user.setVisibility(View.VISIBLE);
		user.setOnClickListener(this);

	}
	/*
	 * 设置导航布局对象
	 * pNvbar:导航布局对象
	 */
	private void initNavigationBar(LoveheartNavPageBar pNvbar) {
		String[] text = {"爱心圈","献爱心","查看申请"};
		// These arrays have four entries but the loop runs over image.length (3), so only the
		// first three are used.
		int[] textSize = { 14, 14, 14, 14 };
		int[] textColor = { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE };
		int[] image = {R.drawable.tab_nav_left,R.drawable.tab_nav_center,R.drawable.tab_nav_right};
		int[] imageSelected = {R.drawable.tab_nav_left0,R.drawable.tab_nav_center1,R.drawable.tab_nav_right0};
		List<Map<String,Object>> pressBarList = new LinkedList<Map<String, Object>>();
		for (int i = 0; i < image.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("textSize", textSize[i]);
			map.put("textColor", textColor[i]);
			map.put("image", image[i]);
			map.put("imageSelected", imageSelected[i]);
			pressBarList.add(map);

		}
		// Position 0 is selected before the children are added, which matches the default page
		// added in onCreateView.
		pNvbar.setSelectedChildViewPosition(0);
		pNvbar.addChild(pressBarList);
		
		pNvbar.setOnPageTagClick(new LoveheartNavPageBar.OnlhPageItemClick() {
			
			@Override
			public void onNavigationBarClick(int position, View view,
					MotionEvent event) {
				isAixinAdd=position;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Pages switch only on ACTION_DOWN, so a single tap does not switch twice on
					// its up event.
					changeToSelectChildFragment(position);
					break;
				}
			}
		});
	}
	/*
	 * 切换选择的界面
	 * 切换设置标题
	 */
	private void changeToSelectChildFragment(int position) {
		switch (position) {
		case 0:
			txt_title.setText("爱心圈");
			if (fmQquan == null) {
				fmQquan = new AixinQquanFragment();
			}
			// The from page is whatever managerHelpFragment last recorded. Tapping the current tab
			// hides then shows the same fragment, so it stays visible.
			selectShowFragmentHide(fmQquan, MainAixinActivity.managerHelpFragment.getAixinQshowFragemt(), null, true);
			MainAixinActivity.managerHelpFragment.setAixinQshowFragemt(fmQquan);
			MainAixinActivity.managerHelpFragment.setAixinQquanFragment(fmQquan);
			// 刷新申请查看页面
			if(MainAixinActivity.managerHelpFragment.getAixinQapplyFragment()!=null){
				// Calls the list page's onResume directly as a refresh, without the fragment's
				// lifecycle state changing.
				MainAixinActivity.managerHelpFragment.getAixinQapplyFragment().onResume();
			}
			break;
		case 1:
			txt_title.setText("我要献爱心");
			if (fmQadd == null) {
				fmQadd = new AixinQaddFragment();
			}
			selectShowFragmentHide(fmQadd, MainAixinActivity.managerHelpFragment.getAixinQshowFragemt(), null, true);
			MainAixinActivity.managerHelpFragment.setAixinQshowFragemt(fmQadd);
			MainAixinActivity.managerHelpFragment.setAixinQaddFragment(fmQadd);
			// 刷新申请查看页面
			if(MainAixinActivity.managerHelpFragment.getAixinQapplyFragment()!=null){
				MainAixinActivity.managerHelpFragment.getAixinQapplyFragment().onResume();
			}
			break;
		case 2:
			txt_title.setText("查看申请");
			if (fmQapply == null) {
				fmQapply = new AixinQapplyFragment();
			}
			selectShowFragmentHide(fmQapply, MainAixinActivity.managerHelpFragment.getAixinQshowFragemt(), null, true);
			MainAixinActivity.managerHelpFragment.setAixinQshowFragemt(fmQapply);
			MainAixinActivity.managerHelpFragment.setAixinQapplyFragment(fmQapply);
			break;
		default:
			// Reached only if the bar reports a position outside 0 to 2.
			Toast.makeText(getActivity(), "系统错误！！", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	/*
	 * 替换并显示Fragment
	 * isStack 是否加入到回退栈中
	 * data     传递的数据
	 */
	private void selectShowFragmentHide(Fragment fragmentTo,Fragment fragmentFrom, Bundle data,
			boolean isStack) {
		// 开启一个事务
		FragmentTransaction ftrans = fm.beginTransaction();
		// An already added page is only hidden or shown, with no new back-stack entry. So each
		// page adds at most one entry, on its first visit, and the stack holds at most three.
		if (fragmentTo.isAdded()) {
			ftrans.hide(fragmentFrom);
			ftrans.show(fragmentTo);
		} else {
			ftrans.hide(fragmentFrom);
			ftrans.add(R.id.content_layout_frame, fragmentTo);
			if (isStack) {
				ftrans.addToBackStack(fragmentTo.getClass().getName());
			}
		}
		// The transaction is committed without immediate execution, so the page change takes
		// effect asynchronously.
		ftrans.commit();
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			
			getActivity().onBackPressed();
			break;
		case R.id.btn_title_user://用户信息
			// The static login flag decides whether the user button opens the contributor page or
			// the login screen.
			if(AixinApplication.isContributorLogin){//跳转到捐赠人信息界面
				startActivity( new Intent(getActivity(), ContributorActivity.class));
			}else{
				startActivity( new Intent(getActivity(), LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
