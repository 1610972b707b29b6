/*
 * Hosts the home tab: a search bar above a sliding tab strip and a pager with one child fragment
 * per current channel. handlerIntent records the user id and registers for bus events, and initUI
 * builds the children and the adapter. Resume checks, bus events and presenter callbacks all end
 * in refreshListAll or refreshPageAll. Those forward a refresh to the visible child when it is an
 * IFeedView, and to the first page when it is a FeedFragment. mCurUserId is shared between
 * handlerIntent and onResume so that switching users reloads the lists once.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.IFeedView;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.adapter.ContentFragmentAdapter;
import com.meltezo.chbrowser.feed.contract.NewsTabContract;
import com.meltezo.chbrowser.feed.presenter.NewsTabPresenter;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.manager.ChannelManger;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.search.SearchRouter;
import com.meltezo.widget.tablayout.SlidingTabLayout;
import com.meltezo.widget.viewpager.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/feed/NewsTabFragment")
public class NewsTabFragment extends BaseFragment<NewsTabContract.Presenter> implements NewsTabContract.View {

    private NoPreloadViewPager mViewPager;   //底部内容
    private SlidingTabLayout mTabLayout;     //顶部菜单
    private TextView mTvSearchBar;
    private ContentFragmentAdapter mFragmentAdapter;

    /**
     * User id seen at the last check. It is set in handlerIntent and updated only inside the
     * delayed task in onResume.
     */
    private int mCurUserId;

    /**
     * 切换用户时刷新首页数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // This runs before the delayed task updates mCurUserId, so the flag is true only on the
        // first resume after the user has changed.
        getPresenter().initAdInfoConfig(mCurUserId != UserSessionManager.getInstance().getCurrentUserId());
        getPresenter().updateAdInfoConfig();
        getPresenter().initUserInfo();

        // After 500 ms the user is checked again on the UI thread. mCurUserId is updated before
        // refreshing, so a later resume with the same user does not reload again.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                if (mCurUserId != UserSessionManager.getInstance().getCurrentUserId()) {
                    mCurUserId = UserSessionManager.getInstance().getCurrentUserId();
                    CLog.d("leownnn", "");
                    //当前用户发生切换，需要刷新流
                    refreshListAll();
                }
            }
        }, 500, TimeUnit.MILLISECONDS, untilEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created in initUI only when the fragment is not finishing, so it can
        // still be null here.
        if (mFragmentAdapter != null) {
            mFragmentAdapter.destroy();
        }
        // This matches the register call in handlerIntent.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void handlerIntent(Bundle saveBundle) {
        ARouter.getInstance().inject(this);
        // Baseline user id that onResume compares against to detect a user switch.
        mCurUserId = UserSessionManager.getInstance().getCurrentUserId();
        EventBusManager.getInstance().register(this);
    }

    @Nullable
    @Override
    protected NewsTabContract.Presenter createPresenter() {
        return new NewsTabPresenter();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_news_tab, viewGroup, false);
    }

    @Override
    public void initUI(View view) {
        mViewPager = (NoPreloadViewPager) $(R.id.vp_content);
        mTabLayout = (SlidingTabLayout) $(R.id.tab_layout);
        mTvSearchBar = (TextView) view.findViewById(R.id.tv_search_bar);


        List<BaseFragment> fragments = new ArrayList<>();
        List<ChannelBean> channelBeenList = ChannelManger.getInstance().getCurrentChannelList();
        // The fragments list stays index-aligned with channelBeenList, because the adapter
        // receives both lists together. Index 0 always becomes the home FeedFragment, whatever
        // that channel holds.
        for (int i = 0; i < channelBeenList.size(); i++) {
            if (i == 0) {   //添加首页
                fragments.add(FeedFragment.newInstance());
            } else if (StringUtil.equals(channelBeenList.get(i).getPinYin(), "video")) {
                ChannelBean channelBean = channelBeenList.get(i);
                // The id is set to 0 on the bean taken from the channel list before it is handed
                // to VideoFragment.
                channelBean.setId(0);
                fragments.add(VideoFragment.newInstance(channelBean));
            } else {
                fragments.add(NewsFragment.newInstance(channelBeenList.get(i)));
            }
        }

        // When the fragment is finishing, no adapter is made and mFragmentAdapter stays null;
        // isFeedView and refreshFeed check for that.
        if (!isFinishing()) {
            mFragmentAdapter = new ContentFragmentAdapter(fragments, channelBeenList, getChildFragmentManager());
            mViewPager.setAdapter(mFragmentAdapter);
        }

        mViewPager.setScrollable(true);
        mTabLayout.setNoPreloadViewPager(mViewPager);
    }

    @Override
    public void initListener(View view) {
        // A click opens the search screen and records a click with the page label "首页" and the
        // item label "搜索框".
        RxUtil.clicks(view.findViewById(R.id.tv_search_bar)).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                SearchRouter.goSearchActivity();
                CommonSHit.appClick("首页", "搜索框");
            }
        });
    }

    @Override
    public void setSearchEarnCoin(int coin) {
        // A positive coin count shows the reward text, e.g. coin 5 gives "有奖搜索+5金币". Zero or a
        // negative count shows the plain hint instead.
        if (coin > 0) {
            mTvSearchBar.setText("有奖搜索+" + coin + "金币");
        } else {
            mTvSearchBar.setText("搜索你想看的");
        }
    }

    @Override
    public void updateContent() {
        // This reloads the ad config with the same true flag as the user-switch path in onResume.
        getPresenter().initAdInfoConfig(true);
    }

    /**
     * 刷新Feed，外部也需用此方法来区分刷新还是请求列表数据
     *
     * @param refresh true:刷新，false:请求
     */
    public void refreshFeed(boolean refresh) {
        CLog.d("leownnn", "refreshFeed : " + refresh);
        // The visible child is refreshed only when it implements IFeedView.
        if (isFeedView()) {
            ((IFeedView) mFragmentAdapter.getCurrentFragment()).refreshFeed(refresh);
        }

        // The first page is refreshed as well when it is a FeedFragment. If that page is also the
        // visible one, it receives the call twice.
        if (ObjUtils.isNotEmpty(mFragmentAdapter) && ObjUtils.isNotEmpty(mFragmentAdapter.getAllFragment())) {
            BaseFragment baseFragment = mFragmentAdapter.getAllFragment().get(0);
            if (baseFragment instanceof FeedFragment) {
                ((IFeedView) baseFragment).refreshFeed(refresh);
            }
        }
    }

    /**
     * 当前显示的是该数据所属频道时，用该数据刷新当前Feed
     *
     * @param feedBean 数据项
     */
    public void refreshFeed(FeedItem feedBean) {
        // The item is forwarded only when the visible page shows the item's channel, as
        // isChannelNewsFeedFragment decides.
        if (isChannelNewsFeedFragment(feedBean.getChannel())) {
            ((IFeedView) mFragmentAdapter.getCurrentFragment()).refreshFeed(feedBean);
        }
    }

    public boolean isChannelNewsFeedFragment(ChannelBean channel) {
        // A null channel falls back to an empty pinyin instead of failing.
        String channelPinYin = "";
        if (ObjUtils.isNotEmpty(channel)) {
            channelPinYin = channel.getPinYin();
        }
        // This is true only when the visible page is a FeedFragment or NewsFragment, so a
        // VideoFragment never matches. The channel pinyin of that page must also equal the item's.
        return isFeedView() && (mFragmentAdapter.getCurrentFragment() instanceof FeedFragment
                || mFragmentAdapter.getCurrentFragment() instanceof NewsFragment)
                && StringUtil.equals(((IFeedView) mFragmentAdapter.getCurrentFragment()).getChannel().getPinYin(), channelPinYin);
    }


    /**
     * 判断当前显示的Fragment是否是Feed的实例
     *
     * @return true：是，false：否
     */
    public boolean isFeedView() {
        // The null checks let this be called before initUI, or after initUI skipped the adapter.
        return mFragmentAdapter != null && mFragmentAdapter.getCurrentFragment() != null
                && mFragmentAdapter.getCurrentFragment() instanceof IFeedView;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void refreshListAll() {
        // The random group is reset before the lists are requested. The false flag means a
        // request, not a refresh, as refreshFeed documents.
        FeedManager.getInstance().resetRandomGroup();
        refreshFeed(false);
    }

    public void refreshPageAll() {
        // This adds an ad config reload and a user info reload on top of the list reload.
        refreshListAll();
        getPresenter().initAdInfoConfig(true);
        getPresenter().initUserInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Events that arrive while finishing, and empty events, are ignored.
        if (isFinishing() || ObjUtils.isEmpty(meltezoEvent)) return;
        switch (meltezoEvent.getTag()) {
            case "feed/FeedPageFragment/feed_list_update_all":   //刷新流数据
                refreshListAll();
                break;
            case "feed/FeedPageFragment/feed_update_list":   //网络刷新处理
                // When ContextUtil.mPreNetState is true, only the feeds refresh. Otherwise the
                // whole page reloads.
                if (ContextUtil.mPreNetState) {
                    refreshFeed(true);
                } else {
                    refreshPageAll();
                }
                break;
            case "feed/FeedPageFragment/ad_pos_update":
                FeedItem feedItem;
                // A payload is cast to FeedItem, so a payload of another type throws
                // ClassCastException. An event without data is dropped.
                if (ObjUtils.isNotEmpty(meltezoEvent.getData())) {
                    feedItem = (FeedItem) meltezoEvent.getData();
                } else {
                    feedItem = null;
                }
                if (ObjUtils.isNotEmpty(feedItem)) {
                    refreshFeed(feedItem);
                }
                break;
            case "feed/FeedPageFragment/ad_config_update": {
                // An ad config change reloads only the lists; the ad config itself is not fetched
                // again here.
                refreshListAll();
                break;
            }
            case "feed/FeedPageFragment/feed_page_update_all": {
                CLog.d("leownn", "refreshPageAll....");
                refreshPageAll();
                break;
            }
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false
                .statusBarDarkFont(true, 0.2f) //原理:如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行样式
                .init();  //必须调用方可应用以上所配置的参数
    }

}
