// Stand-in for the AMap SDK's 2D MapView: an empty FrameLayout that holds an AMap. The lifecycle
// calls have nothing to forward to.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Map view, inflated from XML. */
public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** An overload of View.onSaveInstanceState(), which takes no argument. */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
