// Stand-in for the PullToRefresh library's ILoadingLayout: the texts of a pull header/footer.
package com.handmark.pulltorefresh.library;

/**
 * Texts shown while pulling, refreshing and on release.
 */
public interface ILoadingLayout {
	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
