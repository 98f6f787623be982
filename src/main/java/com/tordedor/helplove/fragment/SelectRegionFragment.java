/*
 * Lets the user pick either a region or a goods category from two grids, switched by a two-tab
 * navigation bar, and confirm the choice from the title bar. The launch argument decides the
 * starting tab. A tab loads its list from the server on a background thread when it is opened
 * while its list is still empty, and posts the decoded response to the fragment's handler.
 * handleMessage then fills the shared lists and refreshes the adapters. Adapter callbacks store
 * the chosen item's name and id, and the confirm button reads them: a goods choice goes to
 * AixinQaddFragment and closes the screen, while a region choice is only shown as a message.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.adapter.SelectTypeGridGAdapter;
import com.tordedor.helplove.adapter.SelectTypeGridRAdapter;
import com.tordedor.helplove.dto.RequestSelectTypeDTO;
import com.tordedor.helplove.dto.ResponseSelectTypeGoodsDTO;
import com.tordedor.helplove.dto.ResponseSelectTypeRegionDTO;
import com.tordedor.helplove.entity.SelectTypeGoods;
import com.tordedor.helplove.entity.SelectTypeRegion;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.view.ChannelItem;
import com.tordedor.helplove.view.SelectTypeGridAllview;
import com.tordedor.helplove.view.SelectTypeGridTrueview;
import com.tordedor.helplove.widget.LoveheartNavPageBar;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectRegionFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView txt_title;
	private SelectTypeGridAllview grid_region;
	private SelectTypeGridAllview grid_goodsType;
	private SelectTypeGridRAdapter adapterR;
	private SelectTypeGridGAdapter adapterG;
	private ScrollView layout_address;
	private LinearLayout layout_goodsType;

	/**
	 * Backing lists handed to the adapters; they are cleared and refilled in place, so
	 * notifyDataSetChanged is enough for the grids to see new rows.
	 */
	ArrayList<SelectTypeRegion> listR = new ArrayList<SelectTypeRegion>();
	ArrayList<SelectTypeGoods> listG = new ArrayList<SelectTypeGoods>();
	/**
	 * True while a move animation runs; onItemClick ignores clicks during that time.
	 */
	boolean isMove = false;
	/**
	 * Currently shown tab: 1 for goods categories, 0 for regions. Confirm and the nav bar's
	 * initial selection both read it.
	 */
	private int selectType = 1;
	/**
	 * Launch mode taken from the arguments; only the value 1 lets confirm hand a goods choice
	 * back.
	 */
	private int selectType2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set. A missing key yields 0, so the fragment starts on the
		// region tab.
		selectType2 = getArguments().getInt("selectType");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_select_region, null);
		initTitleBar(view);
		initPageContentView(view);
		// Only the value 1 opens the goods panel. Any other value selects the region tab, loads
		// regions and leaves panel visibility as the layout defines it.
		if (selectType2 == 1) {
			layout_goodsType.setVisibility(View.VISIBLE);
			layout_address.setVisibility(View.GONE);
			initDataItemsType();
		} else {
			// Keeps selectType in step with the region tab so the nav bar and confirm button act
			// on regions.
			selectType = 0;
			initDataRegion();
		}
		LoveheartNavPageBar pNavigator = (LoveheartNavPageBar) view
				.findViewById(R.id.navigationbar_selectTypePress);
		initTitleNavigation(pNavigator);
		return view;
	}

	private void initTitleBar(View view) {
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("选择分类");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
		TextView btntrue = (TextView) view.findViewById(R.id.title_btn_true);
		btntrue.setVisibility(View.VISIBLE);
		btntrue.setOnClickListener(this);
	}

	private void initPageContentView(View view) {
		layout_address = (ScrollView) view
				.findViewById(R.id.selectType_address);
		layout_goodsType = (LinearLayout) view
				.findViewById(R.id.selectType_goodsType);
		grid_region = (SelectTypeGridAllview) view
				.findViewById(R.id.selecttype_gridall);
		grid_goodsType = (SelectTypeGridAllview) view
				.findViewById(R.id.selecttype_gridType);
		adapterG = new SelectTypeGridGAdapter(getActivity(), listG);
		grid_goodsType.setAdapter(adapterG);
		adapterR = new SelectTypeGridRAdapter(getActivity(), listR);
		grid_region.setAdapter(adapterR);
		grid_region.setOnItemClickListener(this);
		grid_goodsType.setOnItemClickListener(this);
		// Single-selection rule for regions: every flag is cleared before the tapped row is
		// marked, so at most one row shows as selected and its caption and id become the confirmed
		// choice.
		adapterR.setIsSelectType(new SelectTypeGridRAdapter.SelectRegionType() {

			@Override
			public void onSelectRegionType(int posi) {
				for (SelectTypeRegion selR : listR) {
					selR.setRegionSelect(false);
				}
				selectRegioName = listR.get(posi).getCaption();
				selectRegionId = listR.get(posi).getRegionId();
				listR.get(posi).setRegionSelect(true);
				adapterR.notifyDataSetChanged();
			}
		});
		// Same single-selection rule for goods. The stored id is an int, so 0 is its value before
		// anything is picked.
		adapterG.setIsSelectType(new SelectTypeGridGAdapter.SelectGoodsType() {

			@Override
			public void onSelectGoodsType(int posi) {
				for (SelectTypeGoods selR : listG) {
					selR.setGoodsSelect(false);
				}
				selectGoodsId = listG.get(posi).getItId();
				selectGoodsName = listG.get(posi).getItName();
				listG.get(posi).setGoodsSelect(true);
				adapterG.notifyDataSetChanged();
			}
		});
	}

	private void initTitleNavigation(LoveheartNavPageBar pNav) {
		// Tab order matters: index 0 is regions and index 1 is goods, matching initSelectTypePage,
		// which treats position 1 as goods and anything else as regions.
		String text[] = new String[] { "所有地域", "所有分类" };
		int textSize[] = new int[] { 14, 14 };
		int textColor[] = new int[] { Color.WHITE, Color.WHITE };

		int image[] = new int[] { R.drawable.tab_nav_left,
				R.drawable.tab_nav_right };
		int imageS[] = new int[] { R.drawable.tab_nav_left0,
				R.drawable.tab_nav_right0 };

		List<Map<String, Object>> pressBarList = new LinkedList<Map<String, Object>>();
		for (int i = 0; i < image.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("textSize", textSize[i]);
			map.put("textColor", textColor[i]);
			map.put("image", image[i]);
			map.put("imageSelected", imageS[i]);
			pressBarList.add(map);
		}
		// selectType is already 1 or 0 here, so the highlighted tab matches the panel onCreateView
		// chose.
		pNav.setSelectedChildViewPosition(selectType);
		pNav.addChild(pressBarList);
		pNav.setOnPageTagClick(new LoveheartNavPageBar.OnlhPageItemClick() {

			@Override
			public void onNavigationBarClick(final int position, View view,
					MotionEvent event) {
				switch (event.getAction()) {
				// Tabs switch on the touch-down event alone; other touch actions are ignored.
				case MotionEvent.ACTION_DOWN:
					initSelectTypePage(position);

					break;

				default:
					break;
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		case R.id.title_btn_true:
			// In goods mode, confirm does nothing unless the fragment was opened with selectType2
			// equal to 1.
			if (selectType == 1) {// 物品分类
				if (selectType2 == 1) {
					if (TextUtils.isEmpty(selectGoodsName)) {
						showMsg("尚未选择物品类别");
					} else {
						// Passes the chosen name and id on through a static call, then pops back
						// so the previous screen can show them.
						AixinQaddFragment.setResultTextvStr(selectGoodsName,
								selectGoodsId);
						getActivity().onBackPressed();
					}
				}
			} else if (selectType == 0) {// 当前所在区域
				if (TextUtils.isEmpty(selectRegioName)) {
					showMsg("尚未选择地域");
				} else {
					// A region caption can be set while its id is empty, so both are checked
					// before the pair is shown.
					if (TextUtils.isEmpty(selectRegionId)) {
						super.showMsg("地域为空");
					} else {
						showMsg(selectRegioName + selectRegionId);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Filled by the adapter selection callbacks and read only by the confirm button. They keep
	 * their values across tab switches and list reloads.
	 */
	private String selectRegionId;
	private String selectGoodsName;
	private String selectRegioName;
	private int selectGoodsId;

	/**
	 * Switching tabs fetches data only while the target list is empty. After a failed or empty
	 * load, reopening the tab triggers another request.
	 */
	private void initSelectTypePage(int a) {// 1物品分类 0显示区域
		if (a == 1) {
			selectType = 1;// 1物品分类 0显示区域
			txt_title.setText("物品分类");
			layout_goodsType.setVisibility(View.VISIBLE);
			layout_address.setVisibility(View.GONE);
			if (listG.size() < 1) {
				initDataItemsType();
			}
		} else {
			selectType = 0;// 1物品分类 0显示区域
			txt_title.setText("选择地域");
			layout_goodsType.setVisibility(View.GONE);
			layout_address.setVisibility(View.VISIBLE);
			if (listR.size() < 1) {
				initDataRegion();
			}
		}
	}

	private void initDataItemsType() {
		// With no network the request is skipped silently and no progress dialog is shown.
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestSelectTypeDTO pageDto = new RequestSelectTypeDTO();
						// Both loaders send the same fixed paging request and differ only in
						// endpoint, response type and message code.
						pageDto.setPageNow(2);
						pageDto.setPageSize(2);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(pageDto));
						params.get("jsonData");
						String query = requestByPost(
								Constant.BASE_URL + "itemsType_findAll.action",
								params);
						// A null or empty reply is posted as 555, which handleMessage reports
						// through its default branch. Any exception, including a decoding failure,
						// is posted as 550.
						if (query != null && !"".equals(query)) {
							ResponseSelectTypeGoodsDTO pubres;
							pubres = decoder(query,
									ResponseSelectTypeGoodsDTO.class);
							// Posting through the handler moves the result back to the main
							// thread, where the adapters and lists may be touched.
							Message mess = new Message();
							mess.obj = pubres;
							mess.what = 300;
							handler.sendMessage(mess);
						} else {
							handler.sendEmptyMessage(555);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}
				}
			}).start();
		}
	}

	private void initDataRegion() {
		if (NetStateUtils.isAvilable(getActivity())) {
			super.showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestSelectTypeDTO pageDto = new RequestSelectTypeDTO();
						pageDto.setPageNow(2);
						pageDto.setPageSize(2);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(pageDto));
						params.get("jsonData");
						String query = requestByPost(
								Constant.BASE_URL + "region_findAll.action",
								params);
						if (query != null && !"".equals(query)) {
							ResponseSelectTypeRegionDTO pubres;
							pubres = decoder(
									query, ResponseSelectTypeRegionDTO.class);
							Message mess = new Message();
							mess.obj = pubres;
							mess.what = 200;
							handler.sendMessage(mess);
						} else {
							handler.sendEmptyMessage(555);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponseSelectTypeRegionDTO) {
				ResponseSelectTypeRegionDTO respon = (ResponseSelectTypeRegionDTO) msg.obj;
				List<SelectTypeRegion> list = respon.getRows();
				// Existing rows are replaced only by a non-empty list. An empty list keeps the old
				// rows and shows a notice, and a null list shows the server's message.
				if (list != null && list.size() > 0) {
					listR.clear();
					listR.addAll(list);
					adapterR.notifyDataSetChanged();
				} else if (list != null && list.size() == 0) {
					super.showMsg("暂无数据！");
				} else {
					showMsg(respon.getMessage() + "");
				}
			} else {
				super.showMsg("网络异常。传输错误");
			}
			break;
		case 300:
			if (msg.obj instanceof ResponseSelectTypeGoodsDTO) {
				ResponseSelectTypeGoodsDTO respon = (ResponseSelectTypeGoodsDTO) msg.obj;
				List<SelectTypeGoods> list = respon.getRows();
				if (list != null && list.size() > 0) {
					// Besides filling the local grid, the goods list is published to the static
					// HelpLoveAction.listGoodType for other screens. The cast requires the decoded
					// rows to be an ArrayList.
					HelpLoveAction.listGoodType = null;
					listG.clear();
					listG.addAll(list);
					HelpLoveAction.listGoodType = (ArrayList<SelectTypeGoods>) list;
					adapterG.notifyDataSetChanged();
				} else if (list != null && list.size() == 0) {
					super.showMsg("暂无数据！");
				} else {
					showMsg(respon.getMessage() + "");
				}
			} else {
				super.showMsg("网络异常。传输错误");
			}
			break;
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;
		default:
			showMsg("网络异常,无法连接服务器!");
			break;
		}
		super.dissmissProgressDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// Blocks item clicks while a move animation holds isMove true.
		if (isMove == true) {
			return;
		}
		switch (parent.getId()) {

		case R.id.selecttype_gridType:
			// Only the goods grid reacts here; region taps are handled by the adapter's selection
			// callback.
			ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				TextView newTextView = (TextView) view
						.findViewById(R.id.text_item);
				// Records where the tapped item's label sits in window coordinates.
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 50L);
			}
			// Shows the tapped position as feedback on every goods-grid click, whatever the
			// snapshot result.
			showMsg("选择：" + position);
			break;

		default:
			break;
		}

	}

	/**
	 * 点击条目后的移动动画
	 */
	@SuppressWarnings("unused")
	private void MoveAnim(View moveView, int[] startLocation,
			int[] endLocation, final ChannelItem moveChannel,
			final GridView clickGridView) {
		// Animates a floating copy of moveView from startLocation to endLocation over 300 ms in a
		// window-wide overlay. setFillAfter(false) lets the copy snap back when the animation
		// ends.
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView,
				initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the animation ends, the copy is removed and the two adapters swap
				// visibility according to which grid was clicked, then clicks are re-enabled.
				moveViewGroup.removeView(mMoveView);
				// 判断点击的是哪一个GridView
				if (clickGridView instanceof SelectTypeGridTrueview) {
					adapterG.setVisible(true);
					adapterG.notifyDataSetChanged();
					adapterR.remove();
				} else {
					adapterR.setVisible(true);
					adapterR.notifyDataSetChanged();
					adapterG.remove();
				}
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// Places view at the given window coordinates by using them as left and top margins inside
		// the overlay layout. LinearLayout parameters match the container built by
		// getMoveViewGroup.
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// Adds a new full-size LinearLayout to the window's decor view so the moving copy draws
		// above the fragment's content. Each call adds one more such layer.
		ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow()
				.getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(getActivity());
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获得所点击的条目的图
	 */
	private ImageView getView(View view) {
		// Clears any stale cache before enabling it, so the snapshot reflects the item's current
		// look. The bitmap is taken from the cache before caching is switched off, and the
		// returned ImageView is never null.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(getActivity());
		iv.setImageBitmap(cache);
		return iv;
	}
}
