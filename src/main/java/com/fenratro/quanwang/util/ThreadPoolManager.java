package com.fenratro.quanwang.util;

import com.fenratro.quanwang.net.DefaultThreadPool;

/**
 * The app's shared pool, net.DefaultThreadPool.
 */
public class ThreadPoolManager {

	public static DefaultThreadPool getInstance() {
		return DefaultThreadPool.getInstance();
	}
}
