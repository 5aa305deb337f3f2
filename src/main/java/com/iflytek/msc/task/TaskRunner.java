/*
 * Drives one SpeechTask to its end. It loads params and loops on process until exiting or stopped.
 * It records any exception as task.error and then calls onFinish in every case, which marks the
 * task exited.
 */
package com.iflytek.msc.task;

import com.iflytek.msc.util.Logger;
import com.iflytek.speech.SpeechError;

import java.io.IOException;

class TaskRunner implements Runnable
{
  final SpeechTask task;

  public void run()
  {
    try {
      this.task.loadParams();
      while ((this.task.status != SpeechTask.Status.exiting) && (!this.task.stopped))
        this.task.process();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // IO failures get a fixed SpeechError code; a SpeechError is kept as is and other exceptions
      // are wrapped.
      this.task.error = new SpeechError(14, 30000);
    } catch (SpeechError e) {
      e.printStackTrace();
      this.task.error = e;
    } catch (InterruptedException e) {
      e.printStackTrace();
      this.task.error = new SpeechError(e);
    } catch (Exception e) {
      e.printStackTrace();
      this.task.error = new SpeechError(e);
    } finally {
      if (this.task.error != null) {
        Logger.error(this.task.getClass().toString() + " occur Error = " + this.task.error.toString());
      }
      this.task.onFinish();
    }
  }

  TaskRunner(SpeechTask speechTask)
  {
    this.task = speechTask;
  }
}
