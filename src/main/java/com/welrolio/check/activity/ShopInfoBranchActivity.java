/*
 * Shows one branch shop's details and its location on an AMap map, fetched by the shop id passed
 * in the launching Intent. onCreate binds the views, then setViews reads the Intent extras and
 * sends AppApi.getBranchStoreDetailInfo, and then the map is set up. The reply arrives in
 * onSuccess or onError, which fill the text fields and place a marker, or show the no-data view.
 * The correction button opens ShopInfoBranchEditActivity with the loaded info; a result code of
 * 200 from it updates the button and reloads the details.
 */
package com.welrolio.check.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ShopBranchInfo;
import com.welrolio.check.vo.ShopBranchInfoResult;
import com.umeng.analytics.MobclickAgent;

/**
 * 团购商户详情
 */
public class ShopInfoBranchActivity extends BaseActivity implements InitViews,ApiRequestListener,OnClickListener,OnMapClickListener,OnGeocodeSearchListener {
	private Context mContext;
	private RelativeLayout mTopBar;
	private TextView mTopTitle;
	private ImageButton btnTopLeft = null;

	private TextView mHeadOffice, mArea, mPhone, mShopHours, mAddress,mIntroduce,
			recommendeddishesTextView;
	private String shopName,shopId;
	private FrameLayout mLoading;
	private TextView addressTextView,coordinateTextView;
	private Button correctionErrorButton;
	private TextView mNoData;
	private ProgressBar mProgress;
	private ShopBranchInfo shopBranchInfo;
	/**
	 * Correction review state from the Intent or the editor's result: -1 when the extra is absent,
	 * 0 shows the disabled pending button, and -1, 1 and 2 show the active button.
	 */
	private int state = -1;
	/**
	 * Display height in pixels, used only to give the map area four tenths of the screen.
	 */
	private int height;
	private boolean notNeedShowOkButton;
	private static final int UPDATE_SHOP_BRANCH_INFO = 100;
	
	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;
	
	/**
	 * Set by addMarker and read back in onRegeocodeSearched to print the coordinate text.
	 */
	private LatLng currentLatLng;
	
	private GeocodeSearch geocoderSearch;
	
