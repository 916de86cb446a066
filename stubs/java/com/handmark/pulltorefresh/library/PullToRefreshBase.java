// Stand-in for the PullToRefresh library's PullToRefreshBase: a LinearLayout holding the refreshable view.
// Touch pulls are not simulated and no header/footer is drawn: pullDownToRefresh() / pullUpToRefresh() do what
// a pull does (call the refresh listener, as the mode allows). Children from XML go into the refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A view that refreshes when pulled down and (in mode BOTH) loads more when pulled up.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls refresh. */
	public enum Mode {
		/** Pull down only. */
		PULL_FROM_START,
		/** Pull down and pull up. */
		BOTH
	}

	/** Called on a pull down or up. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called on a pull down, or on a pull up. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Label setter of the headers; the stand-in draws no header, so labels are not kept. */
	private static final ILoadingLayout LABELS = new ILoadingLayout() {
		public void setPullLabel(CharSequence label) {
		}

		public void setRefreshingLabel(CharSequence label) {
		}

		public void setReleaseLabel(CharSequence label) {
		}
	};

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID); // it got this view's XML attributes, id too
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the refreshable view from this view's XML attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Children from XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	/** Ends a refresh; nothing to hide in the stand-in. */
	public void onRefreshComplete() {
	}

	/** The stand-in draws no indicator. */
	public void setShowIndicator(boolean showIndicator) {
	}

	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return LABELS;
	}

	/** What a pull down does: refresh. */
	public void pullDownToRefresh() {
		if (onRefreshListener2 != null) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	/** What a pull up does: in mode BOTH, refresh (load more); otherwise nothing. */
	public void pullUpToRefresh() {
		if (mode != Mode.BOTH) {
			return;
		}
		if (onRefreshListener2 != null) {
			onRefreshListener2.onPullUpToRefresh(this);
		} else if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}
}
