/*
 * Base lifecycle for work driven by TaskRunner. startTask sets status init and runs the runner on
 * a new thread, or on the caller's thread when param "crt" is false. The runner calls loadParams,
 * then calls process repeatedly until status is exiting or stopped is set. Subclasses advance
 * status in process and call exit when done. setStatus is synchronized and refuses any move out of
 * exited, and any move out of exiting except to exited.
 */
package com.iflytek.msc.task;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.msc.util.Logger;
import com.iflytek.params.ParamMap;
import com.iflytek.speech.SpeechError;

public class SpeechTask {
  private Runnable runner;
  public int defaultTimeout = 30000;
  public boolean plrEnabled = true;

  public Context context = null;
  public ParamMap params = new ParamMap();
  public volatile boolean stopped = false;
  public volatile Status status = Status.idle;
  public long statusTime = 0L;
  public int timeout = 20000;
  public SpeechError error = null;

  public SpeechTask(Context paramContext)
  {
    this.runner = new TaskRunner(this);

    this.context = paramContext;
    this.stopped = false;
  }

  // Throws when more than paramInt milliseconds have passed since paramLong.
  public static void checkTimeout(long paramLong, int paramInt)
    throws SpeechError
  {
    // Example: a start of 1000 ms, a timeout of 20000 and a current time of 21500 give 20500 >
    // 20000, so it throws; an elapsed time of exactly 20000 does not.
    if (SystemClock.elapsedRealtime() - paramLong > paramInt)

      throw new SpeechError(2, 30000);
  }

  public final synchronized void setStatus(Status paramStatus) {
    Logger.debug("curStatus=" + this.status + ",setStatus=" + paramStatus);

    // exited is final; exiting may only move on to exited
    if ((this.status == Status.exited) || ((this.status == Status.exiting) && (paramStatus != Status.exited)))
    {
      return;
    }

    Logger.debug("setStatus success=" + paramStatus);
    this.status = paramStatus;
    this.statusTime = SystemClock.elapsedRealtime();
  }

  public final void clearParam(String paramString)
  {
    this.params.load(paramString, com.iflytek.params.ParamConstants.DEFAULT);
  }

  public void stop()
  {
    // The flag ends the runner loop on its own, even if exit's status change is refused, and
    // RequestTask checks it to suppress its finish callback.
    this.stopped = true;
    exit();
  }

  public void process()
    throws Exception
  {
  }

  public void onFinish()
  {
    setStatus(Status.exited);
  }

  public void loadParams()
  {
    this.timeout = this.params.getInt("timeout", this.timeout);

    // plr defaults to false when the param is absent, replacing the field's initial true.
    this.plrEnabled = this.params.getBoolean("plr", false);
  }

  protected final synchronized Status getStatus()
  {
    Logger.debug("getStatus =" + this.status);
    return this.status;
  }

  public final synchronized void exit() {
    Logger.debug(getClass().toString() + " exit called");
    setStatus(Status.exiting);
  }

  public final void startTask() {
    setStatus(Status.init);
    if (this.params.getBoolean("crt", true))
      new Thread(this.runner).start();
    else
      this.runner.run();
  }

  public static enum Status
  {
    idle, init, start, recording, stoprecord, waitresult, exiting, exited;
  }
}
