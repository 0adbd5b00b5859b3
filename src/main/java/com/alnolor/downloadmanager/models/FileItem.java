/*
 * Extends DownloadItem with a size, a listener, a failure text and a timestamp.
 */
package com.alnolor.downloadmanager.models;

import app.download.core.listener.FileItemListener;

public class FileItem extends DownloadItem {
    /**
     * Starts at -1 until a size is set.
     */
    public int fileSize = -1;
    public FileItemListener listener;
    public String reasonMessage;
    public long time;

    /**
     * time is not stamped here, so it stays 0 unless setTime is called.
     */
    public FileItem(DownloadItem item) {
        super(item);
    }

    public FileItem() {
        // Records creation time in milliseconds since the epoch; only this constructor does so.
        time = System.currentTimeMillis();
    }

    public int getFileSize() {
        return fileSize;
    }

    public FileItemListener getListener() {
        return listener;
    }

    public String getReasonMessage() {
        return reasonMessage;
    }

    public long getTime() {
        return time;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setListener(FileItemListener listener) {
        this.listener = listener;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
