/*
 * Loads remote images into ImageViews through a memory cache and a disk cache, and uploads one
 * image file as a multipart POST. The two load methods hash the URL into a file name, pick the app
 * cache folder or the external images folder, and pass on to showImage or showImageWithProgress.
 * Those try a static map of soft references, then the file on disk, and only then queue a download
 * on the thread pool. The worker writes the file with saveStreamToFile, decodes it with
 * decodeSampledBitmap and posts the bitmap back through a Handler, while a ".temp" flag file marks
 * a download in progress.
 */
package com.fenratro.quanwang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenratro.quanwang.R;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.UUID;

/**
 * 图片下载
 */
public class ImageUtil {
    //缓存文件夹
    private static final String imageDir = Environment.getExternalStorageDirectory().getPath() + "/emba/images/";
    //缓存图片
    @SuppressWarnings("rawtypes")
    static HashMap<String, SoftReference> imageCache = new HashMap<String, SoftReference>();

    /**
     * 显示图片，如果图片已加载显示，否则下载显示
     *
     * @param url        图片URL
     * @param holder     ImageView
     * @param context    上下文
     * @param callback   回调
     * @param compressed 是否压缩
     */
    public static void loadImage(final String url, final ImageView holder, final Context context, final ImageCallback callback, final boolean compressed) {
        // The MD5 of the URL is the file name, so one URL always maps to the same cached file, and
        // different URLs get distinct names unless their hashes collide.
        final String filename = CommonUtil.md5(url);
        final String cacheImagePath = context.getCacheDir().getAbsolutePath() + "/" + filename;
        final String imagePath = imageDir.concat(filename);

        // Without mounted external storage the file goes to the app's private cache dir, otherwise
        // to the shared images folder.
        if (!CommonUtil.isSdCardMounted()) {
            showImage(holder, url, cacheImagePath, callback, compressed);
            // The tag is set after showImage returns, yet still before any download result is
            // handled, because that Handler message is queued on this same thread; the Handler
            // compares this tag to drop results for a view rebound to another URL.
            holder.setTag(url);
        } else {
            // 缓存图片异步显示到imageview上
            showImage(holder, url, imagePath, callback, compressed);
            holder.setTag(url);
        }
    }

    /**
     * 显示图片，如果图片已加载显示，否则下载显示
     *
     * @param url        图片URL
     * @param holder     ImageView
     * @param pr         进度条
     * @param context    上下文
     * @param callback   回调
     */
    public static void loadImageWithProgress(final String url, final ImageView holder, final ProgressBar pr,final Context context, final ImageCallback callback) {
        // Uses the same path choice as loadImage, but no compression flag is passed through
        // because the progress variant always decodes with scaling on.
        final String filename = CommonUtil.md5(url);
        final String cacheImagePath = context.getCacheDir().getAbsolutePath() + "/" + filename;
        final String imagePath = imageDir.concat(filename);

        if (!CommonUtil.isSdCardMounted()) {
            showImageWithProgress(holder,pr, url, cacheImagePath, callback);
            holder.setTag(url);
        } else {
            // 缓存图片异步显示到imageview上
            showImageWithProgress(holder,pr, url, imagePath, callback);
            holder.setTag(url);
        }
    }

