/*
 * Holds one download's state (URL, file path, notify id, total size, bytes received and status),
 * which DownloadHelper changes on its worker threads and sends in broadcasts as a Serializable
 * copy under EXTRA_NAME. The setters are package-private, so only the download package changes
 * these fields, and receivers get snapshots made by copy().
 */
package com.syvitix.download;

import java.io.Serializable;

/**
 * 下载任务的状态: 地址, 保存路径, 总大小, 已下载字节数, 通知号, 下载状态; 随广播 (EXTRA_NAME) 发出
 */
public class FileInfo implements Serializable {
    /**
     * Key under which the copied FileInfo is put into the broadcast intent.
     */
    public static final String EXTRA_NAME = "yaoxiaowen_download_extra";

    /**
     * Values kept in mDownloadStatus; a new object starts at WAIT, and a run ends at PAUSE,
     * COMPLETE or FAIL.
     */
    public static final int DOWNLOAD_STATUS_LOADING = 44;   // 下载中
    public static final int DOWNLOAD_STATUS_PAUSE = 45;     // 已暂停
    public static final int DOWNLOAD_STATUS_COMPLETE = 46;  // 下载完成
    public static final int DOWNLOAD_STATUS_WAIT = 47;      // 等待开始
    public static final int DOWNLOAD_STATUS_FAIL = 48;      // 下载失败

    private final String mszUrl;
    private final String mszFilePath;
    private final int mNotifyId;
    /**
     * Stays -1 until a response gives a length; when none does, it is set to the bytes received
     * once the download completes.
     */
    private long mSize = -1;
    /**
     * Position in the file, which also counts bytes kept from earlier runs after a resume.
     */
    private long mDownloadLocation = 0;
    private int mDownloadStatus = DOWNLOAD_STATUS_WAIT;

    public FileInfo(String szUrl, String szFilePath, int nNotifyId) {
        mszUrl = szUrl;
        mszFilePath = szFilePath;
        mNotifyId = nNotifyId;
    }

    public String getDownloadUrl() {
        return mszUrl;
    }

    public String getFilePath() {
        return mszFilePath;
    }

    public int getNotifyId() {
        return mNotifyId;
    }

    /**
     * 总字节数, 未知时为 -1
     */
    public long getSize() {
        return mSize;
    }

    void setSize(long nSize) {
        mSize = nSize;
    }

    /**
     * 已下载的字节数
     */
    public long getDownloadLocation() {
        return mDownloadLocation;
    }

    void setDownloadLocation(long nLocation) {
        mDownloadLocation = nLocation;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    void setDownloadStatus(int nStatus) {
        mDownloadStatus = nStatus;
    }

    /**
     * 广播用的快照 (后台线程还在改本对象)
     */
    FileInfo copy() {
        // A separate object, so later worker updates do not change a snapshot already handed to a
        // broadcast.
        FileInfo theInfo = new FileInfo(mszUrl, mszFilePath, mNotifyId);
        theInfo.mSize = mSize;
        theInfo.mDownloadLocation = mDownloadLocation;
        theInfo.mDownloadStatus = mDownloadStatus;
        return theInfo;
    }
}
