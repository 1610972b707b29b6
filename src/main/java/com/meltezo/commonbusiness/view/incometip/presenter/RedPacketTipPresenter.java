/*
 * Builds the item list behind the red-packet dialog and keeps it current. refreshData rebuilds the
 * list from the local ad configuration plus an asynchronous read-status request, then pushes the
 * list to the view. The async result later edits the already-added read bean in place and pushes
 * the list again. When the news or hot-search quota is used up, a one-second countdown rewrites
 * those rows' clock text on each tick and calls refreshData again when it ends. Expansion toggles
 * mutate the same beans. The mIsStop flag and the disposables, cleared on window detach, keep late
 * results and timers from touching the view.
 */
package com.meltezo.commonbusiness.view.incometip.presenter;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.utils.UriUtils;
import com.meltezo.commonbusiness.view.incometip.bean.RedPacketTipBean;
import com.meltezo.commonbusiness.view.incometip.contract.RedPacketTipContract;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.UcGiftBean;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RedPacketTipPresenter extends RedPacketTipContract.Presenter {

    /**
     * Shared by refreshData, the toggle handler and the countdown observers. All of them mutate
     * beans in place and pass this same list to the view.
     */
    private List<RedPacketTipBean> mItems = new ArrayList<>();
    /**
     * Handle of the running news/search countdown, kept so that a restart or a detach can cancel
     * it.
     */
    private Disposable mNewsDisposable;
    private Disposable mReadDisposable;
    /**
     * Set on detach; while it is true, the read-status callback ignores results. Starts false.
     */
    private boolean mIsStop;
    /**
     * Last expand type given to refreshData. It is reused when a countdown finishes and the list
     * is rebuilt.
     */
    private int mExpandItem;

    /**
     *
     * @param expandItem
     * 默认展开哪一个类型
     */
    @Override
    public void refreshData(int expandItem) {
        this.mExpandItem = expandItem;
        // Rebuilds from scratch, so any expansion the user toggled is replaced by the default
        // expandItem.
        mItems.clear();

        //阅读红包
        final RedPacketTipBean read = new RedPacketTipBean();
        read.type = RedPacketTipBean.TYPE_READ;
        read.title = ResourceUtil.getString(R.string.red_packet_tip_read_title);
        read.iconUri = UriUtils.getUriFromDrawableRes(R.drawable.icon_card_read).toString();
        read.coinText = "最高" + 50 + "金币";
        read.isExpand = expandItem == RedPacketTipBean.TYPE_READ;
        // The row shows 0/0 until the read-status request returns, and the cell's progress math
        // turns that into 0.
        read.receiveNum = 0;
        read.totalNum = 0;
        read.status = RedPacketTipBean.STATUS_BEING;
        read.desc = ResourceUtil.getString(R.string.red_packet_tip_read_desc_being);
        mItems.add(read);
        // The read row is added now and updated when this request returns. The callback holds this
        // bean, so it edits the row in place and pushes the list again.
        CreditRepository.getInstance().getReadStatus().subscribe(new WebReturnSubscriber<ReadStatusBean>() {
            @Override
            public void onWebReturnSuccess(ReadStatusBean readStatusBean) {
                if (!mIsStop && readStatusBean != null){
                    read.receiveNum = readStatusBean.getDailyTimes();
                    read.totalNum = readStatusBean.getDailyMaxTimes();
                    // Reaching the daily maximum marks the row done, for example 5 of 5. Only then
                    // is clockText set, which the cell shows instead of progress.
                    if (readStatusBean.getDailyTimes() == readStatusBean.getDailyMaxTimes()) {
                        read.status = RedPacketTipBean.STATUS_DONE;
                        read.desc = ResourceUtil.getString(R.string.red_packet_tip_read_desc_done);
                        read.clockText = ResourceUtil.getString(R.string.red_packet_tip_read_clock_done);
                    } else {
                        read.status = RedPacketTipBean.STATUS_BEING;
                        read.desc = ResourceUtil.getString(R.string.red_packet_tip_read_desc_being);
                    }
                    if (getCView() != null){
                        getCView().setData(mItems);
                    }
                }
            }
        });

        //新闻阅读
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        // Without an ad config, only the read row is shown and no countdown starts.
        if (adConfig != null){
            RedPacketTipBean news = new RedPacketTipBean();
            news.type = RedPacketTipBean.TYPE_NEWS;
            news.title = ResourceUtil.getString(R.string.red_packet_tip_news_title);
            news.iconUri = UriUtils.getUriFromDrawableRes(R.drawable.icon_card_read_packet).toString();
            news.coinText = "每次" + 50 + "金币";
            news.isExpand = expandItem == RedPacketTipBean.TYPE_NEWS;
            // The received count is derived: 10 total with 4 left gives 6, shown as 6/10.
            news.receiveNum = adConfig.getTotalTimes() - adConfig.getLeftTimes();
            news.totalNum = adConfig.getTotalTimes();
            if (adConfig.getLeftTimes() == 0){
                news.status = RedPacketTipBean.STATUS_DONE;
                news.desc = ResourceUtil.getString(R.string.red_packet_tip_news_desc_done);
            } else {
                news.status = RedPacketTipBean.STATUS_BEING;
                news.desc = ResourceUtil.getString(R.string.red_packet_tip_news_desc_being);
            }
            // A total of 0 also keeps the news row out of the list.
            if (news.totalNum > 1){ //为1的时候不显示
                mItems.add(news);
            }

            //新闻热搜
            UcGiftBean ucGiftBean = adConfig.getUcGift();
            if (ucGiftBean != null && ucGiftBean.isShowHotSearch()){
                //热搜红包
                RedPacketTipBean tip = new RedPacketTipBean();
                tip.type = RedPacketTipBean.TYPE_SEARCH;
                tip.title = ResourceUtil.getString(R.string.red_packet_tip_search_title);
                tip.iconUri = UriUtils.getUriFromDrawableRes(R.drawable.icon_card_search).toString();
                tip.coinText = "每次" + 50 + "金币";
                tip.receiveNum = ucGiftBean.getGiftTotals() - ucGiftBean.getGiftSurplus();
                tip.totalNum = ucGiftBean.getGiftTotals();
                if (ucGiftBean.getGiftSurplus() == 0){
                    tip.status = RedPacketTipBean.STATUS_DONE;
                    tip.desc = ResourceUtil.getString(R.string.red_packet_tip_search_desc_done);
                } else {
                    tip.status = RedPacketTipBean.STATUS_BEING;
                    tip.desc = ResourceUtil.getString(R.string.red_packet_tip_search_desc_being);
                }
                tip.isExpand = expandItem == RedPacketTipBean.TYPE_SEARCH;
                // A zero gift total hides the search row even when hot search is enabled.
                if (tip.totalNum > 0){
                    mItems.add(tip);
                }
            }

            //任意一项已领完时开启倒计时
            if (adConfig.getLeftTimes() == 0 || (ucGiftBean != null && ucGiftBean.isShowHotSearch() && ucGiftBean.getGiftSurplus() ==0)){
                // Adds one second to the manager's remaining time. With 59 left, sec is 60 and the
                // last tick shows 0.
                startNewsCountdown(AdConfigCoutdownManager.getInstance().getCountdownTime() + 1);
            }
        }

        // The first push happens synchronously. The read-status callback may push an updated list
        // later.
        if (getCView() != null){
            getCView().setData(mItems);
        }
    }

    @Override
    public void onItemOpenOrClose(int itemType) {
        if (mItems != null){
            boolean isOpen = false;
            // Toggles the bean of the given type and records whether the toggle opened it. For
            // example, tapping a closed NEWS row sets isOpen to true.
            for (RedPacketTipBean bean : mItems) {
                if (bean.type == itemType){
                    if (!bean.isExpand){
                        isOpen = true;
                    } else{
                        isOpen = false;
                    }
                    bean.isExpand = !bean.isExpand;
                }
            }

            // Opening a row collapses the others, while closing one leaves the rest unchanged.
            // Since refreshData expands at most one type, at most one row is open.
            if (isOpen){
                for (RedPacketTipBean item : mItems) {
                    if (item.type != itemType){
                        item.isExpand = false;
                    }
                }
            }
            getCView().setData(mItems);
        }
    }

    private void startNewsCountdown(final long sec) {
        // Cancels an earlier countdown so that two timers never write clock text at once.
        if (mNewsDisposable != null) {
            mNewsDisposable.dispose();
            mNewsDisposable = null;
        }

        // interval emits 0, 1, 2 and so on, one per second, and take keeps sec of them. Mapping
        // each to sec - n - 1 turns this into a countdown: with sec 60, the first tick, one second
        // in, carries 59 and the last carries 0.
        Observable<Long> mObservable = Observable
                .interval(1, TimeUnit.SECONDS)
                .take(sec)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return sec - aLong - 1;
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

        // Receives values on the main thread because of observeOn, so its edits to mItems and its
        // view calls run on the UI thread.
        Observer<Long> mObserver = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that stopCountdown and a later restart can cancel this run.
                mNewsDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                String time = DateUtils.sec2TimeSpanWithSecond(value.intValue());
                String countDownStr = StringUtil.format(ResourceUtil.getString(R.string.red_packet_tip_news_clock), time);
                for (RedPacketTipBean item : mItems) {
                    if (item.type == RedPacketTipBean.TYPE_NEWS || item.type == RedPacketTipBean.TYPE_SEARCH){
                        // News and search rows share one countdown label.
                        item.clockText = countDownStr;
                    }
                }
                if (getCView() != null){
                    getCView().setData(mItems);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Completion means all sec ticks were shown. refreshData then rereads the config,
                // which starts the countdown again if a quota is still used up.
                if (mNewsDisposable != null) {
                    mNewsDisposable.dispose();
                }
                //倒计时结束后刷新数据
                refreshData(mExpandItem);
            }
        };
        mObservable.subscribe(mObserver);

        // Sets the label immediately from the full sec value, because the first tick arrives only
        // after one second. With sec 60, the rows format 60 first.
        String time = DateUtils.sec2TimeSpanWithSecond((int) sec);
        String countDownStr = StringUtil.format(ResourceUtil.getString(R.string.red_packet_tip_news_clock), time);
        for (RedPacketTipBean item : mItems) {
            if (item.type == RedPacketTipBean.TYPE_NEWS || item.type == RedPacketTipBean.TYPE_SEARCH){
                item.clockText = countDownStr;
            }
        }
        if (getCView() != null){
            getCView().setData(mItems);
        }
    }

    private void startReadCountdown(final long sec) {
        if (mReadDisposable != null) {
            mReadDisposable.dispose();
            mReadDisposable = null;
        }

        Observable<Long> mObservable = Observable
                .interval(1, TimeUnit.SECONDS)
                .take(sec)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return sec - aLong - 1;
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

        Observer<Long> mObserver = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                mReadDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                String time = DateUtils.sec2TimeSpanWithSecond(value.intValue());
                String countDownStr = StringUtil.format(ResourceUtil.getString(R.string.red_packet_tip_read_clock_pause), time);
                for (RedPacketTipBean item : mItems) {
                    if (item.type == RedPacketTipBean.TYPE_READ){
                        item.clockText = countDownStr;
                    }
                }
                if (getCView() != null){
                    getCView().setData(mItems);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (mReadDisposable != null) {
                    mReadDisposable.dispose();
                }
                //倒计时结束后刷新数据
                refreshData(mExpandItem);
            }
        };
        mObservable.subscribe(mObserver);

        String time = DateUtils.sec2TimeSpanWithSecond((int) sec);
        String countDownStr = StringUtil.format(ResourceUtil.getString(R.string.red_packet_tip_read_clock_pause), time);
        for (RedPacketTipBean item : mItems) {
            if (item.type == RedPacketTipBean.TYPE_READ){
                item.clockText = countDownStr;
            }
        }
        if (getCView() != null){
            getCView().setData(mItems);
        }
    }

    /**
     * Cancels both countdowns and clears their handles. A countdown that is not running is
     * skipped.
     */
    public void stopCountdown(){
        if (mNewsDisposable != null) {
            mNewsDisposable.dispose();
            mNewsDisposable = null;
        }
        if (mReadDisposable != null) {
            mReadDisposable.dispose();
            mReadDisposable = null;
        }
    }


    @Override
    public void onAttachedToWindow() {
        // Re-enables read-status updates. The dialog calls this just before refreshData.
        mIsStop = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // The flag is set first, so a read-status result that arrives later leaves the list alone.
        mIsStop = true;
        stopCountdown();
    }
}
