/*
 * Lets the user edit a shop or shop branch's address, phone, hours and amenities, pick its
 * position on an embedded AMap 2D map, and post the edits through AppApi. setViews fills the form
 * from a ShopBranchInfo or ShopSInfo intent extra. The position can then change through an address
 * geocode, a map long-press, an info-window tap, a one-shot location fix or a result from
 * ShopInfoFullScreenMapActivity. Each route writes "longitude,latitude" into coordinateTextView
 * and mostly reverse-geocodes through OnGeocodeSearchImpl, which refreshes the address views,
 * addressStr and fullScreenLatLng. The audit button splits that text to send the new coordinates,
 * and onSuccess finishes with result 200 when the server answers code "200".
 */
package com.welrolio.check.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.welrolio.check.vo.ShopBranchPostResult;
import com.welrolio.check.vo.ShopPostResult;
import com.welrolio.check.vo.ShopSInfo;

/**
 * The activity is its own listener for clicks, map events, location updates, the location timeout
 * (Runnable) and API callbacks, so all of them read and write the same fields below.
 */
public class ShopInfoBranchEditActivity extends BaseActivity implements InitViews, View.OnClickListener, Runnable, AMapLocationListener,
        AMap.OnMarkerClickListener, AMap.OnMapLongClickListener, AMap.InfoWindowAdapter, ApiRequestListener, AMap.OnInfoWindowClickListener {

    private MapView mapView;
    /**
     * Zoom used for the first camera move and for every camera move onto a marker.
     */
    private final float ZOOM_LEVEL = 15.5f;
    private RelativeLayout la_shop_hours, la_head_office, la_creation_date, la_introduce;
    private EditText recommendedDishesEditText, areaEditText, phoneEditText, shopHoursEditText;
    private ImageView recommendedDishesImageView, area_name_edit, phone_name_edit, shop_hours_name_edit, groupbuy_address_edit, introduce_name_edit;
    private ImageButton backImageButton;
    private EditText addressEditText, introduceEditText;
    private CheckBox freeParkingCheckBox, wifiCheckBox;
    private ShopBranchInfo shopBranchInfo;
    private ShopSInfo shopSInfo;
    private Button queryButton, auditButton, locationButton, fullscreenButton;
    private TextView addressTextView, coordinateTextView, titleTextView;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Set only in setViews from the intent, so it keeps the shop's loaded position and is passed
     * unchanged to the full-screen map.
     */
    private LatLng shopLatLng;
    private LocationManagerProxy aMapLocManager = null;
    private AMapLocation aMapLocation;
    private Handler handler = new Handler();
    /**
     * currentLatLng comes from the intent or a full-screen result; fullScreenLatLng holds the
     * latest geocoded or tapped point and wins over currentLatLng when the full-screen map is
     * opened; locationLatLng is the last fix; searchLatLng is the last forward-geocode hit.
     */
    private LatLng currentLatLng, fullScreenLatLng, locationLatLng, searchLatLng;
    private GeocodeSearch geocoderSearch;
    /**
     * Raised by onInfoWindowClick so the next reverse-geocode result overwrites the address field
     * once, after which it is cleared.
     */
    private boolean isNeedChange;
    /**
     * Address handed to the full-screen map; replaced by every successful geocode or reverse
     * geocode.
     */
    private String addressStr;
    private Context mContext;
    private FrameLayout mLoading;
    private ProgressBar mProgress;
    private TextView mNoData;
    private ImageView zoomAddImageView;
    private ImageView zoomSubtractionImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_info_branch_edit);
        mContext = this;
        // The map must exist before setViews, because setViews places the loaded position with
        // addMarker, which uses aMap.
        initMapView(savedInstanceState);
        getViews();
        setViews();
        setListeners();
    }

    private void initMapView(Bundle savedInstanceState) {
        mapView = (MapView) this.findViewById(R.id.mapView);
        // MapView needs the saved state here and the other lifecycle calls forwarded in onResume,
        // onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));
            setUpMap();
        }
    }

    private void setUpMap() {
        mUiSettings = aMap.getUiSettings();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));
        // The built-in zoom and my-location controls are off because zoomAddImageView,
        // zoomSubtractionImageView and locationButton do these jobs in onClick.
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        aMap.setOnMarkerClickListener(this);
        // With this as adapter, getInfoWindow supplies the popup_marker layout that shows each
        // marker's snippet.
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapLongClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    /**
     * Clears the map, drops a red marker with its popup shown, centres the camera and then asks
     * for the address of the point.
     */
    private void addMarker(LatLng latlng) {
        aMap.clear();
        Marker addMarker = aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .snippet("这玩意儿必须要写"));
        addMarker.showInfoWindow();
        // Camera target at ZOOM_LEVEL, tilt 0 and bearing 30, animated over 1000 ms.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, ZOOM_LEVEL, 0, 30)), 1000, null);
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        getAddress(latLonPoint);
    }

    @Override
    public void getViews() {
        titleTextView = (TextView) findViewById(R.id.tv_title);
        backImageButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
        backImageButton.setImageResource(R.drawable.top_back_btn_selector);
        backImageButton.setVisibility(View.VISIBLE);
        mLoading = (FrameLayout) findViewById(R.id.loading);
        mProgress = (ProgressBar) findViewById(R.id.progressbar);
        mProgress.setIndeterminateDrawable(new LoadingDrawable(getApplicationContext()));
        mProgress.setVisibility(View.VISIBLE);
        mNoData = (TextView) findViewById(R.id.no_data);
        // The no-data text starts hidden; onSuccess and onError make it visible when they hide the
        // loading overlay.
        mNoData.setVisibility(View.INVISIBLE);
        zoomAddImageView = (ImageView) findViewById(R.id.zoomAddImageView);
        zoomSubtractionImageView = (ImageView) findViewById(R.id.zoomSubtractionImageView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        coordinateTextView = (TextView) findViewById(R.id.coordinateTextView);
        la_shop_hours = (RelativeLayout) findViewById(R.id.la_shop_hours);
        la_head_office = (RelativeLayout) findViewById(R.id.la_head_office);
        la_creation_date = (RelativeLayout) findViewById(R.id.la_creation_date);
        la_introduce = (RelativeLayout) findViewById(R.id.la_introduce);

        recommendedDishesEditText = (EditText) findViewById(R.id.recommendedDishesEditText);
        areaEditText = (EditText) findViewById(R.id.areaEditText);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        shopHoursEditText = (EditText) findViewById(R.id.shopHoursEditText);
        freeParkingCheckBox = (CheckBox) findViewById(R.id.freeParkingCheckBox);
        wifiCheckBox = (CheckBox) findViewById(R.id.wifiCheckBox);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        introduceEditText = (EditText) findViewById(R.id.introduceEditText);
        recommendedDishesImageView = (ImageView) findViewById(R.id.recommendedDishesImageView);
        area_name_edit = (ImageView) findViewById(R.id.area_name_edit);
        phone_name_edit = (ImageView) findViewById(R.id.phone_name_edit);
        shop_hours_name_edit = (ImageView) findViewById(R.id.shop_hours_name_edit);
        groupbuy_address_edit = (ImageView) findViewById(R.id.groupbuy_address_edit);
        introduce_name_edit = (ImageView) findViewById(R.id.introduce_name_edit);
        queryButton = (Button) findViewById(R.id.queryButton);
        auditButton = (Button) findViewById(R.id.auditButton);
        locationButton = (Button) findViewById(R.id.locationButton);
        fullscreenButton = (Button) findViewById(R.id.fullscreenButton);
    }

    @Override
    public void setViews() {
        Intent intent = getIntent();
        // The branch extra is checked first, so when both extras are present the ShopSInfo one is
        // ignored.
        if (intent != null && intent.getSerializableExtra("shopBranchInfo") != null) {
            shopBranchInfo = (ShopBranchInfo) intent.getSerializableExtra("shopBranchInfo");
            titleTextView.setText(shopBranchInfo.getFd_name());

            // notNull maps null or empty to "", so a missing value shows as an empty field rather
            // than "null".
            addressEditText.setText("" + notNull(shopBranchInfo.getAddress()));
            phoneEditText.setText("" + notNull(shopBranchInfo.getTelephone()));
            shopHoursEditText.setText("" + notNull(shopBranchInfo.getShop_hours()));
            // A stored value of 2 means the amenity is present; the audit button writes back "2"
            // for checked and "1" otherwise.
            freeParkingCheckBox.setChecked(shopBranchInfo.getSpaces() == 2 ? true : false);
            wifiCheckBox.setChecked(shopBranchInfo.getWifi() == 2 ? true : false);
            // Feature entries are joined with a full-width comma by transferToString.
            recommendedDishesEditText.setText("" + notNull(transferToString(shopBranchInfo.getFeature())));
            introduceEditText.setText("" + notNull(shopBranchInfo.getIntroduce()));
            addressStr = shopBranchInfo.getAddress();

            // Branch coordinates arrive as strings; the map is positioned only when both are
            // non-empty, and parseDouble throws NumberFormatException on non-numeric text.
            if (!TextUtils.isEmpty(shopBranchInfo.getLat()) && !TextUtils.isEmpty(shopBranchInfo.getLng())) {
                shopLatLng = new LatLng(Double.parseDouble(shopBranchInfo.getLat()), Double.parseDouble(shopBranchInfo.getLng()));
                currentLatLng = new LatLng(Double.parseDouble(shopBranchInfo.getLat()), Double.parseDouble(shopBranchInfo.getLng()));
                // The point equals currentLatLng here, so addMarker(LatLng, boolean) opens without
                // a popup.
                addMarker(currentLatLng, false);
                addressTextView.setText("" + notNull(shopBranchInfo.getAddress()));
                // The coordinate text is filled only when both values are positive; otherwise it
                // keeps the layout's text, which the audit button later splits.
                if (Double.parseDouble(shopBranchInfo.getLng()) > 0 && Double.parseDouble(shopBranchInfo.getLat()) > 0) {
                    coordinateTextView.setText(shopBranchInfo.getLng() + "," + shopBranchInfo.getLat());
                }
            }
        } else if (intent != null && intent.getSerializableExtra("shopSInfo") != null) {
            shopSInfo = (ShopSInfo) intent.getSerializableExtra("shopSInfo");
            // A plain shop has no hours, head office, creation date or introduction rows, so these
            // are hidden.
            la_shop_hours.setVisibility(View.GONE);
            la_head_office.setVisibility(View.GONE);
            la_creation_date.setVisibility(View.GONE);
            la_introduce.setVisibility(View.GONE);

            titleTextView.setText(shopSInfo.getFd_name());
            // No notNull here, so a null address or phone is shown as "null".
            addressEditText.setText("" + shopSInfo.getAddress());
            phoneEditText.setText("" + shopSInfo.getTelephone());
            addressStr = shopSInfo.getAddress();

            // ShopSInfo coordinates are numeric and used without any emptiness check.
            shopLatLng = new LatLng(shopSInfo.getLat(), shopSInfo.getLng());
            currentLatLng = new LatLng(shopSInfo.getLat(), shopSInfo.getLng());
            addMarker(currentLatLng, false);
            addressTextView.setText("" + shopSInfo.getAddress());
            if (shopSInfo.getLng() > 0 && shopSInfo.getLat() > 0) {
                coordinateTextView.setText(shopSInfo.getLng() + "," + shopSInfo.getLat());
            }
        }
    }

    @Override
    public void setListeners() {
        zoomAddImageView.setOnClickListener(this);
        zoomSubtractionImageView.setOnClickListener(this);
        backImageButton.setOnClickListener(this);
        recommendedDishesImageView.setOnClickListener(this);
        area_name_edit.setOnClickListener(this);
        phone_name_edit.setOnClickListener(this);
        shop_hours_name_edit.setOnClickListener(this);
        groupbuy_address_edit.setOnClickListener(this);
        introduce_name_edit.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Drops a pending location timeout so run() cannot toast after the activity is gone, then
        // releases the location manager.
        handler.removeCallbacks(this);
        stopLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgbtn_top_left:
            onBackPressed();
            break;
        case R.id.locationButton:
            startLocation();
            break;
        case R.id.fullscreenButton:
            // Opens the full-screen map with the current address, the newest known point
            // (fullScreenLatLng if set, else currentLatLng) and the original shop point; request
            // code 100 is matched in onActivityResult.
            Intent intent = new Intent(mContext, ShopInfoFullScreenMapActivity.class);
            intent.putExtra("address", addressStr);
            if (fullScreenLatLng != null) {
                intent.putExtra("latLng", fullScreenLatLng);
                intent.putExtra("shopLatLng", shopLatLng);
            } else {
                intent.putExtra("latLng", currentLatLng);
                intent.putExtra("shopLatLng", shopLatLng);
            }

            startActivityForResult(intent, 100);
            break;
        case R.id.zoomAddImageView:
            // Zooms one level in or out, animated over 1000 ms.
            aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
            break;
        case R.id.zoomSubtractionImageView:
            aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
            break;
        case R.id.queryButton:
            // Forward-geocodes whatever the user typed; the hit replaces the address, the
            // coordinates and the marker.
            getLatlon(addressEditText.getText().toString());
            break;
        case R.id.groupbuy_address_edit:
            clearUp(addressEditText);
            break;
        case R.id.phone_name_edit:
            clearUp(phoneEditText);
            break;
        case R.id.shop_hours_name_edit:
            clearUp(shopHoursEditText);
            break;
        case R.id.recommendedDishesImageView:
            clearUp(recommendedDishesEditText);
            break;
        case R.id.area_name_edit:
            clearUp(areaEditText);
            break;
        case R.id.introduce_name_edit:
            clearUp(introduceEditText);

            break;
        case R.id.auditButton:
            // A branch is posted with postBranchAddress, a plain shop with saveSp; when neither
            // extra was supplied nothing is sent.
            if (shopBranchInfo != null) {

                String address = addressEditText.getText().toString().trim();
                String telePhone = phoneEditText.getText().toString().trim();
                String shopHours = shopHoursEditText.getText().toString().trim();
                // Same 2/1 encoding that setViews reads back from getSpaces and getWifi.
                String spaces = freeParkingCheckBox.isChecked() ? "2" : "1";
                String wifi = wifiCheckBox.isChecked() ? "2" : "1";
                String recommendedDishes = recommendedDishesEditText.getText().toString().trim();
                // The text is "longitude,latitude", so locations[0] is longitude and locations[1]
                // latitude; for "116.40,39.90" the call sends "39.90" as the new latitude and
                // "116.40" as the new longitude, after the original lat and lng.
                String[] locations = coordinateTextView.getText().toString().trim().split(",");
                // The overlay stays up until onSuccess or onError hides it.
                mLoading.setVisibility(View.VISIBLE);
                AppApi.postBranchAddress(mContext, notNull(shopBranchInfo.getFd_id()), notNull(shopBranchInfo.getId()), notNull(shopBranchInfo.getCircle_id()),
                        notNull(shopBranchInfo.getDistrict_id()), notNull(shopBranchInfo.getCity_id()), spaces, wifi, address, telePhone, shopHours,
                        notNull(shopBranchInfo.getFd_name()), notNull(shopBranchInfo.getIntroduce()), recommendedDishes, "" + shopBranchInfo.getLat(),
                        "" + shopBranchInfo.getLng(), locations[1], "" + locations[0], this);
            } else if (shopSInfo != null) {

                String address = addressEditText.getText().toString().trim();
                String telePhone = phoneEditText.getText().toString().trim();
                String[] locations = coordinateTextView.getText().toString().trim().split(",");
                // Original coordinates go first and the edited ones from coordinateTextView last,
                // latitude before longitude as in the branch call.
                AppApi.saveSp(this, shopSInfo.getFd_id(), shopSInfo.getFd_name(), address, telePhone, shopSInfo.getLat() + "", shopSInfo.getLng() + "",
                        locations[1] + "", locations[0] + "", this);
            }

            break;
        default:
            break;
        }
    }

    private void clearUp(EditText editText) {
        editText.setText("");
    }

    /**
     * 长按地图获取经纬度
     */
    @Override
    public void onMapLongClick(LatLng point) {
        // The coordinates are written at once; the reverse-geocode result then updates the address
        // and, because that listener shows markers, redraws a red marker centred at the point.
        coordinateTextView.setText(point.longitude + "," + point.latitude);
        aMap.clear();
        Marker addMarker = aMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .snippet("长按没反应啊"));
        addMarker.showInfoWindow();
        getAddress(new LatLonPoint(point.latitude, point.longitude));
    }

    /**
     * 通过输入地址查地图
     */
    private void getLatlon(String name) {
        GeocodeQuery query = new GeocodeQuery(name, "");
        // Each query makes a fresh GeocodeSearch, replacing the one held in geocoderSearch.
        geocoderSearch = new GeocodeSearch(this);
        // isNeedShowMarker true makes the hit redraw the marker; isFromResult false leaves a typed
        // address alone unless the field is empty.
        geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchImpl(true, false));
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    private void getAddress(final LatLonPoint latLonPoint) {
        // Reverse geocode within 200 metres of the point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchImpl(true, false));
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * With isFromResult true the resulting address overwrites addressEditText even when it already
     * holds text.
     */
    private void getAddress(final LatLonPoint latLonPoint, boolean isFromResult) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchImpl(true, isFromResult));
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Plain Android LocationListener callbacks required through AMapLocationListener; only the
     * AMapLocation overload is used.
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

    // 定位监听
    @Override
    public void onLocationChanged(AMapLocation location) {
        // The first non-null fix is stored, which stops run() from reporting a timeout, and
        // location updates are then stopped, so each button press gives one fix.
        if (location != null) {
            System.out.println("定位成功………………………………");
            aMapLocation = location;// 赋值给定位
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            locationLatLng = latlng;
            // true draws the location_marker icon with its popup; the reverse geocode started next
            // redraws the point as a red marker once its result arrives.
            addMarker(locationLatLng, true);
            LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
            getAddress(latLonPoint);

            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, ZOOM_LEVEL, 0, 30)), 1000, null);
            stopLocation();
        }
    }

    /**
     * Clears the map, centres the camera on the point and draws one marker without starting a
     * geocode, so the geocode listener can call it without looping.
     */
    private void addMarker(LatLng latlng, boolean currentLocation) {
        aMap.clear();
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, ZOOM_LEVEL, 0, 30)), 1000, null);
        if (currentLocation) {
            aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).snippet("点击坐标可设置为店铺地址"))
                    .showInfoWindow();
        } else {
            Marker addMarker = aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .snippet("点击坐标可设置为店铺地址"));

            // The red marker's popup opens only when the point differs from currentLatLng; for
            // example, the shop's own loaded position opens silently, while a searched point
            // elsewhere shows the popup.
            if (currentLatLng != null && latlng != null && (currentLatLng.latitude != latlng.latitude || currentLatLng.longitude != latlng.longitude)) {
                addMarker.showInfoWindow();
            }
        }
    }

    /**
     * Requests fixes from the "lbs" provider every 2000 ms or 10 m of movement, and posts this
     * activity as a 12-second timeout.
     */
    private void startLocation() {
        aMapLocManager = LocationManagerProxy.getInstance(this);
        aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
        handler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
    }

    private void stopLocation() {
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destroy();
        }
        // Cleared so later stopLocation calls, such as the one in onDestroy, do nothing.
        aMapLocManager = null;
    }

    @Override
    public void run() {
        // aMapLocation is never reset, so after one successful fix later timeouts stay silent.
        if (aMapLocation == null) {
            ShowMessage.ShowToast(mContext, "定位失败");
            stopLocation();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click handling.
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Both adapter methods build the same view; since getInfoWindow returns a non-null view,
        // the whole popup comes from popup_marker.
        View infoContent = inflatePopupWindow(marker);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return inflatePopupWindow(marker);
    }

    private View inflatePopupWindow(Marker marker) {
        // A new view is inflated on each call and shows only the marker's snippet.
        View infoWindow = getLayoutInflater().inflate(R.layout.popup_marker, null);
        TextView tv_snippet = (TextView) infoWindow.findViewById(R.id.snippet);
        tv_snippet.setText(marker.getSnippet());
        return infoWindow;
    }

    @Override
    public void onSuccess(int method, Object action) {
        // Both request kinds hide the overlay and, on code "200", return result 200 with extra
        // state 0 to the caller and finish; any other code leaves the screen open.
        switch (method) {
        case AppApi.ACTION_ACCOUNTOTHER_UPDADDRESS_POST:
            if (action != null && (action instanceof ShopBranchPostResult)) {
                ShopBranchPostResult result = (ShopBranchPostResult) action;
                mLoading.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                if ("200".equals(result.getCode())) {
                    Intent intent = getIntent().putExtra("state", 0);
                    setResult(200, intent);
                    finish();
                }
            }
            break;
        case AppApi.ACTION_SVAESP:
            if (action != null && (action instanceof ShopPostResult)) {
                ShopPostResult result = (ShopPostResult) action;
                mLoading.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                if ("200".equals(result.getCode())) {
                    Intent intent = getIntent().putExtra("state", 0);
                    setResult(200, intent);
                    finish();
                    ShowMessage.ShowToast(this, "提交成功");
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(int method, Object action) {
        // Every error hides the overlay; only ACTION_MORE_MYSHOPINFO with a ResponseErrorMessage
        // shows the server's message, and all other cases show the generic network text.
        mLoading.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        switch (method) {
        case AppApi.ACTION_MORE_MYSHOPINFO:
            if (action != null && (action instanceof ResponseErrorMessage)) {
                ResponseErrorMessage errorResult = (ResponseErrorMessage) action;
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

    /**
     * Each query gets its own listener whose two flags decide whether a hit redraws the marker and
     * whether it overwrites the address field.
     */
    private class OnGeocodeSearchImpl implements GeocodeSearch.OnGeocodeSearchListener {
        private boolean isNeedShowMarker;
        private boolean isFromResult;

        public OnGeocodeSearchImpl(boolean isNeedShowMarker, boolean isFromResult) {
            this.isNeedShowMarker = isNeedShowMarker;
            this.isFromResult = isFromResult;
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
            // Code 0 is success; codes 27 and 32 get their own toasts and any other code a generic
            // one.
            if (rCode == 0) {
                if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                    // Only the first hit of the list is used.
                    GeocodeAddress address = result.getGeocodeAddressList().get(0);
                    addressTextView.setText(address.getFormatAddress());
                    // Written longitude first, like every other route, so the audit button's split
                    // stays valid.
                    coordinateTextView.setText(address.getLatLonPoint().getLongitude() + "," + address.getLatLonPoint().getLatitude());

                    searchLatLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                    addressStr = address.getFormatAddress();
                    addressEditText.setText(addressStr);

                    // The full-screen map opens on this hit next time.
                    fullScreenLatLng = searchLatLng;

                    if (isNeedShowMarker) {
                        aMap.clear();
                        addMarker(searchLatLng, false);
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
            if (rCode == 0) {
                if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                    String addressName = result.getRegeocodeAddress().getFormatAddress();

                    System.out.println("长恩的时候，出现数据没？？：" + addressName);
                    // The address field is replaced when an info-window tap asked for it, when the
                    // point came from the full-screen info window, or when the field is empty;
                    // otherwise the typed address is kept while addressTextView shows the new one.
                    if (isNeedChange) {
                        addressEditText.setText(addressName);
                        isNeedChange = false;
                    }

                    addressTextView.setText(addressName);

                    if (isFromResult) {
                        addressEditText.setText(addressName);
                    }

                    if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                        addressEditText.setText(addressName);
                    }

                    // The coordinates come from the query itself, so the point the user chose is
                    // kept rather than one taken from the address.
                    final LatLonPoint point = result.getRegeocodeQuery().getPoint();
                    addressStr = addressName;
                    LatLng latlng = new LatLng(point.getLatitude(), point.getLongitude());
                    fullScreenLatLng = latlng;

                    coordinateTextView.setText(point.getLongitude() + "," + point.getLatitude());

                    // Uses the two-argument addMarker, which does not geocode again.
                    if (isNeedShowMarker) {
                        addMarker(latlng, false);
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

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Adopting a marker's position sets isNeedChange, so the reverse geocode it triggers
        // replaces the address field.
        LatLng point = marker.getPosition();
        fullScreenLatLng = point;
        isNeedChange = true;
        System.out.println(point.longitude + "," + point.latitude);
        coordinateTextView.setText(point.longitude + "," + point.latitude);
        getAddress(new LatLonPoint(point.latitude, point.longitude));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An info-window point from the full-screen map forces the address overwrite through
        // isFromResult; a clicked or searched point is used only when both values are non-zero,
        // since a missing extra reads as 0.
        if (requestCode == 100 && resultCode == ShopInfoFullScreenMapActivity.CLICK_INFOWINDOW_LATLNG) {
            double longitude = data.getDoubleExtra("longitude", 0);
            double latitude = data.getDoubleExtra("latitude", 0);
            currentLatLng = new LatLng(latitude, longitude);

            coordinateTextView.setText(currentLatLng.longitude + "," + currentLatLng.latitude);
            getAddress(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), true);
        } else if (requestCode == 100 && resultCode == ShopInfoFullScreenMapActivity.CLICKMAP_OR_SEARCH_LATLNG) {
            double longitude = data.getDoubleExtra("longitude", 0);
            double latitude = data.getDoubleExtra("latitude", 0);
            if (longitude != 0 && latitude != 0) {
                currentLatLng = new LatLng(latitude, longitude);

                coordinateTextView.setText(currentLatLng.longitude + "," + currentLatLng.latitude);
                getAddress(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private String notNull(String content) {
        // Returns "" for null or empty input, otherwise the input itself.
        return TextUtils.isEmpty(content) ? "": content; 
    }
    
    /**
     * Joins non-empty entries with a full-width comma and drops the last comma; {"a", "", "b"}
     * builds "a，b，" (length 4 > 2) and returns "a，b", while {"a"} builds "a，" (length 2) and
     * returns "".
     */
    private String transferToString(String[] strs){
        if (strs != null) {
            StringBuilder sb = new StringBuilder();
            for (String string : strs) {
                if (string != null && !string.isEmpty()) {
                    sb.append(string+"，");
                }
            }
            return sb.length() > 2 ? sb.substring(0, sb.length()-1) : "";
        } else {
            return "";
        }
    }
}
