/*
 * Hosts the love-circle screen. On a fresh start it reads the launch intent's "fragmentName"
 * extra. For "AixinQFragment" it creates that fragment, records it in a new static
 * HelpFragmentManager, and adds it to the container on the back stack; for any other value it
 * shows an error message. A back-stack listener finishes the activity once the stack is empty.
 * Camera (request 1) and gallery (request 3) results are decoded small and handed to
 * AixinQaddFragment.
 */
package com.tordedor.helplove;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tordedor.helplove.activity.CropActivity;
import com.tordedor.helplove.fragment.AixinQFragment;
import com.tordedor.helplove.fragment.AixinQaddFragment;


/**
 * 爱心圈：承载 AixinQFragment，接收拍照（1）与相册（3）返回的图片。
 */
public class MainAixinActivity extends BaseActivity {
	public static HelpFragmentManager managerHelpFragment = new HelpFragmentManager();
	/** 拍照图片保存位置 */
	public static Uri mImageCaptureUri;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_action);
		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			public void onBackStackChanged() {
				if (fragmentManager.getBackStackEntryCount() == 0) {
					MainAixinActivity.super.finish();
				}
			}
		});
		// Skipped on recreation, because the fragment manager restores the fragment and the back
		// stack itself, and adding again would stack a duplicate.
		if (savedInstanceState == null) {
			// 每次打开爱心圈都用新的管理器，不再引用上一次已关闭页面的标签页。
			managerHelpFragment = new HelpFragmentManager();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && "AixinQFragment".equals(bundle.getString("fragmentName"))) {
				AixinQFragment showFragment = new AixinQFragment();
				managerHelpFragment.setAixinQFragment(showFragment);
				FragmentTransaction ftrans = fragmentManager.beginTransaction();
				ftrans.add(R.id.loveAction_fragment_layout, showFragment, showFragment.getClass().getName());
				ftrans.addToBackStack(showFragment.getClass().getName());
				ftrans.commit();
			} else {
				showMsg("错误指令");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == 1) {
			uri = mImageCaptureUri;
		} else if (requestCode == 3 && data != null) {
			uri = data.getData();
		}
		if (uri != null) {
			// For example, a 4000x3000 photo is sampled by 4 to about 1000x750 and then scaled to
			// 800x600.
			Bitmap bitmap = CropActivity.decodeSmallBitmap(this, uri, 800);
			if (bitmap != null) {
				AixinQaddFragment.setResultImageBitmap(bitmap);
			}
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}
}
