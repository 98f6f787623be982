/*
 * Opens one of five fragments chosen by the nameFramget extra of the launching intent, inside the
 * same container layout as LoveActionActivity. initFragmentManager installs the back-stack
 * listener before any fragment is added, and getIntentData runs only on a fresh start, so a
 * recreated activity keeps its restored fragment. The chosen fragment is pushed onto the back
 * stack, so popping it empties the stack and finishes the activity.
 */
package com.tordedor.helplove.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.fragment.AixinBangFragment;
import com.tordedor.helplove.fragment.ChangePasswordFragment;
import com.tordedor.helplove.fragment.MineCollectFragment;
import com.tordedor.helplove.fragment.MineNumFragment;
import com.tordedor.helplove.fragment.RecoverZhanFragment;

public class LoveFragmentActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	private Fragment showFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_action);
		initFragmentManager();
		// Skipping this after recreation avoids adding a second fragment over the restored one.
		if (savedInstanceState == null) {
			getIntentData(savedInstanceState);
		}

	}
	
	private void getIntentData(Bundle savedInstanceState){
		Bundle bundle=getIntent().getExtras();
		// Missing extras or an empty type only show a toast and add no fragment, leaving the
		// container empty.
		if(bundle!=null){
			String type=bundle.getString("nameFramget");
			if(TextUtils.isEmpty(type)){
				showMsg("无此类型");
			}else{
				setDefaultFragment(type);
			}
		}else{
			showMsg("无操作指令");
		}
	}

	private void initFragmentManager(){
			fragmentManager = getSupportFragmentManager();
			fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					int stackCount = fragmentManager.getBackStackEntryCount();
					if (stackCount == 0) {
						LoveFragmentActivity.super.finish();
					}
				}
			});
	}
	/**
	 * Matching is exact and case-sensitive: "MineNum" creates MineNumFragment, while "minenum"
	 * shows the error toast and returns before any transaction is begun.
	 */
	private void setDefaultFragment(String fragmentType) {
			if(fragmentType.equals("changepass")){
				showFragment=new ChangePasswordFragment();
			}else if(fragmentType.equals("MineCollect")){
				showFragment=new MineCollectFragment();
			}else if (fragmentType.equals("MineNum")) {
				showFragment=new MineNumFragment();
			}else if (fragmentType.equals("RecoverZhan")) {
				showFragment=new RecoverZhanFragment();
			}else if (fragmentType.equals("AixinBangFragment")) {
				showFragment=new AixinBangFragment();
			}else{
				showMsg("错误指令");
				return;
			}
		FragmentTransaction ftrans = fragmentManager.beginTransaction();
		ftrans.add(R.id.loveAction_fragment_layout, showFragment,showFragment.getClass().getName());
		ftrans.addToBackStack(showFragment.getClass().getName());
		ftrans.commit();
	}
	
	@Override
	public void onBackPressed() {
		// The default handling pops the back stack; the listener then finishes the activity when
		// the count reaches 0.
		super.onBackPressed();
	}
	
}
