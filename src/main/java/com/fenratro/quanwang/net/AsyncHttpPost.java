/*
 * Sends one form POST on a worker thread and hands the response text to a Handler on the thread
 * that built the request. run() turns the parameters into UTF-8 form pairs, then tries up to
 * connectCount times. Each try attaches the saved cookies, applies the timeouts and, on status
 * 200, saves the response cookies, unzips the body if it starts with the gzip header, and stops.
 * The text, or an error JSON from ErrorUtil, goes to resultHandler, which passes it to the
 * ThreadCallBack carried in the message; the optional loading dialog is then dismissed.
 */
package com.fenratro.quanwang.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.exception.RequestException;
import com.fenratro.quanwang.utils.ErrorUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomLoadingDialog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * post请求，异步。参数以UTF-8表单提交，会话cookie通过HttpManager保存和带上。
 *
 */
public class AsyncHttpPost extends BaseRequest {
	private static final long serialVersionUID = 2L;
	
	ThreadCallBack callBack;
	List<RequestParameter> parameter;
	DefaultHttpClient httpClient;
	/**
	 * The value -1 means the caller gave no code; the handler then also calls the single-argument
	 * callback.
	 */
	private int resultCode=-1;
	/**
	 * Number of tries in run(); a non-200 status or an exception moves on to the next one.
	 */
	private int connectCount=3;
	public CustomLoadingDialog customLoadingDialog;
	/**
	 * Bound to the looper of the constructing thread, like AsyncHttpGet's, so the callbacks run
	 * there.
	 */
	Handler resultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String response = (String) msg.obj;
			// Responses containing this error code are dropped, as in AsyncHttpGet.
			if (!response.contains("ERROR.HTTP.008")) {
				ThreadCallBack callBack = (ThreadCallBack) msg.getData()
						.getSerializable("callback");
				// With -1 the single-argument callback runs first and then the two-argument one as
				// well, so both get the same response.
				if(resultCode==-1){
				callBack.onCallbackFromThread(response);
				}
				callBack.onCallBackFromThread(response, resultCode);
			}
		}
	};

	public AsyncHttpPost(ThreadCallBack callBack, String url,
			List<RequestParameter> parameter, boolean isLoadingDialog,
			String message, boolean cancelAble,int resultCode) {
		this.callBack = callBack;
		this.resultCode=resultCode;
		// The dialog needs a Context, so it is shown only when the callback is itself a Context.
		if (isLoadingDialog && callBack instanceof Context) {
			customLoadingDialog = new CustomLoadingDialog(
					(Context) callBack, message, cancelAble);
			if (!customLoadingDialog.isShowing()) {
				customLoadingDialog.show();
			}
		}
		this.url = url;
		this.parameter = parameter;
		if (httpClient == null) {
			httpClient = HttpManager.createHttpClient();
		}
	}
	
	/**
	 * A timeout of zero or less keeps the value inherited from BaseRequest.
	 */
	public AsyncHttpPost(ThreadCallBack callBack, String url,
			List<RequestParameter> parameter, boolean isLoadingDialog,int connectTimeout,int readTimeout) {
		this(callBack, url,
				parameter, isLoadingDialog,"",false,-1);
		if(connectTimeout>0)
			this.connectTimeout=connectTimeout;
		if(readTimeout>0)
			this.readTimeout=readTimeout;
	}
	
	public AsyncHttpPost(ThreadCallBack callBack, String url,
			List<RequestParameter> parameter, boolean isLoadingDialog,
			String message, boolean cancelAble,int connectTimeout,int readTimeout,int resultCode) {
		this(callBack, url,
				parameter, isLoadingDialog,message,cancelAble,resultCode);
		if(connectTimeout>0)
			this.connectTimeout=connectTimeout;
		if(readTimeout>0)
			this.readTimeout=readTimeout;
	}

	@Override
	public void run() {
		String result = "";
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (parameter != null) {
				for (RequestParameter parameterTem : parameter) {
					pairs.add(new BasicNameValuePair(parameterTem.getName(), parameterTem.getValue()));
				}
			}
			
			// If every try gets a non-200 status, result stays the empty string set above and that
			// is what the callback receives.
			for (int i=0;i<connectCount;i++) {
				InputStream inputStream = null;
				try {
						HttpPost post = new HttpPost(url);
						// The inherited request field is replaced by each try's own HttpPost.
						request = post;
						post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
						if (Constants.isGzipEnabled) {
							request.addHeader("Accept-Encoding", "gzip");
						} else {
							request.addHeader("Accept-Encoding", "default");
						}
						// 带上保存的会话cookie
						HttpManager.attachCookies(request);
						httpClient.getParams().setParameter("http.connection.timeout",
								connectTimeout);
						httpClient.getParams()
								.setParameter("http.socket.timeout",
										readTimeout);
						HttpResponse response = httpClient.execute(request);
						if (response.getStatusLine().getStatusCode() == 200) {
							// 保存服务器返回的会话cookie
							HttpManager.saveCookies(response);
							inputStream = response.getEntity()
									.getContent();
							BufferedInputStream bi = new BufferedInputStream(
									inputStream);
							// Mark and reset peek at the first two bytes and then rewind, so
							// GZIPInputStream still reads the full header.
							bi.mark(2);
							byte[] headercode = new byte[2];
							int result1 = bi.read(headercode);
							bi.reset();
							int headercodes = getShort(headercode);
							if (result1 != -1 && headercodes == 0x1f8b) { // gzip
								inputStream = new GZIPInputStream(bi);
							} else
								inputStream = bi;
							InputStreamReader isr = new InputStreamReader(
									inputStream, "utf-8");
							char[] readBuffer = new char[100];
							StringBuffer sb = new StringBuffer();
							int readCount;
							while ((readCount = isr.read(readBuffer)) > 0) {
								sb.append(readBuffer, 0, readCount);
							}
							result = sb.toString();
							bi.close();
							isr.close();
							break;
						}else{
							Log.d("connection url", "连接超时"+i);
						}
				} catch (Exception e) {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception ce) {
						}
					}
					// Only the last failed attempt sets an error result.
					if(i==connectCount-1)
						result=ErrorUtil.buildErrorJson("ERROR.HTTP.001", new RequestException(8,
								"网络连接超时").getMessage());
					else{
						Log.d("connection url", "连接超时"+i);
					}
				}
			}
			
		} catch (IllegalArgumentException e) {
			// Only failures while building the form pairs reach here, because each try in the loop
			// catches its own exceptions.
			result = ErrorUtil
					.buildErrorJson("ERROR.HTTP.002", new RequestException(8,
							"数据拉取失败，请重试").getMessage());
		} finally {
			// While this flag is set, no message is sent and the callback never gets the result.
			if (!Constants.isCallbackSuppressed) {
				Message msg = new Message();
				msg.obj = result;
				msg.getData().putSerializable("callback", callBack);
				resultHandler.sendMessage(msg);
			}
			if (customLoadingDialog != null && customLoadingDialog.isShowing()) {
				customLoadingDialog.dismiss();
				customLoadingDialog = null;
			}
		}
		// The base run() is called only after the result message is queued and the dialog is
		// closed.
		super.run();
	}

	/**
	 * Reads two bytes as a big-endian 16-bit value. For 0x1f, 0x8b the second byte is -117 as a
	 * Java byte, so the mask turns it back into 0x8b before it is ORed with 0x1f00, giving 0x1f8b.
	 * Without the mask, sign extension would set the high bits.
	 */
	private int getShort(byte[] data) {
		return (data[0] << 8) | (data[1] & 0xff);
	}
}
