/*
 * Shows a web page in a JavaScript-enabled WebView, taking its address and toolbar title from the
 * url and title intent extras. A chrome client drives a progress bar during loading and hides it
 * once progress reaches 100. A view client keeps followed links inside the same WebView, and the
 * back key steps back through the WebView's history before leaving the activity. All setup happens
 * in onCreate; the BaseActivity setup hooks are left empty.
 */
package com.fenratro.quanwang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

public class MyWebViewActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar pb_statue;
	private ProgressDialog progressDialog;
	private ImageView iv_back ;
	private ImageView ivToolBarIcon;
	private TextView tvToolBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");

		pb_statue = (ProgressBar) findViewById(R.id.pb_statue);
		webView = (WebView) findViewById(R.id.wv_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(url);
		WebSettings webViewSettings  = webView.getSettings();
		webViewSettings.setUseWideViewPort(true);  
		webViewSettings.setLoadWithOverviewMode(true);  

		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden, and any lower value shows it again with the new
				// progress.
				if(newProgress >= 100){
					pb_statue.setVisibility(View.INVISIBLE);
				}else{
					pb_statue.setVisibility(View.VISIBLE);
					pb_statue.setProgress(newProgress);
					pb_statue.setMax(130);
				}
			}
		});
		
		
		webView.setWebViewClient(new WebViewClient() {


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps the navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

		});
		
		// 返回按钮
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		// The title from the intent is shown as given, even when the extra is missing.
		tvToolBarTitle.setText(title);
		tvToolBarTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history; with no history, the
		// default back handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

}
