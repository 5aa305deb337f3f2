/*
 * Shows the name and introduction of a learning text item taken from the "text" extra, and lets
 * the user queue the document for download. There is no playback: the back icon closes the screen,
 * and the right icon opens DownloadListActivity and hides the red dot. The download button builds
 * a confirm dialog whose yes handler checks for a duplicate name before adding the download.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.OnlineLearnInfo;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.xutils.download.DownloadManager;
import com.fenratro.quanwang.xutils.download.DownloadService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

public class StudyOnlineTextActivity extends Activity implements OnClickListener{
	private Button ibHuancunAudio;
	private TextView tvToolBarTitle;
	private ImageView ivToolBarRight, ivToolBarIcon;
	private TextView tvAudioName,tvJianjie;
	private ImageView ivAudioPlay;
	private SeekBar skbProgress;
	private TextView realTime,sumTime;
	private DownloadManager downloadManager;
	private String url = "";
	private int status = 0;
	private ImageView redDot;
	private OnlineLearnInfo info;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_online_text);
		info = (OnlineLearnInfo) getIntent().getSerializableExtra("text");
		// Used as given, unlike the audio screen, which prepends the media host.
		url = info.getUrl();
		Log.e("sadasdfas", info.getUrl());
		downloadManager = DownloadService.getDownloadManager(getApplicationContext());
		ivAudioPlay = (ImageView) findViewById(R.id.ivAudioPlay);
		realTime = (TextView) findViewById(R.id.tv_realtime);
		sumTime = (TextView) findViewById(R.id.tv_sumTime);
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarIcon.setOnClickListener(this);
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		tvToolBarTitle.setText("学习天地");
		ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
		ivToolBarRight.setImageResource(R.drawable.xxtd_down);
		ivToolBarRight.setOnClickListener(this);
		tvJianjie = (TextView) findViewById(R.id.tvJianjie);
		tvJianjie.setText(info.getIntroduction());
		tvAudioName = (TextView) findViewById(R.id.tvAudioName);
		tvAudioName.setText(info.getName());
		ibHuancunAudio = (Button) findViewById(R.id.ibHuancunAudio);
		ibHuancunAudio.setOnClickListener(this);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		redDot = (ImageView) findViewById(R.id.red_dot);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivToolBarIcon:
			finish();
			break;
		case R.id.ivToolBarRight:
			redDot.setVisibility(View.INVISIBLE);
			startActivity(new Intent(StudyOnlineTextActivity.this,
					DownloadListActivity.class));
			break;
		case R.id.ibHuancunAudio:
			final MAlertDialog alertDialog = new MAlertDialog(StudyOnlineTextActivity.this);
			alertDialog.setMessage("请保证再wifi环境下！");
			alertDialog.setYesListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissed first, so the dialog closes in both branches.
					alertDialog.dialog.dismiss();
					// Duplicates are matched by item name; a known name only shows a long toast.
					if (DownloadManager.hasDownload(info.getName().toString())) {
						Toast.makeText(getApplicationContext(), "文件已在下载列表中", Toast.LENGTH_LONG).show();
					} else {
						// Saved under a separate folder, named with the current milliseconds and a
						// .doc extension.
						String path = android.os.Environment.getExternalStorageDirectory() + "/smartschool/"
								+ System.currentTimeMillis() + ".doc";
						try {
							downloadManager.addDownload(url,info.getType(),info.getImageUrl(),info.getName(), path);
						} catch (DbException e) {
							// A database failure is only logged, and the red dot below is still
							// shown.
							LogUtils.e(e.getMessage(), e);
						}
						redDot.setVisibility(View.VISIBLE);
					}
					
				}
			});
			break;

		default:
			break;
		}
	}
}
