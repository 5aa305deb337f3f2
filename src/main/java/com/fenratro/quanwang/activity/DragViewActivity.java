/*
 * Runs a launch screen that fetches banner images, shows the first one full screen, and closes
 * when the user drags it far enough up or when the automatic timer runs out. requestAdvert sends
 * the request, and onCallBackFromThread loads the image and starts a Timer whose task posts
 * message 1 to the main-thread handler. The first tick slides the image in, and the second slides
 * it out and finishes. A touch cancels the timer, and the release either posts message 2 to bounce
 * the image back or plays the exit animation and finishes. The timer, task, handler and flag are
 * shared by the touch listener, the timer thread and the teardown in onDestroy1.
 */
package com.fenratro.quanwang.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.lunbotu;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.lunbotuResponse;
import com.fenratro.quanwang.util.ImageUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.MyImagiview;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.parser.ParseException;

/*
 * 启 动 页
 */
public class DragViewActivity extends BaseActivity {

    private boolean rememberkey;
    private MyImagiview iv_drag;
    private int windowWidth;
    private int windowHeight;
    private WindowManager wm;
    private Animation topUpAnim, topDownAnim;
    /**
     * Stays true until the first timer tick has shown the image, so the next tick takes the exit
     * branch instead.
     */
    private boolean flag = true;
    /**
     * Once cancelled, by a touch or by onDestroy1, this Timer cannot accept another schedule call,
     * which is why the schedule call in onCallBackFromThread is wrapped in a catch.
     */
    private Timer timer = new Timer();
    /**
     * Written on the main thread in onCreate and onDestroy1 and read from the Timer thread in
     * task.run, hence volatile.
     */
    private volatile Handler handler;
    private TimerTask task;
    private ImageUtil.ImageCallback imageCallback;
    /**
     * Banners from the latest successful reply; only the first entry's image is shown.
     */
    private List<lunbotu> results;

    @Override
    protected void onCreate(Bundle singedinstance) {
        super.onCreate(singedinstance);
        setContentView(R.layout.activity_drag_view);
        requestAdvert();
        // The default display size is also copied into Constants.screenWidth and screenHeight for
        // other screens.
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
        Constants.screenWidth = windowWidth;
        Constants.screenHeight = windowHeight;
        topUpAnim = AnimationUtils.loadAnimation(DragViewActivity.this, R.anim.top_up);
        topDownAnim = AnimationUtils.loadAnimation(DragViewActivity.this, R.anim.top_down);
        iv_drag = (MyImagiview) findViewById(R.id.iv_drag);

        // The empty click listener makes the view clickable, so its own touch handling accepts
        // ACTION_DOWN and the touch listener below keeps receiving the MOVE and UP events even
        // though it returns false.
        iv_drag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        iv_drag.setOnTouchListener(new View.OnTouchListener() {
            private int top;
            int downX;
            int downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The left edge is pinned at 0 and the right at windowWidth, so dragging moves the
                // view only vertically.
                int maxleft = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        // Any touch stops the automatic slide in and out for good, because a
                        // cancelled Timer cannot be restarted.
                        timer.cancel();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX();
                        int movedownY = (int) event.getRawY();
                        int moveleft = iv_drag.getLeft();
                        int movetop = iv_drag.getTop();
                        // The offset is the change since the previous event, e.g. downY 500 and a
                        // move to 440 shift top and bottom by -60.
                        movetop = movetop + (movedownY - downY);
                        int moveright = iv_drag.getRight();
                        int movebottom = iv_drag.getBottom();
                        movebottom = movebottom + (movedownY - downY);
                        // only allow dragging the image upwards
                        if ((windowHeight + 80) > movebottom && movetop < 0) {
                            // The view is moved with layout() directly. The animation-end
                            // listeners later reset it to MATCH_PARENT layout params.
                            iv_drag.layout(maxleft, movetop, windowWidth, movebottom);
                        }


                        // Resets the baseline so that each MOVE applies only its own increment.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int left = iv_drag.getLeft();
                        top = iv_drag.getTop();
                        // dragged less than a third of the screen: bounce back
                        if (-(windowHeight / 3) < top && top < 0) {
                            // With windowHeight 1200 the threshold is -400. A release at top -250
                            // posts message 2 carrying -250 for a bounce back, while -500 takes
                            // the exit branch. A top of exactly 0, as after a plain tap, fails the
                            // second test and also exits.
                            Message message = new Message();
                            message.what = 2;
                            message.obj = top;
                            handler.sendMessage(message);
                        } else {
                            // Plays the exit animation, then hides the view and finishes straight
                            // away without waiting for the animation to end.
                            topUpAnim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    animation.setFillAfter(true);
                                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    iv_drag.setLayoutParams(relativeParams);
                                    iv_drag.clearAnimation();
                                }
                            });
                            iv_drag.startAnimation(topUpAnim);
                            iv_drag.setVisibility(View.GONE);
                            finish();
                        }

