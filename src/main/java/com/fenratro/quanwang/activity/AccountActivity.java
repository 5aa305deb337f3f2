/*
 * Runs the account-withdrawal screen. It shows the balance passed in the intent, and the user can
 * fill the bank fields from HistoryAccountActivity. The user asks for a verification code sent to
 * the intent's phone number, while GetVerifyTimer counts down 60 seconds on a background thread
 * and updates the button through handler. nextStep validates the amount and fields, checks the
 * typed code against the one the server returned, and fills mParams. userRegister then posts
 * mParams with request code 3, and a successful reply shows a dialog that finishes the screen.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.VerifyResponse;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountActivity extends BaseActivity {
	/**
	 * 
	 * 账户提现主页面
	 * 
	 */
	private static final long serialVersionUID = 1L;
	Bitmap bmp = null;

	private String EditTextquxian,EditTextaccount_hao,EditTextaccount_bankname,EditTextaccount_huname,EditTextaccount_paw,EditTextyanzheng;
	private EditText EditText_quxian ,EditText_account_hao ,EditText_account_bankname,EditText_account_huname,EditText_account_paw,EditText_houquyangzheng,
	EditText_yanzheng;
	private TextView title_text,tv_money;
	private TextView mBackBtn;// 返回
	private TextView tv_lishizhanghao;

	private String phone;//电话
	private Button quxiang_upload;
	//滚动布局
	private ScrollView ScrollView;//滚动
	private int Scrollpos;
	public HashMap<String,String> mParams;
	/**
	 * Bank account id sent as bankId. It stays 0 until an account is picked from the history
	 * screen.
	 */
	private int Id = 0;
	/**
	 * Epoch seconds when the code was requested. The countdown ends 60 seconds after this.
	 */
	private long startGetVerifySecond;
	private TextView bg_gon;
	private GetVerifyTimer mTimerRunable = new GetVerifyTimer();
	/**
	 * The code returned by the server. nextStep compares the user's input against it on the
	 * device.
	 */
	private String verify;
	/**
	 * Used both as the activity request code for the history screen and as the HTTP request code
	 * for the verification request.
	 */
	private final int REQUEST_VERNUM_KEY = 1;
	private boolean isGetVerifyed = false;
	private String Balance;
	
	/**
	 * Each pass computes the remaining seconds and posts what=100 with that count, then sleeps one
	 * second. When time runs out it posts what=200. Example: requested at second 1000, so the end
	 * is 1060. At 1001.4 s the int count is 59. The loop stops early without posting 200 if the
	 * activity is gone or finishing.
	 */
	class GetVerifyTimer implements Runnable {

		@Override
		public void run() {
			 long interval = 60l;//延迟60秒
			 long endSecond = startGetVerifySecond + interval;
			 int nowSecond = 0;
			 while ( (nowSecond = (int)(endSecond - System.currentTimeMillis()/1000)) > 0 ) {
				 if(context == null || context.isFinishing()){//界面关闭，中断线程
					 return;
				 }else{
					 Message msg = handler.obtainMessage();
		               msg.what = 100;
		               msg.arg1 = nowSecond;
		               msg.sendToTarget();

					 try {
						Thread.sleep(1000);//间隔1秒执行一个一次
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				 }
			 }
			 Message msg = handler.obtainMessage();
             msg.what = 200;
             msg.sendToTarget();	   
		}
	}
	
	 /**
	  * Created on the main thread as the activity is built, so the timer thread's messages update
	  * the views on the UI thread.
	  */
	 Handler handler = new Handler(){
         @Override
         public void handleMessage(Message msg) {
             if(context != null && !context.isFinishing()){
              switch (msg.what) {
                   case 100:

                       // Disabling the field during the countdown prevents another click from
                       // starting a second timer and request.
                       EditText_houquyangzheng.setClickable(false);
                       EditText_houquyangzheng.setEnabled(false);
                       EditText_houquyangzheng.setText( msg.arg1 + "秒后重新获取" );
                       break;
                   case 200:
                               EditText_houquyangzheng.setClickable(true);
                               EditText_houquyangzheng.setEnabled(true);
                               EditText_houquyangzheng.setText( "重新获取验证码");
                       break;
                   default:
                       break;
              }
            }
         }
     };
	@Override
	protected void onDestroy() {
		// Releases this screen's references before the base class tears down.
		onDestroy1();
		super.onDestroy();
	}
	protected void onDestroy1() {
		EditTextquxian = null;
		EditTextaccount_hao = null;
		phone = null;
		EditTextyanzheng = null;		
		ScrollView = null;	
		EditTextaccount_bankname = null;
		EditTextaccount_huname = null;
		EditTextaccount_paw = null;	
		if(mParams != null){
			mParams.clear();
			mParams = null;
		}
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_account_layout);
		// Read before initProcedure because initView writes Balance into tv_money.
		phone = getIntent().getStringExtra("phone");
		Balance = getIntent().getStringExtra("Balance");
		initProcedure();
	}

	@Override
	public void init() {

	}
	@Override
	public void initView() {
		mBackBtn = (TextView) findViewById(R.id.title_bar_back);
		title_text = (TextView) findViewById(R.id.title_text);

		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		EditText_quxian = (EditText) findViewById(R.id.EditText_quxian);
		EditText_account_hao = (EditText) findViewById(R.id.EditText_account_hao);
		EditText_account_bankname = (EditText) findViewById(R.id.EditText_account_bankname);
		EditText_account_huname = (EditText) findViewById(R.id.EditText_account_huname);
		
		EditText_account_paw = (EditText) findViewById(R.id.EditText_account_paw);
		EditText_houquyangzheng = (EditText) findViewById(R.id.EditText_houquyangzheng);
		EditText_yanzheng = (EditText) findViewById(R.id.EditText_yanzheng);//验证码
		
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_lishizhanghao = (TextView) findViewById(R.id.tv_lishizhanghao);
		tv_money.setText(Balance+"元");
		quxiang_upload = (Button) findViewById(R.id.quxiang_upload);
		

	}

	@Override
	public void initListener() {
		mBackBtn.setOnClickListener(this);
		title_text.setText("账户提现");
		tv_lishizhanghao.setOnClickListener(this);
		EditText_houquyangzheng.setOnClickListener(this);
		quxiang_upload.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		ScrollView.smoothScrollTo(0, 0);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		// 屏幕滚动监听
		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					bg_gon.setVisibility(View.INVISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bg_gon.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bg_gon.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lishizhanghao://历史账号
			Intent add_number = new Intent(this,HistoryAccountActivity.class);
			startActivityForResult(add_number, REQUEST_VERNUM_KEY);
			break;
		case R.id.EditText_houquyangzheng:
			// The timer and the code request start together, so the countdown runs even if the
			// request fails.
			startGetVerifySecond = System.currentTimeMillis()/1000;
			new Thread(mTimerRunable).start();  

			getVerNum();
			break;
		case R.id.quxiang_upload:
			if(nextStep()){
				userRegister();
			}
			break;
		case R.id.title_bar_back:
			finish();
			break;
		}
		}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2  );
		// Does not check the request or result code: any non-null result fills the bank fields. A
		// missing "Id" extra resets Id to 0.
		if(arg2 !=null){
    		String card = arg2.getStringExtra("BankCardNumber");
			String name = arg2.getStringExtra("BankUserName");
			String bankName = arg2.getStringExtra("BankName");
			Id = arg2.getIntExtra("Id", 0);
			/**** 开始初始化对象    ****/
			EditText_account_hao.setText(card);
			EditText_account_bankname.setText(bankName);
			EditText_account_huname.setText(name);
    	}
	}
	//点击下一步
	public boolean nextStep(){
		boolean isNext = false;
		// A new map is made on every attempt, so a failed validation leaves no stale entries for
		// userRegister.
		mParams = new HashMap<String, String>();
		  EditTextquxian = EditText_quxian.getText().toString().trim();
		  EditTextaccount_hao = EditText_account_hao.getText().toString().trim();
		  EditTextaccount_bankname = EditText_account_bankname.getText().toString().trim();
		  EditTextaccount_huname = EditText_account_huname.getText().toString().trim();
		  EditTextaccount_paw= EditText_account_paw.getText().toString().trim();//提现密码
		  EditTextyanzheng = EditText_yanzheng.getText().toString().trim();
		   // Rejects the amount in order: empty, ".", a leading zero without a dot ("05"), a dot
		   // with nothing after it ("5." splits to ["5"]), a leading zero before the dot ("05.3"),
		   // and an empty integer part (".5" splits to ["", "5"]).
		   if(TextUtils.isEmpty(EditTextquxian)){
			   showToast("请输入提现金额");
		   }else if(EditTextquxian.equals(".")){
			   showToast("输入正确的保留两位小数的正数!");
		   }else if(!EditTextquxian.contains(".") && EditTextquxian.length()> 1 && (EditTextquxian.substring(0, 1).equals("0"))){
			   showToast("输入正确的保留两位小数的正数!");
			   
	        }else if(EditTextquxian.contains(".") && ((splits(EditTextquxian)) == null || (splits(EditTextquxian)).length <= 1) ){
	        	showToast("输入正确的保留两位小数的正数!");
			   
	        }else if(EditTextquxian.contains(".") && (splits(EditTextquxian))[0].length()>1 && ((splits(EditTextquxian))[0].substring(0, 1).equals("0"))){
			   showToast("输入正确的保留两位小数的正数!");
			   
	        }else if(EditTextquxian.contains(".") && (splits(EditTextquxian)).length==2 && ((splits(EditTextquxian))[0].equals("") || (splits(EditTextquxian))[0].equals(" "))){
			   showToast("输入正确的保留两位小数的正数!");
			   
		   }else if (Double.parseDouble(Balance)<Double.parseDouble(EditTextquxian)) {
			   showToast("输入的提现金额不能大于余额！");
		    }else if (0.01>Double.parseDouble(EditTextquxian)) {
			   showToast("输入的提现金额必须大于0.01元！");
		   }else{
			   if(EditTextquxian.contains(".") && (splits(EditTextquxian)) != null && (splits(EditTextquxian)).length == 2){
					  // Truncates rather than rounds: "12.345" becomes "12.34", and the user is
					  // told the new value.
					  if ((splits(EditTextquxian))[1].length() > 2) {
						  EditTextquxian = (splits(EditTextquxian))[0]+"."+(splits(EditTextquxian))[1].substring(0, 2);
						  showToast("提现金额保留两位小数为 " + EditTextquxian);

					    }else{
					    	EditTextquxian = (splits(EditTextquxian))[0]+"."+(splits(EditTextquxian))[1];

					    }
				    }
			  // The code checks come before the bank fields, so a missing code is reported first.
			  if(!isGetVerifyed){
				    showToast("请先获取验证码");
			  }else if(TextUtils.isEmpty(EditTextyanzheng)){
				  showToast("请输入验证码");
			  }else if (!EditTextyanzheng.equals(verify.trim())) {
				  showToast("请输入正确的验证码");
			  }else if(TextUtils.isEmpty(EditTextaccount_hao)){
				  showToast("请输入银行卡号");
			  }else if(TextUtils.isEmpty(EditTextaccount_bankname)){
				  showToast("请输入开户行");
			  }else if(TextUtils.isEmpty(EditTextaccount_huname)){
				  showToast("请输入户名");
			  }else if(TextUtils.isEmpty(EditTextaccount_paw)){
				  showToast("请输入提现密码");
			  }else{
				mParams.put("amount", EditTextquxian);
				mParams.put("bankId", Id+"");
				mParams.put("bankCardNumber", EditTextaccount_hao);
				mParams.put("bankName", EditTextaccount_bankname);
				mParams.put("bankUserName", EditTextaccount_huname);
				// The withdrawal password is sent only after passing through CommonUtil.md5.
				mParams.put("pwd", CommonUtil.md5(EditTextaccount_paw));
				mParams.put("EditTextyanzheng", EditTextyanzheng);
				isNext = true;
			  }
		   }
		
		return isNext;
	
	}
	
	private void getVerNum(){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("phone" , phone));
		// The phone number comes from the launching intent. The reply comes back with code
		// REQUEST_VERNUM_KEY.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=getBackPwd", params, false , Constants.LOADING_MESSAGE , false , 10000 , 10000 , REQUEST_VERNUM_KEY );
	}

	@Override
	public void onCallBackFromThread(String str, int requestCode) {
		super.onCallBackFromThread(str, requestCode);
		switch (requestCode) {
		case REQUEST_VERNUM_KEY:
			try {
				VerifyResponse response = new VerifyResponse();
				response.parse(str);
				if(response.status == 1){
					// Only a status-1 reply allows nextStep to get past the code check.
					isGetVerifyed = true;
					verify = response.verInfo.getVerificationCode();
				}else{
					showToast("验证码获取失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		case 3:
			try {
				EmptyResponse response = new EmptyResponse();
				response.parse(str);
				if(response.status == 1){					
					final CustomNoTitleDialog1 dialog = new CustomNoTitleDialog1(this, "提现申请成功，已于后台受理，提现金额将于三个工作日内到账！");
					// The activity closes only when this dialog's cancel action fires.
					dialog.cancelListener = new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							finish();
						}
					};
					dialog.show();
				}else{
					// On failure the server's own message is shown as it is.
					showToast(response.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	private void userRegister() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Turns the validated map into request parameters. HashMap iteration leaves their order
		// unspecified.
		for(String key : mParams.keySet()){
			params.add(new RequestParameter(key , mParams.get(key)));
		}
		
		startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=applyAccount", params, true , Constants.LOADING_MESSAGE ,true , 10000 , 10000 , 3);
	}
	/**
	 * String.split drops trailing empty strings, so "5." gives one element while ".5" gives two,
	 * the first empty.
	 */
	private String[] splits(String a) {
		String splitAmount[] = a.split("\\.");
		return splitAmount;
	}
}
