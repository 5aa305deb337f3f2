/*
 * Helper view owned by a ReleasedSharedActivity: a subclass builds its layout in createView, and
 * getView creates it on first use and refreshes it on later calls. The request overloads that take
 * a service id first check the network when asked, give up silently if it is unavailable, and then
 * send an AsyncHttpPost or AsyncHttpGet with this view as callback through the shared thread pool.
 * Each sent request is recorded in requestList so cancelRequest can abort it. uploadPic posts
 * image data tagged with BaseActivity.REQUEST_UPLOAD_PIC, and the result comes back to
 * onCallBackFromThread, which subclasses override.
 */
package com.fenratro.quanwang.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.fenratro.quanwang.activity.ReleasedSharedActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * View基类
 * From View后缀为辅助View, 主要用在Activity的结构改造过程中
 */
public abstract class BaseCertificationView implements View.OnClickListener, ThreadCallBack {

    /**
     * getContext returns this same object typed as BaseActivity, so the owning
     * ReleasedSharedActivity is a BaseActivity.
     */
    protected ReleasedSharedActivity mContext;
    protected LayoutInflater mInflater;
    /**
     * A static slot of its own, separate from BaseActivity.loadingDialog and shared by every
     * instance of this class.
     */
    public static CustomLoadingDialog loadingDialog;

    /**
     * createView must assign this field; getView returns it and showView calls setVisibility on
     * it, which throws if createView leaves it null.
     */
    protected View mCurrentView;

    List<BaseRequest> requestList = null;

    public BaseCertificationView(ReleasedSharedActivity context) {
        mContext = context;
        // The inflater comes from the owning activity, so inflated layouts use its theme.
        mInflater = LayoutInflater.from(mContext);
        requestList = new ArrayList<BaseRequest>();
    }

    public BaseActivity getContext() {
        return mContext;
    }

    /**
     * 创建View
     */
    protected abstract void createView();

    /**
     * 初始化
     * 不包括控件
     */
    public abstract void init();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化控件监听
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initValue();

    /**
     * 刷新View
     */
    protected abstract void refreshView();

    /**
     * 获取当前Activity所要展现的View
     * @return View
     */
    public View getView() {
        // 如果当前View未创建， 则创建
        if (mCurrentView == null) {
            // The first call creates the view; every later call refreshes it and returns the same
            // instance.
            createView();
        } else {
            // 如果已创建， 刷新视图
            refreshView();
        }

        return mCurrentView;
    }

    public void showView() {
        // 如果当前View未创建， 则创建
        if (mCurrentView == null) {
            // Unlike getView, an existing view is shown as it is, without a refresh.
            createView();
        }
        mCurrentView.setVisibility(View.VISIBLE);
    }

    /**
     * 取消所有当前Activity所发生的网络请求
     */
    public void cancelRequest() {
        // Aborts each recorded request that has an underlying request, in the same way as
        // BaseActivity.cancelRequest.
        if(requestList != null && requestList.size() > 0){
            for(BaseRequest request : requestList){
            	if(request.getRequest() != null){
            		try{
                		request.getRequest().abort();
                		requestList.remove(request.getRequest());
            		}catch(UnsupportedOperationException e){
            		}
            	}
            }
            
        }
    }

    /**
     * 下一步
     */
    public abstract boolean nextStep();
    
    
    /**
     * 各Activity自己的回调
     */
    @Override
    public void onCallbackFromThread(String url) {
        
    }
    
    /**
     * 显示Toast
     * 
     * @param text Toast
     */
    protected void showToast(String text) {
        // Builds a new toast on each call, with the same empty-text fallback message as the
        // activity's showToast.
        Toast.makeText(mContext,
                StringUtil.isEmpty(text) ? "数据拉取失败，请重试" : text, Toast.LENGTH_SHORT).show();
     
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
     */
    protected void startHttpRequst(String method, String url, List<RequestParameter> params, boolean isCheckNetwork) {
        // Service -1 marks a request with no particular service id.
        startHttpRequst(method, url, params, isCheckNetwork, -1);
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
            int service) {
        
        // When the check is requested and the network is down, nothing is sent, nothing is
        // recorded and no callback arrives.
        if (isCheckNetwork && !CheckNetWorkUtil.isNetworkAvailable(mContext)) {
            return;
        }

        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        if ("POST".equalsIgnoreCase(method)) {
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, "", false, service);
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, "", false, service);
        }
        DefaultThreadPool.getInstance().execute(request);
        
        // Recorded after it is queued, so cancelRequest can reach any request this view has
        // started.
        requestList.add(request);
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

        if (isCheckNetwork && !CheckNetWorkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        
        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        if ("POST".equalsIgnoreCase(method)) {
            // The timeout overload passes one timeOut value to the request instead of separate
            // connect and read timeouts.
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, service, timeOut);
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, service, timeOut);
        }
        DefaultThreadPool.getInstance().execute(request);
        
        requestList.add(request);
    }

    /**
     * 处理http请求(支持缓存)<br>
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
     */
    public void startHttpRequst(String method, String url, List<RequestParameter> params, boolean isCheckNetwork,
            String kindId) {
        // Defaults are caching on and 10000 for both the connect and the read timeout, continuing
        // with service -1 through the next overload.
        startHttpRequst(method, url, params, isCheckNetwork, kindId, true, 10 * 1000, 10 * 1000);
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
    protected void startHttpRequst(String method, String url, List<RequestParameter> params, boolean isCheckNetwork,
            String kindId, boolean cacheEnabled, int connectTimeout, int readTimeout) {
        startHttpRequst(method, url, params, isCheckNetwork, kindId, cacheEnabled, connectTimeout, readTimeout, -1);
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
    protected void startHttpRequst(String method, String url, List<RequestParameter> params, boolean isCheckNetwork,
            String kindId, boolean cacheEnabled, int connectTimeout, int readTimeout,
            int service) {

        if (isCheckNetwork && !CheckNetWorkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        
        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        if ("POST".equalsIgnoreCase(method)) {
            // kindId is passed as the cache key and the service id is carried through, so the
            // reply can be matched in onCallBackFromThread.
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, kindId, cacheEnabled, connectTimeout, readTimeout , service);
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, kindId, cacheEnabled, connectTimeout, readTimeout , service);
        }
        DefaultThreadPool.getInstance().execute(request);
        
        requestList.add(request);
    }

    /**
     * 上传图片
     * 
     * @param uid
     * @param imgData
     * @param md5
     */
    protected void uploadPic(String uid, String imgData, String md5) {

        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        requestParameters.add(new RequestParameter("img", imgData));
        requestParameters.add(new RequestParameter("md5", md5));
        // The uid is sent under the key "type", and imgType is always "jpg". The request carries
        // service id REQUEST_UPLOAD_PIC (0x1000, i.e. 4096), so an onCallBackFromThread override
        // can pick out the upload reply.
        requestParameters.add(new RequestParameter("type", uid));
        requestParameters.add(new RequestParameter("imgType", "jpg"));
        // Caching is enabled, with 10000 for both timeouts.
        startHttpRequst("POST", "", requestParameters, true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, BaseActivity.REQUEST_UPLOAD_PIC);

    }

    /* (non-Javadoc)
     * @see com.fenratro.quanwang.net.ThreadCallBack#onCallBackFromThread(java.lang.String, int)
     */
    @Override
    public void onCallBackFromThread(String result, int service) {
        
    }

}
