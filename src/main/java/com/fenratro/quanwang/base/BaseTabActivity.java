/*
 * Abstract TabActivity base that lets tab screens start HTTP requests. It builds a POST or GET
 * request with the activity itself as callback and submits it to the shared DefaultThreadPool.
 */
package com.fenratro.quanwang.base;

import android.app.TabActivity;

import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.List;

/**
 * 所有TAB继承的父类
 */
public abstract class BaseTabActivity extends TabActivity implements ThreadCallBack {
	
	/**
	 * Only the one-argument callback is given an empty body here; the two-argument form is left to
	 * concrete subclasses.
	 */
	@Override
	public void onCallbackFromThread(String flag) {
	}
	
	/**
	 * Unlike BaseService, there is no network check here, so the request is submitted every time.
	 * param must not be null, since its size is read first.
	 */
	public void startHttpRequst(String method, String url,
			List<RequestParameter> param, boolean commitButton, String TAG,
			boolean b, int connectTimeOut, int readTimeOut, int retryCount) {
		for (int i = 0; i < param.size(); i++) {
			RequestParameter p = param.get(i);
			new StringBuilder().append(p.getName()).append("=").append(p.getValue());
		}
		BaseRequest request;
		if ("POST".equalsIgnoreCase(method)) {
			request = new AsyncHttpPost(this, url, param, commitButton, TAG, b,
					connectTimeOut, readTimeOut, retryCount);
		} else {
			request = new AsyncHttpGet(this, url, param, commitButton, TAG, b,
					connectTimeOut, readTimeOut, retryCount);
		}
		DefaultThreadPool.getInstance().execute(request);
	}
}
