/*
 * Keeps a local list of every download task and drives the download list view from it. refreshData
 * reloads the list from DownloadManager on an IO thread and then hands it to the view on the UI
 * thread. The edit, select and select-all methods change flags on those same model objects in
 * place and then re-send the list. delete removes the flagged tasks and then reloads.
 */
package com.meltezo.chbrowser.function.download.presenter;

import com.meltezo.chbrowser.function.download.contract.DownloadManagerContract;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.download.bean.DownloadTaskModel;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerPresenter extends DownloadManagerContract.Presenter {

    /**
     * Written on the IO thread by refreshData, then read on the UI thread and by every selection
     * method.
     */
    private List<DownloadTaskModel> mData = new ArrayList<>();

    @Override
    public void refreshData() {

        RxUtil.executeRxTask(new CommonRxTask<List<DownloadTaskModel>>() {

            @Override
            public void doInIOThread() {
                List<DownloadTaskModel> tasks = DownloadManager.getInstance().getAllDownloadTasks();
                // Clearing before addAll means repeated refreshes replace the list rather than
                // append duplicates.
                mData.clear();
                mData.addAll(tasks);

            }

            @Override
            public void doInUIThread() {
                getCView().setData(mData);
            }
        });
    }

    @Override
    public void setEditMode(boolean isEdit) {
        for (DownloadTaskModel data : mData) {
            data.canSelect = isEdit;
        }
        getCView().setData(mData);
    }

    @Override
    public void setSelect(DownloadTaskModel model, boolean isSelect) {
        // Matches on URL, so every entry sharing that URL gets the flag; the view is not re-sent
        // the list here.
        for (DownloadTaskModel data : mData) {
            if (model.getUrl().equals(data.getUrl())) {
                data.isSelect = isSelect;
            }
        }
    }

    @Override
    public void setSelect(int position) {
        // position must be a valid index into mData, otherwise get throws
        // IndexOutOfBoundsException.
        DownloadTaskModel model = mData.get(position);
        model.isSelect = !model.isSelect;
        getCView().setData(mData);
    }

    @Override
    public void selectAll() {
        for (DownloadTaskModel data : mData) {
            data.isSelect = true;
        }
        getCView().setData(mData);
    }

    @Override
    public void delete() {
        for (DownloadTaskModel data : mData) {
            if (data.isSelect) {
                DownloadManager.getInstance().removeTask(data);
            }
        }
        // Reloads from DownloadManager so the view reflects the removals.
        refreshData();
    }
}
