/*
 * Hosts an AMap 2D MapView and passes the fragment's lifecycle on to it. onCreateView inflates the
 * layout, looks up the map and two text views, and then gives the map the saved state. onResume,
 * onPause, onSaveInstanceState and onDestroyView each call the matching map method. onDestroyView
 * destroys the map and clears both map references before calling the superclass.
 */
package com.welrolio.check.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.welrolio.check.R;

public class ShapMapFragment extends Fragment {
	private TextView coordinateTextView;
	private TextView addressTextView;
	
	private View mView;
	private MapView mapView;
	private AMap aMap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_shop_map, null);
		initViews();
		initMap(savedInstanceState);
		return mView;
	}
	
	private void initMap(Bundle savedInstanceState) {
		// The map view has to be created with the saved state before getMap is called.
		mapView.onCreate(savedInstanceState);
		// aMap is fetched once and kept for the life of the fragment's view.
		if (aMap == null) {
			aMap = mapView.getMap();
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mapView is null after onDestroyView, and state can still be saved while the view is
		// gone.
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		mapView = null;
		aMap = null;
		super.onDestroyView();
	}
	
	private void initViews() {
		mapView = (MapView) findViewById(R.id.mapView);
		addressTextView = (TextView) findViewById(R.id.addressTextView);
		coordinateTextView = (TextView) findViewById(R.id.coordinateTextView);
	}
	
	/**
	 * Looks up ids only within the inflated root, so it works only after onCreateView has set
	 * mView.
	 */
	private View findViewById(int id) {
		return mView.findViewById(id);
	}
}
