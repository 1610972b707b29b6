/*
 * Pairs the download screen's view, which only receives the task list through setData, with an
 * abstract presenter that carries the edit-mode, selection and delete actions; setSelect takes
 * either a row position or a model with its checked state.
 */
package com.meltezo.chbrowser.function.download.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.download.bean.DownloadTaskModel;

import java.util.List;

public interface DownloadManagerContract {
    interface View extends ICView {
        void setData(List<DownloadTaskModel> data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void refreshData();
        public abstract void setEditMode(boolean editMode);
        public abstract void setSelect(int position);
        public abstract void setSelect(DownloadTaskModel model, boolean isSelect);
        public abstract void selectAll();
        public abstract void delete();
    }
}
