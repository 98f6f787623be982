package com.tordedor.helplove.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.fragment.LoveActionFragment;

/*
 * @ClassName   LoveActionActivity
 */
public class LoveActionActivity extends BaseActivity {

	
	private LoveActionFragment loveActionFrgment;
	private FrameLayout layoutFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_action);
		if (savedInstanceState == null) {
			setDefaultFragment();
		}

	}

	// 默认启动LoveActionFragment，返回栈清空时关闭页面
	private void setDefaultFragment() {
		if (loveActionFrgment == null) {
			loveActionFrgment = new LoveActionFragment();
		}
		final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				int stackCount = fragmentManager.getBackStackEntryCount();
				if (stackCount == 0) {
					LoveActionActivity.super.finish();
				}
			}
		});
		FragmentTransaction ftrans = fragmentManager.beginTransaction();
		ftrans.add(R.id.loveAction_fragment_layout, loveActionFrgment,loveActionFrgment.getClass().getName());
		ftrans.addToBackStack(loveActionFrgment.getClass().getName());
		ftrans.commit();
	}

}
