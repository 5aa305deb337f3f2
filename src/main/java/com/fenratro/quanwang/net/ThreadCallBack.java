/*
 * Receives request results, and is Serializable so it can travel in a Message's Bundle.
 */
package com.fenratro.quanwang.net;

import java.io.Serializable;

/**
 * 处理消息机制接口
 *
 */
public interface ThreadCallBack extends Serializable {
	public void onCallBackFromThread(String response,int resultCode);
	public void onCallbackFromThread(String response);
}
