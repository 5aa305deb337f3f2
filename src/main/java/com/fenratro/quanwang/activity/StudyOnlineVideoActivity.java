/*
 * Plays one online lesson video in a SurfaceView through a MediaPlayer, taking the lesson from the
 * intent's "video" extra and using a finished local download, when one exists, in place of the
 * network address. preparePlayer opens the source asynchronously, and onPrepared then restores any
 * saved position, sizes the surface, starts playback and launches progressRunnable, which moves
 * the seek bar about once a second while progressUpdating is true. The resume position is kept in
 * the static Constants.playPosition, where -1 means none: pauses, onPause and onSaveInstanceState
 * write it, and onPrepared, play clicks, onResume and the teardown paths read or clear it. The
 * player is released on back, on destroy and when the surface goes away, and later clicks or
 * onResume rebuild it through preparePlayer.
 */
package com.fenratro.quanwang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.OnlineLearnInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.xutils.download.DownloadManager;
import com.fenratro.quanwang.xutils.download.DownloadService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class StudyOnlineVideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener {
    private int screenWidth;
    private int screenHeight;
    private SurfaceView surfaceView;
    private Button playButton;
    private Button replayButton;
    private ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SeekBar seekBar;
    private int seekPosition = -1;
    private TextView timeText;
    /**
     * Total length in milliseconds, read from the prepared player; onCompletion moves the seek bar
     * to it.
     */
    private long durationMillis;
    /**
     * Formatted once in onPrepared and used as the right half of every "elapsed/total" label.
     */
    private String durationText;
    private Button videoSizeButton;
    private Button screenShotButton;
    private LinearLayout controlLayout;
    /**
     * Loop flag for progressRunnable: clearing it lets the background loop end within about a
     * second, and it must be true before a new polling thread is started.
     */
    private boolean progressUpdating = false;
    private Intent intent;
    private String introduction;
    private ImageButton cacheButton;
    private TextView introductionText;
    private String videoUrl;
    private boolean hasStarted = false;
    private boolean hasResumed = false;
    Display display;
    private boolean isLoaded = false;
    private RelativeLayout toolbar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView downloadListButton;
    private DownloadManager downloadManager;
    private OnlineLearnInfo learnInfo;
    private Button centerPlayButton;
    private String imageUrl;
    private ImageView redDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_online_video);
        // 保持屏幕长亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The "video" extra must be present, since its URL is read here with no null check, and
        // preparePlayer and the cache dialog read its name as well.
        learnInfo = (OnlineLearnInfo) getIntent().getSerializableExtra("video");
        videoUrl = learnInfo.getUrl();
        // Only a non-empty relative path gets the server address prefixed; an empty or null URL is
        // left as it is.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoUrl = "http://videos.example" + videoUrl;
        }

        controlLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Kept hidden until preparePlayer starts an asynchronous load.
        progressBar.setVisibility(View.GONE);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        playButton = (Button) findViewById(R.id.button_play);
        centerPlayButton = (Button) findViewById(R.id.button_play1);
        centerPlayButton.setOnClickListener(this);
        replayButton = (Button) findViewById(R.id.button_replay);
        timeText = (TextView) findViewById(R.id.textView_showTime);
        screenShotButton = (Button) findViewById(R.id.button_screenShot);
        videoSizeButton = (Button) findViewById(R.id.button_videoSize);

        intent = getIntent();
        learnInfo = (OnlineLearnInfo) intent.getSerializableExtra("video");
        // When the extra is absent, the image URL and introduction stay null and the introduction
        // view is set to null text.
        if (learnInfo != null) {
            imageUrl = learnInfo.getImageUrl();
            introduction = learnInfo.getIntroduction();
        }

        backButton = (ImageView) this.findViewById(R.id.ivToolBarIcon);
        backButton.setOnClickListener(this);
        titleText = (TextView) this.findViewById(R.id.tvToolBarTitle);
        titleText.setText("学习天地");
        downloadListButton = (ImageView) this.findViewById(R.id.ivToolBarRight);
        downloadListButton.setOnClickListener(this);
        downloadListButton.setImageResource(R.drawable.xxtd_down);
        cacheButton = (ImageButton) this.findViewById(R.id.ibHuancun);
        cacheButton.setOnClickListener(this);
        introductionText = (TextView) this.findViewById(R.id.tvJianjie);
        introductionText.setText(introduction);
        redDot = (ImageView) this.findViewById(R.id.red_dot);
        toolbar = (RelativeLayout) this.findViewById(R.id.toolbar);
        // Shared download manager, used only by the cache dialog to queue this video.
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        replayButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        screenShotButton.setOnClickListener(this);
        videoSizeButton.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Only surfaceDestroyed does work in this callback, so nothing plays when the surface
        // appears: playback begins with a play click, or with onResume when a position was saved
        // and the player was released.
        surfaceHolder.addCallback(new StudyOnlineVideoActivity.SurfaceCallback());
    }

    /**
     * Builds a fresh player and starts an asynchronous prepare, which continues in onPrepared.
     * Each caller reaches this with no player or with one just released, because the field is
     * overwritten without a release.
     */
    private void preparePlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            // a finished download is played from the local file
            if (DownloadManager.findFinishedDownload(learnInfo.getName()
                    .toString()) != null) {
                mediaPlayer.setDataSource(DownloadManager.findFinishedDownload(learnInfo.getName()
                        .toString())
                        .getFileSavePath());
                learnInfo.toString();
            } else {
                mediaPlayer.setDataSource(videoUrl);
            }
            // prepareAsync returns at once; the spinner and the disabled play button remain until
            // onPrepared runs.
            mediaPlayer.prepareAsync();
            progressBar.setVisibility(View.VISIBLE);
            playButton.setEnabled(false);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(StudyOnlineVideoActivity.this, "加载视频错误！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        progressBar.setVisibility(View.GONE);
        playButton.setEnabled(true);
        // Applies a position saved by a pause, onPause or onSaveInstanceState, then resets it to
        // -1 so a later prepare starts from the beginning.
        if (Constants.playPosition >= 0) {
            mediaPlayer.seekTo(Constants.playPosition);
            Constants.playPosition = -1;
        }
        progressUpdating = true;
        // The seek bar's max is the duration in milliseconds, so its progress equals the playback
        // position in milliseconds.
        seekBar.setMax(mediaPlayer.getDuration());
        durationMillis = mediaPlayer.getDuration();
        durationText = formatDuration(durationMillis);
        timeText.setText("00:00/" + durationText);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        mediaPlayer.start();
        // A portrait video gets a box of fixed height whose width is divided by height/width. For
        // example, 720x1280 gives widthRate 1280/720 ≈ 1.78, so without a landscape request the
        // box is about 112 by 200 dp, and in landscape it is screen height tall and height/1.78
        // wide. Landscape videos keep the layout's surface size.
        if (mediaPlayer.getVideoWidth() < mediaPlayer.getVideoHeight()) {
            float videoWidth = mediaPlayer.getVideoHeight();
            float videoHeigth = mediaPlayer.getVideoWidth();
            float widthRate = videoWidth / videoHeigth;
            RelativeLayout.LayoutParams layoutParams = null;
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                layoutParams = new RelativeLayout.LayoutParams(BitmapUtils.dpToPx(this, 200 / widthRate),
                        BitmapUtils.dpToPx(this, 200));
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                layoutParams = new RelativeLayout.LayoutParams((int) (this.getResources().getDisplayMetrics().heightPixels / widthRate), this
                        .getResources().getDisplayMetrics().heightPixels);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(layoutParams);
        }
        mediaPlayer.setDisplay(surfaceHolder);
        // A new polling thread is started on every prepare; progressUpdating was set true above,
        // so its loop runs.
        new Thread(progressRunnable).start();

        mediaPlayer.setScreenOnWhilePlaying(true);
        surfaceHolder.setKeepScreenOn(true);
    }

    /**
     * Seeks only on user drags, but rewrites the time label on every progress change, including
     * the programmatic updates from progressRunnable, so the label follows playback.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getProgress() >= 0) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                // For example, progress 75000 with durationText "10:00" shows "01:15/10:00".
                timeText.setText(formatDuration(progress) + "/" + durationText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Releases the player when the surface is destroyed and sets the field to null, so that
     * onResume and the click handlers know to rebuild it through preparePlayer.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Replay switches the play button to its playing look, hides replay, and restarts from 0
        // on an existing player, or prepares a new one if the surface callback released the old
        // one.
        if (view == replayButton) {
            progressUpdating = true;
            playButton.setVisibility(View.VISIBLE);
            playButton.setBackgroundResource(R.drawable.xxtd_sound_t);
            replayButton.setVisibility(View.GONE);
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                seekBar.setProgress(0);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } else {
                preparePlayer();
            }
        }

        // There are three cases. A playing video is paused and its position saved. A paused video
        // with a saved position resumes in place. A video with no saved position, such as one that
        // has completed, is released and prepared again from the start.
        if (view == playButton || view == centerPlayButton) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // Saved so that onPause, onResume and a rebuilt player in onPrepared can
                    // continue from this point.
                    Constants.playPosition = mediaPlayer.getCurrentPosition();
                    Log.e("position", "" + mediaPlayer.getCurrentPosition());
                    Log.e("playposition", "" + seekBar.getProgress());
                    playButton.setBackgroundResource(R.drawable.xxtd_sound_s);
                    centerPlayButton.setVisibility(View.VISIBLE);
                } else {
                    if (Constants.playPosition >= 0) {
                        Log.e("position", "" + mediaPlayer.getCurrentPosition());
                        Log.e("playposition", "" + seekBar.getProgress());
                        // onPause clears the flag, which ends the polling loop, so the loop has to
                        // be restarted here before resuming.
                        if (!progressUpdating) {
                            progressUpdating = true;
                            new Thread(progressRunnable).start();
                        }
                        mediaPlayer.start();
                        playButton.setBackgroundResource(R.drawable.xxtd_sound_t);
                        centerPlayButton.setVisibility(View.GONE);
                        // Cleared so that a later prepare does not seek back to this point.
                        Constants.playPosition = -1;
                    } else {
                        mediaPlayer.release();
                        preparePlayer();
                        playButton.setBackgroundResource(R.drawable.xxtd_sound_t);
                        centerPlayButton.setVisibility(View.GONE);
                    }
                }
            } else {
                preparePlayer();
                playButton.setBackgroundResource(R.drawable.xxtd_sound_t);
            }
        }
        // This button switches orientation and the window/full-screen layout. It first builds a
        // player if none exists, because toggleScreenMode reads the video size; right after
        // preparePlayer that size reads 0, which the windowed branch handles with a fixed 200 dp
        // height.
        if (view == screenShotButton) {
            if (mediaPlayer == null) {
                preparePlayer();
                playButton.setBackgroundResource(R.drawable.xxtd_sound_t);
            }
            display = this.getWindow().getWindowManager().getDefaultDisplay();
            // The orientation is flipped only while an explicit orientation is requested: a screen
            // narrower than it is tall goes to landscape, otherwise to portrait. With UNSPECIFIED,
            // only the layout toggles.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                int screenH = display.getHeight();
                int screenW = display.getWidth();
                if (screenW < screenH) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            toggleScreenMode();
        }
        // Tapping the video shows or hides the control bar.
        if (view == surfaceView) {
            if (controlLayout.getVisibility() == View.INVISIBLE) {
                controlLayout.setVisibility(View.VISIBLE);
            } else {
                controlLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Back finishes and releases the player, and resets the saved position so that the next
        // lesson opened starts at 0.
        if (view == backButton) {
            finish();
            if (mediaPlayer != null) {
                progressUpdating = false;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                Constants.playPosition = -1;
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (view == downloadListButton) {
            // The red dot set by the cache dialog is cleared once the download list is opened.
            redDot.setVisibility(View.INVISIBLE);
            Intent downloadIntent = new Intent(StudyOnlineVideoActivity.this, DownloadListActivity.class);
            startActivity(downloadIntent);
        }
        // On confirmation, a lesson already queued under the same name only gets a toast.
        // Otherwise it is queued with a save path under external storage, named by the current
        // time in milliseconds, and the red dot marks the new download.
        if (view == cacheButton) {
            final MAlertDialog dialog = new MAlertDialog(StudyOnlineVideoActivity.this);
            dialog.setMessage("请保证您在WIFI网络下！");
            dialog.setYesListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DownloadManager.hasDownload(learnInfo.getName()
                            .toString())) {
                        Toast.makeText(getApplicationContext(), "文件已在下载列表中", Toast.LENGTH_LONG)
                                .show();
                        dialog.dialog.dismiss();
                    } else {
                        String saveFileName = android.os.Environment.getExternalStorageDirectory() + "/studyapp/" + System.currentTimeMillis() + ".v";
                        try {
                            downloadManager.addDownload(videoUrl, learnInfo.getType(), learnInfo.getImageUrl(), learnInfo.getName()
                                    .toString(), saveFileName);
                        } catch (DbException e) {
                            // A database failure is only logged; the red dot is still shown and
                            // the dialog dismissed.
                            LogUtils.e(e.getMessage(), e);
                        }
                        redDot.setVisibility(View.VISIBLE);
                        dialog.dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        seekBar.setProgress(Integer.parseInt(String.valueOf(durationMillis)));
        playButton.setBackgroundResource(R.drawable.xxtd_sound_s);
        mediaPlayer.pause();
        seekBar.setProgress(0);
        playButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        Log.d("缓存百分比", "onBufferingUpdate-->" + bufferingProgress);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(StudyOnlineVideoActivity.this, "MEDIA_ERROR_UNKNOWN", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(StudyOnlineVideoActivity.this, "MEDIA_ERROR_SERVER_DIED", Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Toast.makeText(StudyOnlineVideoActivity.this, "MEDIA_ERROR_IO", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Toast.makeText(StudyOnlineVideoActivity.this, "MEDIA_ERROR_MALFORMED", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(StudyOnlineVideoActivity.this, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Toast.makeText(StudyOnlineVideoActivity.this, "MEDIA_ERROR_TIMED_OUT", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Toast.makeText(StudyOnlineVideoActivity.this, "MEDIA_ERROR_UNSUPPORTED", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
        return false;
    }

    /**
     * Runs on a plain background thread and sets the seek bar to the playback position about once
     * a second. Ticks are skipped while there is no player or it is paused, and the loop exits
     * only when progressUpdating goes false or an exception is thrown.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (progressUpdating) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                    Thread.sleep(1000);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        // Rebuilds the player only when a position was saved and the old player has been released;
        // onPrepared then seeks there. With no saved position nothing restarts, and the user
        // presses play.
        if (Constants.playPosition >= 0) {
            if (mediaPlayer == null) {
                Log.e("onResume", "onResume");
                progressUpdating = true;
                preparePlayer();
                playButton.setBackgroundResource(R.drawable.xxtd_sound_t);
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the polling loop and, if the video is playing, pauses it and saves the position in
        // Constants, where it outlasts any later release of the player.
        if (mediaPlayer != null) {
            progressUpdating = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                Constants.playPosition = mediaPlayer.getCurrentPosition();
                playButton.setBackgroundResource(R.drawable.xxtd_sound_s);
            }
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current position even while the video is paused, so a rebuilt player continues
        // where this one was.
        if (mediaPlayer != null) {
            Constants.playPosition = mediaPlayer.getCurrentPosition();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as the back button. Because playPosition is static, clearing it here stops
        // a lesson opened later from seeking to this one's position.
        if (mediaPlayer != null) {
            progressUpdating = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            Constants.playPosition = -1;
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Formats milliseconds as mm:ss, or as HH:mm:ss from 60 whole minutes up. For example, 75000
     * gives "01:15" and 3725000 gives "01:02:05".
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDuration(long duration) {
        boolean longVideo = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(duration);
        // The threshold counts whole minutes: 3599999 ms is 59 minutes and prints "59:59" in
        // mm:ss, while 3600000 switches to HH:mm:ss and prints "01:00:00".
        if ((duration / 60000) >= 60) {
            longVideo = true;
        } else {
            longVideo = false;
        }
        SimpleDateFormat simpleDateFormat = longVideo ? new SimpleDateFormat("HH:mm:ss") : new SimpleDateFormat("mm:ss");
        // a duration, not a time of day: no zone offset
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Chooses the layout from the size button's current text: "窗口" applies the windowed layout and
     * sets the text to "全屏", "全屏" applies the full-screen layout and sets "窗口", and any other text
     * does nothing. The player must be non-null, because its video size is read first.
     */
    private void toggleScreenMode() {
        String sizeText = videoSizeButton.getText()
                .toString();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if ("窗口".equals(sizeText)) {
            toolbar.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            RelativeLayout.LayoutParams layoutParams = null;
            // Shrinks an oversized video to fit while keeping its shape. For example, 1920x1080 on
            // a 1080x1920 screen gives ratios 1.78 and 0.56, so it is divided by 1.78 and becomes
            // 1080x608 after ceil.
            if (videoWidth > screenWidth || videoHeight > screenHeight) {
                float wRatio = (float) videoWidth / (float) screenWidth;
                float hRatio = (float) videoHeight / (float) screenHeight;
                float ratio = Math.max(wRatio, hRatio);
                videoWidth = (int) Math.ceil((float) videoWidth / ratio);
                videoHeight = (int) Math.ceil((float) videoHeight / ratio);
            }
            // A width of 0, seen before prepare finishes or when there is no video track, falls
            // back to full screen width by 200 dp.
            if (videoWidth == 0) {
                layoutParams = new RelativeLayout.LayoutParams(screenWidth, BitmapUtils.dpToPx(this, 200));
            } else {
                if (mediaPlayer.getVideoWidth() < mediaPlayer.getVideoHeight()) {
                    float videoWidth1 = mediaPlayer.getVideoHeight();
                    float videoHeigth = mediaPlayer.getVideoWidth();
                    float widthRate = videoWidth1 / videoHeigth;
                    layoutParams = new RelativeLayout.LayoutParams(BitmapUtils.dpToPx(this, 200 / widthRate),
                            BitmapUtils.dpToPx(this, 200));
                } else {
                    // Landscape videos fill the screen width with the height kept in proportion:
                    // 1080x608 on a width of 1080 stays 1080x608.
                    layoutParams = new RelativeLayout.LayoutParams(screenWidth, videoHeight * screenWidth / videoWidth);
                }
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(layoutParams);
            videoSizeButton.setText("全屏");
        } else if ("全屏".equals(sizeText)) {
            toolbar.setVisibility(View.GONE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            RelativeLayout.LayoutParams layoutParams = null;
            // In full screen, a portrait video fills the screen height and keeps its shape, so
            // 720x1280 on a 1920-pixel-tall screen becomes 1080 wide. Other videos are stretched
            // to the whole screen.
            if (mediaPlayer.getVideoWidth() < mediaPlayer.getVideoHeight()) {
                float videoWidth1 = mediaPlayer.getVideoHeight();
                float videoHeigth = mediaPlayer.getVideoWidth();
                float widthRate = videoWidth1 / videoHeigth;
                layoutParams = new RelativeLayout.LayoutParams((int) (screenHeight / widthRate), screenHeight);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            }
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            surfaceView.setLayoutParams(layoutParams);
            videoSizeButton.setText("窗口");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String sizeText = videoSizeButton.getText()
                    .toString();
            if ("窗口".equals(sizeText)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                toggleScreenMode();
            } else {
                if (mediaPlayer != null) {
                    progressUpdating = false;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    Constants.playPosition = -1;
                    Log.e("onDestroy", "onDestroy");
                    mediaPlayer.release();
                    mediaPlayer = null;
                    Log.e("onDestroy1", "onDestroy1");
                }
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
