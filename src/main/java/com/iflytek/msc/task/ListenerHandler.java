/*
 * Runs on the looper it is built with and turns queued messages into calls on the proxy's wrapped
 * listener, so callbacks posted from the task thread arrive on that looper's thread.
 */
package com.iflytek.msc.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.util.Logger;
import com.iflytek.speech.SpeechError;

class ListenerHandler extends Handler
{
  final SpeechHelper.ListenerProxy owner;

  ListenerHandler(SpeechHelper.ListenerProxy speechListener, Looper target)
  {
    super(target);
    this.owner = speechListener; }

  public void handleMessage(Message msg) {
    if (this.owner.listener != null) {
      Logger.debug("SpeechListener onMsg = " + msg.what);
      // The codes match ListenerProxy: 0 is an event with its type in arg1, 1 is a buffer and 2 is
      // an error; other codes are ignored.
      switch (msg.what)
      {
      case 1:
        this.owner.listener.onBuffer((byte[])msg.obj);
        break;
      case 0:
        this.owner.listener.onEvent(msg.arg1, (Bundle)msg.obj);
        break;
      case 2:
        this.owner.listener.onError((SpeechError)msg.obj);
        break;
      }

      super.handleMessage(msg);
    }
  }
}