	private ImageView zoomAddImageView,zoomSubtractionImageView;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_branch_me);
		mContext = this;

		getViews();
		setViews();
		setListeners();
		initMapView(savedInstanceState);
	}

	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive the saved state before getMap is called on it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// The null check keeps the UI settings and the click listener from being applied more than
		// once.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			// The built-in zoom buttons are hidden because the two zoom image views drive zoomIn
			// and zoomOut from onClick.
			mUiSettings.setZoomControlsEnabled(false);
			setUpMap();
		}
	}
	
	private void setUpMap() {
		aMap.setOnMapClickListener(this);
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("ShopInfoActivity");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("ShopInfoActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// The map is destroyed before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void getViews() {
		mTopBar = (RelativeLayout) findViewById(R.id.top_bar);
		// The title and back button are looked up inside the top bar layout, not in the whole
		// window.
		mTopTitle = (TextView) mTopBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) mTopBar.findViewById(R.id.imgbtn_top_left);
		
		zoomAddImageView = (ImageView) findViewById(R.id.zoomAddImageView);
		zoomSubtractionImageView = (ImageView) findViewById(R.id.zoomSubtractionImageView);
		
		mHeadOffice = (TextView) findViewById(R.id.head_office);
		recommendeddishesTextView = (TextView) findViewById(R.id.recommendeddishesTextView);
		mArea = (TextView) findViewById(R.id.area);
		mPhone = (TextView) findViewById(R.id.phone);
		mShopHours = (TextView) findViewById(R.id.shop_hours);
		mAddress = (TextView) findViewById(R.id.address);
		mIntroduce = (TextView) findViewById(R.id.introduce);
		
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress.setIndeterminateDrawable(new LoadingDrawable(getApplicationContext()));
		mProgress .setVisibility(View.VISIBLE);
		mNoData = (TextView) findViewById(R.id.no_data);
		mNoData.setOnClickListener(this);
		
		addressTextView = (TextView) findViewById(R.id.addressTextView);
		coordinateTextView = (TextView) findViewById(R.id.coordinateTextView);
		
		correctionErrorButton= (Button) findViewById(R.id.correctionErrorButton);
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void setViews() {
		Intent intent = getIntent();
		// Defaults to -1 when the caller passes no state, which setCorrentionErrorState treats
		// like an approved or new record.
		state = intent.getIntExtra("state", -1);
		shopId = intent.getStringExtra("shopId");
		shopName = intent.getStringExtra("shopName");
		notNeedShowOkButton = intent.getBooleanExtra("notNeedShowOkButton",
				false);
		mTopTitle.setText(shopName);
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
		
		setCorrentionErrorState(state);
		Display d = getWindowManager().getDefaultDisplay();
		height = d.getHeight();
		findViewById(R.id.rl_map).setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height / 10 * 4));
		// Either condition hides the correction button; both checks run after
		// setCorrentionErrorState has set its look.
		if (appSession.getSpType() == 3) {
			correctionErrorButton.setVisibility(View.GONE);
		}
		if (notNeedShowOkButton) {
			correctionErrorButton.setVisibility(View.GONE);
		}
		mLoading.setVisibility(View.VISIBLE);
		// The reply comes back through onSuccess or onError, and both of them hide mLoading again.
		AppApi.getBranchStoreDetailInfo(mContext, this, shopId);
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
		zoomAddImageView.setOnClickListener(this);
		zoomSubtractionImageView.setOnClickListener(this);
		correctionErrorButton.setOnClickListener(this);
	}

	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		case R.id.zoomAddImageView:
			aMap.animateCamera(CameraUpdateFactory.zoomIn(),1000,null);
			break;
		case R.id.zoomSubtractionImageView:
			aMap.animateCamera(CameraUpdateFactory.zoomOut(),1000,null);
			break;
		case R.id.correctionErrorButton:
				// The editor opens only once the details have loaded; before that, a click does
				// nothing.
				if (shopBranchInfo != null) {
					Intent intent = new Intent(mContext,ShopInfoBranchEditActivity.class);
					intent.putExtra("shopBranchInfo", shopBranchInfo);
					startActivityForResult(intent, UPDATE_SHOP_BRANCH_INFO);
				}
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object object) {
		switch (method) {
		case AppApi.ACTION_ACCOUNTOTHER_UPDADDRESS:
			if (object != null && object instanceof ShopBranchInfoResult) {
				ShopBranchInfoResult result = (ShopBranchInfoResult) object;
				// A reply with no info shows the no-data view and skips filling the fields and the
				// map.
				if (result.getInfo() == null) {
					mLoading.setVisibility(View.GONE);
					mNoData.setVisibility(View.VISIBLE);
					return;
				}
				this.shopBranchInfo = result.getInfo();
				mLoading.setVisibility(View.GONE);
				String temp = "";
				String temp1 = "";
				// The value 2 turns on each facility label. With both on, the text reads as the
				// parking label followed by the wifi label.
				if (shopBranchInfo.getSpaces() == 2) {
					temp = "免费停车 、";
				}
				if (shopBranchInfo.getWifi() == 2) {
					temp1 = "无线上网";
				}
				// With parking only, the last two characters (the space and the enumeration comma)
				// are cut, so the 6-character label becomes its first 4 characters.
				if (temp.length() > 0 && temp1.length() == 0) {
					temp = temp.substring(0, temp.length() - 2);
				}
				mHeadOffice.setText(temp + temp1);
				recommendeddishesTextView
						.setText(transferToString(shopBranchInfo.getFeature()));
				mArea.setText("");
				mPhone.setText(shopBranchInfo.getTelephone());
				mShopHours.setText(shopBranchInfo.getShop_hours());
				// The short address field uses handleString with 20, while addressTextView below
				// shows the full address.
				mAddress.setText(handleString(shopBranchInfo.getAddress(),20));
				mIntroduce.setText(shopBranchInfo.getIntroduce());
				mArea.setText(shopBranchInfo.getCircle_name());
				addressTextView.setText(shopBranchInfo.getAddress());
				addMarker(shopBranchInfo);
				// The coordinate text is set only when both strings are non-empty and parse to
				// values above zero; Double.parseDouble throws on text that is not a number.
				if (!TextUtils.isEmpty(shopBranchInfo.getLng())&& !TextUtils.isEmpty(shopBranchInfo.getLat())
						&& Double.parseDouble(shopBranchInfo.getLng())>0 && Double.parseDouble(shopBranchInfo.getLat())>0) {
					coordinateTextView.setText(shopBranchInfo.getLng()+","+shopBranchInfo.getLat());
				}
			}
			break;
		}
	}

	/**
	 * Joins the non-empty items with a full-width comma and drops the trailing one. For example,
	 * {"A", "", "B"} builds "A，B，" (length 4) and returns "A，B". A single one-character item
	 * builds a length of 2, which returns an empty string.
	 */
	private String transferToString(String[] array) {

		if (array != null) {
			StringBuilder builder = new StringBuilder();
			for (String item : array) {
				if (item != null && !item.isEmpty()) {
					builder.append(item+"，");
				}
			}
			 return (builder.length()>2?(builder.substring(0,builder.length()-1)):"");
		} else {
			return "";
		}
	}
	
	private void addMarker(final ShopBranchInfo shopBranchInfo) {
		// LatLng takes latitude first, although the coordinate text elsewhere prints longitude
		// first.
		if (!TextUtils.isEmpty(shopBranchInfo.getLat())&& !TextUtils.isEmpty(shopBranchInfo.getLng())){
			currentLatLng = new LatLng(Double.parseDouble(shopBranchInfo.getLat()), Double.parseDouble(shopBranchInfo.getLng()));
			aMap.addMarker(new MarkerOptions().position(currentLatLng).icon(BitmapDescriptorFactory.defaultMarker(0)));
			// The camera moves over 1000 ms to zoom 18, tilt 0 and bearing 30 at the marker.
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 18, 0, 30)), 1000, null);
		}else{
			ShowMessage.ShowToast(this, "暂无门店地址");
		}
	}
	
	/**
	 * Sends an asynchronous reverse-geocode query within 200 metres, in AMap coordinates, for the
	 * given point; the answer goes to onRegeocodeSearched.
	 */
	private void getAddress(final LatLonPoint latLonPoint) {
		
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 高德坐标系
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
		
	}
	
	@Override
	public void onError(int method, Object object) {
		mLoading.setVisibility(View.GONE);
		mNoData.setVisibility(View.VISIBLE);
		switch (method) {
		case AppApi.ACTION_MORE_MYSHOPINFO:
			if (object != null && object instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorResult = (ResponseErrorMessage) object;
				ShowMessage.ShowToast(this, errorResult.getMessage());
			} else {
				ShowMessage.ShowToast(this, getString(R.string.error_network_msg));
			}
			break;
		default:
			ShowMessage.ShowToast(this, getString(R.string.error_network_msg));
			break;
		}
	}
	
	@Override
	public void onMapClick(LatLng point) {
		
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// A code of 0 is taken as success, and only the first address in the list is used.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
				+ address.getFormatAddress();
				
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
		// The same code handling as onGeocodeSearched: 0 is success, and 27, 32 and all other
		// codes each map to a fixed toast.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Marks the formatted address as near the point, and prints the coordinates
				// longitude first to match the format used in onSuccess.
				String addressName = result.getRegeocodeAddress().getFormatAddress()+ "附近";
				addressTextView.setText(addressName);
				coordinateTextView.setText(currentLatLng.longitude+","+currentLatLng.latitude);
				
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the editor's request with result code 200 re-reads the state and reloads the
		// details; any other result leaves the screen as it is.
		if (requestCode == UPDATE_SHOP_BRANCH_INFO
				&& resultCode == 200) {
			state = data.getIntExtra("state", -1);
			setCorrentionErrorState(state);
			mLoading.setVisibility(View.VISIBLE);
			AppApi.getBranchStoreDetailInfo(mContext, this, shopId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("NewApi") 
	@SuppressWarnings("deprecation")
	private void setCorrentionErrorState(int state){
		// Values other than -1, 0, 1 and 2 leave the button's text, background and listener as
		// they were.
		switch (state) {
		case -1:
		case 1:
		case 2:
			correctionErrorButton.setText("申请纠错");
			correctionErrorButton.setBackgroundResource(R.drawable.correctionerror_selector);
			correctionErrorButton.setOnClickListener(this);
			break;
		case 0://待审
			correctionErrorButton.setText("待审核");
			correctionErrorButton.setBackgroundResource(R.drawable.correctionerror_disable);
			// Removing the listener and disabling the button both stop the editor from opening
			// while a correction is pending.
			correctionErrorButton.setOnClickListener(null);
			correctionErrorButton.setEnabled(false);
			break;
		default:
			break;
		}
		
	
	}

	/**
	 * Splits medium strings over two lines and cuts long ones. With length 20, a string of 8
	 * characters is returned unchanged, and a string of 15 gets a newline at index 10. A string of
	 * 25 gets a newline at 10 and is cut to 21 characters (the first 20 plus the newline), and
	 * then "..." is appended.
	 */
	public String handleString(String s,int length){
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		int l = s.length();
		if (l>length/2 && l <= length) {
			StringBuilder sb = new StringBuilder(s);
			sb.insert(length/2, "\n");
			return sb.toString();
		}else if (l>length) {
			StringBuilder sb = new StringBuilder(s);
			sb.insert(length/2, "\n");
			sb.delete(length+1, sb.length());
			// After the delete, the builder's length is exactly length + 1, so this insert appends
			// at the end.
			sb.insert(length+1, "...");
			return sb.toString();
		}else {
			return s;
		}
	}
}
