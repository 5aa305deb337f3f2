package com.fenratro.quanwang;

import android.content.Context;

import com.hyphenate.chatuidemo.DemoModel;
import com.hyphenate.easeui.controller.EaseUI;

/**
 * 环信（Hyphenate）IM 初始化及全局状态，单例。QuanwangApplication.onCreate 调用 init。
 */
public class EasemobHelper {

	private static EasemobHelper instance = null;

	/**
	 * Application context, set by init.
	 */
	public Context appContext;
	/**
	 * IM settings such as the message sound switch.
	 */
	public DemoModel demoModel;
	/**
	 * EaseUI, whose notifier shows and clears new-message notifications.
	 */
	public EaseUI easeUI;
	/**
	 * The IM account (the user's phone number) of the last login.
	 */
	public String currentAccount;

	private EasemobHelper() {
	}

	public static synchronized EasemobHelper getInstance() {
		if (instance == null) {
			instance = new EasemobHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
		demoModel = new DemoModel(appContext);
		easeUI = EaseUI.getInstance();
	}
}
