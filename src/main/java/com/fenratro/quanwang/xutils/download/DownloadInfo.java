/*
 * Plain bean with a no-argument constructor and a getter and setter for each field, so a record
 * can be built empty and then filled field by field. Apart from the request handler, the fields
 * describe the download: where it comes from, where it is saved, what it is, how far it has come
 * and how it should run.
 */
package com.fenratro.quanwang.xutils.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download, kept by DownloadManager in the xUtils database (table
 * com_fenratro_quanwang_xutils_download_DownloadInfo, one column per field, id as the key). The
 * running request's handler is not stored.
 */
public class DownloadInfo {

    /**
     * The table key. It is 0 on a new object, the default for a long.
     */
    private long id;
    /**
     * Starts null on a new object and holds the live request once setHandler is called.
     */
    private transient HttpHandler<File> handler;
    private HttpHandler.State state;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    /** The cover image path, shown in the download list. */
    private String imgUrl;
    /** "0" video, "1" audio, "2" document. */
    private String type;
    /**
     * Read with fileLength: 512 out of 2048 means a quarter is done.
     */
    private long progress;
    private long fileLength;
    private boolean autoResume;
    private boolean autoRename;

    /**
     * Needed to create an empty record that the setters then fill.
     */
    public DownloadInfo() {
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
