/*
 * Shared base for the app's screens. onCreate allocates the request list, binds the static
 * "config" preferences, fetches the application's image manager and, for every screen except
 * LoginActivity, adds the activity to the application's opened-activity list, which onDestroy
 * removes it from. Subclasses send HTTP calls through the startHttpRequst overloads: each builds
 * an AsyncHttpPost or AsyncHttpGet with this activity as callback and hands it to the shared
 * thread pool, and replies reach onCallBackFromThread, where some status codes force the user back
 * to login. Static showActivity and showPreviousActivity helpers navigate by action strings made
 * from class names. Subclasses call initProcedure to run the four abstract init steps in a fixed
 * order.
 */
package com.fenratro.quanwang.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.service.loginService;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomLoadingDialog;
import com.fenratro.quanwang.widget.dialog.CustomNoNetWorkDialog;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.OnImageLoadedListener;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        ThreadCallBack,OnImageLoadedListener {

    /**
     * Activity Actioin头
     */
    public static final String FIRST_ACTION = "com.tuxun.ship.app.";

    public static final int RESULT_SUCCESS = 0;

    /**
     * Static, so one dialog slot is shared by every activity, and the destroy of any activity
     * clears it.
     */
    public static CustomLoadingDialog loadingDialog;

    /**
     * Alias of this, used wherever the code needs a BaseActivity or Context, such as the
     * preferences, the image tag factory, Picasso and the broadcasts in onCallBackFromThread.
     */
    public BaseActivity context = this;

    protected CustomNoNetWorkDialog mNoNetwordDialog;

    private static final long serialVersionUID = 1L;

	protected static final String IMAGE_CACHE_DIR_AVATER = "thumbs/avater";

    protected static final String IMAGE_CACHE_DIR_IMG = "thumbs/image";

    protected static final String IMAGE_CACHE_DIR_ACCOUNT = "thumbs/account";

    /**
     * Static and built on the application context, so showToast and showToast1 reuse one toast
     * across activities and a new message replaces the one on screen instead of queuing behind it.
     */
    private static Toast mToast = null;

    /**
     * Created while the activity object is constructed, which Android does on the main thread, so
     * runnables posted here run on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * Null until onCreate runs; cancelRequest walks whatever requests it holds.
     */
    List<BaseRequest> requestList = null;
    
    /**
     * Static, and reassigned in both onCreate and onResume, so it always points at the "config"
     * preferences opened by the activity created or resumed most recently.
     */
    public static PreferencesUtils preferencesUtils;   //需要保存数据到手机的时候就使用这个
    
    protected boolean isRegistQuestionReceiver = true;

    /**
     * 加载图片用Tools
     */
    public ImageManager imageManager;
    /**
     * Set up in initImageLoader with the default image and the fade-in animation; subclasses use
     * it to build tags for imageManager.
     */
    public ImageTagFactory imageTagFactory;
    /**
     * The service number that uploadPic in BaseCertificationView passes.
     */
    public static final int REQUEST_UPLOAD_PIC = 0x1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Allocated before the superclass call, so cancelRequest finds a list rather than null
        // from the moment onCreate begins.
        requestList = new ArrayList<BaseRequest>();
        super.onCreate(savedInstanceState);
        preferencesUtils =new PreferencesUtils(context,"config");
        initImageLoader();
        // The login screen is never tracked; onDestroy still calls remove for it, which changes
        // nothing because it was never added.
        if(!(this instanceof LoginActivity)){
        	 ((QuanwangApplication)getApplication()).openedActivities.add(this);
        }

    }

    /**
     * 显示无网络连接对话框
     */
    protected void showNoNetWorkDialog() {
        // The dialog is created once per activity and reused, and the isShowing check keeps
        // repeated network failures from showing it twice.
        if (mNoNetwordDialog == null) {
        	mNoNetwordDialog = new CustomNoNetWorkDialog(this);
        }
        if (!mNoNetwordDialog.isShowing()) {
            mNoNetwordDialog.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
    	super.onResume();
    	// Rebound on every resume because the static field may have been replaced by another
    	// activity in the meantime.
    	preferencesUtils =new PreferencesUtils(context,"config");
    	if (imageManager != null) {
            // Registers this activity under its hashCode through a WeakReference, so the manager
            // does not keep a finished activity alive, and then points the loader at that same
            // reference, so load notifications go to the screen resumed most recently.
            imageManager.onImageLoadedListeners.put(hashCode(), new WeakReference<OnImageLoadedListener>(this));
            imageManager.loaderSettings.getLoader().setOnImageLoadedListener(imageManager.onImageLoadedListeners.get(hashCode()));
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (imageManager != null) {
            // Only the map entry is dropped here; the loader keeps the weak reference it was given
            // in onResume.
            imageManager.onImageLoadedListeners.remove(hashCode());
    }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((QuanwangApplication)getApplication()).openedActivities.remove(this);
        // Clears the dialog slot shared by all activities, not just one owned by this screen.
        loadingDialog = null;
        
    }
    
    /**
     * 取消所有当前Activity所发生的网络请求
     */
    public void cancelRequest() {
        // For each tracked request that has an underlying request, calls abort on it; an
        // UnsupportedOperationException from abort is swallowed so the remaining requests are
        // still handled.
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
     * 各Activity自己的回调
     */
    @Override
    public void onCallbackFromThread(String url) {
    }
    
    /**
     * 显示有内容的Toast
     * 
     * @param text
     *            Toast的显示内容
     */
    public void showToast(String text) {
        // Empty text falls back to the generic "fetch failed, please retry" message: showToast("")
        // shows that message, while showToast("Saved") shows "Saved". Text and duration are reset
        // on every call because the toast is shared.
        if (mToast == null) {
        	mToast = Toast.makeText(getApplicationContext(), StringUtil.isEmpty(text) ? "数据拉取失败，请重试" : text, Toast.LENGTH_SHORT);
        } else {
        	mToast.setText(StringUtil.isEmpty(text) ? "数据拉取失败，请重试" : text);
        	mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

  	public void showToast1(String msg){
        try {
            // Unlike showToast, the message is shown as given with no fallback, and any exception
            // from the toast is printed and ignored.
            if (mToast == null) {
                mToast = Toast.makeText(getApplicationContext(), "",
                         Toast.LENGTH_SHORT);
             }
            mToast.setText(msg);
            mToast.show();
     } catch (Exception e) {
           e.printStackTrace();
     }
      }
    /**
     * 显示有内容的Toast
     * 
     * @param text
     *            Toast的显示内容
     * @param length
     *            Toast显示时长
     */
    public void showToast(String text, int length) {
        // Builds a new toast on this activity with the caller's duration, independent of the
        // shared mToast.
        Toast.makeText(this, StringUtil.isEmpty(text) ? "数据拉取失败，请重试" : text, length).show();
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
    protected void startHttpRequst(String method, String url, List<RequestParameter> params,
            boolean isCheckNetwork) {
        // A service of -1 tags the request with no particular service id.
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
    protected void startHttpRequst(String method, String url, List<RequestParameter> params,
            boolean isCheckNetwork, int service) {

        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        // Any method other than "POST", in any letter case, is sent as GET, and that includes
        // null.
        if ("POST".equalsIgnoreCase(method)) {
            // Passes an empty cache key with caching off. isCheckNetwork is handed on to the
            // request rather than checked here.
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, "", false , service);
            
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, "", false, service);
            
        }
        // The request gets this activity as its ThreadCallBack, so the service id set above comes
        // back with the result in onCallBackFromThread.
        DefaultThreadPool.getInstance().execute(request);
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
    protected void startHttpRequst(String method, String url, List<RequestParameter> params,
            boolean isCheckNetwork, int service, int timeOut) {

        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        if ("POST".equalsIgnoreCase(method)) {
            // A single timeOut value goes to the request constructor in place of separate connect
            // and read timeouts.
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, service, timeOut);
            
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, service, timeOut);
            
        }
        DefaultThreadPool.getInstance().execute(request);
        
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
    public void startHttpRequst(String method, String url, List<RequestParameter> params,
            boolean isCheckNetwork, String kindId) {
        // Defaults are caching on and 10 * 1000 = 10000 for both the connect and the read timeout.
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
    protected void startHttpRequst(String method, String url, List<RequestParameter> params,
            boolean isCheckNetwork, String kindId, boolean cacheEnabled, int connectTimeout,
            int readTimeout) {
        // Fills in service -1, so cached requests that reach this overload carry no service id.
        startHttpRequst(method, url, params, isCheckNetwork, kindId, cacheEnabled, connectTimeout,
                readTimeout, -1);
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
    public void startHttpRequst(String method, String url, List<RequestParameter> params,
            boolean isCheckNetwork, String kindId, boolean cacheEnabled, int connectTimeout,
            int readTimeout, int service) {
        // Supplies an empty cacheUrl; the final overload never reads that parameter.
        startHttpRequst(method, url, params, isCheckNetwork, kindId, cacheEnabled, connectTimeout,
                readTimeout, service, "");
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
     * @param service
     *            业务函数
     * @param cacheUrl
     *            未使用
     */
    public void startHttpRequst(String method, String url, List<RequestParameter> params,
            boolean isCheckNetwork, String kindId, boolean cacheEnabled, int connectTimeout,
            int readTimeout, int service, String cacheUrl) {

        String getParams = "";

        for (int i = 0; i < params.size(); i++) {
            RequestParameter pr = params.get(i);
            getParams += pr.getName() + "=" + pr.getValue();
        }

        BaseRequest request = null;
        if ("POST".equalsIgnoreCase(method)) {
            // kindId becomes the cache key, and both timeouts and the service id go to the
            // request.
            request = new AsyncHttpPost(this, url, params, isCheckNetwork, kindId, cacheEnabled,
                    connectTimeout, readTimeout, service);
        } else {
            request = new AsyncHttpGet(this, url, params, isCheckNetwork, kindId, cacheEnabled,
                    connectTimeout, readTimeout, service);
        }
        DefaultThreadPool.getInstance().execute(request);
        
    }

    // ------------------------------Activity切换----------------------------

    /**
     * 跳转Activity
     * 显示Activity
     *
     * @param currentContext   当前所在Activity
     * @param activity  跳转到
     */
    public static void showActivity(Context currentContext, Class<?> activity) {
        // Resolves the class to an action string first, so showActivity(ctx, MainActivity.class)
        // starts the action "com.tuxun.ship.app.Main".
        showActivity(currentContext, getActivityAction(activity), null);
    }

    /**
     * 跳转Activity(带上info)
     * 显示Activity
     *
     * @param currentContext   当前所在Activity
     * @param activity  跳转到
     * @param info      传递参数
     */
    public static void showActivity(Context currentContext, Class<?> activity, String info) {
        String action = getActivityAction(activity);
        Bundle bundle = new Bundle();
        // The string is stored under the key "info" in a new bundle, so the target reads it with
        // getString("info").
        bundle.putString("info", info);
        showActivity(currentContext, action, bundle);
    }

    /**
     * 跳转Activity(带上bundle)
     * 显示Activity
     *
     * @param currentContext   当前所在Activity
     * @param activity  跳转到
     * @param bundle      传递参数
     */
    public static void showActivity(Context currentContext, Class<?> activity, Bundle bundle) {
        String action = getActivityAction(activity);
        showActivity(currentContext, action, bundle);
    }
    
    /**
     * 显示Activity
     *
     * @param currentContext  当前所在Activity
     * @param action   跳转到
     */
    public static void showActivity(Context currentContext, String action) {
        showActivity(currentContext, action, null);
    }

    /**
     * 显示Activity
     *显示Activity
     *
     * @param currentContext   当前所在Activity
     * @param action    跳转到
     * @param bundle    传递参数
     */
    public static void showActivity(Context currentContext, String action, Bundle bundle) {
        // A null bundle is replaced with an empty one so that the navigation keys below can always
        // be added.
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putString("action", action);
        // "pAction" holds the caller's own action string, so the target can tell which screen
        // opened it.
        bundle.putString("pAction", getActivityAction(currentContext.getClass()));
        Intent intent = new Intent();
        // The intent is implicit, matched by action alone, so the target needs an intent filter
        // for that exact string; otherwise startActivity throws ActivityNotFoundException.
        intent.setAction(action);
        intent.putExtras(bundle);
        currentContext.startActivity(intent);
        if (currentContext instanceof Activity) {
            ((Activity) currentContext).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
        // The calling activity is not finished; it is recorded in Constants.activityList instead.
        if (currentContext instanceof Activity) {
            Constants.activityList.add((Activity) currentContext);
        }
    }
    /**
     * 显示Activity
     * 显示Activity
     *
     * @param currentContext  当前所在Activity
     * @param activity   跳转到
     * @param bundle    传递参数
     */
    public static void showActivityNor(Context currentContext, Class<?> activity,Bundle bundle) {
    	// A null target only finishes the caller. Otherwise the target is started by an explicit
    	// class intent, and the caller is removed from Constants.activityList but not finished.
    	if (null == activity) {
    		if (currentContext instanceof Activity) {
                ((Activity) currentContext).finish();
            }
    	}else {
    		if (null == bundle) {
                bundle = new Bundle();
            }
            Intent intent = new Intent();
            intent.setClass(currentContext, activity);
            intent.putExtras(bundle);
            currentContext.startActivity(intent);
            if (currentContext instanceof Activity) {
                Constants.activityList.remove(currentContext);
            }
        }
        // The activity_nor animation is applied on both branches.
        if (currentContext instanceof Activity) {
            ((Activity) currentContext).overridePendingTransition(R.anim.activity_nor, R.anim.activity_nor);
        }
    }

    // ------------------------------Activity切换（返回）----------------------------

    /**
     * 跳转Activity
     * 显示Activity
     *
     * @param currentContext    当前所在Activity
     * @param activity   跳转到
     */
    public static void showPreviousActivity(Context currentContext, Class<?> activity) {
        showPreviousActivity(currentContext, getActivityAction(activity), null);
    }

    /**
     * 跳转Activity(带上bundle)
     * 显示Activity
     *
     * @param currentContext    当前所在Activity
     * @param activity   跳转到
     * @param bundle       传递参数
     */
    public static void showPreviousActivity(Context currentContext, Class<?> activity, Bundle bundle) {
        showPreviousActivity(currentContext, getActivityAction(activity), bundle);
    }
    
    /**
     * 显示Activity
     *
     * @param currentContext    当前所在Activity
     * @param action      跳转到
     */
    public static void showPreviousActivity(Context currentContext, String action) {
        showPreviousActivity(currentContext, action, null);
    }

    /**
     * 显示Activity
     * 显示Activity
     *
     * @param currentContext     当前所在Activity
     * @param action      跳转到
     * @param bundle      传递参数
     */
    public static void showPreviousActivity(Context currentContext, String action, Bundle bundle) {
    	// A null action only finishes the caller. Otherwise the action is started and the caller
    	// is removed from Constants.activityList.
    	if (null == action) {
    		if (currentContext instanceof Activity) {
                ((Activity) currentContext).finish();
            }
		}else {
			if (null == bundle) {
	            bundle = new Bundle();
	        }
	        Intent intent = new Intent();
	        intent.setAction(action);
	        intent.putExtras(bundle);
	        currentContext.startActivity(intent);
	        if (currentContext instanceof Activity) {
	            Constants.activityList.remove(currentContext);
	        }
		}
        // On both branches the caller finishes with the reverse slide (left in, right out), the
        // same animation goBack uses.
        if (currentContext instanceof Activity) {
            ((Activity) currentContext).finish();
                ((Activity) currentContext).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
        }
    }

    /**
     * 获取当前Activity的action
     * action取Activity类名(不包括包名, 并且去掉Activity)
     * @param activity
     * @return
     */
    public static String getActivityAction(Class<?> activity){
        // Every occurrence of "Activity" in the simple name is removed: LoginActivity gives
        // "com.tuxun.ship.app.Login" and ActivityListActivity gives "com.tuxun.ship.app.List". Two
        // classes whose names differ only by that word therefore map to the same action.
        String action = FIRST_ACTION + activity.getSimpleName().replace("Activity", "");
        return action;
    }
    
    protected void initImageLoader() {
    	  // The image manager comes from the application, so all activities share one instance.
    	  imageManager = QuanwangApplication.getImageManager();
          imageTagFactory = ImageTagFactory.newInstance(context);
          imageTagFactory.defaultImageResId =R.drawable.default_img;
          imageTagFactory.animation =R.anim.fade_in;
    	
    }

	@Override
	public void onImageLoaded(ImageView imageView) {
		Log.v("----------------", "onImageLoaded");
		// Expects the view's tag to be an ImageTag, as set by tags from imageTagFactory; any other
		// kind of tag makes this cast throw.
		ImageTag imageTag = (ImageTag) imageView.getTag();
		Log.i("----------------", "ImageView URL : " + imageTag.url);
		
	}
	
	public void loadImage(ImageView imageView,String url){
		// A null view, or a url that StringUtil does not treat as non-empty, is ignored. Otherwise
		// Picasso shows the loading drawable until the image arrives.
		if(imageView == null || !StringUtil.isNotEmpty(url)){
			return;
		}
		Picasso.with(context)
		  .load(url)
		  .placeholder(R.drawable.loading)
		  .into(imageView);
	}
	/**
	 * 获取问答列表
	 * @param type
	 * @param id
	 * @param teacherUserId
	 * @param isintent
	 */
	public void getQaList(String type,String id,String teacherUserId,boolean isintent  ){
		
	}


	@Override
	public void onCallBackFromThread(String result, int service) {
		if ("ERROR.HTTP.001".equals(service)) {
			Intent intent = new Intent("com.fenratro.quanwang.login");
			this.context.sendBroadcast(intent);
		}
		// The reply is parsed only for its status; any parse or handling exception is printed and
		// the reply is otherwise ignored.
		try {
			EmptyResponse response = new EmptyResponse();
			response.parse(result);
			// Status 100 only broadcasts "com.fenratro.quanwang.login" for whatever receiver
			// handles re-login.
			if (response.status == 100) {
				Intent intent = new Intent("com.fenratro.quanwang.login");
				this.context.sendBroadcast(intent);
			}else if (response.status == -101) {
				// For -101, -102 and -777 the code shows a message (account cancelled, account
				// deleted, password reset), sets remember_password to true, clears user_info and
				// opens LoginActivity. Any other status does nothing.
				showToast("您的帐号已被注销！");
				preferencesUtils.putBoolean("remember_password", true);
				preferencesUtils.putObject("user_info", null);
				Intent intent =new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}else if (response.status == -102) {
				showToast("您的帐号已被删除！");
				preferencesUtils.putBoolean("remember_password", true);
				preferencesUtils.putObject("user_info", null);
				Intent intent =new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}else if (response.status == -777) {
				showToast("您的登陆密码已被重置，请重新登录！");
				preferencesUtils.putBoolean("remember_password", true);
				preferencesUtils.putObject("user_info", null);
				Intent intent =new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}else if (response.status == -3) {
				// Status -3 starts loginService and also sends the login broadcast.
				Intent service1 = new Intent(context,loginService.class);
				context.startService(service1);
				Intent intent = new Intent("com.fenratro.quanwang.login");
				this.context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onClick(View view) {
    }
	
	  @Override    
	    public boolean onKeyDown(int keyCode, KeyEvent event) {    
	        // Starts as false, so a handled Back press returns false. Other keys, and key-up
	        // events, return whatever the superclass decides.
	        boolean back = false;
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
	            switch (keyCode) {
	                case KeyEvent.KEYCODE_BACK:
	                    // Back first broadcasts "com.fenratro.quanwang.flag" and then closes the
	                    // screen through goBack, so subclasses that override goBack still send the
	                    // broadcast.
	                    Intent intent = new Intent("com.fenratro.quanwang.flag"); 
	    				this.context.sendBroadcast(intent);
	                	goBack();
	                    break;
	                    
	                default:
	                    back = super.onKeyDown(keyCode, event);
	                    break;
	            }
	        } else {
	            back = super.onKeyDown(keyCode, event);
	        }
	        return back;
	    }

    /**
     * 进入某Activity上一个Activity
     */
    public void goBack() {
        // Finishes this screen with the same reverse slide that showPreviousActivity uses.
        finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }
    /**
     * Launch a given Activity
     *
     * @param clazz
     *            activity
     */
    public void launchActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * Launch a given Activity
     *
     * @param clazz
     *            activity
     * @param bundle
     *            param
     */
    public void launchActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * Launch a given Activity
     *
     * @param clazz
     *            activity
     * @param fflag
     *            intent flags
     */
    public void launchActivity(Class<?> clazz, int fflag) {
        Intent intent = new Intent(this, clazz);
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(fflag);
        startActivity(intent);
    }

    /**
     * Launch a given Activity for result
     *
     * @param clazz
     *            activity
     * @param requestCode
     *            request code
     */
    public void launchActivityForResult(Class<?> clazz, int requestCode) {
        // Passes a null bundle, which the overload below skips.
        launchActivityForResult(clazz, null, requestCode);
    }

    /**
     * Launch a given Activity for result
     *
     * @param clazz
     *            activity
     * @param bundle
     *            param
     * @param requestCode
     *            request code
     */
    public void launchActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    
    public void initProcedure() {
    	// Order matters: init handles non-view setup, the views exist before listeners are
    	// attached to them, and values are filled in last. onCreate does not call this, so each
    	// subclass must call it itself.
    	init();
        initView() ;
        initListener();
        initValue();
}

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
     * 初始化地图管理
     */
    protected void initMapManager() {
        getApplication();
    }
    /**
     * 写入已进入过当前版本的标志
     */
    public void writePreferenceFile(){
    	// The key combines a fixed prefix with the version code: version 5 gives
    	// "first_enter_version5", which is set to false here.
    	new PreferencesUtils(this).putBoolean("first_enter_version"+getAppVersion(), false);
    }
    /**
     * 读取是否为第一次进入的标志
     * @return
     */
    protected boolean readPreferenceFile(){
      	// The default is true, so this reads true after each install or version change until
      	// writePreferenceFile is called.
      	return new PreferencesUtils(this).getBoolean("first_enter_version"+getAppVersion(), true);
    }
    protected boolean readPreferenceFile(String extra){
      	// The extra text sits between the prefix and the version: extra "guide" with version 5
      	// reads "first_enter_versionguide5".
      	return new PreferencesUtils(this).getBoolean("first_enter_version"+extra+getAppVersion(), true);
    }
    /**
     * 写入已进入过当前版本的标志
     * @param extra
     */
    protected void writePreferenceFile(String extra){
    	new PreferencesUtils(this).putBoolean("first_enter_version"+extra+getAppVersion(), false);
    }
    /**
     * 返回当前应用的版本号
     * @return
     */
    public int getAppVersion() {
		// Falls back to 1 if the package lookup fails.
		int versionCode = 1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
     * 返回当前应用的版本名
     * @return
     */
    public String getAppVersionName() {
    	// Stays null if the package lookup fails, so callers must allow for null.
    	String versionName = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
