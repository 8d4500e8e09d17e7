/*
 * Shows one branch shop's address, phone and coordinates with a marker on an embedded map, and
 * lets the user confirm the data or open the edit screen. setViews reads shopId and the display
 * flags from the Intent and requests the shop with AppApi.getFoodSp. onSuccess stores the reply in
 * shopSInfo, which the confirm and correction buttons then use. The confirm state in shopSInfo
 * decides which buttons show, and the notNeedShowOkButton flag can then hide both. Returning from
 * the edit screen with data reloads the shop, and the MapView is handed each lifecycle call by the
 * matching activity callback.
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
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
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.LoadingDrawable;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ShopConfirmResult;
import com.welrolio.check.vo.ShopSInfo;
import com.welrolio.check.vo.ShopSInfoResult;
import com.umeng.analytics.MobclickAgent;

/**
 * 分店详情
 * 
 */
public class ShopInfoActivity extends BaseActivity implements InitViews,
		ApiRequestListener,View.OnClickListener,AMap.OnMapClickListener,GeocodeSearch.OnGeocodeSearchListener{

	private String shopId;
	private String shopName;
	private TextView tv_title;
	private ImageButton backButton;

	private Context mContext;
	private FrameLayout mLoading;
	private ProgressBar mProgress;
	private TextView mNoData;
	private TextView shopAddressTextView;
	private TextView phoneTextView;

	private TextView addressTextView;
	private TextView coordinateTextView;
	private RelativeLayout confirmedRelativelayout;
	private Button okButton;
	private Button scorrectionErrorButton;
	private Button correctionErrorButton;

	private ImageView zoomAddImageView;
	private ImageView zoomSubtractionImageView;

	private MapView mapView;
	private AMap aMap;
	private TextView tipTextView;
	private int state;
	/**
	 * Read from the Intent; when true, notShowOkButton hides the confirm panel and the correction
	 * button whatever the confirm state.
	 */
	private boolean notNeedShowOkButton;
	
	private GeocodeSearch geocoderSearch;

	private UiSettings mUiSettings;
	private static final float ZOOM_LEVEL = 16;

	/**
	 * Set by addMarker; onRegeocodeSearched reads it to show coordinates, so a reverse-geocode
	 * result matches the last marker placed.
	 */
	private LatLng currentLatLng;
	
	/**
	 * Null until the first getFoodSp reply; the confirm action in onClick checks this, and a
	 * successful confirm reply updates its shop_confirm in place.
	 */
	private ShopSInfo shopSInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_me);
		mContext = ShopInfoActivity.this;
		getViews();
		setViews();
		setListeners();
		initMapView(savedInstanceState);
	}
	private void initMapView(Bundle savedInstanceState){
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive the saved state here before getMap is used.
		mapView.onCreate(savedInstanceState);
		// 初始化地图控制器对象
		if (aMap == null) {
			// The map's built-in zoom controls are off because zoomAddImageView and
			// zoomSubtractionImageView animate the camera instead in onClick.
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			setUpMap();
		}
	}
	/**
	 *  设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setOnMapClickListener(ShopInfoActivity.this);
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("ShopInfoBranchActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("ShopInfoBranchActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// The map is released before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void getViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
		backButton.setImageResource(R.drawable.top_back_btn_selector);
		backButton.setVisibility(View.VISIBLE);
		
		mLoading = (FrameLayout) findViewById(R.id.loading);
		mProgress = (ProgressBar) findViewById(R.id.progressbar);
		mProgress
				.setIndeterminateDrawable(new LoadingDrawable(getApplicationContext()));
		mProgress.setVisibility(View.VISIBLE);

		mNoData = (TextView) findViewById(R.id.no_data);
		mNoData.setOnClickListener(this);

		tipTextView = (TextView)findViewById(R.id.tipTextView);

		confirmedRelativelayout = (RelativeLayout)findViewById(R.id.confirmedRelativelayout);
		okButton = (Button)findViewById(R.id.okButton);
		scorrectionErrorButton = (Button)findViewById(R.id.scorrectionErrorButton);
		correctionErrorButton = (Button)findViewById(R.id.correctionErrorButton);

		zoomAddImageView = (ImageView)findViewById(R.id.zoomAddImageView);
		zoomSubtractionImageView = (ImageView)findViewById(R.id.zoomSubtractionImageView);

		this.shopAddressTextView = (TextView)findViewById(R.id.shopAddressTextView);
		this.phoneTextView = (TextView)findViewById(R.id.phoneTextView);

		this.addressTextView = (TextView)findViewById(R.id.addressTextView);

		this.coordinateTextView = (TextView)findViewById(R.id.coordinateTextView);
	}

	@Override
	public void setViews() {
		int phoneH = getWindowManager().getDefaultDisplay().getHeight();
		
		View ll = findViewById(R.id.rl_mapview);
		// The map area is four tenths of the screen height, computed in integer steps. A height of
		// 1920 gives 1920/10 = 192, then 192*4 = 768 pixels. Dividing first drops any remainder,
		// so 1925 also gives 768.
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,phoneH /10*4));
		shopId = getIntent().getStringExtra("shopId");
		shopName = getIntent().getStringExtra("shopName");
		state = getIntent().getIntExtra("state",0);
		notNeedShowOkButton = getIntent().getBooleanExtra("notNeedShowOkButton",false);
        tv_title.setText(shopName);
		// Applied before the data arrives so the hidden controls never appear;
		// showConfirmedRelativelayout applies it again later.
		notShowOkButton();
		// The reply lands in onSuccess under ACTION_GETFOODSP, or in onError.
		AppApi.getFoodSp(this, shopId, this);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		zoomAddImageView.setOnClickListener(this);
		zoomSubtractionImageView.setOnClickListener(this);
		scorrectionErrorButton.setOnClickListener(this);
		correctionErrorButton.setOnClickListener(this);
	}
	
	private void notShowOkButton(){
		if(notNeedShowOkButton){
			confirmedRelativelayout.setVisibility(View.GONE);
			correctionErrorButton.setVisibility(View.GONE);
		}
	}
	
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
			//确认
		case R.id.okButton:
			//请求结果 ， 改变界面
			if(shopSInfo != null){
				// Sends the confirmation only once the shop has loaded; the reply comes back under
				// ACTION_SHOPCONFIRM.
				AppApi.shopConfirm(mContext, shopSInfo.getFd_id(), this);
			}
			break;
			//纠错
		case R.id.scorrectionErrorButton:
		case R.id.correctionErrorButton:
			Intent intent = new Intent(mContext,ShopInfoBranchEditActivity.class);
			intent.putExtra("shopSInfo", shopSInfo);
			// Request code 100 is the one onActivityResult checks before reloading the shop.
			startActivityForResult(intent,100);
			break;
		}
	}

	@Override
	public void onSuccess(int methodCode, Object obj) {

		switch (methodCode) {
			case AppApi.ACTION_GETFOODSP: {
				if (obj != null && obj instanceof ShopSInfoResult) {
					ShopSInfoResult result = (ShopSInfoResult) obj;
					if (result.getInfo() != null && result.getInfo() != null) {
						mLoading.setVisibility(View.GONE);
						shopSInfo = result.getInfo();
						System.out.println("onsuccess----"+shopSInfo);
						// Short form for the header, wrapped and cut at 20 characters by
						// handleString; the full address goes to the second field.
						shopAddressTextView.setText(handleString(shopSInfo.getAddress(),20));
						addressTextView.setText(shopSInfo.getAddress());
						phoneTextView.setText(shopSInfo.getTelephone());

						// Must follow the assignment of shopSInfo, since the buttons depend on its
						// confirm state.
						showConfirmedRelativelayout(shopSInfo);

						addMarker(new LatLng(shopSInfo.getLat(),shopSInfo.getLng()));

						// The marker is placed whatever the values, but the coordinate text is
						// shown only when both longitude and latitude are positive.
						if(shopSInfo.getLng()>0.0d && shopSInfo.getLat()>0.0d){
							this.coordinateTextView.setText(shopSInfo.getLng() + ","+ shopSInfo.getLat());
						}

					} else {
						mLoading.setVisibility(View.GONE);
						mNoData.setVisibility(View.VISIBLE);
					}
				}
				break;
			}

			case AppApi.ACTION_SHOPCONFIRM: {
				if (obj != null && obj instanceof ShopConfirmResult) {
					ShopConfirmResult result = (ShopConfirmResult) obj;
					mLoading.setVisibility(View.GONE);
					mNoData.setVisibility(View.VISIBLE);
					// Only a code of "200" counts as success. On it the confirm state is set to 1
					// locally and the buttons are redrawn, without reloading the shop.
					if ("200".equals(result.getCode())) {
						ShowMessage.ShowToast(ShopInfoActivity.this,"确认成功");
						//重要，修改sInfo的 shop_confirm
						shopSInfo.setShop_confirm(1);
						showConfirmedRelativelayout(shopSInfo);
					}
				}
				break;
			}
		}
	}

	/***
	 * 显示 纠错 or 确认
	 */
	private void showConfirmedRelativelayout(ShopSInfo shopSInfo1){
		// State 0 shows the confirm panel. State 2 shows the correction button disabled with the
		// auditing text, and any other value shows it enabled.
		if(shopSInfo1.getShop_confirm() == 0){
			confirmedRelativelayout.setVisibility(View.VISIBLE);
			correctionErrorButton.setVisibility(View.GONE);
		}else{
			confirmedRelativelayout.setVisibility(View.GONE);
			correctionErrorButton.setVisibility(View.VISIBLE);
			if(shopSInfo1.getShop_confirm() ==2){
				//审核中---------------
				correctionErrorButton.setText(R.string.groupbuy_auditing);
				correctionErrorButton.setBackgroundResource(R.drawable.correctionerror_disable);
				correctionErrorButton.setEnabled(false);
			}else{
				correctionErrorButton.setText(R.string.groupbuy_correction_error);
				correctionErrorButton.setBackgroundResource(R.drawable.correctionerror_selector);
				correctionErrorButton.setEnabled(true);
			}
		}
		// Runs last so the Intent flag overrides whatever the confirm state chose.
		notShowOkButton();
	}
	/**
	 * 往地图上添加一个Marker
	 * @param latlng
	 */
	private void addMarker(LatLng latlng){

		// 添加Marker显示定位位置
		currentLatLng = latlng;
		// Each call adds a new marker; earlier markers are not removed here.
		aMap.addMarker(new MarkerOptions()
				.position(currentLatLng)
				.icon(BitmapDescriptorFactory.defaultMarker(0.0F)));

		// Moves the camera to the marker at ZOOM_LEVEL over 1000 milliseconds.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
				currentLatLng, ZOOM_LEVEL, 0, 30)), 1000, null);

	}

	/**
	 * 逆地理编码
	 */
	private void getAddress(LatLonPoint latLonPoint) {
		// Asks for the address within 200 metres of the point, in the map library's own coordinate
		// system; the answer arrives asynchronously in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(ShopInfoActivity.this);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}


	@Override
	public void onError(int methodCode, Object error) {
		// Any failed request hides the loading view and shows the no-data text before the toast.
		mLoading.setVisibility(View.GONE);
		mNoData.setVisibility(View.VISIBLE);
		switch (methodCode) {
			// Only this action gets the server's own message. Every other action, including
			// getFoodSp and shopConfirm, gets the generic network text.
			case AppApi.ACTION_MORE_MYSHOPINFO:
				if (error != null && error instanceof ResponseErrorMessage) {
					ResponseErrorMessage errorResult = (ResponseErrorMessage) error;
					ShowMessage.ShowToast(ShopInfoActivity.this,
							errorResult.getMessage());
				} else {
					ShowMessage.ShowToast(ShopInfoActivity.this,
							getString(R.string.error_network_msg));
				}
				break;
			default:
				ShowMessage.ShowToast(ShopInfoActivity.this,
						getString(R.string.error_network_msg));
				break;
		}
	}

	/**
	 * 地图点击事件
	 */
	@Override
	public void onMapClick(LatLng point) {

	}
	/**
	 * 地理编码查询的结果
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// A code of 0 means the search ran. Codes 27 and 32 each get their own toast, and any
		// other code gets a generic one.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
			} else {
				ShowMessage.ShowToast(mContext,"地图不存在");
			}
		} else if (rCode == 27) {
			ShowMessage.ShowToast(mContext,"网络异常");
		} else if (rCode == 32) {
			ShowMessage.ShowToast(mContext,"请查询APPkey");
		} else {
			ShowMessage.ShowToast(mContext,"出错了");
		}
	}
	/**
	 * 逆地理编码查询结果的回调函数
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName =  result.getRegeocodeAddress().getFormatAddress() + "附近";
				// The address field gets the reverse-geocoded address plus a suffix, and the
				// coordinate field gets the position of the last marker placed.
				addressTextView.setText(addressName);//查询结果

				//更新  经纬度
				this.coordinateTextView.setText(currentLatLng.longitude + ","+ currentLatLng.latitude);
			} else {
				ShowMessage.ShowToast(mContext,"地图不存在");
			}
		} else if (rCode == 27) {
			ShowMessage.ShowToast(mContext,"网络异常");
		} else if (rCode == 32) {
			ShowMessage.ShowToast(mContext,"请查询APPkey");
		} else {
			ShowMessage.ShowToast(mContext,"出错了");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the edit screen returned data for request 100, whatever the result
		// code; the new state comes from that data, or -1 if it is absent.
		if(requestCode == 100 && data != null){
			state = data.getIntExtra("state", -1);
			mLoading.setVisibility(View.VISIBLE);
			AppApi.getFoodSp(this, shopId, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 超过一半长度时在中间插入换行，超过最大长度时截断并加省略号
	 */
	public String handleString(String s, int size) {
		// Empty or null input becomes an empty string.
		if (TextUtils.isEmpty(s)) {
			s = "";
		} else {
			int strLenth = s.length();
			// With size 20, a 15-character string gets a newline after its 10th character; strings
			// of 10 or fewer characters come back unchanged.
			if (strLenth > size / 2 && strLenth <= size) {
				StringBuilder sb = new StringBuilder(s);
				sb.insert(size / 2, "\n");
				s = sb.toString();

			} else if (strLenth > size) {
				// With size 20 and a 25-character string, the newline at index 10 makes 26
				// characters. Deleting from index 21 keeps the first 20 original characters plus
				// the newline, and "..." is added at 21. The result is 10 characters, a newline,
				// 10 more, then "...".
				StringBuilder sb = new StringBuilder(s);
				sb.insert(size / 2, "\n");
				sb.delete(size + 1, sb.length());
				sb.insert(size + 1, "...");
				s = sb.toString();
			}
		}
		return s;
	}
}
