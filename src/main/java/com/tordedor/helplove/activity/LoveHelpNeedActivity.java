/*
 * Shows either the published-help detail fragment or the poor-type fragment, chosen by the
 * showType extra, and passes the intent's infoId to that fragment as an argument. A back-stack
 * listener finishes the activity when the stack empties, and the fragment is added only on a fresh
 * start so that recreation keeps the restored one.
 */
package com.tordedor.helplove.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.fragment.DetailPublishHelpFragment;
import com.tordedor.helplove.fragment.PoorTypeFragment;

public class LoveHelpNeedActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	private Fragment showFragment;
	/**
	 * Assigned from getInt, which yields 0 when the intent has no infoId extra.
	 */
	private Integer infoId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_action);
		initFragmentManager();
		if (savedInstanceState == null) {
			getIntentData(savedInstanceState);
		}
	}
	
	private void getIntentData(Bundle savedInstanceState){
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			String type=bundle.getString("showType");
			infoId=bundle.getInt("infoId");
			if(TextUtils.isEmpty(type)){
				showMsg("无此类型");
			}else{
				setDefaultFragment(type,infoId);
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
					LoveHelpNeedActivity.super.finish();
				}
			}
		});
    }
	
	/**
	 * The same number goes under a key that depends on the type: recipientPubId for
	 * DetailPublishhelp, poorType for PoorTypeFragment. For example, showType PoorTypeFragment
	 * with infoId 3 gives the arguments poorType=3; any other showType shows an error toast and
	 * adds nothing.
	 */
	private void setDefaultFragment(String fragmentType,int infoId) {
		if(fragmentType.equals("DetailPublishhelp")){
			showFragment=new DetailPublishHelpFragment();
			Bundle bundle=new Bundle();
			bundle.putInt("recipientPubId", infoId);
			showFragment.setArguments(bundle);
		}else if(fragmentType.equals("PoorTypeFragment")){
			Bundle bundle=new Bundle();
			bundle.putInt("poorType", (Integer)infoId);
			showFragment=new PoorTypeFragment();
			showFragment.setArguments(bundle);
		}else{
			showMsg("错误指令");
			return;
		}
		FragmentTransaction ftrans = fragmentManager.beginTransaction();
		ftrans.add(R.id.loveAction_fragment_layout, showFragment,showFragment.getClass().getName());
		// Class name is both the tag and the back stack entry, so popping this entry empties the
		// stack.
		ftrans.addToBackStack(showFragment.getClass().getName());
		ftrans.commit();
	}
	
}
