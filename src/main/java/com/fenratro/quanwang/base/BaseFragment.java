/*
 * Base fragment that implements ThreadCallBack with empty callbacks for subclasses to override,
 * and offers two startHttpRequst overloads that send a GET or POST through the shared thread pool
 * with this fragment as callback. Only the timeout overload checks the network first, using the
 * hosting activity, and it gives up silently when the network is unavailable. Requests are not
 * recorded, so nothing here cancels them.
 */
package com.fenratro.quanwang.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.List;

public class BaseFragment extends Fragment implements ThreadCallBack{
	private Context context;


    /**
     * 各Activity自己的回调
     * @param url
     */
    @Override
    public void onCallbackFromThread(String url) {
        
    }
    
    /* (non-Javadoc)
     * @see com.fenratro.quanwang.net.ThreadCallBack#onCallBackFromThread(java.lang.String, int)
     */
    @Override
    public void onCallBackFromThread(String result, int service) {
        
    }
    
    
    /**
     * 处理http请求
     * 
     * @param method
     *            请求方式(GET POST)
     * @param url
     *            请求地址
     * @param params
     *            请求参数，
     * @param isCheckNetwork
     *            是否检查网络
     * @param service
     *            请求方法
     */
    protected void startHttpRequst(String method, String url, List<RequestParameter> params, boolean isCheckNetwork,
            int service, int timeOut) {

        // The availability check uses the hosting activity as its context, and an unavailable
        // network ends the call with no request and no callback.
        if (isCheckNetwork && !CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        
        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        // Any method other than "POST", in any letter case, is sent as GET.
        if ("POST".equalsIgnoreCase(method)) {
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, service, timeOut);
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, service, timeOut);
        }
        DefaultThreadPool.getInstance().execute(request);
        
    }


    /**
     * 处理http请求<br>
     * 
     * @param method
     *            请求方式(GET, POST)
     * @param url
     *            请求地址
     * @param params
     *            请求参数
     * @param isCheckNetwork
     *            是否检查网络
     * @param kindId
     *            缓存标识
     * @param cacheEnabled
     *            是否使用缓存
     * @param connectTimeout
     *            连接超时时间
     * @param readTimeout
     *            读超时时间
     */
    public void startHttpRequst(String method, String url, List<RequestParameter> params, boolean isCheckNetwork,
            String kindId, boolean cacheEnabled, int connectTimeout, int readTimeout,
            int service) {

        // This overload sends the request without a network check of its own; isCheckNetwork is
        // passed through to the request.
        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        if ("POST".equalsIgnoreCase(method)) {
            // kindId, the cache switch and both timeouts go to the request along with the service
            // id, which comes back with the reply in onCallBackFromThread.
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, kindId, cacheEnabled, connectTimeout, readTimeout , service);
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, kindId, cacheEnabled, connectTimeout, readTimeout , service);
        }
        DefaultThreadPool.getInstance().execute(request);
        
    }


}
