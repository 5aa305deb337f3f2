/*
 * Shows a fixed web page in a WebView inside the app. Links whose URL starts with "http" keep
 * loading in the same view. Any other scheme is handed to the system through an ACTION_VIEW
 * intent. The title-bar back button and the hardware back key step back through the page history
 * and close the screen once there is none left.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.fenratro.quanwang.R;

public class WebActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private ImageView finishButtonImage;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		this.finishButtonImage = (ImageView) this
				.findViewById(R.id.btn_finish_titlebartextbase);
		this.backButton = (Button) this
				.findViewById(R.id.btn_back_titlebartextbase);
		this.webView = (WebView) this.findViewById(R.id.webview);
		this.finishButtonImage.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		webView.loadUrl("http://m.toutiao.com");

		// http链接在当前WebView中打开，其它链接交给系统处理
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "https" URLs also start with "http", so both stay in the WebView.
				if (!url.startsWith("http")) {
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// If no app can open the URI, startActivity throws, and the exception is
						// caught so the page stays as it is.
						startActivity(intent);

					} catch (Exception e) {
					}
				} else {
					// 设置 覆盖url加载
					view.loadUrl(url);
				}
				// Returning true means the WebView does not load the URL itself: the branches
				// above have already handled it.
				return true;
			}
		});
		WebSettings webSettings = webView.getSettings();
		// 设置 支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		// Cached copies are used even when expired, and the network is only used when nothing is
		// cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish_titlebartextbase:
			this.finish();
			break;
		case R.id.btn_back_titlebartextbase:
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent keyEvent) {

		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回上一页面
				// Consuming the key stops the default back handling, which would close the screen.
				return true;
			} else {
				this.finish();
			}
		}
		return super.onKeyDown(keyCoder, keyEvent);
	}

}
