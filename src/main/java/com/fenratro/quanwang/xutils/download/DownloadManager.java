/*
 * Tracks file downloads made with xUtils and persists each task's state in a DbUtils database. The
 * package-private constructor must run first: it registers the State column converter, creates the
 * static dbUtils and loads saved tasks. After that, addDownload starts HTTP downloads whose
 * ManagerCallBack writes every state or progress change back to the database. The static queries
 * scan that table by raw SQL.
 */
package com.fenratro.quanwang.xutils.download;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    /**
     * In-memory task list, loaded from the database at construction and appended to by
     * addDownload; it is never null after the constructor.
     */
    public List<DownloadInfo> downloadInfos;
    /**
     * Static and set only in the constructor, so the static methods throw NullPointerException if
     * no manager has been built yet.
     */
    public static DbUtils dbUtils;
    /**
     * Applied to each new HttpUtils in addDownload, so it limits threads per download client, not
     * across all downloads.
     */
    public int threadPoolSize = 1;
    private Context context; // Android Context

    DownloadManager(Context context) { // 构造方法
        // The converter must be registered before findAll, or the State fields could not be read
        // from their integer columns.
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());

        this.context = context;
        dbUtils = DbUtils.create(this.context);
        try {
            downloadInfos = dbUtils.findAll(Selector.from(DownloadInfo.class)); // 读取已保存的下载信息
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        // If loading fails, the manager starts with an empty list, and saved rows stay only in the
        // database.
        if (downloadInfos == null) {
            downloadInfos = new ArrayList<DownloadInfo>();
        }

    }

    public final DownloadInfo getDownloadInfo(int index) {
        return downloadInfos.get(index);
    }

    // 将任务添加到下载管理器
    public final void addDownload(String url, String chapterId, String downloadId, String fileName, String target) throws DbException {
        DownloadInfo d = new DownloadInfo();

        d.setDownloadUrl(url);
        d.setImgUrl(downloadId);
        d.setType(chapterId);
        d.setAutoRename(false);
        d.setAutoResume(true);// 断点续传->在下载失败或者异常结束的情况下，继续从上一次的位置进行下载。
        d.setFileName(fileName);
        d.setFileSavePath(target);

        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(threadPoolSize);// 可以设置http线程池大小

        // A null inner callback means the wrapper only persists state and forwards nothing.
        ManagerCallBack m = new ManagerCallBack(d, null);

        // The arguments are url, target path, autoResume true and autoRename false, matching the
        // flags stored on d above.
        HttpHandler<File> handler = http.download(url, target, true, false, m);
        d.setHandler(handler);
        d.setState(handler.getState());
        downloadInfos.add(d);
        // saveBindingId inserts the row and writes the generated id back into d, so later
        // saveOrUpdate calls update that same row.
        dbUtils.saveBindingId(d);
    }

    // 取消下载任务
    public static void cancelDownload(DownloadInfo d) throws DbException {
        // A live handler is cancelled, and its onCancelled callback then saves the state. Without
        // a usable handler, e.g. a task loaded from the database, the state is set to CANCELLED
        // directly.
        HttpHandler<File> handler = d.getHandler();
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();// 取消下载过程
        } else {
            d.setState(HttpHandler.State.CANCELLED);
        }
        dbUtils.saveOrUpdate(d);
    }

    // 将所有下载保存到数目管理数据库
    public final void saveAll() throws DbException {
        // Handler states are copied in first so the batch save stores current states; tasks
        // without a handler keep their last saved state.
        for (DownloadInfo downloadInfo : downloadInfos) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
        }
        dbUtils.saveOrUpdateAll(downloadInfos);
    }

    /**
     * Returns true when any row's fileName equals id; if the query fails the cursor is null and
     * the answer is false.
     */
    public static synchronized Boolean hasDownload(String id) {

        Cursor cursor = null;
        try {
            cursor = dbUtils.execQuery("select * from com_fenratro_quanwang_xutils_download_DownloadInfo");
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String _id = cursor.getString(cursor
                        .getColumnIndex("fileName"));
                if (id.equals(_id)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
            return false;
        } else {
            return false;
        }
    }

    /**
     * Stores HttpHandler.State as an INTEGER column using the state's value() number and reads it
     * back with State.valueOf on that number.
     */
    private class HttpHandlerStateConverter implements ColumnConverter {

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return HttpHandler.State.valueOf(cursor.getInt(index));
        }

        @Override
        public Object getFieldValue(String fieldStringValue) {
            // The string form is passed to valueOf as text, while the cursor form uses the
            // integer.
            return fieldStringValue == null ? null : HttpHandler.State.valueOf(fieldStringValue);
        }

        @Override
        public Object fieldValue2ColumnValue(Object fieldValue) {
            return ((HttpHandler.State) fieldValue).value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }

    /**
     * Each callback copies the handler's current state into info, saves it, then forwards to the
     * wrapped callBack if one is set. Database errors are only logged, so a failed save never
     * stops the download or the forwarding.
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        private DownloadInfo info;
        public RequestCallBack<File> callBack;

        public ManagerCallBack(DownloadInfo info, RequestCallBack<File> callBack) {
            this.callBack = callBack;
            this.info = info;
        }

        @Override
        public Object getUserTag() {
            // The user tag is delegated entirely, so without a wrapped callback it is dropped and
            // reads back as null.
            if (callBack == null) return null;
            return callBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (callBack == null) return;
            callBack.setUserTag(userTag);
        }

        @Override
        public void onStart() {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }

            if (callBack != null) callBack.onStart();
        }

        @Override
        public void onCancelled() {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }

            if (callBack != null) callBack.onCancelled();

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            // Total and current byte counts are saved on every progress tick, so a resumed
            // download can show where it stopped.
            info.setFileLength(total);
            info.setProgress(current);
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }

            if (callBack != null) callBack.onLoading(total, current, isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {

            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }

            if (callBack != null) callBack.onSuccess(responseInfo);

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }

            if (callBack != null) callBack.onFailure(error, msg);

        }
    }

    /**
     * Returns a new DownloadInfo holding only fileSavePath, for the first row whose state integer
     * is 5 and whose fileName equals chapterId. Otherwise, including a failed query, it returns
     * null.
     */
    public static synchronized DownloadInfo findFinishedDownload(String chapterId) {

        Cursor cursor = null;
        try {
            cursor = dbUtils.execQuery("select * from com_fenratro_quanwang_xutils_download_DownloadInfo");
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int state = cursor.getInt(cursor
                        .getColumnIndex("state"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("fileSavePath"));

                if ((state == 5)
                        && chapterId.equals(cursor.getString(cursor
                        .getColumnIndex("fileName")))) {
                    cursor.close();
                    DownloadInfo info = new DownloadInfo();
                    info.setFileSavePath(filePath);
                    return info;
                }
            }
            cursor.close();
            return null;
        } else {
            return null;
        }
    }

}
