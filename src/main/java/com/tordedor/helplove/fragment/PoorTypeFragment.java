/*
 * Hosts three child list pages behind a three-tab bar and a back button, and switches them in one
 * content container through the child fragment manager. The starting tab is the poorType argument
 * minus 6. The initial call and each ACTION_DOWN tab tap both go through
 * changeToSelectChildFragment, which also sets the title. Each child page is created on its first
 * selection and kept in a field for reuse.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.widget.LoveheartNavPageBar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PoorTypeFragment extends BaseFragment implements View.OnClickListener {

	private TextView txt_title;
	private PoorTypeZpFragment fmPoorZai;
	private PoorTypeKnFragment fmPoorPin;
	private PoorTypeTkFragment fmPoorTe;

	/**
	 * Tab index derived in onCreate. It picks the first child page and the highlighted tab.
	 */
	private int getArgumentPoorType = 0;
	FragmentManager fManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 特困户 1 贫困户 2 困难户
		getArgumentPoorType = getArguments().getInt("poorType") - 6;
		// Created here so it exists before onCreateView calls changeToSelectChildFragment.
		fManager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_poor_type, container,
				false);
		// initTitleBar must run first, because changeToSelectChildFragment writes txt_title and
		// would throw on a null field.
		this.initTitleBar(view);
		this.changeToSelectChildFragment(getArgumentPoorType);

		LoveheartNavPageBar pageNBar = (LoveheartNavPageBar) view
				.findViewById(R.id.navigationbar_poorType);

		this.initNavigationBar(pageNBar);

		return view;
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param view
	 */
	private void initTitleBar(View view) {
		// 标题内容
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("贫困户专区");

		// 后退按钮
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}

	/**
	 * 初始化页面导航按钮
	 * 
	 * @param pNav
	 */
	private void initNavigationBar(LoveheartNavPageBar pNav) {

		String[] text = { "特困户", "贫困户", "困难户" };
		int[] textSize = { 14, 14, 14 };
		int[] textColor = { Color.WHITE, Color.WHITE, Color.WHITE };
		int[] image = { R.drawable.tab_nav_left, R.drawable.tab_nav_center,
				R.drawable.tab_nav_right };
		int[] imageSelected = { R.drawable.tab_nav_left0,
				R.drawable.tab_nav_center1, R.drawable.tab_nav_right0 };

		List<Map<String, Object>> pressBarList = new LinkedList<Map<String, Object>>();

		for (int i = 0; i < image.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("textSize", textSize[i]);
			map.put("textColor", textColor[i]);

			map.put("image", image[i]);
			map.put("imageSelected", imageSelected[i]);

			pressBarList.add(map);
		}

		pNav.setSelectedChildViewPosition(getArgumentPoorType);
		pNav.addChild(pressBarList);
		pNav.setOnPageTagClick(new LoveheartNavPageBar.OnlhPageItemClick() {

			@Override
			public void onNavigationBarClick(int position, View view,
					MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					changeToSelectChildFragment(position);
					break;
				}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back: // 后退按钮
			// While the fragment is not visible, the back press is refused with a wait toast
			// instead of being passed to the activity.
			if (isVisible()) {
				getActivity().onBackPressed();
			} else {
				Toast.makeText(getActivity(), "请稍后", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 切换page
	 * 
	 * @param index
	 */
	private void changeToSelectChildFragment(int index) {
		// Index 2 shows PoorTypeKnFragment, 1 shows PoorTypeZpFragment and any other value shows
		// PoorTypeTkFragment, each replacing what is in layout_poorType_content.
		FragmentTransaction fTra = fManager.beginTransaction();
		if (index == 2) {
			txt_title.setText("困难户专区");
			if (fmPoorPin == null) {
				fmPoorPin = new PoorTypeKnFragment();
			}
			fTra.replace(R.id.layout_poorType_content, fmPoorPin);
		} else if (index == 1) {
			txt_title.setText("贫困户专区");
			if (fmPoorZai == null) {
				fmPoorZai = new PoorTypeZpFragment();
			}
			fTra.replace(R.id.layout_poorType_content, fmPoorZai);
		} else {
			txt_title.setText("特困户专区");
			if (fmPoorTe == null) {
				fmPoorTe = new PoorTypeTkFragment();
			}
			fTra.replace(R.id.layout_poorType_content, fmPoorTe);
		}
		// Every switch, including the first one made from onCreateView, adds an entry to the child
		// back stack.
		fTra.addToBackStack(null);
		fTra.commit();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
