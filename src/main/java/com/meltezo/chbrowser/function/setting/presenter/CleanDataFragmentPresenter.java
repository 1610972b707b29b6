/*
 * Clears the chosen kinds of browsing data off the main thread and tells the view when it is done.
 * doClean shows a progress dialog and runs the selected clean-up helpers in the IO step of an
 * RxUtil task. In the UI step it then hides the dialog and calls onFinishClean.
 */
package com.meltezo.chbrowser.function.setting.presenter;

import com.meltezo.chbrowser.function.setting.contract.CleanDataFragmentContract;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.manager.AddressManager;
import com.meltezo.commonbusiness.manager.SearchHistoryManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.FileUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;

public class CleanDataFragmentPresenter extends CleanDataFragmentContract.Presenter {
    @Override
    public void doClean(boolean searchHistory, boolean history, boolean cache, boolean cookies) {
        // With nothing selected it returns before any dialog opens, so onFinishClean is not
        // called.
        if (!searchHistory && !history && !cache && !cookies) return;

        getCView().showProgressDialog();

        RxUtil.executeRxTask(new CommonRxTask<Object>() {

            @Override
            public void doInIOThread() {
                if (searchHistory) cleanSearchHistory();
                if (history) cleanHistory();
                if (cache) cleanCache();
                if (cookies) {}
            }

            @Override
            public void doInUIThread() {
                getCView().hideProgressDialog();
                getCView().onFinishClean();
            }
        });
    }

    private void cleanCache() {
        // Each of the three deletions runs even if an earlier one fails; their results are only
        // logged.
        boolean isSuccess = FileUtils.deleteDir(BrowserConfig.getInstance().getCachePath());
        CLog.d("Wenna", "删除cache文件夹：" + isSuccess);

        // Removes the WebView database files by name through the app Context.
        isSuccess = ContextUtil.getContext().deleteDatabase("webview.db");
        CLog.d("Wenna", "删除webview.db：" + isSuccess);

        isSuccess = ContextUtil.getContext().deleteDatabase("webviewCache.db");
        CLog.d("Wenna", "删除webviewCache.db：" + isSuccess);
    }

    private void cleanHistory() {
        // Fetches every stored history entry and hands the whole list to deleteHistorys.
        AddressManager.getInstance().deleteHistorys(AddressManager.getInstance().getAllHistory(), null);
    }

    private void cleanSearchHistory() {
        SearchHistoryManager.getInstance().cleanSearchHistory();
    }
}
