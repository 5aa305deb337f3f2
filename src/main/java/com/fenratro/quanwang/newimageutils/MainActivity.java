/*
 * Shows a single full-screen image and moves through a chain of activity results using the static
 * URIs held in ImageUtils5. A result for request code 5001 sends ImageUtils5.cameraImageUri to
 * cropImage. A result for 5002 sends the URI returned in the result Intent to cropImage. A result
 * for 5003 displays ImageUtils5.cropImageUri. Those URIs are shared state: each must be set before
 * its matching result arrives, or that step is skipped.
 */
package com.fenratro.quanwang.newimageutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class MainActivity extends Activity {
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ImageView is built in code and is the whole content view, so onActivityResult can
        // show the final image without a layout resource.
        imageView = new ImageView(this);
        setContentView(imageView);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop changes nothing.
        if (resultCode == RESULT_CANCELED) //选择相片或者拍照返回
            return;
        // Request codes other than these three fall through the switch and are ignored.
        switch (requestCode) {
            case 5001:
                if (ImageUtils5.cameraImageUri != null) {
                    ImageUtils5.cropImage(this, ImageUtils5.cameraImageUri);
                }
                break;
            case 5002:
                // The Intent and its data URI are both checked, because a result can arrive
                // without either.
                if (data != null && data.getData() != null) {
                    ImageUtils5.cropImage(this, data.getData());
                }
                break;
            case 5003:
                if (ImageUtils5.cropImageUri != null) {
                    imageView.setImageURI(ImageUtils5.cropImageUri);
                }
                break;
        }
    }
}
