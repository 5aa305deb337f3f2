/*
 * Android service base for firing HTTP requests. startHttpRequst builds a POST or GET request
 * object, passes the service itself as its ThreadCallBack, and submits it to the shared
 * DefaultThreadPool instance. onBind returns null, so the service can only be started, not bound.
 * Both callback methods are empty for subclasses to override.
 */
package com.fenratro.quanwang.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.List;

public class BaseService extends Service implements ThreadCallBack{

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * 网络请求
	 */
	protected void startHttpRequst(String method,String url,List<RequestParameter> param,
			boolean isThreadPool,String TAG,boolean commit,int connectTimeOut,int readTimeOut,int retryCount) {	
		// When isThreadPool is false, the request is sent with no network check. When it is true,
		// the request is sent only if CheckNetWorkUtil reports a network; otherwise the call
		// returns quietly and no request or callback happens.
		if( !isThreadPool ||( isThreadPool && CheckNetWorkUtil.isNetworkAvailable(this))){		
			// param must not be null, because its size is read before any request is built.
			for(int i=0;i<param.size();i++){
				RequestParameter p=param.get(i);
				new StringBuilder().append(p.getName()).append("=").append(p.getValue());
			}
			BaseRequest request;
			// The match ignores case, so "post" and "Post" both pick AsyncHttpPost. Any other
			// string, including null, falls through to GET.
			if("POST".equalsIgnoreCase(method)){
				request=new AsyncHttpPost(this, url, param, isThreadPool, TAG, commit, connectTimeOut, readTimeOut, retryCount); 
			}else{
				request=new AsyncHttpGet(this, url, param, isThreadPool, TAG, commit, connectTimeOut, readTimeOut, retryCount); 
			}
			DefaultThreadPool.getInstance().execute(request);			
		}
	}

	@Override
	public void onCallbackFromThread(String flag) {	
	}
	@Override
	public void onCallBackFromThread(String result, int tag) {
	}
}
