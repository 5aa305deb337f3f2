/*
 * Keeps the stored user signed in from the background. onCreate sets the JPush alias, registers a
 * receiver for five app actions and starts a timer; every ten minutes the timer posts message 1 to
 * a main-thread handler, which calls login() while flag is true. login() posts the stored
 * credentials (request code 1000) and then sends message 2, which signs into the EMClient chat
 * server. onCallBackFromThread stores the login result or sends the user to the login screen. An
 * off-site-login broadcast clears flag and shows a system dialog that either resumes auto-login or
 * logs out.
 */
package com.fenratro.quanwang.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.LoginResponse;
import com.fenratro.quanwang.procotol.groupInfoResponse;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.parser.ParseException;

/**
 * 后台服务类 每十分钟自动登录一次
 */
public class loginService extends Service implements View.OnClickListener,AdapterView.OnItemClickListener,ThreadCallBack{
 private ContentResolver mContentResolver;
	    private String account="";
	    private Cursor cursor;
	    private Cursor grapcursor;
	    /**
	     * Public and static, so other classes share this preferences object; login() and the
	     * dialog's logout button recreate it with the one-argument constructor if it is null.
	     */
	    public static PreferencesUtils preferencesUtils;

		/**
		 * Filled only from a group-list response that reports status 1.
		 */
		private List<groupInfo> groups;
		private List<friendlistInfo> results;
		 