                        break;
                    default:
                        break;
                }
                return false;
            }

        });
        //定时器
        handler = new Handler() {
            @Override
            public void handleMessage(Message Message) {
                // iv_drag is set to null in onDestroy1, and this guard drops any message handled
                // after that.
                if (iv_drag == null) {
                    return;
                }
                switch (Message.what) {
                    // Timer ticks. The first shows and slides in the image, and the next slides it
                    // out and closes the screen.
                    case 1:
                        if (flag) {
                            iv_drag.setVisibility(View.VISIBLE);
                            topDownAnim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    iv_drag.setLayoutParams(relativeParams);
                                    iv_drag.clearAnimation();
                                }
                            });
                            iv_drag.startAnimation(topDownAnim);
                            flag = false;
                        } else {
                            topUpAnim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    animation.setFillAfter(true);
                                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    iv_drag.setLayoutParams(relativeParams);
                                    iv_drag.clearAnimation();
                                }
                            });
                            iv_drag.startAnimation(topUpAnim);
                            iv_drag.setVisibility(View.GONE);
                            finish();
                        }
                        break;
                    case 2:
                        // y is the released top, between -windowHeight/3 and 0. Translating by -y
                        // moves the view back down, e.g. y -250 gives a 250 px downward bounce
                        // over 1000 ms.
                        int y = (Integer) Message.obj;
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        Animation myanimation = new TranslateAnimation(0, 0, 0, -y);
                        myanimation.setDuration(1000);
                        // Keeps the view at its end position until the listener restores the
                        // layout params.
                        myanimation.setFillAfter(true);
                        myanimation.setInterpolator(AnimationUtils.loadInterpolator(DragViewActivity.this, android.R.anim.bounce_interpolator));
                        myanimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animation.setFillAfter(true);
                                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                iv_drag.setLayoutParams(relativeParams);
                                iv_drag.clearAnimation();
                            }
                        });
                        iv_drag.startAnimation(myanimation);

                        break;
                    default:
                        break;
                }

                super.handleMessage(Message);
            }

        };
        // Runs on the Timer's own thread, so it only posts message 1 and leaves all view work to
        // the handler on the main thread.
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                if (handler != null) {
                    handler.sendMessage(message);

                }
            }
        };
        // Puts the downloaded banner bitmap into the drag view.
        imageCallback = new ImageUtil.ImageCallback() {

            @Override
            public final void onImageLoaded(Bitmap bitmap, String url) {
                iv_drag.setImageBitmap(bitmap);
            }
        };

    }

    @Override
    public void initView() {
    }

    @Override
    public void init() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initValue() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the drawable's callback and drops the image and background references before
        // the fields are cleared.
        Drawable d = iv_drag.getDrawable();
        if (d != null)
            d.setCallback(null);
        iv_drag.setImageDrawable(null);
        iv_drag.setBackgroundDrawable(null);
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Clears the timer, animations, handler, callback, view and banner list so that nothing
     * outlives the activity.
     */
    protected void onDestroy1() {
        wm = null;
        topUpAnim = null;
        topDownAnim = null;
        // The timer is cancelled before the handler is cleared. A task already running sees a null
        // handler and posts nothing.
        timer.cancel();
        timer = null;
        task = null;
        // A null token removes every pending message, so no queued tick or bounce runs after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        imageCallback = null;
        iv_drag = null;
        if (results != null) {
            results.clear();
            results = null;
        }
    }

    /**
     * Requests the banner list with type "4". The trailing 5 is the status value that
     * onCallBackFromThread matches.
     */
    private void requestAdvert() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("type", "4"));
        String url = "http://203.0.113.10:8080/app/common.do?method=getLunboImg";
        startHttpRequst("POST", url, params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 5);
    }

    @Override
    public void onCallBackFromThread(String rec, int status) {
        super.onCallBackFromThread(rec, status);
        switch (status) {
            case 5:
                lunbotuResponse response1 = new lunbotuResponse();
                try {
                    response1.parse(rec);
                    // Status 1 is treated as success. Any other status or a parse failure closes
                    // the screen at once.
                    if (response1.status == 1) {
                        // Empties the previous list before the reference is replaced by the new
                        // banners.
                        if (results != null) {
                            results.clear();
                        }
                        results = response1.banners;
                        if (results != null && results.size() > 0) {
                            // Only the first banner is loaded, with its relative url appended to
                            // the image host prefix.
                            if (results.get(0).getUrl() != null)
                                ImageUtil.loadImage("http://images.example" + results.get(0).getUrl(), iv_drag, DragViewActivity.this, imageCallback, false);
                            try {
                                // The first tick comes after 2000 ms and the next 5000 ms later,
                                // so without a touch the image slides in at about 2 s and the
                                // screen closes at about 7 s.
                                timer.schedule(task, 2000, 5 * 1000);
                            } catch (IllegalStateException e) {
                                // timer already cancelled by a touch; no auto advance
                            }
                        } else {
                            // An empty or missing banner list skips the launch image entirely.
                            finish();
                        }
                    } else {
                        finish();
                    }

                } catch (ParseException e1) {
                    e1.printStackTrace();
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
