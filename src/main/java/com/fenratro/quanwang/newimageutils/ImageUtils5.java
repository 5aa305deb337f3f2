package com.fenratro.quanwang.newimageutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Image picking for MainActivity: request 5001 is the camera return, 5002 the gallery pick and
 * 5003 the finished crop.
 */
public class ImageUtils5 {

    /** Where the camera writes its photo. */
    public static Uri cameraImageUri;
    /** Where the last crop writes its result. */
    public static Uri cropImageUri;

    /**
     * Opens the system crop screen on the image, as a square of 300 x 300 written as JPEG to a new
     * file whose Uri is kept in cropImageUri; the result comes back as request 5003.
     */
    public static void cropImage(Activity activity, Uri uri) {
        File cropFile = new File(Environment.getExternalStorageDirectory(), "crop_" + System.currentTimeMillis() + ".jpg");
        cropImageUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // The result is written to cropImageUri instead of coming back as a Bitmap.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 5003);
    }
}