	    /**
	     * The timer thread only posts a message, so login() and the dialog logic run on the
	     * handler's thread rather than the timer's.
	     */
	    Timer timer = new Timer();  
			TimerTask task = new TimerTask() {  
			    @Override  
			    public void run() {  
			        Message m = new Message();  
			        m.what = 1;  
			        handler.sendMessage(m);  
			    }  
			};  
			//为false时表示账号已在别处登录，暂停自动登录
			private boolean flag = true; 
    /**
     * START_STICKY asks the system to recreate the service after it is killed; all setup lives in
     * onCreate, so repeated start commands add nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
    	return START_STICKY;
    }
    @Override
    public void onCreate() {
    	super.onCreate();
      
       
    	 account=QuanwangApplication.getOpenfireAccount();
         mContentResolver=getContentResolver();
         //极光推送
       	preferencesUtils=new PreferencesUtils(getApplicationContext(),"config");
		 PersonalDetailInfo personalDetailInfo =(PersonalDetailInfo) preferencesUtils.getObject("user_info");
		 // Without a stored user the alias is not set here; login() sets it again whenever a user
		 // is stored.
		 if (personalDetailInfo != null) {
		 // 以登录名作为别名
			String tages = personalDetailInfo.getLoginName();
		
	        JPushInterface.b(getApplicationContext());
	       // 调用JPush API设置Alias 
	       JPushInterface.setAlias(loginService.this, tages ,new TagAliasCallback(){

				@Override
				public final void gotResult(int responseCode) {
					  // Only response code 0 is logged as success; any other code is just logged
					  // as a failure.
					  if(responseCode == 0) {

					         Log.d("JPush", "setalias  succeed "+JPushInterface.s);

					  }
					  else {
					         Log.d("JPush", "setalias  failed");
					  }
					
				}
				});
		 }
	    
 CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
	     this, (byte) 0);
	  builder.layoutIconDrawable = R.drawable.icon;
	  builder.developerArg0 = "developerArg2";
	  builder.statusBarDrawable = R.drawable.logo_w;
	  registerBoradcastReceiverDialog();
	  // The first run comes after 1000 ms, then every 1000*60*10 = 600000 ms (ten minutes). The
	  // task reads handler when it runs, so handler, assigned just below, must exist before that
	  // first run.
	  timer.schedule(task, 1000, 1000*60*10); 
	  // Created in onCreate on the main thread, so the Handler binds to the main looper and
	  // messages from the timer thread are handled there.
	  handler = new Handler(){ 
		    @Override  
		    public void handleMessage(Message msg) {  
		        // Message 1 comes from the timer and logs in only while flag is true; message 2
		        // comes from login() after the server request has been queued.
		        if (msg.what == 1 && flag) {  
		            login();
		    		Log.i("自动登录开始", "=====loginService=====10分钟自动登录");
		        } 
		        if (msg.what == 2) {  
		        	 // Uses the chat account saved under openfireaccount, not the account field
		        	 // set in onCreate.
		        	 String account=PreferenceUtils.getString(getApplicationContext(),"openfireaccount","");
		                if (account == null) {
		                	return;
		        		}
		                EMClient.getInstance().login(account,account+"pw",new EMCallBack() {//回调
		        			@Override
		        			public void onSuccess() {
		        				
		        				// After a successful chat login, all groups and conversations are
		        				// loaded into the chat client; a failure is only logged.
		        				EMClient.getInstance().groupManager().loadAllGroups();
		        				EMClient.getInstance().chatManager().loadAllConversations();
		        				Log.e("main", "登陆环信聊天服务器成功！");
		        			}

		        			@Override
		        			public void onProgress(int progress, String status) {

		        			}

		        			@Override
		        			public void onError(int code, String message) {
		        				
		        				Log.d("main", "登陆聊天服务器失败！");
		        			}
		        		});
		        
		        } 
        super.handleMessage(msg);  
		    }  
		}; 
    }
 /**
  * Listens for five app actions; "chat" is accepted but does nothing. onDestroy must unregister
  * this receiver.
  */
 public void registerBoradcastReceiverDialog() {
     IntentFilter myIntentFilter = new IntentFilter();
     myIntentFilter.addAction("com.fenratro.quanwang.Dialog");
     myIntentFilter.addAction("com.fenratro.quanwang.login");
     myIntentFilter.addAction("com.fenratro.quanwang.flag");
     myIntentFilter.addAction("com.fenratro.quanwang.chat");
     myIntentFilter.addAction("com.fenratro.quanwang.group");
     
     // 注册广播
     registerReceiver(mBroadcastReceiverDialog, myIntentFilter);
 }
 private AlertDialog alertDialog;
 /**
  * Runs when another device logs in with this account: push is stopped, notifications are cleared
  * and com.way.xx.handout is broadcast before the dialog appears.
  */
 public void onDialog(){
 	    	
     JPushInterface.stopPush(getApplicationContext());
	 JPushInterface.clearAllNotifications(getApplicationContext());
	 sendBroadcast(new Intent("com.way.xx.handout"));
	   View view = View.inflate(this, R.layout.custom_no_title_dialog, null);
		 alertDialogBuilder = new AlertDialog.Builder(this);
		   //设置Dialog无标题
			alertDialogBuilder.setView(view);
			// create() must come before the window type is set and before show(). On API 26 and
			// above only TYPE_APPLICATION_OVERLAY is allowed for such windows, and older versions
			// use TYPE_SYSTEM_ALERT; both need the overlay permission for a service to show a
			// dialog.
			alertDialog= alertDialogBuilder.create();
			//点击其他地方Dialog是否取消
			alertDialog.setCanceledOnTouchOutside(false);
			  // 系统级窗口，使服务中也能弹出对话框
		  alertDialog.getWindow().setType(android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			//Back键是否可以取消
			alertDialog.setCancelable(false);
		
			// Buttons and message are looked up in the inflated view that was set on the builder.
			alertDialog.show();
			//初始化控件
			Button cutomeDialog_confirm = (Button)view.findViewById(R.id.custom_dialog_confirm);
			Button cutomeDialog_cancel = (Button)view.findViewById(R.id.custom_dialog_cancel);
			TextView dialog_message = (TextView)view.findViewById(R.id.dialog_message);

			 cutomeDialog_confirm.setText("继续操作");
			 cutomeDialog_cancel.setText("退出登录");
			 dialog_message.setText("您的圈往账号在另一地点登录!");
			 //对确定按钮进行监听，重新登录
			 cutomeDialog_confirm.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				
					// Dismisses the dialog, re-enables auto-login and logs in at once instead of
					// waiting for the next timer tick.
					alertDialog.dismiss();
					flag=true;
					login();
		        
				}
			});
			 
			 //对取消按钮进行监听，退出登录
			 cutomeDialog_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// Logout path: remember_password is set true and user_info is cleared, so
					// later login() runs skip the server request until the user signs in again.
					if(preferencesUtils==null){
						preferencesUtils=new PreferencesUtils(loginService.this);
					}
					if(preferencesUtils!=null){
						preferencesUtils.putBoolean("remember_password", true);
						 preferencesUtils.putObject("user_info", null);
					}
					Intent lintent=new Intent(loginService.this,LoginActivity.class);
					   lintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
					loginService.this.startActivity(lintent);
					alertDialog.dismiss();
		        
				}
			});
		
 } 
 /**
  * Set in onCreate; the timer task and login() both post to it, so they rely on onCreate having
  * run.
  */
 private Handler handler;  
    
    	 private BroadcastReceiver mBroadcastReceiverDialog = new BroadcastReceiver() {

			@Override
		    public void onReceive(Context context, Intent intent) {
		       
		     	String action = intent.getAction();
		     
		        // Sets flag false at once so timer ticks stop logging in, and shows the dialog
		        // only when none is showing, so repeated broadcasts don't stack dialogs.
		        if (action.equals("com.fenratro.quanwang.Dialog")){
		        	 flag=false;
		        	if(alertDialog == null || (alertDialog != null && !alertDialog.isShowing()))  //  判断 是否已经弹出了对话框
					{
		        		onDialog();
					}
		        
		        }
		        else if (action.equals("com.fenratro.quanwang.login")){
		        		// An external login request is ignored while the off-site dialog has
		        		// paused auto-login.
		        		if(flag){
		        		login();
		        		}
		        }
		        else if (action.equals("com.fenratro.quanwang.flag")){
		        	 // Re-enables auto-login without showing or closing any dialog.
		        	 flag=true;
		        }
		        else if (action.equals("com.fenratro.quanwang.chat")){
		        
		        }
		        else if (action.equals("com.fenratro.quanwang.group")){
		        	// The result arrives in onCallBackFromThread under code 2.
		        	getmygrouplist();
		        }
		        		
		    }
    	 };

		
		private AlertDialog.Builder alertDialogBuilder;
    
    	@Override
    	public IBinder onBind(Intent intent) {
    		// The service is started, not bound; returning null refuses binding.
    		return null;
    	}
        
     //登陆方法
    	public void login() {
    	
    			// This service stores user_info after a successful login (status 2) and clears it
    			// on logout, so whether it is present decides if a login request is sent.
    			if(preferencesUtils==null){
    				preferencesUtils=new PreferencesUtils(this);
    			}
    			PersonalDetailInfo personalInfo=(PersonalDetailInfo) preferencesUtils.getObject("user_info");
    			if(personalInfo!=null){
    				  JPushInterface.b(getApplicationContext());
    				   // 调用JPush API设置Alias 
    				  JPushInterface.setAlias(loginService.this, personalInfo.getLoginName(),new TagAliasCallback(){

    						@Override
    						public final void gotResult(int responseCode) {
    							  if(responseCode == 0) {

    							         Log.d("JPush", "setalias  succeed "+JPushInterface.s);

    							  }
    							  else {
    							         Log.d("JPush", "setalias  failed");
    							  }
    							
    						}
    						});
    				// Parameters are the stored login name and password, the SIM serial number and
    				// the JPush registration id.
    				List<RequestParameter> params = new ArrayList<RequestParameter>();
    				params.add(new RequestParameter("loginname", personalInfo.getLoginName()));
    				params.add(new RequestParameter("password", personalInfo.getPwd()));
    				String simNo = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSimSerialNumber();
    				params.add(new RequestParameter("simNo", simNo));
    				params.add(new RequestParameter("registrationId",JPushInterface.getRegistrationID(getApplicationContext())));
    			
    				// Uses the nine-argument overload: tag Constants.LOADING_MESSAGE, no progress
    				// shown, 10000 ms connect and read timeouts, and request code 1000, which
    				// routes the response to the login branch of onCallBackFromThread.
    				startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=login",
    						params, false, Constants.LOADING_MESSAGE, false,
    						10000, 10000, 1000);
    		
    			}
    			// These steps run whether or not a user is stored, so every tick also attempts the
    			// chat login through message 2.
    			sendBroadcast(new Intent("com.way.xx.handoutlogin"));
    			Message m = new Message();  
		        m.what = 2;  
		        handler.sendMessage(m);  
    	}
    	//获取群联系人列表
    	private void getmygrouplist() {
    		// Asks for the first page of groups of type "0" with an empty name filter; code 2
    		// routes the response to the group branch.
    		List<RequestParameter> params = new ArrayList<RequestParameter>();
    		params.add(new RequestParameter("groupName", ""));
    		params.add(new RequestParameter("type", "0"));
    		params.add(new RequestParameter("page", "1"));
    		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=groupList", params, false,
    				Constants.LOADING_MESSAGE, false, 10000, 10000,
    				2);	

    	}
    	/**
    	 * A null message shows nothing; an empty string is replaced by a generic retry message.
    	 */
    	public void showToast(String message) {
    		if (message != null) {
    			if (StringUtil.isEmpty(message)) {
    				message = "数据拉取失败，请重试";
    			}
    			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    		}
    	}

    	@Override
    	public void onCallBackFromThread(String resultString, int method) {
    		// Dispatches on the request code given to startHttpRequst: 2 for the group list and
    		// 1000 for login; any other code, including the -1 default, is ignored.
    		switch (method) {
    		case 2:
    			//获取群组列表
    			groupInfoResponse groupInfoResponse = new groupInfoResponse();
    	            
    				try {
    					// groups changes only when the response reports status 1.
    					groupInfoResponse.parse(resultString);
    				} catch (ParseException e) {
    					e.printStackTrace();
    				}
    				if (groupInfoResponse.status==1) {	
    					groups=groupInfoResponse.groups;
    				}
    			break;
    		case 1000:
    			//获取登陆结果
    				LoginResponse loginResponse=new LoginResponse();
    			
					try {
						loginResponse.parse(resultString);
						// Status 2 is success: the returned profile replaces user_info,
						// remember_password goes false, and remember_xuexitiandi records whether
						// at least one module came back, e.g. zero modules or a null list gives
						// false.
						if(loginResponse.status==2){
							
							PersonalDetailInfo personalDetailInfo=loginResponse.personalDetail;
							
							preferencesUtils.putObject("user_info", personalDetailInfo);
							preferencesUtils.putBoolean("remember_password", false);
							List<xuexiInfo> modules =loginResponse.modules;
							if (modules != null && modules.size() >= 1) {
								preferencesUtils.putBoolean("remember_xuexitiandi", true);						
							}else {
								preferencesUtils.putBoolean("remember_xuexitiandi", false);	
							}
						}else if(loginResponse.status==-101){
							//帐号注销
							showToast("您的帐号已被注销！");
							// Statuses -101, -102 and -777 each clear the saved login and open the
							// login screen in a new task; any other status changes nothing.
							preferencesUtils.putBoolean("remember_password", true);
							 preferencesUtils.putObject("user_info", null);
							startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        
                        }else if(loginResponse.status==-102){
                        	showToast("您的帐号已被删除！");
                        	preferencesUtils.putBoolean("remember_password", true);
                            preferencesUtils.putObject("user_info", null);
                        	startActivity(new Intent( this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }else if(loginResponse.status==-777){
                        	showToast("您的登陆密码已被重置，请重新登录！");
                        	 preferencesUtils.putBoolean("remember_password", true);
                            preferencesUtils.putObject("user_info", null);
                		Intent lintent=new Intent(this,LoginActivity.class);
                		lintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		startActivity(lintent);
                        }
					} catch (ParseException e) {
						e.printStackTrace();
					}
    			
    			break;

    		default:
    			break;
    		}
    	}

    	@Override
    	public void onCallbackFromThread(String callbackString) {
    		
    	}

    	@Override
    	public void onClick(View v) {
    		
    	}

    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		
    	}
    	@Override
    	public void onDestroy() {
    		// Unregistering matches the register call in onCreate, and cancelling the timer stops
    		// further message 1 posts to the handler.
    		if (cursor != null) {
    			cursor.close();
    		}
    		if (grapcursor != null) {
    			grapcursor.close();
    		}
    		unregisterReceiver(mBroadcastReceiverDialog);
    		timer.cancel();
    		super.onDestroy();
    	}
    	/**
    	 * @param parms
    	 *            请求参数
    	 */
    	protected void startHttpRequst(String type, String url,
    			List<RequestParameter> parms, boolean isRandom) {
    		// Delegates with method code -1, which onCallBackFromThread's default case ignores.
    		startHttpRequst(type, url, parms, isRandom, -1);
    	}

    	/**
    	 * @param parms
    	 *            请求参数
    	 * @param method
    	 *            请求标示，用来区分具体是哪个请求
    	 */
    	protected void startHttpRequst(String type, String url,
    			List<RequestParameter> parms, boolean isRandom, int method) {
    		for (int i = 0; i < parms.size(); i++) {
    			RequestParameter requestParameter = parms.get(i);
    			String party = requestParameter.getName() + "="
    					+ requestParameter.getValue();
    		}

    		BaseRequest request = null;
    		// Any type other than POST, compared ignoring case, is sent as GET; this form passes
    		// an empty tag and no progress display.
    		if ("POST".equalsIgnoreCase(type)) {
    			request = new AsyncHttpPost(this, url, parms, isRandom, "", false,
    					method);
    		} else {
    			request = new AsyncHttpGet(this, url, parms, isRandom, "", false,
    					method);
    		}

    		// Runs the request on the shared thread pool; the service, a ThreadCallBack, is passed
    		// as the first argument.
    		DefaultThreadPool.getInstance().execute(request);
    	}

    	/**
    	 * @param parms
    	 *            请求参数
    	 * @param connectionTimeout
    	 *            请求超时时间
    	 * @param readTimeout
    	 *            请求读取时间
    	 */
    	protected void startHttpRequst(String type, String url,
    			List<RequestParameter> parms, boolean isRandom, int connectionTimeout,
    			int readTimeout) {
    		for (int i = 0; i < parms.size(); i++) {
    			RequestParameter requestParameter = parms.get(i);
    			String party = requestParameter.getName() + "="
    					+ requestParameter.getValue();
    		}

    		BaseRequest request = null;
    		if ("POST".equalsIgnoreCase(type)) {
    			// This overload passes only the two timeouts, in milliseconds, with no tag or
    			// method code.
    			request = new AsyncHttpPost(this, url, parms, isRandom,
    					connectionTimeout, readTimeout);
    		} else {
    			request = new AsyncHttpGet(this, url, parms, isRandom, connectionTimeout,
    					readTimeout);
    		}
    		DefaultThreadPool.getInstance().execute(request);
    	}

    	/**
    	 * @param parms
    	 *            请求参数
    	 * @param tag
    	 *            上下文参数
    	 */
    	public void startHttpRequst(String type, String url,
    			List<RequestParameter> parms, boolean isRandom, String tag) {
    		// Defaults: progress shown, 10000 ms connect and read timeouts, and method code -1 via
    		// the next overload.
    		startHttpRequst(type, url, parms, isRandom, tag, true, 10000, 10000);
    	}

    	/**
    	 * @param parms
    	 *            请求参数
    	 * @param tag
    	 *            上下文参数
    	 */
    	protected void startHttpRequst(String type, String url,
    			List<RequestParameter> parms, boolean isRandom, String tag,
    			boolean isShow, int connectionTimeout, int readTimeout) {
    		// -1 marks a request with no specific code; onCallBackFromThread's default case
    		// ignores it.
    		startHttpRequst(type, url, parms, isRandom, tag, isShow, connectionTimeout,
                readTimeout, -1);
    	}

    	/**
    	 * @param parms
    	 *            请求参数
    	 * @param method
    	 *            请求标示，用来区分具体是哪个请求
    	 * @param tag
    	 *            上下文参数
    	 * @param connectionTimeout
    	 *            请求超时时间
    	 * @param readTimeout
    	 *            请求读取时间
    	 */
    	protected void startHttpRequst(String type, String url,
    			List<RequestParameter> parms, boolean isRandom, String tag,
    			boolean isShow, int connectionTimeout, int readTimeout, int method) {
    		for (int i = 0; i < parms.size(); i++) {
    			RequestParameter requestParameter = parms.get(i);
    			String party = requestParameter.getName() + "="
    					+ requestParameter.getValue();
    		}

    		BaseRequest request = null;
    		if ("POST".equalsIgnoreCase(type)) {
    			// The full form that the tagged overloads funnel into; method comes back to
    			// onCallBackFromThread so it can tell requests apart.
    			request = new AsyncHttpPost(this, url, parms, isRandom, tag, isShow,
    					connectionTimeout, readTimeout, method);
    		} else {
    			request = new AsyncHttpGet(this, url, parms, isRandom, tag, isShow,
                connectionTimeout, readTimeout, method);
    		}

    		DefaultThreadPool.getInstance().execute(request);
    	}
}
