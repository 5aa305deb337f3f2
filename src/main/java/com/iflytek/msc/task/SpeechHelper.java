/*
 * Holds the shared parameters, context and current task. ListenerProxy wraps a caller's listener
 * and posts each callback as a message to a ListenerHandler on the main looper, so listeners run
 * on the main thread whatever thread the task uses. isIdle and stop act on whichever task is
 * currently set.
 */
package com.iflytek.msc.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.util.Logger;
import com.iflytek.params.ParamMap;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;

public class SpeechHelper
{
	public ParamMap params = new ParamMap();
	public Context context = null;
	public Object lock = new Object();
	public volatile SpeechTask task = null;

	public SpeechHelper()
	{
    synchronized (this.lock) {
      this.params.load(null, com.iflytek.params.ParamConstants.DEFAULT);
      this.context = null;
      return;
    }
		
	}
	
	protected void finalize() throws Throwable
	{
		Logger.debug(this.getClass().toString() + " finalize called");
		super.finalize();	
	}
	
	/**
	 * Forwards listener callbacks to the main thread.
	 */
	public class ListenerProxy implements SpeechListener
	{
    SpeechListener listener = null;

    /**
     * The handler is bound explicitly to the main looper, so building a proxy needs no looper on
     * the calling thread.
     */
    private Handler handler = new ListenerHandler(this, Looper.getMainLooper());

    public ListenerProxy(SpeechListener listener)
    {
      this.listener = listener;
    }

    public final void onEvent(int eventType, Bundle params)
    {
      Message msg = this.handler.obtainMessage(0, eventType, 0, params);
      this.handler.sendMessage(msg);
    }

    public final void onError(SpeechError error)
    {
      Message msg = this.handler.obtainMessage(2, error);
      this.handler.sendMessage(msg);
    }

    public final void onBuffer(byte[] buffer)
    {
      Message msg = this.handler.obtainMessage(1, buffer);
      this.handler.sendMessage(msg);
    }
  }

	public final boolean isIdle()
	{
		// An exiting task still counts as busy; only a missing, idle or exited task is idle.
		return task == null ||
			task.getStatus() == SpeechTask.Status.idle  ||
			task.getStatus() == SpeechTask.Status.exited;
	}
	
	public final void stop()
	{
		if (task != null)
		{
			task.stop();
		}
	}
}
