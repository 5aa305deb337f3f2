package com.fenratro.quanwang.xutils.download;

import android.content.Context;

/**
 * Holds the one DownloadManager of the app, built on first use with the application context.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context appContext) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(appContext);
        }
        return downloadManager;
    }
}
