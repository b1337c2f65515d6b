/*
 * Keeps one process-wide list of HTTP downloads and writes each to its file, resuming with a Range
 * request from the bytes already on disk. Callers queue tasks with addTask, then submit moves them
 * into the active list, broadcasts their WAIT state and starts them on a pool of three daemon
 * threads. The invokeService methods pause, resume, remove or query tasks by URL or notify id.
 * Each state change is sent as a copied FileInfo in a broadcast limited to this app and posted to
 * the main looper, using the application context saved by submit. The helper's monitor guards the
 * two task lists, and each task's own monitor guards its FileInfo and run flags.
 */
package com.syvitix.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理 (单例): HTTP 下载到文件, 可暂停和续传 (Range); 每次状态变化以 addTask 给的 action 广播 FileInfo
 * (在主线程, 本应用内)
 */
public class DownloadHelper {
    /**
     * Created lazily by the synchronized getInstance, so all callers share the lists and the pool
     * below.
     */
    private static DownloadHelper mInstance = null;

    /**
     * Active tasks, the only ones the pause, resume and query methods search; entries stay after
     * completion or failure until removed by URL.
     */
    private final ArrayList<DownloadTask> mTaskList = new ArrayList<>();
    /**
     * Tasks queued by addTask and not yet submitted; submit empties it.
     */
    private final ArrayList<DownloadTask> mNewTaskList = new ArrayList<>();
    /**
     * At most three downloads transfer at once, and further started tasks wait in the executor
     * queue; daemon threads do not keep the process alive.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, r -> {
        Thread theThread = new Thread(r, "tdxDownload");
        theThread.setDaemon(true);
        return theThread;
    });
    /**
     * Application context taken from submit; until it is set, Broadcast sends nothing.
     */
    private Context mContext = null;

    public static synchronized DownloadHelper getInstance() {
        if (mInstance == null)
            mInstance = new DownloadHelper();
        return mInstance;
    }

    /**
     * 加入一个任务 (submit 后开始); 同一地址的旧任务先被移除
     */
    public synchronized DownloadHelper addTask(String szUrl, File file, String szAction, int nId) {
        // Pausing and dropping an active task for the same URL keeps one active task per URL; its
        // file is left in place, so a new task with the same path resumes from the file's length.
        invokeServiceRemove(szUrl);
        // Also replaces a task with the same URL that is still queued, so a URL appears at most
        // once in the queue.
        mNewTaskList.removeIf(theTask -> theTask.mFileInfo.getDownloadUrl().equals(szUrl));
        mNewTaskList.add(new DownloadTask(new FileInfo(szUrl, file.getAbsolutePath(), nId), szAction));
        return this;
    }

    /**
     * 开始 addTask 加入的任务
     */
    public synchronized void submit(Context context) {
        // A null context keeps the one saved earlier; if none was ever saved, tasks still run but
        // broadcast nothing.
        if (context != null)
            mContext = context.getApplicationContext();
        for (DownloadTask theTask : mNewTaskList) {
            mTaskList.add(theTask);
            // Broadcasting before Start lets listeners see the fresh WAIT state before any LOADING
            // state.
            theTask.Broadcast();
            // Start only queues the task on the executor; the transfer itself runs on a pool
            // thread.
            theTask.Start();
        }
        mNewTaskList.clear();
    }

    /**
     * 暂停并移除该地址的任务 (文件不动)
     */
    public synchronized void invokeServiceRemove(String szUrl) {
        DownloadTask theTask = FindTask(szUrl);
        if (theTask != null) {
            // Pause(false) only sets the pause flag; a running transfer stops at its next
            // CheckPause, which still broadcasts PAUSE after the task has left the list.
            theTask.Pause(false);
            mTaskList.remove(theTask);
        }
    }

    /**
     * 继续下载: bAll 为 true 时全部任务, 否则通知号为 nId 的任务
     */
    public synchronized void invokeServiceStart(boolean bAll, int nId) {
        for (DownloadTask theTask : mTaskList) {
            // bAll true resumes every task; Start skips tasks already running or COMPLETE, so a
            // repeated call queues nothing more.
            if (bAll || theTask.mFileInfo.getNotifyId() == nId)
                theTask.Start();
        }
    }

