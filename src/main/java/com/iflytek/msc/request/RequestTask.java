/*
 * Runs one request (login, upload, download or search) on the SpeechTask run loop. The first
 * process pass only moves the status from init to start. The second calls the matching
 * RequestHelper method, hands any returned bytes to the listener and calls exit so the loop stops.
 * onFinish then reports the task's error unless the task was stopped. Set the operation, keyword,
 * credentials or audio before startTask, because process reads them on the runner thread.
 */
package com.iflytek.msc.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.msc.task.SpeechTask;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;

public class RequestTask extends SpeechTask {
  private String keyword = "";

  public Operation operation = Operation.upload;

  public byte[] audioData = null;
  public String uploadName = "";
  private String userName = "";
  private String password = "";
  private RequestHelper helper = new RequestHelper();

  public SpeechListener listener = null;

  public final void process()
    throws Exception
  {
    if (this.status == SpeechTask.Status.init)
    {
      // Only the status changes here; the runner loop calls process again, and the next pass does
      // the work.
      setStatus(SpeechTask.Status.start);
    }
    else if (this.status == SpeechTask.Status.start) {
      byte[] data = null;

      if (this.operation == Operation.login)
      {
        // The login result is not kept, so the null-data check below is skipped for login.
        RequestHelper.login(context, userName, password, params);
      }
      else if (this.operation == Operation.upload)
      {
        if ((this.audioData != null) && (this.audioData.length > 0)) {
          data = this.helper.upload(this.context, this.uploadName, this.audioData, this.params);
        }
        else
        {
          throw new SpeechError(13, 30000);
        }
      }
      else if (this.operation == Operation.download)
      {
        data = this.helper.download(this.context, this.params);
      }
      else if (this.operation == Operation.search)
      {
        if (!(TextUtils.isEmpty(keyword)))
        {
          data = this.helper.search(this.context, this.params, keyword);
        }
        else
        {
          throw new SpeechError(13, 30000);
        }

      }

      if (operation != Operation.login)
      {
        if (data == null) {
          throw new SpeechError(5, 30000);
        }
        if (this.listener != null)
          this.listener.onBuffer(data);
      }
      exit();
    }
    super.process();
  }

  public final void onFinish()
  {
    super.onFinish();
    // This also runs after success, so the listener gets onError with a null error when nothing
    // failed; a stopped task gets no callback.
    if ((this.listener != null) && (!this.stopped))
    {
      this.listener.onError(this.error);
    }
  }

  public RequestTask(Context paramContext)
  {
    super(paramContext);
  }

  public void setKeyword(String keyword)
  {
    this.keyword = keyword;
  }

  public void setUser(String userName, String password)
  {
    this.userName = userName;
    this.password = password;
  }

  public enum Operation
  {
    login, upload, download, search
  }
}
