/*
 * Read-only holder for one city: its name, its own id and the id of its province, all as strings.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A city of the city list.
 */
public class CityInfo implements Serializable{

	private String cityName;
	private String id;
	private String provinceId;

	public String getCityName() {
		return cityName;
	}

	public String getId() {
		return id;
	}

	public String getProvinceId() {
		return provinceId;
	}
}