    /**
     * 暂停: bAll 为 true 时全部任务, 否则通知号为 nId 的任务
     */
    public synchronized void invokeService(boolean bAll, int nId) {
        for (DownloadTask theTask : mTaskList) {
            // Pause(true) also broadcasts PAUSE at once for tasks with no active run, except
            // completed ones.
            if (bAll || theTask.mFileInfo.getNotifyId() == nId)
                theTask.Pause(true);
        }
    }

    /**
     * 该地址任务的当前状态, 没有该任务时为 null
     */
    public synchronized FileInfo invokeServiceProgress(String szUrl) {
        DownloadTask theTask = FindTask(szUrl);
        if (theTask == null)
            return null;
        // Taking the task's monitor keeps the copy from mixing fields of two updates made by the
        // worker thread.
        synchronized (theTask) {
            return theTask.mFileInfo.copy();
        }
    }

    /**
     * 通知号为 nId 的任务的下载状态, 没有该任务时为 -1
     */
    public synchronized int invokeServiceState(int nId) {
        // When several tasks share a notify id, the first one in the list decides the result.
        for (DownloadTask theTask : mTaskList) {
            if (theTask.mFileInfo.getNotifyId() == nId)
                return theTask.mFileInfo.getDownloadStatus();
        }
        return -1;
    }

    /**
     * Linear search by exact URL string; every caller already holds the helper's monitor.
     */
    private DownloadTask FindTask(String szUrl) {
        for (DownloadTask theTask : mTaskList) {
            if (theTask.mFileInfo.getDownloadUrl().equals(szUrl))
                return theTask;
        }
        return null;
    }

    /**
     * One download; each Start runs it once on a pool thread, and each run resumes from the
     * current file length.
     */
    private class DownloadTask implements Runnable {
        final FileInfo mFileInfo;
        final String mszAction;
        /**
         * Set by Pause and cleared by Start; the worker reads it only through the synchronized
         * CheckPause.
         */
        boolean mbPause = false;
        /**
         * True from Start until the run ends by pause, finish or failure, which keeps Start from
         * queueing a second run of the same task.
         */
        boolean mbRunning = false;

        DownloadTask(FileInfo fileInfo, String szAction) {
            mFileInfo = fileInfo;
            mszAction = szAction;
        }

        synchronized void Start() {
            // The flag is cleared before the running check, so a resume cancels a pause that a
            // running worker has not yet seen.
            mbPause = false;
            if (mbRunning || mFileInfo.getDownloadStatus() == FileInfo.DOWNLOAD_STATUS_COMPLETE)
                return;
            mbRunning = true;
            mExecutor.execute(this);
        }

        // bNotify: 未在下载的任务也广播暂停状态
        synchronized void Pause(boolean bNotify) {
            mbPause = true;
            // With no run active, no worker will reach CheckPause, so the PAUSE state is set and
            // broadcast here instead; a completed task keeps COMPLETE.
            if (!mbRunning && bNotify && mFileInfo.getDownloadStatus() != FileInfo.DOWNLOAD_STATUS_COMPLETE) {
                mFileInfo.setDownloadStatus(FileInfo.DOWNLOAD_STATUS_PAUSE);
                Broadcast();
            }
        }

        // 检查暂停: 暂停时结束本次下载
        private synchronized boolean CheckPause() {
            // Called before connecting, after every buffer written and in the catch block, so a
            // pause ends the run within one read.
            if (!mbPause)
                return false;
            // Clearing mbRunning lets a later Start queue a fresh run.
            mbRunning = false;
            mFileInfo.setDownloadStatus(FileInfo.DOWNLOAD_STATUS_PAUSE);
            Broadcast();
            return true;
        }

        private synchronized void Finish(int nStatus) {
            // Cleared so Start can run a failed task again; a COMPLETE task is skipped by Start.
            mbRunning = false;
            mFileInfo.setDownloadStatus(nStatus);
            Broadcast();
        }

        /**
         * The copy is taken now, under the task lock, so the later main-thread send carries this
         * moment's values while the worker keeps changing them.
         */
        synchronized void Broadcast() {
            if (mContext == null)
                return;
            Intent intent = new Intent(mszAction);
            // Limits delivery to receivers inside this app.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(FileInfo.EXTRA_NAME, mFileInfo.copy());
            final Context context = mContext;
            // The send runs later on the main thread; the context is held in a local so the lambda
            // uses the one current at posting time.
            new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
        }

