/*
 * Shows the shared download manager's list of downloads in a ListView, one row per DownloadInfo,
 * with pause or resume, delete and open-on-tap actions. onCreate injects the views, takes the
 * DownloadManager from DownloadService and binds DownloadListAdapter, which reads the manager's
 * downloadInfos list directly, so each notifyDataSetChanged shows its current contents. getView
 * gives each row a DownloadItemViewHolder and attaches it, wrapped in a WeakReference, as the user
 * tag of the item's HttpHandler callback; DownloadRequestCallBack redraws that row on start,
 * loading, success, failure and cancel. Restart, cancel and delete all go through the same manager
 * and its dbUtils, and onDestroy saves every record back.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.xutils.download.DownloadInfo;
import com.fenratro.quanwang.xutils.download.DownloadManager;
import com.fenratro.quanwang.xutils.download.DownloadService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 已下载；下载完成
 */
public class DownloadListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Filled by ViewUtils.inject in onCreate; tvEmpty is shown in its place whenever the adapter's
     * count is 0.
     */
    @ViewInject(R.id.lvDownloadInfo)
    public ListView downloadList;

    @ViewInject(R.id.tvEmpty)
    public TextView tvEmpty;

    @ViewInject(R.id.ivToolBarIcon)
    public ImageView ivToolBarIcon;

    @ViewInject(R.id.tvToolBarTitle)
    public TextView tvToolBarTitle;

    @ViewInject(R.id.ivToolBarRight)
    public ImageView ivToolBarRight;

    /**
     * Created in onCreate; onResume and the row buttons call notifyDataSetChanged on it to redraw
     * from the manager's list.
     */
    DownloadListAdapter downloadListAdapter;
    /**
     * Shared manager from DownloadService; the adapter reads its downloadInfos, the restart and
     * delete handlers change it, and onDestroy saves it.
     */
    DownloadManager downloadManager;
    /**
     * Application context, used for the manager lookup and for the adapter's inflater instead of
     * the activity itself.
     */
    private Context mAppContext;

    private String pathFrom;

    /**
     * The BaseActivity hooks are left empty; all setup runs in onCreate.
     */
    @Override
    public void init() {


    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValue() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_video_audio);
        // Injection must follow setContentView so the @ViewInject fields find their views; before
        // this call they are null and the listener setup below would throw.
        ViewUtils.inject(this);
        ivToolBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvToolBarTitle.setText("已缓存");
        ivToolBarRight.setVisibility(View.GONE);
        mAppContext = getApplicationContext();
        // Fetched before the adapter is built because getCount reads it; a null manager just
        // yields an empty list.
        downloadManager = DownloadService.getDownloadManager(mAppContext);
        downloadListAdapter = new DownloadListAdapter(mAppContext);
        downloadList.setEmptyView(tvEmpty);
        downloadList.setOnItemClickListener(this);
        downloadList.setAdapter(downloadListAdapter);
    }

    @Override
    public void onResume() {
        //刷新listview内容
        super.onResume();
        // The adapter reads the live list, so no reload is needed; redrawing picks up state
        // changes such as downloads that finished while the screen was away.
        downloadListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // saveAll persists every DownloadInfo before teardown; a DbException is only logged so
        // super.onDestroy still runs.
        try {
            if (downloadListAdapter != null && downloadManager != null) {
                downloadManager.saveAll();
            }
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        super.onDestroy();
    }

    /**
     * Left empty; taps on a row are handled by the itemLayout listener set in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Binds one row's views to one DownloadInfo; getView reuses the holder for recycled rows and
     * swaps in the new item.
     */
    public class DownloadItemViewHolder {

        /**
         * Not final because getView reassigns it on reuse; the click listeners read it at click
         * time, so they act on whatever item the row shows now.
         */
        DownloadInfo downloadInfo;

        @ViewInject(R.id.tvMediaType)
        public TextView mediaTypeText;

        @ViewInject(R.id.tv_resouce_name)
        public TextView resourceName;

        @ViewInject(R.id.download_pb)
        public ProgressBar progressBar;

        @ViewInject(R.id.ll_item)
        public LinearLayout itemLayout;

        @ViewInject(R.id.tv_progress)
        public TextView progressText;

        @ViewInject(R.id.download_state)
        public TextView stateText;

        @ViewInject(R.id.download_stop_btn)
        public Button stopButton;

        @ViewInject(R.id.download_remove_btn)
        public Button removeButton;

        @ViewInject(R.id.imageView1)
        public ImageView thumbnailView;

        public DownloadItemViewHolder(DownloadInfo downloadInfo) {

            this.downloadInfo = downloadInfo;
        }

        /**
         * Redraws the whole row from downloadInfo; called from getView on every bind and from
         * DownloadRequestCallBack on each transfer event.
         */
        public final void updateView() {
            resourceName.setText(downloadInfo.getFileName());
            // Type "1" is labelled audio, "0" video and "2" document, each with its own
            // background; any other value leaves the label as it was.
            if (downloadInfo.getType().equals("1")) {
                mediaTypeText.setText("音频");
                mediaTypeText.setBackgroundResource(R.drawable.shape_red_btn);
            } else if (downloadInfo.getType().equals("0")) {
                mediaTypeText.setText("视频");
                mediaTypeText.setBackgroundResource(R.drawable.shape_bule_btn);
            } else if (downloadInfo.getType().equals("2")) {
                mediaTypeText.setText("文档");
                mediaTypeText.setBackgroundResource(R.drawable.shape_green_btn);
            }

            // The multiplication is done in long before dividing, e.g. progress 512000 of length
            // 2048000 gives 51200000 / 2048000 = 25. A zero or negative length skips the division
            // and sets the bar to 0, leaving the text unchanged.
            if (downloadInfo.getFileLength() > 0) {
                progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo
                        .getFileLength()));
                progressText.setText(convertFileSize(downloadInfo.getProgress())
                        + "/"
                        + convertFileSize(downloadInfo.getFileLength()));
            } else {
                progressBar.setProgress(0);
            }

            // 请求封面
            Glide.with(DownloadListActivity.this.getApplicationContext())
                    .load("http://media.example" + downloadInfo.getImgUrl()).h()
                    .override(BitmapUtils.dpToPx(DownloadListActivity.this.context, 100),
                            BitmapUtils.dpToPx(DownloadListActivity.this.context, 60)).placeholder(R.drawable.loading)
                    .b().into(thumbnailView);
            // Visibility and texts are reset on every call because a recycled row may still carry
            // the hidden bar and size label of a SUCCESS item.
            stopButton.setVisibility(View.VISIBLE);
            stopButton.setText("暂停");
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            stateText.setText("");
            // Active states offer pause, CANCELLED offers continue, FAILURE offers retry, and
            // SUCCESS hides the progress views and puts the file size on the button.
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                    stopButton.setText("暂停");
                    break;
                case STARTED:
                    stopButton.setText("暂停");
                    break;
                case LOADING:
                    stopButton.setText("暂停");
                    break;
                case CANCELLED:
                    stopButton.setText("继续");
                    break;
                case SUCCESS:
                    stateText.setText("已下载");
                    progressBar.setVisibility(View.INVISIBLE);
                    progressText.setVisibility(View.GONE);
                    stopButton.setText(convertFileSize(downloadInfo.getFileLength()));
                    break;
                case FAILURE:
                    stopButton.setText("重试");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards every download event to one row; the row is found through the userTag that getView
     * sets, and each event just redraws it.
     */
    class DownloadRequestCallBack extends RequestCallBack<File> {

        /**
         * Does nothing when no tag has been set yet or when the weakly held holder has been
         * collected; the cast assumes the tag is always a WeakReference to a holder, as getView
         * sets it.
         */
        private void refreshHolder() {
            if (userTag != null) {
                DownloadItemViewHolder holder = ((WeakReference<DownloadItemViewHolder>) userTag)
                        .get();
                if (holder != null) {
                    holder.updateView();
                }
            }
        }

        @Override
        public void onStart() {
            refreshHolder();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

            refreshHolder();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshHolder();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshHolder();
        }

        @Override
        public void onCancelled() {
            refreshHolder();
        }

    }

    /**
     * Keeps no copy of the data; positions map straight onto the manager's downloadInfos list.
     */
    class DownloadListAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;

        DownloadListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * Only this method checks for a null manager; getItem and getView run only for positions
         * below this count.
         */
        @Override
        public int getCount() {
            // 返回结果集列表的长度
            return downloadManager == null ? 0 : downloadManager.downloadInfos
                    .size();
        }

        @Override
        public Object getItem(int position) {
            // 返回指定位置的下载信息
            return downloadManager.getDownloadInfo(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when an item is removed.
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            DownloadItemViewHolder holder;
            // The item is looked up on every call, for new and recycled views alike.
            DownloadInfo downloadInfo = downloadManager
                    .getDownloadInfo(position);
            // Listeners are attached once per inflated view and read itemHolder.downloadInfo when
            // clicked, so they stay correct after recycling.
            if (view == null) {
                view = inflater.inflate(R.layout.item_download, null);
                holder = new DownloadItemViewHolder(downloadInfo);
                ViewUtils.inject(holder, view);
                final DownloadItemViewHolder itemHolder = holder;
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each type opens the saved file with ACTION_VIEW and its own MIME type
                        // only when progress equals the file length; a record with progress 0 and
                        // length 0 also counts as finished. Otherwise a wait message is shown.
                        if (itemHolder.downloadInfo.getType().toString().trim()
                                .equals("0")) {
                            if (itemHolder.downloadInfo.getProgress() == itemHolder.downloadInfo.getFileLength()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The URI is made by putting the file scheme in front of the save
                                // path.
                                Uri uri = Uri.parse("file://" + itemHolder.downloadInfo.getFileSavePath());
                                intent.setDataAndType(uri, "video/*");
                                startActivity(intent);
                            } else {
                                showToast("请耐心等待下载完");
                            }
                        }
                        if (itemHolder.downloadInfo.getType().toString().trim()
                                .equals("1")) {
                            if (itemHolder.downloadInfo.getProgress() == itemHolder.downloadInfo.getFileLength()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse("file://" + itemHolder.downloadInfo.getFileSavePath());
                                intent.setDataAndType(uri, "audio/*");
                                startActivity(intent);
                            } else {
                                showToast("请耐心等待下载完");
                            }
                        }
                        if (itemHolder.downloadInfo.getType().toString().trim()
                                .equals("2")) {
                            if (itemHolder.downloadInfo.getProgress() == itemHolder.downloadInfo.getFileLength()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse("file://" + itemHolder.downloadInfo.getFileSavePath());
                                intent.setDataAndType(uri, "text/*");
                                startActivity(intent);
                            } else {
                                showToast("请耐心等待下载完");
                            }
                        }
                    }
                });

                holder.stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same button pauses active downloads and restarts cancelled or failed
                        // ones, chosen by the item's current state.
                        HttpHandler.State state = itemHolder.downloadInfo.getState();
                        switch (state) {
                            case WAITING:
                            case STARTED:
                            case LOADING:
                                try {
                                    // Failures to write the new state are logged and the row keeps
                                    // its old label until the next redraw.
                                    downloadManager.cancelDownload(itemHolder.downloadInfo);
                                } catch (DbException e) {
                                    LogUtils.e(e.getMessage(), e);
                                }
                                break;
                            case CANCELLED:
                            case FAILURE:
                                try {
                                    // 重新开始下载
                                    DownloadInfo info = itemHolder.downloadInfo;
                                    DownloadRequestCallBack requestCallBack = new DownloadRequestCallBack();
                                    HttpUtils http = new HttpUtils();
                                    http.configRequestThreadPoolSize(downloadManager.threadPoolSize);
                                    // The request callback is wrapped in the manager's
                                    // ManagerCallBack so the manager sees every state change of
                                    // the restarted download. The thread pool is capped at the
                                    // manager's threadPoolSize.
                                    HttpHandler<File> handler = http.download(info.getDownloadUrl(),
                                            info.getFileSavePath(), info.isAutoResume(), info.isAutoRename(),
                                            downloadManager.new ManagerCallBack(info, requestCallBack));
                                    // The new handler and its first state are stored on the record
                                    // and saved, so the list and the later saveAll see the
                                    // restarted transfer.
                                    info.setHandler(handler);
                                    info.setState(handler.getState());
                                    DownloadManager.dbUtils.saveOrUpdate(info);
                                } catch (DbException e) {
                                    LogUtils.e(e.getMessage(), e);
                                }
                                // Redrawing reruns getView, which attaches this row's holder as
                                // the user tag on the new handler's callback; without it the
                                // restarted download would not update the row.
                                DownloadListActivity.this.downloadListAdapter.notifyDataSetChanged();
                                break;
                            // Nothing happens for a finished item; the button then only shows the
                            // file size.
                            case SUCCESS:
                                break;
                            default:
                                break;
                        }
                    }
                });
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // All deletion happens in the yes listener, so dismissing the dialog any
                        // other way leaves the item untouched.
                        final MAlertDialog alertDialog = new MAlertDialog(
                                DownloadListActivity.this.context);
                        alertDialog.setMessage("确定要删除吗？");
                        alertDialog.setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // 停止下载并移除记录
                                    DownloadInfo info = itemHolder.downloadInfo;
                                    HttpHandler<File> handler = info.getHandler();
                                    // A running transfer is cancelled first so it stops before its
                                    // record is removed.
                                    if (handler != null && !handler.isCancelled()) {
                                        handler.cancel();
                                    }
                                    // The record leaves both the manager's in-memory list and the
                                    // database; later positions shift down by one, which the
                                    // redraw below shows.
                                    downloadManager.downloadInfos.remove(info);
                                    DownloadManager.dbUtils.delete(info);

                                    //解析得到路径的名字
                                    int index = itemHolder.downloadInfo.getFileSavePath().lastIndexOf("/");
                                    String name = itemHolder.downloadInfo.getFileSavePath().substring(index);

                                    // The file at the save path is removed from storage, or the
                                    // whole tree if the path is a folder.
                                    File file = new File(itemHolder.downloadInfo.getFileSavePath());
                                    deleteFile(file);
                                    DownloadListActivity.this.downloadListAdapter.notifyDataSetChanged();

                                } catch (DbException e) {
                                    LogUtils.e(e.getMessage(), e);
                                }

                                // Runs whether or not the database step threw, so the dialog
                                // always closes after confirming.
                                alertDialog.dialog.dismiss();
                            }
                        });
                    }
                });

                // The tag stores the holder so recycled views get it back through getTag in the
                // else branch.
                view.setTag(holder);
                holder.updateView();
            } else {
                holder = (DownloadItemViewHolder) view.getTag();
                holder.downloadInfo = downloadInfo;
                holder.updateView();
            }

            // A handler exists only once a transfer has been started. A ManagerCallBack without an
            // inner callback gets a DownloadRequestCallBack, and the weak tag is set again on
            // every bind, so the holder now showing this item replaces any earlier one without
            // being kept reachable by the callback.
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                RequestCallBack<File> callBack = handler.getRequestCallBack();
                if (callBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                    if (managerCallBack.callBack == null) {
                        managerCallBack.callBack = new DownloadRequestCallBack();
                    }
                }
                callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(
                        holder));
            }

            return view;
        }

    }

    /**
     * 通过递归调用删除视频和文件
     */
    private void deleteFile(File file) {
        // A file is deleted with one toast; a folder has its entries deleted recursively first,
        // then itself, with a toast per deleted entry, so a folder of three files shows four
        // toasts. A missing path only shows a not-found message.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                showToast("删除成功");
                return;
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();

                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
            showToast("删除成功");
        } else {
            showToast("文件不存在！");
        }
    }

    /**
     * 根据大小得到单位
     */
    public static String convertFileSize(long size) {
        // Uses 1024-based units and picks the largest one the size reaches. For example, 1536
        // becomes 1.5 KB, 157286400 becomes 150 MB with no decimal because the value is over 100,
        // and 500 stays 500 B.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

}
