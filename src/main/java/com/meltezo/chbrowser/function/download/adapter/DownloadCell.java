/*
 * Binds one DownloadTaskModel to a list row and ties that row to a FileDownloader task, which is
 * looked up from DownloadManager by the model's url and name. handleData shows either the checkbox
 * (when the model's canSelect is set) or the status button, and then installs a status-change
 * callback on the task's ManagerDownloadListener. The progress bar's tag holds the task the row
 * currently shows, so callbacks from a task whose row has been recycled leave the views alone.
 * Button taps go through dealBtnClick by task status, and setViewStatus maps each status to a
 * label, colour and progress-bar visibility.
 */
package com.meltezo.chbrowser.function.download.adapter;

import android.graphics.Color;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.chbrowser.function.R;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.download.ManagerDownloadListener;
import com.meltezo.commonbusiness.download.bean.DownloadTaskModel;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.OpenFileUtils;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

public class DownloadCell extends BaseCell<DownloadTaskModel> {

    /**
     * Gives the adapter a new cell each time it asks for one.
     */
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new DownloadCell();
        }
    };

    @Override public void setViews(CommonViewHolder commonViewHolder) {

    }

    @Override public int getLayoutResId() {
        return R.layout.item_download_info;
    }

    @Override
    public void handleData(final BaseViewHolder helper, final DownloadTaskModel model, int position) {
        // The task is fetched again on every bind, so the row's status, fallback size and listener
        // all come from it rather than from the model.
        final BaseDownloadTask task = DownloadManager.getInstance().getTask(model.getUrl(), model.getName());
        ImageView iconView = helper.getView(R.id.iv_icon);
        TextView nameTv = helper.getView(R.id.tv_apk_name);
        TextView sizeTv = helper.getView(R.id.tv_apk_size);
        final ProgressBar progressBar = helper.getView(R.id.progress_bar);
        final RadiusTextView btnStatus = helper.getView(R.id.btn_status);
        final CheckBox checkBox = helper.getView(R.id.cb_download);

        // canSelect switches the row into edit mode: the checkbox replaces the button and the
        // progress bar. Otherwise the button is shown and progress-bar visibility is left to
        // setViewStatus.
        if (model.canSelect) {
            progressBar.setVisibility(View.GONE);
            btnStatus.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            btnStatus.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }

        // Removing the old listener before setChecked keeps a recycled checkbox from reporting the
        // restored state as a user toggle.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(model.isSelect);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the checkbox and this row's model on as a custom item click; the activity
                // reads the checked state from there.
                helper.addCustomItemClickListener(checkBox, model);
            }
        });

        nameTv.setText(model.getName());
        // showProgressBar is false in edit mode, so setViewStatus cannot bring back the progress
        // bar hidden above.
        setViewStatus(task.getStatus(), btnStatus, progressBar, !model.canSelect);

        // A model size of 0 or less counts as unknown, so a model size of -1 shows the task's
        // total byte count instead.
        long totalSize = model.getSize() <= 0 ? task.getLargeFileTotalBytes() : model.getSize();
        String totalSizeStr = Formatter.formatFileSize(ContextUtil.getContext(), totalSize);
        sizeTv.setText("文件大小：" + totalSizeStr);

        // If the task already has a listener, it is reused, so rebinding a row hands the same
        // ManagerDownloadListener a new StatusChangeListener. A listener of any other type would
        // make this cast throw ClassCastException.
        ManagerDownloadListener listener = (ManagerDownloadListener) task.getListener();
        if (listener == null) {
            listener = new ManagerDownloadListener();
            task.setListener(listener);
        }

        // Each bind retags the progress bar, so callbacks from a task that no longer owns this row
        // fail the identity checks below.
        progressBar.setTag(task);
        listener.setStatusChangeListener(new ManagerDownloadListener.StatusChangeListener() {
            @Override public void onStatusChange() {
                boolean bound = progressBar.getTag() == task;
                if (bound) {
                    setViewStatus(task.getStatus(), btnStatus, progressBar, !model.canSelect);
                }
                // A finished download keeps its size in the row's model, since a rebind reuses the task
                if (model.getSize() <= 0 && task.getStatus() == -3) {
                    model.setSize(task.getLargeFileTotalBytes());
                    if (bound) {
                        sizeTv.setText("文件大小：" + Formatter.formatFileSize(ContextUtil.getContext(), model.getSize()));
                    }
                }
            }

            @Override public void onProgress(int progress) {
                if (progressBar.getTag() == task) {
                    progressBar.setProgress(progress);
                }
            }
        });

        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBtnClick(task);
            }
        });
        // 自动开始下载
        if (task.getStatus() == 0) {
            task.start();
        }
    }

    /**
     * Picks the action from the task's current status. Status 0 and -1 ("重试") start the task.
     * Status -2 ("继续") first calls reuse, because FileDownloader will not start a task that has
     * already run until it is reused. Status 3 ("暂停") pauses the task, and -3 ("打开") opens the
     * downloaded file. Waiting (1) and any other status do nothing. An exception, for example from
     * opening the file, is printed and then swallowed.
     */
    private void dealBtnClick(BaseDownloadTask task) {
        try {
            switch (task.getStatus()) {
                case 0:
                case -1:
                    task.start();
                    break;
                case -2:
                    task.reuse();
                    task.start();
                    break;
                case 3:
                    task.pause();
                    break;
                case -3:
                    OpenFileUtils.getInstance().openFile(new File(task.getPath()));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //详见{@link com.liulishuo.filedownloader.model.FileDownloadStatus}
    private void setViewStatus(byte status, RadiusTextView btnStatus, ProgressBar progressBar, boolean showProgressBar) {
        // Statuses that are not listed, such as 0, leave the button and progress bar as they were.
        // Only status 3 can show the progress bar, and only when showProgressBar is true; each
        // other listed status hides it.
        switch (status) {
            case -2:
                btnStatus.setText("继续");
                btnStatus.setTextColor(ContextUtil.getResources().getColor(R.color.white));
                btnStatus.getDelegate().setBackgroundColor(ContextUtil.getResources().getColor(R.color.yellow_main_ffd500));
                progressBar.setVisibility(View.GONE);
                break;
            case -1:
                btnStatus.setText("重试");
                btnStatus.setTextColor(ContextUtil.getResources().getColor(R.color.white));
                btnStatus.getDelegate().setBackgroundColor(Color.parseColor("#FFFF3300"));
                progressBar.setVisibility(View.GONE);
                break;
            case 1:
                btnStatus.setText("等待中");
                btnStatus.setTextColor(ContextUtil.getResources().getColor(R.color.gray_6_8e8e8e));
                btnStatus.getDelegate().setBackgroundColor(ContextUtil.getResources().getColor(R.color.transparent));
                progressBar.setVisibility(View.GONE);
                break;
            case 3:
                btnStatus.setText("暂停");
                btnStatus.setTextColor(ContextUtil.getResources().getColor(R.color.white));
                btnStatus.getDelegate().setBackgroundColor(ContextUtil.getResources().getColor(R.color.yellow_main_ffd500));
                if (showProgressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case -3:
                btnStatus.setText("打开");
                btnStatus.setTextColor(ContextUtil.getResources().getColor(R.color.white));
                btnStatus.getDelegate().setBackgroundColor(ContextUtil.getResources().getColor(R.color.yellow_main_ffd500));
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
