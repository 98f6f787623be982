/*
 * Hosts one fragment chosen by the "fragmentName" extra, and only "MineFragment" is accepted. That
 * fragment is added with a back stack entry, and a listener finishes the activity once the stack
 * is empty, so going back from the fragment closes the screen.
 */
package com.tordedor.helplove;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tordedor.helplove.fragment.MineFragment;

public class MineActivity extends BaseActivity {
	private FragmentManager fragmentManager; 
	private Fragment showFragment;
	/**
	 * Read with getInt, so it is 0 when the extra is absent.
	 */
	private Integer infoId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_action);
		initFragmentManager();
		// Only on a fresh start, because after recreation the fragment manager restores the
		// fragment itself.
		if (savedInstanceState == null) {
			getIntentData(savedInstanceState);
		}
	}

	private void getIntentData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String type = bundle.getString("fragmentName");
			infoId = bundle.getInt("infoId");
			if (TextUtils.isEmpty(type)) {
				showMsg("无此类型");
			} else {
				setDefaultFragment(type,infoId);
			}
		} else {
			showMsg("无操作指令");
		}
	}

	/**
	 * 设置碎片管理器
	 */
	private void initFragmentManager() {
		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
					public void onBackStackChanged() {
						int stackCount = fragmentManager.getBackStackEntryCount();
						if (stackCount == 0) {
							// Finishing when the count reaches 0 keeps an empty container from
							// staying on screen after back pops the only entry.
							MineActivity.super.finish();
						}
					}
				});
	}
	
	private void setDefaultFragment(String fragmentType,Integer infoId) {
		if(fragmentType.equals("MineFragment")){
			showFragment = new MineFragment();
			FragmentTransaction ftrans = fragmentManager.beginTransaction();
			ftrans.add(R.id.loveAction_fragment_layout,showFragment, showFragment.getClass().getName());
			ftrans.addToBackStack(showFragment.getClass().getName());
			ftrans.commit();
		}else{
			showMsg("错误指令");
		}
	}
	
	public void onBackPressed() {      
		// The default handling pops the back stack first; emptying it makes the listener above
		// finish the activity.
		super.onBackPressed();
	}
	
}
