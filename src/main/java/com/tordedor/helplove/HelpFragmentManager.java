/*
 * Keeps one reference for each of several fragments through plain getters and setters, and offers
 * three helpers that change the visible fragment in one transaction. Each helper hides the
 * outgoing fragment, then either shows the target if it is already in the manager or adds it to a
 * container. setLoveHelpFragmentHide uses the loveAction_fragment_layout container, while the
 * other two use mainAct_content1. Back stack entries are named after the target's class name.
 */
package com.tordedor.helplove;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tordedor.helplove.fragment.AixinQFragment;
import com.tordedor.helplove.fragment.AixinQaddFragment;
import com.tordedor.helplove.fragment.AixinQapplyFragment;
import com.tordedor.helplove.fragment.AixinQgoodsFragment;
import com.tordedor.helplove.fragment.AixinQquanFragment;
import com.tordedor.helplove.fragment.MainFragment;

public class HelpFragmentManager {

	private MainFragment mainFragment;
	private AixinQFragment aixinQFragment;
	private Fragment aixinQshowFragemt;
	private AixinQquanFragment aixinQquanFragment;
	private AixinQaddFragment aixinQaddFragment;
	private AixinQgoodsFragment aixinQgoodsFragment;
	private AixinQapplyFragment aixinQapplyFragment;

	public MainFragment getMainFragment() {
		return mainFragment;
	}

	public void setMainFragment(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	public AixinQFragment getAixinQFragment() {
		return aixinQFragment;
	}

	public void setAixinQFragment(AixinQFragment aixinQFragment) {
		this.aixinQFragment = aixinQFragment;
	}

	public Fragment getAixinQshowFragemt() {
		return aixinQshowFragemt;
	}

	public void setAixinQshowFragemt(Fragment aixinQshowFragemt) {
		this.aixinQshowFragemt = aixinQshowFragemt;
	}

	public AixinQquanFragment getAixinQquanFragment() {
		return aixinQquanFragment;
	}

	public void setAixinQquanFragment(AixinQquanFragment aixinQquanFragment) {
		this.aixinQquanFragment = aixinQquanFragment;
	}

	public AixinQaddFragment getAixinQuanFragment() {
		return aixinQaddFragment;
	}

	public void setAixinQaddFragment(AixinQaddFragment aixinQaddFragment) {
		this.aixinQaddFragment = aixinQaddFragment;
	}

	public AixinQgoodsFragment getAixinQgoodsFragment() {
		return aixinQgoodsFragment;
	}

	public void setAixinQgoodsFragment(AixinQgoodsFragment aixinQgoodsFragment) {
		this.aixinQgoodsFragment = aixinQgoodsFragment;
	}

	public AixinQapplyFragment getAixinQapplyFragment() {
		return aixinQapplyFragment;
	}

	public void setAixinQapplyFragment(AixinQapplyFragment aixinQapplyFragment) {
		this.aixinQapplyFragment = aixinQapplyFragment;
	}

	/**
	 * 切换碎片 隐藏方式
	 * 
	 * @param context
	 * @param fragmentTo
	 *            要添进去的碎片
	 * @param fragmentFrom
	 *            要被隐藏的碎片
	 * @param data
	 *            参数 在下一个碎片里面 设置 fragment.getArguments().getXXX(KEY值);
	 * @param isStack
	 *            是否放入后台管理中
	 */
	public static void setLoveHelpFragmentHide(FragmentManager context,
			Fragment fragmentTo, Fragment fragmentFrom, Bundle data,
			boolean isStack) {
		Bundle args;
		// 添加参数
		if (fragmentTo.getArguments() == null) {
			args = new Bundle();
		} else {
			args = fragmentTo.getArguments();
		}

		if (data != null) {
			args.putAll(data);
		}
		fragmentTo.setArguments(args);

		// 确定是否把碎片放入后台管理中
		FragmentTransaction ftrans = context.beginTransaction();
		// Here the entry is pushed whether the target is new or already added, so pressing back
		// undoes a hide/show switch too.
		if (isStack) {
			ftrans.addToBackStack(fragmentTo.getClass().getName());
		}

		// An already added fragment is only shown again, because adding the same instance a second
		// time makes the fragment manager throw.
		if (fragmentTo.isAdded()) {

			System.err.println(fragmentTo + "isAdded");
			// Unlike setShowFragmentMain, fragmentFrom is not checked for null in this helper.
			ftrans.hide(fragmentFrom);
			ftrans.show(fragmentTo);
			ftrans.commit();

		} else {

			System.err.println(fragmentTo + "not isAdded");
			ftrans.hide(fragmentFrom);
			ftrans.add(R.id.loveAction_fragment_layout, fragmentTo);
			ftrans.commit();

		}
	}

	/**
	 * 切换碎片 隐藏方式
	 * 
	 * @param fm
	 * @param fragmentTo
	 *            要添进去的碎片
	 * @param fragmentFrom
	 *            要被隐藏的碎片
	 * @param data
	 *            参数 在下一个碎片里面 设置 fragment.getArguments().getXXX(KEY值);
	 * @param isStack
	 *            是否放入后台管理中
	 */
	protected void switchFragmentHide(FragmentManager fm, Fragment fragmentTo,
			Fragment fragmentFrom, Bundle data, boolean isStack) {

		FragmentTransaction ftrans = fm.beginTransaction();

		// Arguments are touched only when data is given, so no empty Bundle is attached to the
		// target.
		if (data != null) {
			Bundle bundle;
			if (fragmentTo.getArguments() == null) {
				bundle = new Bundle();
			} else {
				bundle = fragmentTo.getArguments();
			}
			bundle.putAll(data);
			fragmentTo.setArguments(bundle);
		}

		if (fragmentTo.isAdded()) {
			ftrans.hide(fragmentFrom);
			ftrans.show(fragmentTo);
			ftrans.commit();
		} else {

			ftrans.hide(fragmentFrom);
			ftrans.add(R.id.mainAct_content1, fragmentTo);
			// Only a newly added target is recorded, so switching back to an already added
			// fragment cannot be undone with the back key.
			if (isStack) {
				ftrans.addToBackStack(fragmentTo.getClass().getName());
			}
			ftrans.commit();
		}
	}

	/**
	 * 
	 * @param fm
	 * @param fragmentTo
	 *            要选中的碎片
	 * @param fragmentFrom
	 *            要隐藏的碎片
	 */
	public static void setShowFragmentMain(FragmentManager fm,
			Fragment fragmentTo, Fragment fragmentFrom, boolean isStack) {

		FragmentTransaction ftrans = fm.beginTransaction();

		// fragmentFrom may be null, for example when nothing has been shown yet, and then only the
		// target is handled.
		if (fragmentFrom != null) {
			ftrans.hide(fragmentFrom);
		}
		if (fragmentTo.isAdded()) {

			ftrans.show(fragmentTo);
			ftrans.commit();

		} else {
			// The class name is used as the tag, so findFragmentByTag with that name returns this
			// instance later.
			ftrans.add(R.id.mainAct_content1, fragmentTo, fragmentTo.getClass()
					.getName());
			if (isStack) {
				ftrans.addToBackStack(fragmentTo.getClass().getName());
			}
			ftrans.commit();

		}
	}

}
