/*
 * Adds page-wide refreshes on top of BaseFeedFragment. A list refresh resets FeedManager's random
 * group and then clears and reloads the feed. A full page refresh also forces a new ad
 * configuration fetch and reloads the user details; neither result is used here. Bus events choose
 * between the two, after the base class has handled its own tags.
 */
package com.meltezo.chbrowser.feed.fragment;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedFragment extends BaseFeedFragment {

    public static BaseFragment newInstance() {
        return new FeedFragment();
    }

    public void refreshListAll() {
        // The group is reset before refreshFeed clears the list and reloads it without
        // pull-to-refresh.
        FeedManager.getInstance().resetRandomGroup();
        refreshFeed(false);
    }

    /**
     * 业务类的 刷新页面
     */
    public void refreshPageAll() {
        refreshListAll();
        initAdInfoConfig(true);
        refreshUserInfo();
    }

    /**
     * 获取广告配置
     */
    public void initAdInfoConfig(boolean isForce) {
        // Subscribed until the fragment's untilEvent signal ends it; success is not acted on here.
        // refreshPageAll passes true to force a fetch.
        AdRepository.getInstance().getAdInfoConfig(isForce)
                .compose(this.<AdConfig>untilEvent())
                .subscribe(new CommonSubscriber<AdConfig>() {

                    @Override
                    public void onWebReturnSuccess(AdConfig bean) {
                    }
                });
    }

    private void refreshUserInfo() {
        // Runs on the schedulers that RxUtil supplies and is cut off by untilEvent; the returned
        // user details are not used here.
        UserSessionManager.getInstance().getUserInfoDetail()
                .compose(RxUtil.<UserInfoBean>rxSchedulerHelper())
                .compose(this.<UserInfoBean>untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean bean) {

                    }
                });
    }

    /***************EventBus/EventBus****************/

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent event) {
        // Base tags are handled first; the tags below are specific to this fragment.
        super.onEventMainThread(event);
        switch (event.getTag()) {
            case "feed/FeedPageFragment/feed_list_update_all":
                refreshListAll();
                break;
            case "feed/FeedPageFragment/feed_update_list":
                //联网模式，刷新页面
                if (ContextUtil.mPreNetState) {
                    refreshFeed(true);
                } else {
                    //网络断开時，刷新全部
                    refreshPageAll();
                }
                break;

            case "feed/FeedPageFragment/ad_config_update":
                refreshListAll();
                break;
            // Also posted when the user taps the no-data view in BaseFeedFragment.
            case "feed/FeedPageFragment/feed_page_update_all":
                CLog.d("devlog","refreshPageAll....");

                refreshPageAll();
                break;
            default:
                break;
        }

    }
}