    /**
     * Resolves a bitmap at once from memory or disk when it can, and otherwise shows the loading
     * placeholder and starts a background download. It must run on a thread with a Looper, since
     * the Handler below binds to the calling thread; this class's methods thus read and write
     * imageCache only on that thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void showImage(final ImageView view, final String url, final String path, final ImageCallback callback, final boolean compressed) {
        Bitmap bmp = null;

        // 验证内存缓存
        if (imageCache.containsKey(url)) {
            // A present key can still yield null once the garbage collector has cleared the soft
            // reference, and then the file cache is tried next.
            SoftReference reference = imageCache.get(url);
            bmp = (Bitmap) reference.get();
        }

        // 验证文件缓存，标记文件存在时表示正在下载
        if (bmp == null && !new File(path + ".temp").exists()) {
            // While the .temp flag exists the file is still being written, so it is neither
            // decoded nor downloaded again and the placeholder stays. decodeSampledBitmap returns
            // null for a missing file, and that null is what starts the download.
            bmp = decodeSampledBitmap(path, compressed);

            if (bmp != null) {
                imageCache.put(url, new SoftReference<Bitmap>(bmp));
            } else {
                // Runs on the caller's thread. A null msg.obj, from a file that would not decode,
                // is ignored. callback must be non-null here, and its second argument receives the
                // local file path, not the URL.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.obj != null) {
                            Bitmap bmp = (Bitmap) msg.obj;
                            imageCache.put(url, new SoftReference<Bitmap>(bmp));
                            callback.onImageLoaded(bmp, path);
                            // The cache and callback get the bitmap in any case, but the view is
                            // set only if its tag still equals this URL.
                            if (view != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bmp);
                            }
                        }
                    }
                };
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {

                            URL mUrl = new URL(url);
                            URLConnection conn = mUrl.openConnection();
                            // Connect and read timeouts are five seconds each; a timeout or any
                            // other exception is only printed, so no message is sent and the view
                            // keeps the placeholder.
                            conn.setConnectTimeout(5000);
                            conn.setReadTimeout(5000);
                            conn.connect();
                            InputStream bis = conn.getInputStream();
                            // Creates and then removes the flag around the copy and closes the
                            // stream; if the file already exists the downloaded bytes are
                            // discarded and the existing file is decoded instead.
                            saveStreamToFile(path, bis);

                            Bitmap bmp = decodeSampledBitmap(path, compressed);

                            Message msg = handler.obtainMessage();
                            msg.obj = bmp;
                            handler.sendMessage(msg);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // 异步下载
                ThreadPoolManager.getInstance().execute(task);
            }
        }

        // The placeholder covers both a newly started download and a path whose flag shows a
        // download already in progress.
        if (bmp == null) {
            view.setImageResource(R.drawable.pic_loading);
        } else {
            view.setImageBitmap(bmp);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void showImageWithProgress(final ImageView view, final ProgressBar pr,
                                              final String url, final String path, final ImageCallback callback) {
        Bitmap bmp = null;

        // 验证内存缓存
        if (imageCache.containsKey(url)) {
            SoftReference reference = imageCache.get(url);
            bmp = (Bitmap) reference.get();
        }

        // 验证文件缓存，标记文件存在时表示正在下载
        if (bmp == null && !new File(path + ".temp").exists()) {
            // Always asks for scaling, unlike showImage, which uses the caller's flag.
            bmp = decodeSampledBitmap(path, true);

            if (bmp != null) {
                imageCache.put(url, new SoftReference<Bitmap>(bmp));
            } else {
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.obj != null) {
                            Bitmap bmp = (Bitmap) msg.obj;
                            imageCache.put(url, new SoftReference<Bitmap>(bmp));
                            callback.onImageLoaded(bmp, path);
                            if (view != null) {
                                // The bar is hidden only when a decoded bitmap arrives.
                                pr.setVisibility(ProgressBar.INVISIBLE);
                                view.setImageBitmap(bmp);
                            }
                        }
                    }
                };

                // Only the download branch shows the bar; cache hits never touch pr.
                pr.setVisibility(ProgressBar.VISIBLE);
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL mUrl = new URL(url);
                            URLConnection conn = mUrl.openConnection();
                            conn.setConnectTimeout(5000);
                            conn.setReadTimeout(5000);
                            conn.connect();
                            InputStream bis = conn.getInputStream();
                            saveStreamToFile(path, bis);

                            Bitmap bmp = decodeSampledBitmap(path, true);

                            Message msg = handler.obtainMessage();
                            msg.obj = bmp;
                            handler.sendMessage(msg);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // 异步下载
                ThreadPoolManager.getInstance().execute(task);
            }
        }

        if (bmp == null) {
            view.setImageResource(R.drawable.pic_loading);
        } else {
            view.setImageBitmap(bmp);
        }
    }

    // 解析图片
    public static Bitmap decodeSampledBitmap(String file, boolean scale) {
        // Returns null when the file does not exist or cannot be decoded.
        Bitmap bitmap = null;

        if (new File(file).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);

            // 调整大小
            int be = 1;
            // With scale on, be is the shorter side divided by 200 and rounded: 800x600 gives
            // round(600/200)=3, 1000x1000 gives 5, and 300x150 gives round(0.75)=1. Images no
            // larger than 200 on both sides, or scale off, keep be at 1.
            if (scale) {
                int height = options.outHeight;
                int width = options.outWidth;

                if (height > 200 || width > 200) {
                    if (width > height) {
                        be = Math.round(height / 200f);
                    } else {
                        be = Math.round(width / 200f);
                    }
                }
            }

            options.inSampleSize = be;
            // The second pass decodes the pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(file, options);
        }

        return bitmap;
    }

    // 写到文件
    public static void saveStreamToFile(String path, InputStream is)
            throws IOException {
        // Takes over is and closes it when done. An existing file is left as it is, so a path is
        // written at most once until it is deleted.
        FileOutputStream fos = null;
        File file = new File(path);

        if (!file.exists()) {
            try {
                // 创建缓存路径
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();

                // 创建标记文件
                File flag = new File(path + ".temp");
                // The flag lasts for the whole copy, and showImage treats it as a download in
                // progress.
                flag.createNewFile();

                // 开始写入
                fos = new FileOutputStream(path);
                byte[] temp = new byte[1024];
                int len = 0;
                while ((len = is.read(temp)) != -1) {
                    fos.write(temp, 0, len);
                }

                flag.delete();
            } catch (IOException e) {
                // On a failed read or write, both the partial file and the flag are removed so a
                // later call can download again, and the error is rethrown to the caller.
                file.delete();
                new File(path + ".temp").delete();
                throw e;
            } finally {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }

                is.close();
            }
        } else {
            is.close();
        }
    }

    /**
     * Called from the download Handler after a downloaded bitmap decodes, never for memory or disk
     * cache hits; the second argument is the local file path.
     */
    public static interface ImageCallback {
        void onImageLoaded(Bitmap bmp, String url);
    }
    /**
     * 上传图片
     *
     * @param imgFile 图片文件
     * @return 服务器响应，失败时为null
     */
    @SuppressWarnings("finally")
    public static String uploadImage(File  imgFile) {
        // Sends imgFile as a single multipart/form-data part named image and returns the response
        // body on HTTP 200; any other status, or an IOException, gives null. All streams are
        // closed and the connection is dropped in finally.
        InputStream is = null;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream input = null;
        // A new random UUID for each request is the boundary, which makes it very unlikely to
        // occur inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        try {
            Log.i("Tag","图片文件l---------------" + imgFile.getAbsolutePath());
            String RequestURL ="http://203.0.113.10:8080/app/common.do?method=uploadImgs&type=2";
            Log.i("Tag","图片上传url---------------" + RequestURL);
            URL url = new URL(RequestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", "utf-8"); // 设置编码
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            // Part header: --boundary, Content-Disposition with field and file name, Content-Type,
            // then a blank line before the raw bytes.
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            /**
             * 这里重点注意： name里面的值不同就是不同的问津。信息。
             * 比如： 要上传多个图片 name 不能是一样的
             */
            sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + imgFile.getName() + "\"" + LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=" + "utf-8" + LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            input = new FileInputStream(imgFile);
            int bytes = 0;
            byte[] bufferOut = new byte[1024];
            while ((bytes = input.read(bufferOut)) != -1) {
                dos.write(bufferOut, 0, bytes);
            }
            input.close();
            // CRLF ends the file data, and --boundary-- closes the body.
            dos.write(LINE_END.getBytes());
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);

            dos.flush();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                is = conn.getInputStream();

                int ch;

                StringBuffer b = new StringBuffer();
                while ((ch = is.read()) != -1) {
                    b.append((char) ch);
                }
                Log.i("Tag","获取响应码 200=成功 当响应成功，获取响应的流---------------" + b.toString());
                // Each response byte was stored as one char, so getBytes with ISO-8859-1 restores
                // the raw bytes, which new String then decodes with the platform default charset.
                return new String(b.toString().getBytes("ISO-8859-1"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
            closeQuietly(dos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Closes without throwing, so one failing close in uploadImage's finally does not skip the
     * ones after it.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
