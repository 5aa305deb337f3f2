/*
 * Shows a list of images full width in a ViewPager, starting at the page given by the "position"
 * extra, with a "page/total" counter in the title bar that follows each page change. The "isWeb"
 * extra picks the confirm button's role. In local mode it returns the checkedList, which is the
 * same list object handed to the pager adapter, to the caller. In web mode it downloads the image
 * on the current page to external storage on a worker thread, which reports back through a Handler
 * that shows a Toast. The page listener and the save button share the position field, so the
 * button always saves the page last selected.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.BigPhotoPagerAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 *
 * 图片预览
 *
 */
public class BigPhotoActivity extends Activity {

    private ViewPager viewPager;
    ArrayList<String> paths;
    ArrayList<Integer> checkedList;
    TextView title;
    private Button back, confirm;
    /**
     * Index of the page on screen, set first from the Intent and then by onPageSelected; the
     * download thread reads it.
     */
    int position;
    private boolean fromWeb; //false为本地预览 true为网络预览
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);

        viewPager = (ViewPager) findViewById(R.id.vp_big_photo);
        Intent i = getIntent();
        position = i.getIntExtra("position", 0);
        fromWeb = i.getBooleanExtra("isWeb", false);
        paths = i.getStringArrayListExtra("paths");
        checkedList = i.getIntegerArrayListExtra("checkedList");

        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        back = (Button) findViewById(R.id.btn_back_titlebartextbase);
        confirm = (Button) findViewById(R.id.btn_msg_titlebartextbase);
        title.setText(1 + "/" + paths.size());
        if (!fromWeb)
            confirm.setText("完成");
        else
            confirm.setText("保存");

        // Built on the main thread in onCreate, so its messages run there and may show Toasts:
        // what 1 means the save failed, what 2 means it succeeded.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case 1:
                        Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "图片已保存到" + "/sdcard/SavedImages目录下", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        if (!fromWeb) {
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent i = new Intent();
                    i.putIntegerArrayListExtra("checkedList", checkedList);
                    // Result code 888 carries the checkedList back, and the caller has to check
                    // for that code.
                    setResult(888, i);
                    finish();
                }
            });
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The network and file work runs off the main thread; it reads position and
                    // paths when the thread starts, not when the button is tapped.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // The file name is the current time in milliseconds plus "img";
                            // downloadImage adds the extension.
                            downloadImage(paths.get(position), System.currentTimeMillis() + "img");
                        }
                    }).start();

                }
            });
        }

        BigPhotoPagerAdapter adapter = new BigPhotoPagerAdapter(this, paths, checkedList,
                getWindowManager().getDefaultDisplay().getWidth(), fromWeb);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Keeping position current is what makes the save button download the image on
                // screen.
                position = arg0;
                title.setText(arg0 + 1 + "/" + paths.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        checkedList = null;
        paths = null;
        viewPager = null;
    }

    public final void downloadImage(String path, String filename) {

        // Target is the external storage directory plus "/SavedImages/", the filename, then the
        // last four characters of path, so path must be at least four characters long. For
        // example, path "/p/a.jpg" with filename "123img" gives ".../SavedImages/123img.jpg".
        String url = android.os.Environment.getExternalStorageDirectory() + "/SavedImages/" + filename + path.substring(path.length() - 4, path.length());

        int BUFFER_SIZE = 1024;
        byte[] buf = new byte[BUFFER_SIZE];
        int size = 0;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        try {
            // The path is appended directly to a fixed host prefix, so it is expected to begin
            // with "/".
            URL url1 = new URL("http://images.example" + path);
            conn = (HttpURLConnection) url1.openConnection();
            conn.connect();

            bis = new BufferedInputStream(conn.getInputStream());
            File file = new File(url);
            // Missing parent folders are created before the file, because FileOutputStream does
            // not create directories.
            if (!file.exists()) {

                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(url);
            // Copies the response in chunks of up to 1024 bytes, writing only the count that read
            // returned.
            while ((size = bis.read(buf)) != -1)
                fos.write(buf, 0, size);
            fos.close();
            bis.close();
            // Success is reported only after the whole body is written and both streams are
            // closed.
            handler.sendEmptyMessage(2);
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null)
                conn.disconnect();
        }
    }

}
