package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * The latest app version and its download url.
 */
public class AppInfo implements Serializable{

	private String apkurl;
	private String version;

	public String getApkurl() {
		return apkurl;
	}

	public String getVersion() {
		return version;
	}
}
