/*
 * Shows the reading sign-up reward dialog: a coin message, one recommended video row and a strip
 * of three small videos. getContent chains three requests in order (read status, video list,
 * small-video feed), fills mDatas and hands the rows plus a gold/isSignUp Bundle to the adapter,
 * whose cells read that Bundle. show() starts loading before the dialog appears. A regular video
 * click opens the video and reloads at once, while a small-video click only sets isNeedReload so
 * the reload waits until the window regains focus.
 */
package com.meltezo.commonbusiness.view.newsdialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.newsdialog.cell.SignUpFactory;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.SignUpVideoItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.SmallVideoManager;
import com.meltezo.model.data.feed.repository.video.VideoRepository;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.MultiItemAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * @Description 阅读弹窗-签到弹窗
 */
public class NewsSignUpDialog extends NewsDialog {
    /**
     * Set by a small-video click and cleared in onWindowFocusChanged, so each such click causes at
     * most one reload, after the user comes back from the landing screen.
     */
    private boolean isNeedReload = false;
    private TextView mTvCoinTip, mTvCoinMaxTip;
    private MultiItemAdapter<SignUpVideoItem, CommonViewHolder> mAdapter;
    private VideoRepository mVideoRepository;
    private TextView mBtnGoHome;
    private String mSignUpCoin;
    /**
     * Rows in display order: index 0 is the first regular video (type 0) and index 1 is the
     * small-video strip (type 10). Click handling looks the adapter's rows up by this index.
     */
    private List<SignUpVideoItem> mDatas;//多布局数据


    public NewsSignUpDialog(@NonNull Activity context, String signUpCoin) {
        super(context);
        mSignUpCoin = signUpCoin;
        // Attached to every clicked regular video and used as the channel for the regular video
        // request.
        mChannelBean = new ChannelBean(1, "推荐", "video_channel", "video");
        mDatas = new ArrayList<SignUpVideoItem>();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvCoinTip = findViewById(R.id.tv_coin_tip);
        mTvCoinMaxTip = findViewById(R.id.tv_coin_max_tip);
        mBtnGoHome = findViewById(R.id.btn_go_home);
        // SignUpFactory picks the cell layout from each row's item type.
        mAdapter = new MultiItemAdapter<>(new SignUpFactory());//初始化多布局adapter
        mRecyclerView.setAdapter(mAdapter, new MeltezoLinearLayoutManager(mActivity, this.getClass().getName()));

    }

    @Override
    protected void showCoinTip(ReadStatusBean readStatusBean) {
        mTvCoinTip.setText(new SpanUtils().append("恭喜您，获得").append(mSignUpCoin + "金币").setForegroundColor(ResourceUtil.getColor(R.color.red_e65656)).append("签到奖励").create());
        // Daily maximum equals the allowed view count times the gold per view, e.g. 5 × 20 = 100,
        // shown as "观看最多赚100金币".
        int maxCoin = readStatusBean.getDailyMaxTimes() * readStatusBean.getGold();
        mTvCoinMaxTip.setText(StringUtil.format("为您推荐这些视频，观看最多赚%d金币", maxCoin));
    }

