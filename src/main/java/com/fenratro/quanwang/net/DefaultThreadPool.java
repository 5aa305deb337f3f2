/*
 * Lazily created shared pool through which request runnables are submitted.
 */
package com.fenratro.quanwang.net;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultThreadPool{
	private ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(15);
	/**
	 * Ten core threads and a queue of 15. Extra threads up to 20 start only when the queue is full
	 * and stop after 15 s idle. When both are exhausted, the oldest queued job is silently
	 * discarded.
	 */
	public AbstractExecutorService executor = new ThreadPoolExecutor(10, 20, 15, TimeUnit.SECONDS, workQueue,  new ThreadPoolExecutor.DiscardOldestPolicy());
	private DefaultThreadPool() {
	}

	private static DefaultThreadPool instance = null;

	public static DefaultThreadPool getInstance(){
		if (instance == null){
			instance = new DefaultThreadPool();
		}
		return instance;
	}

	public final void execute(Runnable job){
		executor.execute(job);
	}

	/**
	 * Shuts down the executor and clears the singleton, so the next getInstance() builds a fresh
	 * pool.
	 */
	public final void release(){
		if (executor != null){
			executor.shutdown();
			executor = null;
			DefaultThreadPool.class.getName();
		}
	    instance = null;
	}
}
