// Stand-in for the AMap SDK's 2D AMap: the state of a MapView (markers, camera) and its listeners.
// Nothing is drawn; camera moves happen only through moveCamera.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView. */
public class AMap {
	private final View view;
	private final List<Marker> markers = new ArrayList<Marker>();
	/** Starts as the SDK does: Beijing, zoom 10. */
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private OnCameraChangeListener cameraListener;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	AMap(View view) {
		this.view = view;
	}

	/** The map loads once its view is attached: the listener is posted to the view. */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		view.post(new Runnable() {
			@Override
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	/** Markers are not drawn, so they are never clicked: the listener is not kept. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** Removes all markers. */
	public void clear() {
		markers.clear();
	}

	/** Moves the camera at once and reports the move as changed and finished. */
	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target != null ? update.target : camera.target,
				Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
			cameraListener.onCameraChangeFinish(camera);
		}
	}
}