        @Override
        public void run() {
            // A pause that arrived while the task waited in the pool ends the run here, before any
            // connection.
            if (CheckPause())
                return;
            File file = new File(mFileInfo.getFilePath());
            HttpURLConnection conn = null;
            try {
                File theDir = file.getParentFile();
                if (theDir != null && !theDir.exists())
                    theDir.mkdirs();
                // Bytes already on disk are the resume point; a 3000-byte partial file sends
                // "Range: bytes=3000-".
                long nStart = file.exists() ? file.length() : 0;
                conn = (HttpURLConnection) new URL(mFileInfo.getDownloadUrl()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (nStart > 0)
                    conn.setRequestProperty("Range", "bytes=" + nStart + "-");
                int nCode = conn.getResponseCode();
                // 416 counts as finished only when the size from an earlier run equals the file
                // length, for example size 5000 and a 5000-byte file; any other 416 falls through
                // to FAIL below.
                if (nCode == 416 && nStart > 0 && nStart == mFileInfo.getSize()) {
                    Finish(FileInfo.DOWNLOAD_STATUS_COMPLETE);
                    return;
                }
                // Any code other than 200 or 206 ends the run as FAIL.
                if (nCode != HttpURLConnection.HTTP_OK && nCode != HttpURLConnection.HTTP_PARTIAL) {
                    Finish(FileInfo.DOWNLOAD_STATUS_FAIL);
                    return;
                }
                if (nCode == HttpURLConnection.HTTP_OK)
                    nStart = 0;     // 服务器不支持续传: 从头下载
                // Length of this response body only: with 206 it is what remains after nStart, so
                // the total is nStart + nLen, for example 3000 + 7000 = 10000; an unknown length
                // leaves the size at -1.
                long nLen = conn.getContentLengthLong();
                // Size, position and LOADING are set and broadcast in one locked step, so a
                // progress copy never sees only part of them.
                synchronized (this) {
                    mFileInfo.setSize(nLen < 0 ? -1 : nStart + nLen);
                    mFileInfo.setDownloadLocation(nStart);
                    mFileInfo.setDownloadStatus(FileInfo.DOWNLOAD_STATUS_LOADING);
                    Broadcast();
                }
                try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // Truncating to nStart drops any bytes past the resume point, and after a 200
                    // empties the file so it is written again from the start.
                    out.setLength(nStart);
                    out.seek(nStart);
                    byte[] theBuf = new byte[8192];
                    long nLastTime = System.currentTimeMillis();
                    int nRead;
                    while ((nRead = in.read(theBuf)) != -1) {
                        out.write(theBuf, 0, nRead);
                        synchronized (this) {
                            // The position changes under the lock, so invokeServiceProgress copies
                            // a whole value.
                            mFileInfo.setDownloadLocation(mFileInfo.getDownloadLocation() + nRead);
                        }
                        // Bytes already written stay on disk after a pause, and the next Start
                        // resumes right after them.
                        if (CheckPause())
                            return;
                        // 进度广播最多每200毫秒一次
                        if (System.currentTimeMillis() - nLastTime >= 200) {
                            nLastTime = System.currentTimeMillis();
                            // The last bytes may arrive between two progress broadcasts; Finish
                            // then sends the final position together with COMPLETE.
                            Broadcast();
                        }
                    }
                }
                synchronized (this) {
                    // An unknown size becomes the number of bytes received, so a completed task
                    // reports a size.
                    if (mFileInfo.getSize() < 0)
                        mFileInfo.setSize(mFileInfo.getDownloadLocation());
                }
                Finish(FileInfo.DOWNLOAD_STATUS_COMPLETE);
            } catch (Exception e) {
                // When a pause was requested, the failed run is reported as PAUSE rather than
                // FAIL.
                if (!CheckPause())
                    Finish(FileInfo.DOWNLOAD_STATUS_FAIL);
            } finally {
                // Runs on every exit, including the early returns for pause and for status codes.
                if (conn != null)
                    conn.disconnect();
            }
        }
    }
}
