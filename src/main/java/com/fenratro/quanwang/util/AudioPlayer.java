/*
 * Streams audio from a URL and mirrors buffering and playback position onto a SeekBar. playUrl
 * releases any earlier player, sets up a new one and starts the shared one-second timer once. It
 * then prepares the stream asynchronously. onPrepared starts playback and sends message 0 to the
 * caller's handler. Each timer tick posts to progressHandler, which scales the current position
 * onto the bar.
 */
package com.fenratro.quanwang.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 类描述：音频播放器
 * 
 */
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {
  private SeekBar seekBar;//拖动条  
  private Context context;
  public MediaPlayer mediaPlayer;
  private Handler handler;

  public Timer timer = new Timer();
  /**
   * Guards the single schedule call, since scheduling the same TimerTask twice throws
   * IllegalStateException.
   */
  private boolean timerStarted = false;

  public AudioPlayer(Context context, SeekBar seekBar, Handler handler) {
    this.context = context;
    this.handler = handler;
    this.seekBar = seekBar;
  }

  /**
   * Runs on the Timer's own thread, so it only posts a message and leaves the SeekBar to
   * progressHandler.
   */
  public TimerTask timerTask = new TimerTask() {  
    @Override  
      
    public void run() {  
      progressHandler.sendEmptyMessage(0);  
    }  
  };
  
  public final void playUrl(String audioUrl) {
    try {
      if (mediaPlayer != null) {
        // Frees the previous player so a new URL never plays alongside the old one.
        mediaPlayer.release();
      }
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setOnBufferingUpdateListener(this);// 网络流媒体的缓冲监听
      mediaPlayer.setOnPreparedListener(this);// 网络流媒体播放的监听
      //开启计时器刷新播放界面
      if (!timerStarted) {
        timer.schedule(timerTask, 0, 1000);//开启计时器  
        timerStarted = true;
      }
      // 打开一个新地址的MP3/网络流媒体文件时，一定要记得先重置。
      mediaPlayer.reset();

      mediaPlayer.setDataSource(audioUrl);
      mediaPlayer.prepareAsync(); /* 通过异步的方式装载媒体资源 */

    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public final void pausePlayback() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
    }
  }
 
  @Override
  public void onPrepared(MediaPlayer mp) {
    mp.start();
    handler.sendEmptyMessage(0);
    Log.e("mediaPlayer", "onPrepared");
  }

  /** 通过onBufferingUpdate(MediaPlayer mp, int percent)方法可以得到当前的缓冲百分比， */
  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // The 0 to 100 percent is used as is, so it lines up with the bar only when its maximum is
    // 100.
    seekBar.setSecondaryProgress(percent);
  }

  @Override
  public void onCompletion(MediaPlayer mp) {

    Log.e("mediaPlayer", "onCompletion");
  }
  
  /**
   * Bound to the thread that builds this AudioPlayer, where the SeekBar is updated.
   */
  Handler progressHandler = new Handler(){
	  
	  @Override
	  public void handleMessage(Message msg) {
		  if (mediaPlayer == null){
			  return;
		  }
		  int currentPosition = mediaPlayer.getCurrentPosition();
		  int totalDuration = mediaPlayer.getDuration();
		  // Skips unknown or unprepared durations, which also avoids dividing by zero.
		  if(totalDuration<=0){
			  return;
		  }
		  // Position 30000 ms of 120000 ms on a bar with max 100 gives progress 25.
		  long progress = currentPosition * seekBar.getMax() / totalDuration;
		  seekBar.setProgress((int)progress);
		  
	  }
  };

}
