/*
 * Banner that shows one page per data item in a ViewPager, with one indicator dot per item and
 * optional timed paging. Callers chain setPages, setPageIndicator and startTurning. The dots are
 * rebuilt from the current data, so setPages refreshes them when an indicator was already set.
 * Page selections, whether from swiping or from the timer, all go through onPageSelected to update
 * the dots. The timer runs on a Handler on the creating thread and keeps rescheduling itself until
 * stopTurning.
 */
package com.tordedor.helplove.vps;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordedor.helplove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：用 ViewPager 翻页，会自动翻页，并显示指示点。
 */
public class ConvenientBanner<T> extends LinearLayout {

	// 翻页效果，只有默认的滑动。
	public enum Transformer {
		DefaultTransformer
	}

	/**
	 * setPages replaces this with the caller's list; the adapter and the dots read it directly.
	 */
	private List<T> mDatas = new ArrayList<T>();
	private CBViewHolderCreator<? extends Holder<T>> holderCreator;
	/**
	 * This holds two drawable ids: index 0 for unselected dots and index 1 for the selected dot.
	 */
	private int[] page_indicatorId;
	/**
	 * Dot i stands for page i.
	 */
	private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
	private ViewPager viewPager;
	private LinearLayout loPageTurningPoint;
	private long autoTurningTime;
	/**
	 * adSwitchTask checks this before paging and rescheduling, so clearing it ends the cycle.
	 */
	private boolean turning;
	private Handler timeHandler = new Handler();

	// 自动翻到下一页，最后一页之后回到第一页。
	private Runnable adSwitchTask = new Runnable() {
		@Override
		public void run() {
			// With one page or fewer there is nothing to page to, and the task also stops
			// rescheduling.
			if (turning && mDatas.size() > 1) {
				// Example: with 3 pages on page 2, (2 + 1) % 3 = 0 goes back to the first page.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mDatas.size());
				timeHandler.postDelayed(adSwitchTask, autoTurningTime);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated straight into this LinearLayout, so the pager and dot row become
		// its children.
		View hView = LayoutInflater.from(context).inflate(R.layout.vps_include_viewpage, this, true);
		viewPager = (ViewPager) hView.findViewById(R.id.cbLoopViewPager);
		loPageTurningPoint = (LinearLayout) hView.findViewById(R.id.loPageTurningPoint);
		viewPager.setAdapter(new BannerPageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	/**
	 * notifyDataSetChanged makes the pager ask for the count and pages again. The dots depend on
	 * the data size, so they are rebuilt here if ids were given earlier.
	 */
	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.mDatas = datas;
		viewPager.getAdapter().notifyDataSetChanged();
		if (page_indicatorId != null) {
			setPageIndicator(page_indicatorId);
		}
		return this;
	}

	// 设置指示器的两张点图片：{未选中, 选中}。
	public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
		this.page_indicatorId = page_indicatorId;
		loPageTurningPoint.removeAllViews();
		mPointViews.clear();
		// The margin is 4dp in pixels, for example 8px at density 2.0, on each side of each dot.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView pointView = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			loPageTurningPoint.addView(pointView, lp);
			mPointViews.add(pointView);
		}
		// The dot for the current page is highlighted at once rather than waiting for the next
		// page change.
		updateIndicator(viewPager.getCurrentItem());
		return this;
	}

	public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
		// DefaultTransformer 就是 ViewPager 自带的滑动，不必设置 PageTransformer。
		return this;
	}

	// 开始自动翻页，每 autoTurningTime 毫秒翻一页。
	public ConvenientBanner<T> startTurning(long autoTurningTime) {
		if (turning) {
			stopTurning();
		}
		this.autoTurningTime = autoTurningTime;
		turning = true;
		timeHandler.postDelayed(adSwitchTask, autoTurningTime);
		return this;
	}

	/**
	 * Removing the queued callback stops paging at once, and clearing turning also stops a run
	 * that is already in progress from rescheduling.
	 */
	public void stopTurning() {
		turning = false;
		timeHandler.removeCallbacks(adSwitchTask);
	}

	private void updateIndicator(int position) {
		if (page_indicatorId == null) {
			return;
		}
		for (int i = 0; i < mPointViews.size(); i++) {
			// The selected dot gets page_indicatorId[1] and all other dots get
			// page_indicatorId[0].
			mPointViews.get(i).setImageResource(page_indicatorId[i == position ? 1 : 0]);
		}
	}

	// 每页由 holderCreator 创建的 Holder 生成并填充
	private class BannerPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The count is 0 until a holder creator is set, so the pager never calls
			// instantiateItem without one.
			return holderCreator == null ? 0 : mDatas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new Holder is created for every page instantiation, so no view is shared between
			// pages.
			Holder<T> holder = holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, mDatas.get(position));
			container.addView(view);
			// The page view itself is the key object, which matches the identity check in
			// isViewFromObject.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
