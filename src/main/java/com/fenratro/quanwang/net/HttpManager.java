/*
 * Creates HTTP clients and keeps session cookies as one string in shared preferences under the key
 * "cookie". saveCookies writes that string from a response, and attachCookies sends it on a later
 * request.
 */
package com.fenratro.quanwang.net;

import com.fenratro.quanwang.base.BaseActivity;

import java.net.ProxySelector;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public class HttpManager {
	/**
	 * A client that routes through the JVM's proxy settings (http.proxyHost / http.proxyPort), or
	 * connects directly when none are set.
	 */
	public static DefaultHttpClient createHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
				httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return httpClient;
	}

	/**
	 * Each Set-Cookie header is split on ";" and rebuilt as name=value; pairs, attributes
	 * included. For example, "sid=abc; Path=/" becomes "sid=abc;Path=/;", and a bare flag such as
	 * HttpOnly becomes "HttpOnly=;".
	 */
	public static void saveCookies(HttpResponse response) {
		Header[] cookies = response.getHeaders("Set-Cookie");
		StringBuilder sb = new StringBuilder();
		// With no Set-Cookie headers nothing is written, so the previously stored cookie string
		// stays.
		if (cookies != null && cookies.length != 0) {
			for (int i = 0; i < cookies.length; i++) {
				String[] cookie = cookies[i].getValue().split(";");
				for (int j = 0; j < cookie.length; j++) {
					String[] nameAndValue = cookie[j].split("=", 2);
					String name = nameAndValue[0].trim();
					String value = nameAndValue.length > 1 ? nameAndValue[1]
							.trim() : "";
					sb.append(name);
					sb.append("=");
					sb.append(value);
					sb.append(";");
				}
			}
			try {
				if (BaseActivity.preferencesUtils!=null)
					BaseActivity.preferencesUtils.putString("cookie",sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the stored string, or an empty header when none is saved; no header is added while
	 * preferencesUtils is null.
	 */
	public static void attachCookies(HttpUriRequest request) {
    try {
        if (BaseActivity.preferencesUtils!=null) {
        	request.addHeader("cookie", BaseActivity.preferencesUtils.getString("cookie",""));
    	}
    } catch (Exception e) {
        e.printStackTrace();
    }
	}

}
