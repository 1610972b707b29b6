/*
 * Shows a FeedFragment full screen under a title bar with a back button. The title follows the ad
 * config: it is hidden when there is no config or the flag is off, shows grams used out of the
 * total while some remain, and otherwise becomes a countdown clock. It is redrawn on updateContent
 * and on EventBus events. The activity registers with EventBus when it sets its content view and
 * unregisters in onDestroy.
 */
package com.meltezo.chbrowser.feed.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.fragment.FeedFragment;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ARouter path other code uses to open this screen.
 */
@Route(path = "/feed/NewsFeedActivity")
public class NewsFeedActivity extends CommonActivity {

    private RadiusTextView mMainTitleView;

    @Override
    protected int initContentView() {
        // Registration happens here and is paired with the unregister in onDestroy, so the title
        // keeps getting events while the activity exists.
        EventBusManager.getInstance().register(this);
        return R.layout.activity_news_feed;
    }

    @Override
    protected void initUiAndListener() {
        FeedFragment feedFragment = (FeedFragment) FeedFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, feedFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
        // The fragment is placed alone in the container, so it is marked visible right away.
        feedFragment.setUserVisibleHint(true);

        initTitleView();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
    }

    private void initTitleView() {
        // Back clicks are observed only until the event from untilEvent(), and each click finishes
        // the activity through AppManager.
        RxUtil.clicks($(R.id.btn_back)).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                AppManager.getInstance().finishActivity();
            }
        });

        mMainTitleView = (RadiusTextView) $(R.id.tv_title_main);
    }

    @Override
    protected void updateContent() {
        updateTitle();
    }

    /**
     * 更新Title
     */
    private void updateTitle() {

        // With no config, this posts a request to update all feed pages and hides the title.
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (adConfig == null) {
            EventBusManager.getInstance().postEvent(new MeltezoEvent<>("feed/FeedPageFragment/feed_page_update_all"));
            mMainTitleView.setVisibility(View.GONE);
        } else {
            if (!adConfig.isDogFoodFlag()) {
                mMainTitleView.setVisibility(View.GONE);
            } else {
                int cost = adConfig.getCostDogFood();
                int total = adConfig.getTotalDogFood();

                // 是否是狗粮时间
                if (total - cost > 0) {
                    String timesTxt = cost + "g/" + total + "g  ";
                    renderDogFoodTitle(timesTxt);
                } else {
                    // The clock starts blank; the ad/adConfigClockUpdate case below sets its text.
                    renderClockTitle("");
                    AdConfigCoutdownManager.getInstance().startDogFoodCountdown();
                }
            }
        }
    }

    /**
     * 渲染倒计时Title
     */
    private void renderClockTitle(String date) {
        // The clock uses a 17dp icon and the selected state; the dog-food title uses 23dp and
        // clears the selected state.
        mMainTitleView.getDelegate().setLeftDrawableWidth(DisplayUtil.dip2px(17));
        mMainTitleView.getDelegate().setLeftDrawableHeight(DisplayUtil.dip2px(17));
        mMainTitleView.setText(date);
        mMainTitleView.setSelected(true);
    }

    /**
     * 渲染狗粮Title
     */
    private void renderDogFoodTitle(String timesTxt) {
        mMainTitleView.getDelegate().setLeftDrawableWidth(DisplayUtil.dip2px(23));
        mMainTitleView.getDelegate().setLeftDrawableHeight(DisplayUtil.dip2px(23));
        mMainTitleView.setText(StringUtil.format(ResourceUtil.getString(R.string.landing_dog_food_head), timesTxt));
        mMainTitleView.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {

        // Events that arrive after finishing, or that are empty, are ignored.
        if (isFinishing() || ObjUtils.isEmpty(meltezoEvent)) {
            return;
        }

        switch (meltezoEvent.getTag()) {

            case "ad/updateDogFood":
            case "com.huoguo.browser.AD_CONFIG_UPDATE_ACTION":
                updateTitle();
                break;

            case "ad/adConfigClockUpdate":
                // This event's data is cast to String and used as the clock text.
                renderClockTitle((String) meltezoEvent.getData());
                break;

            default:
                break;
        }
    }
}
