/*
 * Holds the full profile of one branch: its ids, names and location, contact and hours, the
 * introduction, the features, two int flags, and coordinates as text. It is serializable with a
 * fixed version of 1.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class ShopBranchInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String fd_id;
	private String fd_name;
	private String circle_id;
	private String circle_name;
	private String district_id;
	private String city_id;
	private String address;
	private String telephone;
	private String shop_hours;
	private String introduce;
	/**
	 * feature is an array, null when absent rather than empty, so check for null before iterating.
	 */
	private String[] feature;
	/**
	 * spaces and wifi are ints and read 0 when absent.
	 */
	private int spaces;
	private int wifi;
	/**
	 * Unlike ShopSInfo's doubles, these coordinates are text. Parse them before any map use and
	 * handle null.
	 */
	private String lat;
	private String lng;

	public String getId() {
		return id;
	}

	public String getFd_id() {
		return fd_id;
	}

	public String getFd_name() {
		return fd_name;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getShop_hours() {
		return shop_hours;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String[] getFeature() {
		return feature;
	}

	public int getSpaces() {
		return spaces;
	}

	public int getWifi() {
		return wifi;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
