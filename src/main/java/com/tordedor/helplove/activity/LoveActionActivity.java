/*
 * Hosts LoveActionFragment in a single container and finishes the activity once the fragment back
 * stack becomes empty. The fragment is created and added only on a fresh start; after recreation
 * the fragment manager restores it.
 */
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
		// 返回栈清空时关闭页面；重建后恢复的返回栈也要有这个监听
		final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				int stackCount = fragmentManager.getBackStackEntryCount();
				// The hosted fragment is itself on the back stack, so popping it with Back brings
				// the count to 0 and finishes the activity rather than leaving an empty container.
				if (stackCount == 0) {
					LoveActionActivity.super.finish();
				}
			}
		});
		// Skipped when restoring, since the restored fragment is already present and adding
		// another would stack a duplicate.
		if (savedInstanceState == null) {
			setDefaultFragment();
		}

	}

	// 默认启动LoveActionFragment
	private void setDefaultFragment() {
		if (loveActionFrgment == null) {
			loveActionFrgment = new LoveActionFragment();
		}
		final FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ftrans = fragmentManager.beginTransaction();
		// The class name is used as both the fragment tag and the back stack entry name.
		ftrans.add(R.id.loveAction_fragment_layout, loveActionFrgment,loveActionFrgment.getClass().getName());
		ftrans.addToBackStack(loveActionFrgment.getClass().getName());
		ftrans.commit();
	}

}
