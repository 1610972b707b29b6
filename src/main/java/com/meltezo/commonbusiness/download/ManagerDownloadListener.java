/*
 * Receives FileDownloader callbacks for tasks built by DownloadManager and passes each state
 * change, except connect, to an optional StatusChangeListener. On completion it writes the real
 * total size back to the task table. A flag set by progress callbacks decides whether a finished
 * apk is opened, so only a download that delivered bytes through this listener triggers it.
 */
package com.meltezo.commonbusiness.download;

import com.meltezo.commonutil.OpenFileUtils;
import com.meltezo.commonutil.log.CLog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public class ManagerDownloadListener extends FileDownloadListener {

    /**
     * Optional, and each callback checks it for null, so without it the listener only logs, stores
     * the size and opens apks.
     */
    private StatusChangeListener mStatusChangeListener;
    /**
     * True once any progress callback has arrived since the last completion, and completed resets
     * it.
     */
    private boolean onProgress;

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        mStatusChangeListener = statusChangeListener;
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        CLog.d("Wenna", "connected..." + totalBytes);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onStatusChange();
        }
        CLog.d("Wenna", "pending..." + task.getId());
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mStatusChangeListener != null) {
            // For example, 512 of 2048 bytes gives 25. When totalBytes is 0 the float division
            // gives NaN or infinity, so onProgress is only called when totalBytes is above 0,
            // while onStatusChange still fires.
            int progress = (int) (1.0f * soFarBytes / totalBytes * 100);
            mStatusChangeListener.onStatusChange();
            if (totalBytes > 0) {
                mStatusChangeListener.onProgress(progress);
            }
        }
        onProgress = true;
        // Computed again for the log line, whether or not a status listener is set.
        int progress = (int) (1.0f * soFarBytes / totalBytes * 100);
        CLog.d("Wenna", "progress..." + progress + "..." + task.getId());
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onStatusChange();
        }
        CLog.d("Wenna", "completed..." + task.getId());
        // The list shows the stored size, which is 0 where the page that started the download gave none
        DownloadManager.getInstance().updateTaskSize(task.getUrl(), task.getLargeFileTotalBytes());
        // Only open an apk that was actually downloaded now, not one that was already complete
        if (onProgress && task.getFilename().endsWith(".apk")){
            OpenFileUtils.getInstance().openFile(new File(task.getPath()));
        }
        // The reset makes a later completion of a reused task depend on that run's own progress
        // callbacks.
        onProgress = false;
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onStatusChange();
        }
        CLog.d("Wenna", "paused..." + task.getId());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onStatusChange();
        }
        CLog.d("Wenna", "error..." + task.getId());
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onStatusChange();
        }
        CLog.d("Wenna", "warn..." + task.getId());
    }


    /**
     * onStatusChange fires on pending, progress, completed, paused, error and warn, and onProgress
     * carries a whole-number percent.
     */
    public interface StatusChangeListener {
        void onStatusChange();

        void onProgress(int progress);
    }
}
