/*
 * Shows the about screen: the installed version, a link to the feature guide, feedback, a version
 * check and a customer-service hotline. Clicks on the rows start two POST requests, tagged with
 * request code 1 (version) or 2 (hotline). onCallBackFromThread routes each reply by that code. A
 * newer server version offers a download through versionService. A hotline reply offers a direct
 * phone call. compareVersion decides whether the server version is newer than getAppVersionName().
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.AppInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.AppInfoResponse;
import com.fenratro.quanwang.procotol.HotLineResponse;
import com.fenratro.quanwang.service.versionService;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 关于圈往页面
 */
public class AboutQuanwangActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout rlCheckNewVersion , rlFunctionIntroduce , rlCustomeServer, rlSeetingFeedBack;
	private TextView tvShowVersionTxt;
	
	private ImageView ivToolBarIcon;
	private TextView tvToolBarTitle;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_quanwang);
		
		initProcedure();
	}
	@Override
	public void init() {
		
	}

	@Override
	public void initView() {
		rlCheckNewVersion = (RelativeLayout) findViewById(R.id.check_new_version);
		rlFunctionIntroduce = (RelativeLayout) findViewById(R.id.function_introduce);
		rlCustomeServer = (RelativeLayout) findViewById(R.id.custome_server);
		rlSeetingFeedBack = (RelativeLayout) findViewById(R.id.setting_feedback);
		tvShowVersionTxt = (TextView) findViewById(R.id.show_version_txt);
		
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
	}

	@Override
	public void initListener() {
		rlCheckNewVersion.setOnClickListener(this);
		rlFunctionIntroduce.setOnClickListener(this);
		rlCustomeServer.setOnClickListener(this);
		rlSeetingFeedBack.setOnClickListener(this);
		
		ivToolBarIcon.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// Appends the version name to the label text already set by the layout, so the layout
		// supplies the prefix.
		tvShowVersionTxt.setText(tvShowVersionTxt.getText() + getAppVersionName());
		tvToolBarTitle.setText("关于圈往");
	}
	@Override
	public void onClick(View v) {
		// The base handler runs first, then this switch reacts only to the four rows and the
		// toolbar icon.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.check_new_version:
			getNewVersionInfo();
			break;
		case R.id.function_introduce:
			launchActivity(FunctionIntroduceActivity.class);
			break;
		case R.id.custome_server:
			requestServicePhone();
			break;
		case R.id.setting_feedback:
			launchActivity(AdviceFeedbackActivity.class);
			break;
		case R.id.ivToolBarIcon:
			finish();
			break;
		}
	}
	private void requestServicePhone() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Sends an empty parameter list. Request code 2 sends the reply to the hotline branch of
		// onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=hotline", params, true , Constants.LOADING_MESSAGE , true , 10000 , 10000 , 2);
	}
	
	private void getNewVersionInfo(){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Request code 1 sends the reply to the version-check branch of onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/set.do?method=version", params, true , Constants.LOADING_MESSAGE , true , 10000 , 10000 , 1);
	}
	
	/**
	 * Kept as a field so the update dialog's confirm listener reads the apk path when it is
	 * clicked.
	 */
	private AppInfo appInfo;
	@Override
	public void onCallBackFromThread(String str, int requestCode) {
		super.onCallBackFromThread(str, requestCode);
		try{
			if(requestCode == 1){//版本检测
				AppInfoResponse response = new AppInfoResponse();
				response.parse(str);
				// Status 1 with no version, or status 0, shows the same up-to-date dialog. Any
				// other status shows nothing.
				if(response.status == 1){
					appInfo = response.appInfo;
					if(appInfo.getVersion() != null){
						//判断版本
						if(compareVersion(appInfo.getVersion(), getAppVersionName()) > 0){
							final CustomNoTitleDialog updateDialog = new CustomNoTitleDialog(context ,getResources().getString(R.string.update_new_version_tips) , "是" ,"否" );
							updateDialog.show();
							updateDialog.confirmListener = new View.OnClickListener() {
									
								@Override
								public void onClick(View v) {
									//启动服务
									Intent intent = new Intent(context , versionService.class);
									// The download URL is a fixed host prefix joined directly to
									// the server-supplied apk path.
									intent.putExtra("downloadUrl", "http://apk-files.example" + appInfo.getApkurl()); 
									context.startService(intent);
									updateDialog.dismiss();
								}
							};
						}else{
							new CustomNoTitleDialog1(context ,getResources().getString(R.string.version_update_tips)).show();
						}
					}else{
						new CustomNoTitleDialog1(context ,getResources().getString(R.string.version_update_tips)).show();
					}
				}else if(response.status == 0){
					new CustomNoTitleDialog1(context ,getResources().getString(R.string.version_update_tips)).show();
				}
			}else if(requestCode == 2){//拨打客服电话
				HotLineResponse response = new HotLineResponse();
				try {
					response.parse(str);
					if(response.status == 1){
						if(response.hotLineInfo != null){
							final String hotLineName = response.hotLineInfo.getName();
							// A null or empty hotline name shows no dialog. The name is used both
							// as the displayed number and as the tel: URI.
							if(hotLineName != null && !"".equals(hotLineName)){
								final CustomNoTitleDialog callDialog = new CustomNoTitleDialog(context , "客服热线："+hotLineName , getResources().getString(R.string.call_txt) , getResources().getString(R.string.cancle_txt));
								callDialog.show();
								callDialog.confirmListener=new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// ACTION_CALL dials at once rather than opening the
										// dialer.
										Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+hotLineName));                      
										context.startActivity(intent);
										callDialog.dismiss();
									}
								};
							}
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * Compares dotted versions part by part and returns 1, -1 or 0. A missing part counts as 0, so
	 * "1.0" vs "1" gives 0. The parts are compared as numbers, so "1.10" vs "1.9" compares 10 with
	 * 9 and returns 1.
	 */
	static int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? versionPart(x[i]) : 0;
			long q = i < y.length ? versionPart(y[i]) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * Keeps only the leading digits of a part: "3rc1" becomes 3, and "rc1" or an empty part
	 * becomes 0. A digit run too long for a long makes parseLong throw NumberFormatException.
	 */
	private static long versionPart(String s) {
		String digits = s.trim().replaceAll("\\D.*", "");
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}
}
