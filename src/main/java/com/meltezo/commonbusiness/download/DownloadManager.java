/*
 * Provides one shared entry point for starting, pausing and removing file downloads through the
 * FileDownloader library, and keeps each managed download as a row in a local table. Tasks are
 * cached per URL, so repeated requests for the same address get back the same task object. Target
 * paths are held inside the configured download folder. When a managed download completes, its
 * listener writes the real size back through updateTaskSize.
 */
package com.meltezo.commonbusiness.download;

import android.view.View;

import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.download.bean.DownloadTaskModel;
import com.meltezo.commonbusiness.download.db.DownloadTaskDBController;
import com.meltezo.commonbusiness.view.ClickableToast;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.router.function.FunctionRouter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    /**
     * Created lazily by getInstance, and the constructor also binds the download service, so the
     * first call pays for that setup.
     */
    private static DownloadManager mInstance;
    /**
     * Keyed by URL only, so two calls with the same URL but different file names share one task,
     * and the first file name wins.
     */
    private Map<String, BaseDownloadTask> mTasks = new HashMap<>();
    private DownloadTaskDBController dbController;

    private DownloadManager() {
        // setup has to run before getImpl is used, and bindService then connects to the library's
        // download service.
        FileDownloader.setup(ContextUtil.getContext());
        FileDownloader.getImpl().bindService();
        dbController = new DownloadTaskDBController();
    }

    public static DownloadManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    public List<DownloadTaskModel> getAllDownloadTasks() {
        return dbController.getAllTasks();
    }

    public void pause(int id) {
        FileDownloader.getImpl().pause(id);
    }

    public void pauseAll() {
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Returns the cached task for the URL, or builds one under the download folder if there is
     * none. A task with a negative status is reused in place, or is replaced by a fresh task when
     * reuse() refuses. The replacement is not put into mTasks here; startDownloadWithManager
     * stores it afterwards.
     */
    public BaseDownloadTask getTask(String url, String fileName) {
        BaseDownloadTask task = mTasks.get(url);
        if (task == null) {
            File file = resolveDownloadFile(fileName);
            // setCallbackProgressTimes(200) caps how many progress callbacks the listener gets
            // over the whole download, while the replacement below asks for 100.
            task = FileDownloader.getImpl().create(url)
                    .setPath(file.getPath())
                    .setCallbackProgressTimes(200)
                    .setListener(new ManagerDownloadListener());
            mTasks.put(url, task);
        } else if(task.getStatus() < 0){
            // A finished or failed task has to be reused or recreated before it can start again
            boolean reuse = task.reuse();
            if (!reuse){
                File file = resolveDownloadFile(fileName);
                task = FileDownloader.getImpl().create(url)
                        .setPath(file.getPath())
                        .setCallbackProgressTimes(100)
                        .setListener(new ManagerDownloadListener());
            }
        }
        CLog.d("Wenna", task.getId() + ",,,,,," + task.getStatus());
        return task;
    }

    /**
     * With the download folder at /dl, the name a.apk passes, but ../a.apk becomes /dl/../a.apk,
     * which resolves to /a.apk and throws. Adding the separator first stops a sibling such as
     * /dl2/x from passing a plain prefix test against /dl.
     */
    private static File resolveDownloadFile(String fileName) {
        File dir = new File(BrowserConfig.getInstance().getDownloadPath(), "");
        File file = new File(BrowserConfig.getInstance().getDownloadPath(), fileName);
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        } catch (IOException e) {
            // Canonical resolution can fail with IOException, and it is rethrown as the same
            // IllegalArgumentException so callers see a single error type.
            throw new IllegalArgumentException("Invalid file name: " + fileName, e);
        }
        return file;
    }

    /**
     * The caller's listener replaces ManagerDownloadListener, so this path neither stores the
     * final size nor opens apks. Any exception, including a rejected file name, is only printed.
     */
    public void startDownload(String url, String fileName,FileDownloadListener listener) {
        try {
            BaseDownloadTask task = getTask(url, fileName);
            task.setListener(listener).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTask(DownloadTaskModel model) {
        // clear drops the library's saved state for the id and the file at the path, and then the
        // matching table row is deleted.
        FileDownloader.getImpl().clear(model.getId(), model.getPath());
        dbController.removeTask(model.getId());
    }

    public void startDownloadWithManager(String url, String fileName,long size) {
        try {
            BaseDownloadTask task = getTask(url, fileName);
            // getTask may hand back a replacement task that the map does not hold, and storing it
            // keeps later lookups for this URL on the same object.
            mTasks.put(url, task);

            int id = task.getId();
            String path = task.getPath();

            // addTask returns false whenever the insert fails, and it also swallows its own
            // exceptions. That case is shown as an already-downloaded file, and the task is not
            // started.
            boolean zhi = dbController.addTask(url, path, fileName, id,size);
            if (zhi) {

                task.start();
                ClickableToast.showToast(ContextUtil.getContext(), "开始下载中，", "点击查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FunctionRouter.goDownloadActivity();
                    }
                });
            } else {
                ClickableToast.showToast(ContextUtil.getContext(), "文件已下载，", "点击查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FunctionRouter.goDownloadActivity();
                    }
                });
            }
        } catch (Exception e) {
            // Reached on a rejected file name or any other failure before the start, and it is
            // shown to the user as a failed download.
            e.printStackTrace();
            ClickableToast.showToast(ContextUtil.getContext(), "下载失败，", "点击查看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FunctionRouter.goDownloadActivity();
                }
            });
        }
    }

    /**
     * Returns the number of rows whose url matched, which may be zero or more than one.
     */
    public int updateTaskSize(String url, long size) {
        return dbController.updateTask(url, size);
    }
}
