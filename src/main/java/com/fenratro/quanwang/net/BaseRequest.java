/*
 * Base for request runnables, holding the URL, the last built HttpUriRequest and timeouts in
 * milliseconds. The run() here does nothing, so subclasses supply the request work.
 */
package com.fenratro.quanwang.net;

import java.io.Serializable;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BaseRequest implements Serializable,Runnable{
	private static final long serialVersionUID = 1L;
	HttpUriRequest request = null;
	protected String url=null;
	/**
	 * 连接超时--单位毫秒
	 */
	protected int connectTimeout=5000;
	/**
	 * 读取超时--单位毫秒
	 */
	protected int readTimeout=20000;
	@Override
	public void run() {
		
	}
	protected void setConnectTimeout(int connectTimeout){
		this.connectTimeout=connectTimeout;
	}
	
	protected void setReadTimeout(int readTimeout){
		this.readTimeout=readTimeout;
	}
	public HttpUriRequest getRequest() {
		return request;
	}
	/**
	 * Returns true only when the JSON has status 1001. A missing status counts as 0, and parse or
	 * number errors are printed and give false.
	 */
	protected boolean isCookieTimeOut(String jsonString){
		 JSONParser jsonParse = new JSONParser();
		 try {
			 JSONObject json = (JSONObject) jsonParse.parse(jsonString);
			 int status=0;
				if (json.containsKey("status"))
					status=Integer.parseInt(json.get("status").toString());
				if(status==1001){
					return true;
				}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return false;
	}

}
