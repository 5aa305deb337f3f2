// Stand-in for com.way.activity.ShowPicActivity of the XMPP chat client the app absorbed: shows one
// image full screen, from the "url" extra (loaded by Picasso) when "flag" is true, else from the
// local file in "pic_path". A tap closes it.
package com.way.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ShowPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);

        if (getIntent().getBooleanExtra("flag", false)) {
            Picasso.with(this).load(getIntent().getStringExtra("url")).into(image);
        } else {
            Picasso.with(this).load(new File(getIntent().getStringExtra("pic_path"))).into(image);
        }
    }
}
