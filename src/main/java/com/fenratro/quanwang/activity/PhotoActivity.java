/*
 * Picks images from device storage: it lists JPEG and PNG files from the media store, newest
 * first, in a grid whose first cell opens the camera. Tapping any other cell opens
 * BigPhotoActivity with all paths and the current selection, and a returned "checkedList" replaces
 * the adapter's selection. The done button returns the selected paths with result code 2, and a
 * successful camera capture returns the new file's path with result code 4. A background media
 * scan of the camera folder and the app's own folder runs when the screen opens.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.PhotoAdapter;
import com.fenratro.quanwang.common.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoActivity extends Activity {
	private GridView gridView;
	private TextView titleView;
	private Button backButton, doneButton;
	/**
	 * Image file paths ordered newest first; replaced as a whole each time loadImagePaths runs.
	 */
	private ArrayList<String> paths;
	/**
	 * After setUpGridView this is the same list object as the adapter's selectedPositions, so
	 * selections made in the grid show here directly.
	 */
	private ArrayList<Integer> checkedList;
	private PhotoAdapter adapter;
	/**
	 * Target file of the last camera launch; it is returned to the caller only when that capture
	 * succeeds.
	 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		titleView = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		backButton = (Button) findViewById(R.id.btn_back_titlebartextbase);
		doneButton = (Button) findViewById(R.id.btn_msg_titlebartextbase);
		titleView.setText("选择图片");
		doneButton.setText("完成");
		doneButton.setBackgroundColor(16777215);

		gridView = (GridView) findViewById(R.id.gv_photo);

		// Must come before setUpGridView, which builds the adapter from paths.
		loadImagePaths();
		setUpGridView();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Asks the media scanner to index JPEG and PNG files in the DCIM directory and in
				// the "quanwang" folder on external storage.
				MediaScannerConnection.scanFile(PhotoActivity.this, new String[] {
						Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM).getPath()
								+ File.separator,
						Environment.getExternalStorageDirectory().getPath()
								+ File.separator + "quanwang" }, new String[] { "image/jpg",
						"image/jpeg", "image/png" }, null);
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						loadImagePaths();
						setUpGridView();
					}

				};
			}
		}).start();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Request 3 is the camera capture started from grid position 0; the result returns the
			// file path chosen before launch, not the image data.
			if (3 == requestCode) {

				if (imageReturnedIntent != null
						&& imageReturnedIntent.getExtras() != null) {
					Bundle bundle = imageReturnedIntent.getExtras();
					bundle.get("data");
				}
				Intent intent = new Intent();
				intent.putExtra("photoPath", photoPath);
				setResult(4, intent);
				finish();
			}
			break;
		// Takes the selection list sent back and makes it the adapter's selection again, so the
		// grid and this activity share the same list.
		case 888:
			checkedList = imageReturnedIntent.getIntegerArrayListExtra("checkedList");
			adapter.selectedPositions = checkedList;
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private void setUpGridView() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The screen width is passed so the adapter can size its cells; a new adapter replaces any
		// earlier one on each call.
		adapter = new PhotoAdapter(this, paths, getWindowManager()
				.getDefaultDisplay().getWidth());
		checkedList = adapter.selectedPositions;
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Cell 0 is the camera entry, so image cells are shifted by one: cell 1 shows
				// paths.get(0).
				if (position == 0) {
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ File.separator + Constants.PHOTO_DIR;
					File file = new File(path);
					file.mkdirs();
					// Produces names of the form IMG_ plus an 8-digit date, an underscore, a
					// 6-digit time and .jpg, so two captures in the same second get the same name.
					String fileName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date(
							System.currentTimeMillis())) + ".jpg";
					photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + Constants.PHOTO_DIR  + File.separator + fileName;
					Uri file_path = Uri.fromFile(new File(file, fileName));
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, file_path);
					startActivityForResult(intent, 3);
				} else {
					Intent intent = new Intent(PhotoActivity.this,
							BigPhotoActivity.class);
					// Subtracts one to undo the camera cell's offset before indexing paths.
					intent.putExtra("position", position - 1);
					intent.putStringArrayListExtra("paths", paths);
					intent.putIntegerArrayListExtra("checkedList", checkedList);
					startActivityForResult(intent, 1);
				}

			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				ArrayList<String> selectedPaths = new ArrayList<String>();
				// Each stored selection position is used directly as an index into paths.
				for (int i = 0; i < checkedList.size(); i++) {
					int position = checkedList.get(i);
					selectedPaths.add(paths.get(position));
				}
				intent.putStringArrayListExtra("paths", selectedPaths);
				setResult(2, intent);
				finish();
			}
		});
	}

	private void loadImagePaths() {
		Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver contentResolver = getContentResolver();

		Cursor cursor = contentResolver.query(
				imagesUri,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpg", "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		ArrayList<String> imagePaths = new ArrayList<String>();
		// A null cursor or one with no rows leaves paths as an empty list rather than null.
		if (cursor != null) {
			if (cursor.moveToLast()) {
				imagePaths.clear();
				do {
					String path = cursor.getString(0);
					imagePaths.add(path);
				} while (cursor.moveToPrevious());
			}
			cursor.close();
		}

		paths = imagePaths;
	}
}
