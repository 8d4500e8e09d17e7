/*
 * Shows a full-screen map centred on a coordinate passed in the launching Intent and lets the user
 * pick a point in three ways: long-pressing the map, searching the typed address, or locating the
 * device. Each way clears the map, draws one marker and starts an asynchronous forward or reverse
 * geocode, whose callback fills the address and coordinate labels. initDatas must read the Intent
 * before the views and the first marker are set up, because both use its values. currentLatLng
 * holds the point from the Intent, a long press or a successful address search, and onBackPressed
 * returns it. Tapping a marker's info window instead returns that marker's position, with a
 * different result code.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melnodex.utils.ShowMessage;
import com.welrolio.check.R;

/**
 * 门店详情-地图(全屏)
 */
public class ShopInfoFullScreenMapActivity extends BaseActivity implements View.OnClickListener, Runnable, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLongClickListener {
	private Context mContext;
	private ImageButton backImageButton;
	private EditText addressEditText;
	private ImageView deleteImageview;
	private Button queryButton;
	private Button retractButton;
	private MapView mapView;
	private ImageView zoomAddImageView;
	private ImageView zoomSubtractionImageView;
	
	private Button locationButton;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 获取到的经纬度
	 */
	private LatLng currentLatLng;
	/**
	 * 经营地址的经纬度
	 */
	private LatLng shopLatLng;
	private TextView addressTextView;
	private TextView coordinateTextView;

	
	// 缩放级别
	private final float ZOOM_LEVEL = 15;
	private UiSettings mUiSettings;//定义一个UiSettings对象
	private AMap aMap;
	
	
	/**
	 * Replaced by a new instance on every query, with a listener that is told whether to redraw
	 * the marker.
	 */
	private GeocodeSearch geocoderSearch;
	/**
	 * Passed to setResult only from onInfoWindowClick, so the caller can tell a confirmed marker
	 * tap from a plain exit.
	 */
	public static final int CLICK_INFOWINDOW_LATLNG = 400;//点击了infowindow框的经纬度 
	/**
	 * Sent by onBackPressed whether or not a point was picked, so the caller must check for the
	 * longitude and latitude extras.
	 */
	public static final int CLICKMAP_OR_SEARCH_LATLNG = 401;//点击了地图或查询的经纬度 

	
	/**
	 * 当前位置的处理
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Set only when a location fix arrives and never cleared; run() treats null as a timeout.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	/**
	 * Main-thread handler that posts this activity itself as the 12-second location timeout.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_fullscreen_map);
		// The order matters: initViews writes the Intent's address into the labels, initMarker
		// needs aMap from initMapView, and initMarker also writes to the labels that initViews
		// looks up.
		initDatas();
		initMapView(savedInstanceState);
		initViews();
		setListeners();
		initMarker(currentLatLng);
	}
	
	/**
	 * 初始化MapView的业务
	 */
	private void initMapView(Bundle savedInstanceState){
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		// Sets the starting zoom before any listener is attached, so the first marker animation
		// starts at level 15.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));
			setUpMap();
		}		
	}
	
	/**
	 * 设置一些aMap的属性,设置一些amap的监听器
	 * 
	 */
	private void setUpMap() {
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);//设置默认缩放按钮不可见
		mUiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮不可见
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnInfoWindowClickListener(this);  // 监听信息窗点击
		// Long press is the only way to pick a point directly on the map; plain taps are not
		// handled.
		aMap.setOnMapLongClickListener(this);
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews() {
		backImageButton = (ImageButton) findViewById(R.id.backImageButton);
		addressEditText = (EditText) findViewById(R.id.addressEditText);
		deleteImageview = (ImageView) findViewById(R.id.deleteImageview);
		queryButton = (Button) findViewById(R.id.queryButton);
		locationButton = (Button) findViewById(R.id.locationButton);
		retractButton = (Button) findViewById(R.id.retractButton);
		zoomAddImageView = (ImageView) findViewById(R.id.zoomAddImageView);
		zoomSubtractionImageView = (ImageView) findViewById(R.id.zoomSubtractionImageView);
		addressTextView = (TextView) findViewById(R.id.addressTextView);
		coordinateTextView = (TextView) findViewById(R.id.coordinateTextView);
		
		addressTextView.setText(address);
		addressEditText.setText(address);
	}
	
	/**
	 * 设置Views的监听器
	 */
	private void setListeners(){
		backImageButton.setOnClickListener(this);
		deleteImageview.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		retractButton.setOnClickListener(this);
		zoomAddImageView.setOnClickListener(this);
		zoomSubtractionImageView.setOnClickListener(this);
	}
	
	private void initDatas(){
		address = getIntent().getStringExtra("address");
		// This point becomes the first marker and is what back returns if the user picks nothing
		// else; shopLatLng is only compared with it in initMarker.
		currentLatLng = getIntent().getParcelableExtra("latLng");
		shopLatLng = getIntent().getParcelableExtra("shopLatLng");
		mContext = this;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locationButton:
			startLocation();
			break;
		case R.id.zoomAddImageView:
			// Zooms one level with a 1000 ms animation; the zoom-out case below mirrors it.
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
			break;
		case R.id.zoomSubtractionImageView:
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
			break;
		case R.id.queryButton:
			// Forward geocode with marker redraw enabled, so a found address moves the marker and
			// the camera.
			getLatlon(addressEditText.getText().toString());
			break;
		case R.id.backImageButton:
		// Both buttons go through onBackPressed so the coordinate result is always set before
		// finishing.
		case R.id.retractButton:
			onBackPressed();
			break;
		case R.id.deleteImageview:
			addressEditText.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 按地址名称跳转
	 */
	private void getLatlon(final String addressName) {
		GeocodeQuery query = new GeocodeQuery(addressName, "");
		geocoderSearch = new GeocodeSearch(this);
		// true makes the callback clear the map and redraw the marker at the found point.
		geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchImpl(true));
		geocoderSearch.getFromLocationNameAsyn(query);
	}
	
	private void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);//第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个 表示是火系坐标系还是GPS原生坐标系
		geocoderSearch = new GeocodeSearch(this);
		// false makes the callback only update the labels, because every caller here has already
		// drawn its own marker.
		geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchImpl(false));
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	/**
	 * 初始化Marker信息
	 */
	private void initMarker(LatLng latlng){
		Marker marker = aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.defaultMarker(0.0F)).snippet("长按没反应啊"));
		// The info window opens only when both coordinates were passed and differ exactly, e.g.
		// shop (30.0, 120.0) against current (30.0, 120.1) shows it, while equal values keep it
		// closed.
		if(shopLatLng != null && currentLatLng != null){
			if(shopLatLng.latitude != currentLatLng.latitude || shopLatLng.longitude != currentLatLng.longitude){
				marker.showInfoWindow();
			}
		}
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, ZOOM_LEVEL, 0, 30)),1000,null);//带有动画移动
		// Resets the label to the Intent's address, so a geocode callback that calls this method
		// must write the found address again afterwards.
		addressTextView.setText(address);
		// Labels always put longitude before latitude, e.g. "120.1,30.2".
		coordinateTextView.setText(latlng.longitude + "," + latlng.latitude);
	}
	
	private void startLocation(){
		aMapLocManager = LocationManagerProxy.getInstance(this);
		 // 使用网络定位
		aMapLocManager.requestLocationUpdates("lbs",2000, 10, this);
		// run() fires after 12 s and stops locating only if no fix has arrived by then.
		handler.postDelayed(this, 12000);//设置超过12秒还没有定位到就停止定位
	}
	
	private void stopLocation(){
		// The null check lets stopLocation run again from the timeout or from onDestroy after a
		// fix has already stopped it.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	/**
	 * 高德定位Handler
	 */
	@Override
	public void run() {
		if(aMapLocation == null){
			ShowMessage.ShowToast(mContext, "定位失败");
			stopLocation();//销毁掉定位
		}
	}

	/**
	 * The android.location callbacks are left empty; fixes arrive only through the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			System.out.println("定位成功…………………………………………………………");
			
			this.aMapLocation = location;
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			// Clearing first leaves the located marker as the only one, so its info window is the
			// one the user can tap.
			aMap.clear();//先清空
			aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).snippet("点击坐标可设置为店铺地址")).showInfoWindow();
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, ZOOM_LEVEL, 0, 30)),1000,null);//带有动画移动
			// Reverse geocode without redraw; the labels update but currentLatLng stays as it was.
			getAddress(new LatLonPoint(location.getLatitude(), location.getLongitude()));
			
			// Stops after the first fix, so each press of the location button handles at most one
			// update.
			stopLocation();
		}
		
	}

	@Override
	public View getInfoContents(Marker marker) {
		View popupWindow = inflatePopupWindow(marker);
		return popupWindow;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View popupWindow = inflatePopupWindow(marker);
		return popupWindow;
	}
	
	/**
	 * Inflates a new popup for each call and shows only the marker's snippet text.
	 */
	private View inflatePopupWindow(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.popup_marker, null);
		TextView snippet = (TextView) view.findViewById(R.id.snippet);
		snippet.setText(marker.getSnippet());
	
		return view;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		LatLng point = marker.getPosition();
		coordinateTextView.setText(point.longitude + "," + point.latitude);
		// Adds longitude and latitude as double extras to the launching Intent and returns it.
		Intent intent = getIntent().putExtra("longitude", point.longitude).putExtra("latitude", point.latitude);
		setResult(CLICK_INFOWINDOW_LATLNG, intent);
		finish();
	}

	@Override
	public void onMapLongClick(LatLng point) {
		coordinateTextView.setText(point.longitude + "," + point.latitude);
		// Stored so that going back returns the long-pressed point.
		currentLatLng = point;
		aMap.clear();//先清空
		Marker marker = aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.defaultMarker(0.0F)).snippet("长按没反应啊"));
		marker.showInfoWindow();
		// The marker is already drawn here, so the reverse geocode only fills the address label.
		getAddress(new LatLonPoint(point.latitude, point.longitude));
	}
	
	@Override
	public void onBackPressed() {
		// With no point, the Intent comes back unchanged but still with code 401.
		if(currentLatLng != null){
			Intent intent = getIntent().putExtra("longitude", currentLatLng.longitude).putExtra("latitude", currentLatLng.latitude);
			setResult(CLICKMAP_OR_SEARCH_LATLNG , intent);
		}else{
			setResult(CLICKMAP_OR_SEARCH_LATLNG , getIntent());
		}
		
		// setResult must come before super.onBackPressed, which finishes the activity.
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.ondestroy()，销毁地图
		mapView.onDestroy();
		// Removes a pending timeout so run() cannot toast or stop locating after the activity is
		// gone.
		handler.removeCallbacks(this);
		stopLocation();
	}
	
	/**
	 * One listener is created per query; its flag decides whether a result moves the marker.
	 */
	private class OnGeocodeSearchImpl implements GeocodeSearch.OnGeocodeSearchListener{

		/**
		 * 是否添加Marker并显示
		 */
		private boolean isNeedShowMarker;
		
		public OnGeocodeSearchImpl(boolean isNeedShowMarker) {
			this.isNeedShowMarker = isNeedShowMarker;
		}
		
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			System.out.println("onGeocodeSearched---成功");
			// Only rCode 0 reads the result; 27 and 32 each get their own toast and every other
			// code gets a generic one.
			if (rCode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					// Only the first match is used when the search returns several addresses.
					GeocodeAddress address = result.getGeocodeAddressList().get(0);
					addressTextView.setText(address.getFormatAddress());
					coordinateTextView.setText(address.getLatLonPoint().getLongitude() + "," + address.getLatLonPoint().getLatitude());
					// Updated even without redraw, so going back returns the searched point.
					currentLatLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
					if(isNeedShowMarker){
						aMap.clear();//先清空
						initMarker(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()));
						// initMarker has just reset the label to the Intent's address, so the
						// found address is written again.
						addressTextView.setText(address.getFormatAddress());
					}
				} else {
					ShowMessage.ShowToast(mContext, "地图不存在");
				}
			} else if (rCode == 27) {
				ShowMessage.ShowToast(mContext, "网络异常");
			} else if (rCode == 32) {
				ShowMessage.ShowToast(mContext, "请查询APPkey");
			} else {
				ShowMessage.ShowToast(mContext, "出错了");
			}
		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			System.out.println("onRegeocodeSearched---成功");
			if (rCode == 0) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
					String addressName = regeocodeAddress.getFormatAddress();
					addressTextView.setText(addressName);
					// The coordinates shown are the queried point, not a point taken from the
					// returned address.
					LatLonPoint point = result.getRegeocodeQuery().getPoint();	
					coordinateTextView.setText(point.getLongitude() + "," + point.getLatitude());
					if(isNeedShowMarker){
						aMap.clear();//先清空
						initMarker(new LatLng(point.getLatitude(), point.getLongitude()));
					}
				} else {
					ShowMessage.ShowToast(mContext, "地图不存在");
				}
			} else if (rCode == 27) {
				ShowMessage.ShowToast(mContext, "网络异常");
			} else if (rCode == 32) {
				ShowMessage.ShowToast(mContext, "请查询APPkey");
			} else {
				ShowMessage.ShowToast(mContext, "出错了");
			}
		}
	}
	
}
