/*
 * Mutable record of one download's progress and file data, with a getter and setter for each
 * stored column. The copy constructor takes every field one to one, and the engine status travels
 * alongside the numeric status without being stored.
 */
package com.alnolor.downloadmanager.models;

import downloads.manager.core.model.DownloadStatus;

/**
 * The FileItem table's columns other than FileItem's own: one download, keyed by token.
 */
public class DownloadItem {
    public String token;
    /**
     * Set independently of the byte counts; nothing here derives it from them.
     */
    public int percent;
    public long downloadId;
    /**
     * Byte counts are long, so sizes above the int range, about 2 GB, still fit.
     */
    public long downloadedBytes;
    public long totalBytes;
    /**
     * Numeric status as kept in the row; downloadStatus is the engine's value for the same
     * download, and the two are set separately.
     */
    public int status;
    public int reason;
    public String localUri;
    public String localFilePath;
    public String description;
    public long lastTimeModified;
    public String mediaType;
    public String title;
    public String uri;
    /**
     * The engine's status. Only the numeric status is stored with the row.
     */
    public DownloadStatus downloadStatus;

    public DownloadItem() {
    }

    /**
     * All fields are primitives, Strings or an enum, so the copy shares nothing mutable with its
     * source and can be changed freely.
     */
    public DownloadItem(DownloadItem item) {
        token = item.token;
        percent = item.percent;
        downloadId = item.downloadId;
        downloadedBytes = item.downloadedBytes;
        totalBytes = item.totalBytes;
        status = item.status;
        reason = item.reason;
        localUri = item.localUri;
        localFilePath = item.localFilePath;
        description = item.description;
        lastTimeModified = item.lastTimeModified;
        mediaType = item.mediaType;
        title = item.title;
        uri = item.uri;
        // Copied too, even though it is not part of the stored row.
        downloadStatus = item.downloadStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastTimeModified() {
        return lastTimeModified;
    }

    public void setLastTimeModified(long lastTimeModified) {
        this.lastTimeModified = lastTimeModified;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * There is no matching getter; the public field is read directly.
     */
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
