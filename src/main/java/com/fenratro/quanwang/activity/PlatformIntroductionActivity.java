/*
 * Shows one platform's introduction text and title, passed as a serialized PlatformServerInfo
 * under "platform", over a background picture that slides sideways as the phone tilts. The
 * accelerometer listener is registered in onStart and removed in onStop, and it stores the x
 * reading in data_x. When Picasso delivers the picture, onBitmapLoaded scales it to the screen
 * height and centres it. It then starts an endlessly repeating MAnimation, whose per-frame
 * callback moves mMatrix by the latest reading.
 */
package com.fenratro.quanwang.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 平台介绍
 *
 */
public class PlatformIntroductionActivity extends BaseActivity {
    /**
     * 返回按钮
     */
    private Button back;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 内容
     */
    private TextView content;
    //平台背景图
    private ImageView bg;
    private SensorManager sensorManager;
    /**
     * Repeating animation used only to get a callback on every frame; it is cancelled in
     * onDestroy.
     */
    private MAnimation animation;
    /**
     * Image matrix shared by onBitmapLoaded and MAnimation; it is null until the picture loads.
     */
    private Matrix mMatrix;
    /**
     * Screen width in pixels, the viewport that the image is panned across.
     */
    private int width;
    /**
     * Scaled image width, computed in onBitmapLoaded from imgH and the bitmap's aspect ratio.
     */
    private int imgW;

    /**
     * Latest accelerometer x reading; it stays 0 until the first sensor event.
     */
    private float data_x=0;
    private int imgH;
    //背景图的加载目标，Picasso只弱引用它
    private Target bgTarget;



    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] is the acceleration along the device's x axis, which changes as the phone
            // is tilted left or right.
            data_x = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_platform);
        //第一步主要用于实例化SensorManger
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        initProcedure();
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (sensorManager != null) {
            //第二步获取支持TYPE_ACCELEROMETER = 1的。
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            //第三步注册监听传感器，第三个参数是发送的频率。
            sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager!=null){
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * 初始化控件（三个步骤之一）
     */
    @Override
    public void init() {
        back= (Button) findViewById(R.id.btn_back_titlebartextbase);
        title= (TextView) findViewById(R.id.tv_title_titlebartextbase);
    }

    @Override
    public void initView() {
        content= (TextView) findViewById(R.id.tv_content_platform_introduction);
        //设置文本可滑动
        content.setMovementMethod(new ScrollingMovementMethod());
        bg= (ImageView) findViewById(R.id.iv_bg_platform_introduction);
    }

    /**
     * 设置监听器（三个步骤之一）
     */
    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    /**
     * 初始化数据（三个步骤之一）
     */
    @Override
    public void initValue() {
        PlatformServerInfo info= (PlatformServerInfo) getIntent().getExtras().getSerializable("platform");
        content.setText(info.getIntroduction());
        title.setText(info.getName());

        //获得屏幕的宽度
        WindowManager wm = (WindowManager)this.getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = getWindowManager().getDefaultDisplay().getWidth();
        StringBuilder imgUrl=new StringBuilder("http://example-bucket.oss-cn-hangzhou.example").append(info.getTitleimageUrl());
        Picasso.with(this).load("http://example-bucket.oss-cn-hangzhou.example"+info.getTitleimageUrl()).
                placeholder(R.drawable.loading).into(bgTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                bg.setImageBitmap(bitmap);
                // The image height is the screen height minus 50dp, and the width keeps the
                // picture's aspect ratio: a 1000x800 bitmap with imgH 1700 gives imgW
                // 1700*1000/800 = 2125.
                imgH = getWindowManager().getDefaultDisplay().getHeight() -
                        BitmapUtils.dpToPx(PlatformIntroductionActivity.this, 50f);
                imgW = imgH * bitmap.getWidth() / bitmap.getHeight();


                mMatrix = new Matrix();
                // The scale uses the same ratio, 1700/800 = 2.125 in that example.
                float scale = imgH / (float)bitmap.getHeight();
                mMatrix.postScale(scale,scale,0.5f,0.5f);
                // Centres the image horizontally: on a 1080 px screen, (1080 - 2125) / 2 = -522
                // with integer division, so roughly equal parts hang off each side.
                mMatrix.postTranslate((width - imgW) / 2, 0);
                bg.setImageMatrix(mMatrix);
                bg.invalidate();
                bg.startAnimation(getAnimation());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
        }
    }

    private Animation getAnimation(){

        animation = new MAnimation();
        // A 100 ms duration with infinite reverse repeats keeps applyTransformation running while
        // the view is shown; the Transformation itself is never changed.
        animation.setDuration(100);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    private void freeAnimation(){
        if(animation!=null){
            animation.cancel();
            animation = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeAnimation();
    }

    public class MAnimation extends Animation{
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            float [] f = new float[9];
            // f[2] is the matrix's x translation (Matrix.MTRANS_X).
            mMatrix.getValues(f);

            // Tilt offset in pixels: a data_x of 2 gives a tranx of 13.
            float tranx = data_x * 6.5f;
            // Clamps the x translation into [width - imgW - tranx, -tranx], so after the shift
            // below it lies in [width - imgW, 0]. With width 1080, imgW 1600 and tranx 13, it
            // clamps to [-533, -13] and then shifts into [-520, 0], keeping the wider image over
            // both screen edges.
            if(f[2] <= width - imgW- tranx){
                f[2] = width - imgW- tranx;
                mMatrix.setValues(f);
            }else if(f[2] >=- tranx){
                f[2] =- tranx;
                mMatrix.setValues(f);
            }

            // Readings within ±1 add no shift, so a phone held nearly level leaves the picture
            // still.
            if(Math.abs(data_x) > 1){
                mMatrix.postTranslate(tranx, 0);
            }

            bg.setImageMatrix(mMatrix);
            bg.invalidate();
        }
    }

}
