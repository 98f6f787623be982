/*
 * Hosts the registration steps as fragments in one container. On first creation it adds a
 * RegisterUserFragment to the back stack, and a back-stack listener finishes the activity once the
 * stack is empty. The three fragment fields, with their getters and setters, let other code hold
 * the step fragments, but only the first is created here.
 */
package com.tordedor.helplove.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.fragment.RegisterRegionFragment;
import com.tordedor.helplove.fragment.RegisterUserFragment;
import com.tordedor.helplove.fragment.RegisterValidFragemnt;

public class RegisterUserActivity extends BaseActivity {

	private RegisterUserFragment fragmentRegistUser;
	private RegisterRegionFragment fragemntRegistRegio;
	private RegisterValidFragemnt fragmentRegistVcode;
	
	/**
	 * Set by initFragmentManager before setDefaultFragment uses it, so onCreate must call them in
	 * that order.
	 */
	private FragmentManager fragmentManager; 
	
	
	public RegisterUserFragment getFragmentRegistUser() {
		return fragmentRegistUser;
	}

	public void setFragmentRegistUser(RegisterUserFragment fragmentRegistUser) {
		this.fragmentRegistUser = fragmentRegistUser;
	}

	public RegisterRegionFragment getFragemntRegistRegio() {
		return fragemntRegistRegio;
	}

	public void setFragemntRegistRegio(RegisterRegionFragment fragemntRegistRegio) {
		this.fragemntRegistRegio = fragemntRegistRegio;
	}

	public RegisterValidFragemnt getFragmentRegistVcode() {
		return fragmentRegistVcode;
	}

	public void setFragmentRegistVcode(RegisterValidFragemnt fragmentRegistVcode) {
		this.fragmentRegistVcode = fragmentRegistVcode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_user);
		initFragmentManager();
		// A restored instance gets its fragments back from the saved state, so adding the first
		// step again would stack a second copy.
		if (savedInstanceState == null) {
			setDefaultFragment(null);
		}
	}
	

	private void initFragmentManager() {
		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				int stackCount = fragmentManager.getBackStackEntryCount();
				// The first step is itself on the back stack, so pressing back from it pops the
				// stack to zero entries and this closes the activity instead of leaving an empty
				// container.
				if(stackCount==0){
					RegisterUserActivity.super.finish();
				}
			}
		});
	}
	
	private void setDefaultFragment(Bundle bundle) {
		fragmentRegistUser=new RegisterUserFragment();
		// onCreate passes null, so no arguments are attached on that path.
		if(bundle!=null){
			fragmentRegistUser.setArguments(bundle);
		}
		setFragmentRegistUser(fragmentRegistUser);
		FragmentTransaction ftrans = fragmentManager.beginTransaction();
		ftrans.add(R.id.register_layoutfm, fragmentRegistUser, fragmentRegistUser.getClass().getName());
		ftrans.addToBackStack(fragmentRegistUser.getClass().getName());
		ftrans.commit();
		
	}


}
