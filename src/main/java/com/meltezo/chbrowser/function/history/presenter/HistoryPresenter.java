/*
 * Backs the history list. refreshData copies all history from AddressManager into mHistorys and
 * pushes it to the view. The three clear methods pick rows from that held list by timeMillis, or
 * take all of it, then pass them to AddressManager.deleteHistorys and reload in its onfinish
 * callback. They act on whatever was last loaded, so refreshData must have run first.
 */
package com.meltezo.chbrowser.function.history.presenter;

import com.meltezo.chbrowser.function.history.contract.HistoryContract;
import com.meltezo.chbrowser.function.history.utils.HistoryUtil;
import com.meltezo.commonbusiness.manager.AddressManager;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.router.landing.LandingRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 历史记录页面
 */
public class HistoryPresenter extends HistoryContract.Presenter {

    private List<AddressBean> mHistorys = new ArrayList<>();

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void refreshData() {
        mHistorys.clear();
        mHistorys.addAll(AddressManager.getInstance().getAllHistory());
        getCView().setData(mHistorys);
    }

    @Override
    public void clearHourHistory() {
        CLog.d("Liora", "清理1小时内的历史记录");
        List<AddressBean> cleanList = new ArrayList<>();
        //一小时内的时间
        long cleanTime = HistoryUtil.getInstance().getOneHourAgoTime();
        for (AddressBean history : mHistorys) {
            // The comparison is strictly later than the cutoff: with a cutoff of 1000, an entry at
            // 1001 is removed and one at 1000 is kept.
            if (history.timeMillis > cleanTime) {
                cleanList.add(history);
            }
        }
        AddressManager.getInstance().deleteHistorys(cleanList, new AddressManager.DeleteCallBack() {
            @Override
            public void onfinish() {
                refreshData();
            }
        });
    }

    @Override
    public void clearTodayHistory() {
        CLog.d("清理1天内的历史记录");
        //一天内的时间
        long cleanTime = HistoryUtil.getInstance().getTodayTime();
        List<AddressBean> cleanList = new ArrayList<>();
        for (AddressBean history : mHistorys) {
            // Same strict comparison, against the cutoff from getTodayTime.
            if (history.timeMillis > cleanTime) {
                cleanList.add(history);
            }
        }
        AddressManager.getInstance().deleteHistorys(cleanList, new AddressManager.DeleteCallBack() {
            @Override
            public void onfinish() {
                refreshData();
            }
        });
    }

    @Override
    public void clearAllHistory() {
        CLog.d("清理全部历史记录");
        // Passes the held list itself, so every loaded entry is handed over for deletion; the
        // callback's refresh then reloads from the manager.
        AddressManager.getInstance().deleteHistorys(mHistorys, new AddressManager.DeleteCallBack() {
            @Override
            public void onfinish() {
                refreshData();
            }
        });
    }


    @Override
    public void gotoAddress(int position) {
        // Opens the row's url in the browser landing; position must be within the loaded list.
        LandingRouter.goBrowserLanding(mHistorys.get(position).url, false, "", false);
    }

}
