/*
 * Holds one store as a city id, an fd_id and a name, all as text. It has a setter for each field,
 * so code can build entries itself.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

public class StoreList implements Serializable {

	/**
	 * The version is fixed at 1, so serialized stores keep loading while these three fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;

	private String city_id;
	private String fd_id;
	private String name;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getFd_id() {
		return fd_id;
	}

	public void setFd_id(String fd_id) {
		this.fd_id = fd_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
