/*
 * ListView with a pull-down header that triggers a refresh and a footer that triggers a load-more.
 * Touches at the top of the list drive the header through a small state machine: DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING. Reaching the bottom, or clicking the footer,
 * starts a load-more guarded by the loading flag. The caller must call onRefreshComplete when
 * either operation finishes, because that is what clears both the REFRESHING state and the loading
 * flag.
 */
package com.tordedor.helplove.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordedor.helplove.R;

/**
 * 下拉刷新、底部加载更多的 ListView。始终有一个头部（位置 0）和一个尾部，二者都不可选。
 */
public class MyPullToListView extends ListView implements AbsListView.OnScrollListener {

	// 头部状态
	private static final int DONE = 0;
	/**
	 * PULL_TO_REFRESH and RELEASE_TO_REFRESH only change the tip text; onTouchEvent sets the
	 * header padding for them.
	 */
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	/**
	 * While REFRESHING, touches no longer move the header and loadMore is refused.
	 */
	private static final int REFRESHING = 3;
	// 手指移动距离与头部拉出距离之比
	private static final int RATIO = 2;

	private View headView;
	private TextView headTips;
	/**
	 * This is the collapsed header's negative top padding and also the distance needed to reach
	 * RELEASE_TO_REFRESH.
	 */
	private int headHeight;
	private View footContent;
	private TextView footTips;

	private int state = DONE;
	/**
	 * This is true from loadMore until onRefreshComplete and blocks overlapping load-more calls.
	 */
	private boolean loading;
	private boolean refreshable = true;
	private boolean loadMoreAble = true;
	/**
	 * This is true once the current gesture has started at the top, so that finger movement counts
	 * as pulling.
	 */
	private boolean recording;
	private int startY;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public MyPullToListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.pulllistview_2_header, this, false);
		headTips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headHeight = getResources().getDimensionPixelSize(R.dimen.pull_head_height);
		// A negative top padding equal to the header height pushes the header out of view while
		// keeping it in the list.
		headView.setPadding(0, -headHeight, 0, 0); // 收起
		// The header is added as not selectable, so it takes no clicks.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.pulllistview_2_footer, this, false);
		footContent = footView.findViewById(R.id.foot_contentLayout);
		footTips = (TextView) footView.findViewById(R.id.foot_tipsTextView);
		// The footer also loads more on click, which helps when the list is too short to scroll.
		footContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);

		// The list is its own scroll listener, so a caller that sets another OnScrollListener
		// replaces the bottom-loading behaviour.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** 下拉刷新开关；关闭时头部保持收起（但仍在位置 0）。 */
	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
		if (!refreshable) {
			// Turning refreshing off collapses the header and clears any pull state left over from
			// a gesture.
			setHeadState(DONE);
		}
	}

	/** 加载更多开关；关闭时尾部收起。 */
	public void setIsLoadMoreAble(boolean loadMoreAble) {
		this.loadMoreAble = loadMoreAble;
		// Only the footer's content is hidden; the footer view itself stays at the end of the
		// list.
		footContent.setVisibility(loadMoreAble ? View.VISIBLE : View.GONE);
	}

	/** 刷新或加载更多结束：头部收起，尾部恢复。 */
	public void onRefreshComplete() {
		// This must be called after each refresh and each load-more, otherwise the header stays
		// open and every later loadMore call is refused.
		setHeadState(DONE);
		loading = false;
		footTips.setText(R.string.pull_tip_more);
	}

	private void setHeadState(int newState) {
		state = newState;
		switch (newState) {
		case PULL_TO_REFRESH:
			headTips.setText(R.string.pull_tip_pull);
			break;
		case RELEASE_TO_REFRESH:
			headTips.setText(R.string.pull_tip_release);
			break;
		case REFRESHING:
			headTips.setText(R.string.pull_tip_refreshing);
			// Zero padding shows the whole header while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			break;
		default:
			headTips.setText(R.string.pull_tip_pull);
			headView.setPadding(0, -headHeight, 0, 0);
			break;
		}
	}

	private void refresh() {
		// Without a refresh listener, the header simply collapses.
		if (refreshListener == null) {
			setHeadState(DONE);
			return;
		}
		setHeadState(REFRESHING);
		refreshListener.onRefresh();
	}

	private void loadMore() {
		// Load-more is refused while disabled, while a load is already running, during a refresh,
		// or when there is no listener.
		if (!loadMoreAble || loading || state == REFRESHING || loadMoreListener == null) {
			return;
		}
		loading = true;
		footTips.setText(R.string.pull_tip_loading);
		loadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshable) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag counts as a pull only if the header position is already on screen when
				// the finger goes down.
				recording = getFirstVisiblePosition() == 0;
				startY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that scrolls up to the top part way through starts counting from that
				// point, so the list does not jump.
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = y;
				}
				if (recording && state != REFRESHING) {
					// Example: with headHeight 60, a finger move of 150px gives pull 75. That is
					// at least 60, so the state becomes RELEASE_TO_REFRESH and the top padding
					// becomes 15.
					int pull = (y - startY) / RATIO;
					if (pull > 0) {
						setHeadState(pull >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						headView.setPadding(0, pull - headHeight, 0, 0);
					} else if (state != DONE) {
						setHeadState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The refresh runs only when the release comes past the threshold; a shorter pull
				// just collapses the header.
				if (state == RELEASE_TO_REFRESH) {
					refresh();
				} else if (state == PULL_TO_REFRESH) {
					setHeadState(DONE);
				}
				recording = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (state != REFRESHING) {
					setHeadState(DONE);
				}
				recording = false;
				break;
			}
		}
		// The event is always passed on, so normal list scrolling still happens alongside the
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部（列表超过一屏）时自动加载更多。
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
