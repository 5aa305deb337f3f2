/*
 * Plays one learning audio item, either streamed from the media host or read from a local path,
 * and lets the user queue it for download. An int status drives the play button: 0 means not
 * loaded yet, 1 playing, 2 paused. The first tap hands a source to AudioPlayer, and handler
 * message 0 then finishes the setup and starts a Timer that refreshes the elapsed time each
 * second. onPause forces the paused state, and onDestroy releases the media player and cancels
 * every timer.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.OnlineLearnInfo;
import com.fenratro.quanwang.util.AudioPlayer;
import com.fenratro.quanwang.utils.MToast;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.xutils.download.DownloadManager;
import com.fenratro.quanwang.xutils.download.DownloadService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线下载播放音频
 */
public class StudyOnlineAudioActivity extends BaseActivity implements
		OnClickListener {
	private Intent intent;
	private TextView tvToolBarTitle;
	private ImageView ivToolBarRight, ivToolBarIcon;
	private TextView tvAudioName;
	private long id = 0;
	private TextView realTime,sumTime;
	private String url = "";
	private String pathFromDownload;
	private ImageButton ibHuancunAudio;
	private SeekBar skbProgress;
	private AudioPlayer player;
	private Context context;
	private int maxTime;
	private DownloadManager downloadManager;
	private static SQLiteDatabase db;
	private OnlineLearnInfo info;
	private ImageView red_dot;
	/**
	 * Message 0 is the only one handled. It hides the spinner, reads the duration, enables the
	 * play button, moves status to 1 (or keeps it at 2 and pauses the player if the screen was
	 * left while loading) and starts the once-a-second position updates.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					pb_circle.setVisibility(View.INVISIBLE);
					skbProgress.setBackgroundDrawable(null);
					maxTime = player.mediaPlayer.getDuration();
					sumTime.setText(getTimeStr(maxTime));
					ivAudioPlay.setEnabled(true);
					if (status == 2) {
						player.pausePlayback();
					} else {
						status = 1;
					}
					if(timer != null){
						timer.schedule(task, 1000, 1000);
					}
					break;
			}
		}
	};
	private ImageView ivAudioPlay;
	private int status = 0;//默认状态1是播放，2是暂停
	private ProgressBar pb_circle;//等候加载音频
	/**
	 * Created with the activity and scheduled only from handler message 0. onDestroy cancels and
	 * nulls it, which is why the handler checks it for null.
	 */
	private Timer timer = new Timer();
	private boolean isPlay;
	/**
	 * Set true by the first play tap; until then onPause leaves the button and status untouched.
	 */
	private boolean ivInit;
	TimerTask task = new TimerTask(){
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A tick already queued on the UI thread can run after onDestroy has nulled
					// the player, so both references are checked.
					if(player != null){
						if(player.mediaPlayer != null){
							realTime.setText(getTimeStr(player.mediaPlayer.getCurrentPosition()));
						}
					}
				}
			});
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_online_audio);
		getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		intent = getIntent();
		info = (OnlineLearnInfo) intent.getSerializableExtra("audio");
		// The item's relative URL is appended to the media host; a "path" extra, when present,
		// replaces it entirely.
		url = "http://media.example" + info.getUrl();
		pathFromDownload = getIntent().getStringExtra("path");
		if(pathFromDownload!=null){
			url = pathFromDownload;
		}
		downloadManager = DownloadService.getDownloadManager(getApplicationContext());
		ivAudioPlay = (ImageView) findViewById(R.id.ivAudioPlay);
		pb_circle = (ProgressBar) findViewById(R.id.pb_circle);
		realTime = (TextView) findViewById(R.id.tv_realtime);
		sumTime = (TextView) findViewById(R.id.tv_sumTime);
		ivAudioPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == 0) {
					ivAudioPlay.setImageResource(R.drawable.xxtd_sound_t);
					// A finished download recorded under the item's name takes priority, so a
					// saved file plays without the network.
					if (DownloadManager.findFinishedDownload(info.getName().toString()) !=null) {
						player.playUrl(DownloadManager.findFinishedDownload(info.getName().toString()).getFileSavePath());
					} else {
						player.playUrl(url);
					}
					// The spinner stays until message 0 hides it; status remains 0 until then.
					pb_circle.setVisibility(View.VISIBLE);
					ivInit = true;
				} else if (status == 1) {
					ivAudioPlay.setImageResource(R.drawable.xxtd_sound_s);
					player.pausePlayback();
					status = 2;
				} else if (status == 2) {
					// Resumes on the MediaPlayer directly rather than through AudioPlayer, because
					// pausing kept the loaded source.
					player.mediaPlayer.start();
					ivAudioPlay.setImageResource(R.drawable.xxtd_sound_t);
					status = 1;
				}
			}
		});
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarIcon.setOnClickListener(this);
		tvToolBarTitle = (TextView) this.findViewById(R.id.tvToolBarTitle);
		tvToolBarTitle.setText("学习天地");
		ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
		ivToolBarRight.setImageResource(R.drawable.xxtd_down);
		ivToolBarRight.setOnClickListener(this);
		tvJianjie = (TextView) findViewById(R.id.tvJianjie);
		tvJianjie.setText(info.getIntroduction());
		tvAudioName = (TextView) findViewById(R.id.tvAudioName);
		tvAudioName.setText(info.getName());
		ibHuancunAudio = (ImageButton) findViewById(R.id.ibHuancunAudio);
		ibHuancunAudio.setOnClickListener(this);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// The play button and the seek bar listener both dereference player, which is assigned
		// only here at the end of onCreate.
		player = new AudioPlayer(StudyOnlineAudioActivity.this,skbProgress,handler);
		red_dot = (ImageView) findViewById(R.id.red_dot);
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

	private TextView tvJianjie;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivToolBarIcon:
			finish();
			break;
		case R.id.ivToolBarRight:
			// The dot is shown when a download is queued and cleared once the user opens the
			// download list.
			red_dot.setVisibility(View.INVISIBLE);
			startActivity(new Intent(StudyOnlineAudioActivity.this,
					DownloadListActivity.class));
			break;
		case R.id.ibHuancunAudio:
			final MAlertDialog alertDialog = new MAlertDialog(StudyOnlineAudioActivity.this);
			alertDialog.setMessage("请保证再wifi环境下！");
			alertDialog.setYesListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Duplicates are detected by item name; a known name only shows a toast and
					// closes the dialog.
					if (DownloadManager.hasDownload(info.getName().toString())) {
						MToast.show(StudyOnlineAudioActivity.this, "文件已在下载列表中");
						alertDialog.dialog.dismiss();
					} else {
						// The file name is the current time in milliseconds, giving each queued
						// item its own path.
						String path = android.os.Environment.getExternalStorageDirectory() + "/quanwang/"
								+ System.currentTimeMillis() + ".a";
						try {
							downloadManager.addDownload(url,info.getType(),info.getImageUrl(),info.getName().toString(), path);
						} catch (DbException e) {
							// A database failure is only logged; the red dot is still shown below.
							LogUtils.e(e.getMessage(), e);
						}
						red_dot.setVisibility(View.VISIBLE);
						alertDialog.dialog.dismiss();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// If the item is still loading, status 2 makes handler message 0 pause it as soon as it is
		// ready.
		if (player != null&&ivInit) {
			if (status == 1) {
				player.pausePlayback();
			}
			ivAudioPlay.setImageResource(R.drawable.xxtd_sound_s);
			status = 2;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player's own timer task and timer are cancelled after release, then this screen's
		// timer and task.
		if (player.mediaPlayer != null) {
			player.mediaPlayer.stop();
			player.mediaPlayer.release();
		}
		player.mediaPlayer = null;
		player.timerTask.cancel();
		player.timer.cancel();
		player= null;
		timer.cancel();
		timer = null;
		task.cancel();
		task = null;
		skbProgress = null;
		status = 0;
	}
	/**
	 * 获取时间
	 */
	private String getTimeStr(int msec) {
		// Example: 125000 ms gives 125 s, so min 2 and sec 5, shown as "02:05". Minutes are not
		// capped, so 6000000 ms shows "100:00".
		int sec = msec / 1000;// 转化为秒
		int min = sec / 60;
		sec = sec % 60;
		return (min < 10 ? ("0" + min) : String.valueOf(min)) + ":"
				+ (sec < 10 ? ("0" + sec) : String.valueOf(sec));
	}
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int seekPosition;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Maps the bar position proportionally: with a 200000 ms duration and progress 25 of
			// max 100, the result is 50000 ms. The value is only stored here; the seek happens on
			// release.
			seekPosition = player.mediaPlayer.getDuration() * progress
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// After seeking, a stopped or paused player is restarted, and a paused state (2)
			// switches the icon and status to playing.
			player.mediaPlayer.seekTo(seekPosition);
			if (!player.mediaPlayer.isPlaying()) {
				player.mediaPlayer.start();
				if (status == 2) {
					ivAudioPlay.setImageResource(R.drawable.xxtd_sound_t);
					status = 1;
				}
			}
		}
	}
}