    @Override
    protected void initListener() {
        super.initListener();
        //去首页阅读更多
        RxUtil.clicks(mBtnGoHome).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                CommonSHit.appClick("阅读签到弹窗", "去首页阅读更多");
                HomeRouter.goHomeActivity(1);
                // Closes the current activity through AppManager after routing to the home screen.
                AppManager.getInstance().finishActivity();
            }
        });

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // The small-video strip row is skipped here because its three covers report clicks
                // through the custom listener below.
                if (((SignUpVideoItem) adapter.getItem(position)).getTypeId() != VideoItem.TYPE_ID_SMALL_VIDEO) {//为了去掉小视频布局的点击事件
                    VideoItem videoItem = ((SignUpVideoItem) adapter.getItem(position)).getVideoItem();
                    if (videoItem != null) {
                        videoItem.setChannel(mChannelBean);
                        // Play mode 2 opens the feed landing with the video URL and logs an ad
                        // detail hit; any other mode opens the video detail screen and records the
                        // video's own click hit.
                        if (videoItem.getPlayMode() == 2) {
                            LandingRouter.goFeedNewsLanding(videoItem.getVideoUrl(), videoItem, true);
                            AdSHit.adDataVideoDetail("2");
                        } else {
                            LandingRouter.goVideoDetailActivity(videoItem, true, false);
                            videoItem.clickHit();
                        }

                        // 刷新弹窗列表内容
                        getContent(mFrom);
                        String category = "阅读签到弹窗";
                        CommonSHit.adNewsDialogClick("首页", "视频", "淘新闻", category, videoItem.getDesc());
                    }
                }
            }
        });

        //增加小视频点击跳转
        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                // The cell passes the clicked VideoItem as the object, so this cast relies on
                // SignUpVideoCell sending VideoItem instances.
                LandingRouter.goSmallVideoLandingActivity(null, ((VideoItem) object).getDetailPos());
                ((VideoItem) object).clickHit();
                isNeedReload = true;
            }
        });
    }

    /**
     * 获取弹窗列表数据
     */
    @Override
    void getContent(int from) {
        // Stored so that later reloads (item click, focus regain) reuse the same source value.
        mFrom = from;

        // Replaced with a new list before the requests start so a refresh replaces the rows instead
        // of appending to them, while the adapter keeps the rows it currently shows.
        mDatas = new ArrayList<SignUpVideoItem>();//清除数据

        //获取阅读状态接口
        CreditRepository.getInstance().getReadStatus().flatMap(new Function<WebReturn<ReadStatusBean>, Publisher<List<VideoItem>>>() {
            @Override
            public Publisher<List<VideoItem>> apply(WebReturn<ReadStatusBean> readStatusBeanWebReturn) throws Exception {
                // Kept on the dialog because showCoinTip and showNewsList read it after the whole
                // chain finishes.
                mReadStatusBean = readStatusBeanWebReturn.getResult();
                //获取视频列表接口
                if (mVideoRepository == null) {
                    mVideoRepository = VideoRepository.getInstance();
                }
                // Only the first video of this response is used below.
                return mVideoRepository
                        .getVideoList(mChannelBean, 0, 1)
                        .compose(RxUtil.rxSchedulerHelper());
            }
        }).flatMap(new Function<List<VideoItem>, Publisher<List<FeedItem>>>() {
            @Override
            public Publisher<List<FeedItem>> apply(List<VideoItem> videoItems) throws Exception {
                ChannelBean channelBean = new ChannelBean(10, "小视频", "video_channel_小视频", "feed");
                // SmallVideoManager is a shared singleton, so this channel is set before
                // refreshData and stays set for its other users.
                SmallVideoManager.getInstance().setChannel(channelBean);

                //第一条数据放视频列表的首个视频
                SignUpVideoItem signUpVideoItem1 = new SignUpVideoItem();
                signUpVideoItem1.setTypeId(0L);
                // Expects a non-empty video list.
                signUpVideoItem1.setVideoItem(videoItems.get(0));
                mDatas.add(signUpVideoItem1);
                return SmallVideoManager.getInstance().refreshData(true, "视频feed页").compose(RxUtil.rxSchedulerHelper());//获取小视频feed接口
            }
        }).subscribe(new CommonSubscriber<List<FeedItem>>() {
            @Override
            public void onWebReturnSuccess(List<FeedItem> feedVideoItem) {
                List<VideoItem> videoItems = new ArrayList<>();
                // Non-VideoItem entries are skipped and the loop stops at three, e.g. feed [ad,
                // V1, V2, ad, V3, V4] gives [V1, V2, V3]; a shorter feed yields fewer.
                for (FeedItem feedItem : feedVideoItem) {//FeedsVideoItem类型的数据进行强转成VideoItem类型(兼容)
                    if (feedItem instanceof VideoItem) {
                        videoItems.add((VideoItem) feedItem);
                    } else {
                        continue;
                    }
                    if (videoItems.size() == 3) {//既然取最上面三条,那么只拿前3条数据
                        break;
                    }
                }
                SignUpVideoItem signUpVideoItem2 = new SignUpVideoItem();
                signUpVideoItem2.setTypeId(VideoItem.TYPE_ID_SMALL_VIDEO);
                signUpVideoItem2.setVideoItems(videoItems);
                mDatas.add(signUpVideoItem2);
                // The coin texts are updated only when the full chain succeeds.
                showCoinTip(mReadStatusBean);
                //刷新列表
                showNewsList();
            }
        });
    }


    /**
     * 刷新列表
     */
    private void showNewsList() {
        if (ObjUtils.isNotEmpty(mReadStatusBean)) {
            Bundle bundle = new Bundle();
            // Gold goes into the Bundle only while views remain and gold is positive, e.g. 3 of 5
            // views with 20 gold puts 20; at 5 of 5 the key is absent and the cells fall back to
            // -1.
            if (mReadStatusBean.getDailyTimes() < mReadStatusBean.getDailyMaxTimes() && mReadStatusBean.getGold() > 0) {
                bundle.putInt("gold", mReadStatusBean.getGold());
            }
            bundle.putBoolean("isSignUp", true);
            mAdapter.setBundle(bundle);
        }

        // An empty row list is passed to the adapter as null.
        if (ObjUtils.isEmpty(mDatas)) {
            mAdapter.setNewData(null);
        } else {
            mAdapter.setNewData(mDatas);
        }
    }


    @Override
    public void show() {
        // Loading starts before the dialog is shown, and the rows arrive asynchronously afterward.
        getContent(FROM_SIGN_UP);
        super.show();
        CommonSHit.appPageView("阅读签到弹窗");
    }

    @Override
    protected int initContentView() {
        return R.layout.dialog_news_check_in;
    }

    public static void showDialog(Activity context, String signUpGold) {
        new NewsSignUpDialog(context, signUpGold).show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reloads only when focus returns and a small-video click asked for it.
        if (hasFocus && isNeedReload) {
            isNeedReload = false;
            getContent(mFrom);
        }
    }
}
