/*
 * Pauses and resumes a shared image loader as a list's scroll state changes, then passes every
 * scroll callback on to an optional outer listener. The two flags are fixed at construction and
 * only decide whether touch scrolling and flinging pause loading.
 */
package com.quavimex.scanner.uil.core.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * gridview滑动监听器
 */
public class PauseOnScrollListener implements OnScrollListener {

	private boolean pauseOnFling;
	private boolean pauseOnScroll;
	private OnScrollListener externalListener;

	private ImageLoader imageLoader;

	public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
								 boolean pauseOnFling, OnScrollListener externalListener) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		this.externalListener = externalListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (this.externalListener != null) {
			this.externalListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}

	}

	/**
	 * 滑动状态监听
	 * 1、静止没有滑动状态，就恢复ImageLoader，加载图片
	 * 2、视图正在被滑动，OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 如果用户正在滑动Gridview，就停止加载（提高滑动流畅度）
	 * 3、整个列表因为惯性正在滚动，手指离开时惯性滚动
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle resumes the loader whatever the flags say, so loading restarts once the list stops;
		// any other state value changes nothing but is still forwarded.
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				this.imageLoader.resume();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (this.pauseOnScroll) {
					this.imageLoader.pause();
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				if (this.pauseOnFling) {
					this.imageLoader.pause();
				}
				break;
		}
		// The outer listener runs after the loader has been paused or resumed, and may be null.
		if (this.externalListener != null) {
			this.externalListener.onScrollStateChanged(view, scrollState);
		}
	}

}
