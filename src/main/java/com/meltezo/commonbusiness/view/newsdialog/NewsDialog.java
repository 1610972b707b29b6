/*
 * Base for full-screen news pop-ups that show a short list of recommended articles plus a
 * coin-reward hint. onCreate inflates the subclass layout, then initUI finds the list and close
 * button and initListener wires clicks, so subclasses overriding those two must call super first.
 * getContent fetches the user's read-reward status, then news items, and on success hands the
 * status to the subclass's showCoinTip and the articles to the list. Clicking an article opens it,
 * refetches content for the same source and records a click tagged by which dialog it came from.
 */
package com.meltezo.commonbusiness.view.newsdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.newsdialog.cell.DialogNewsCell;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.EastNewsData;
import com.meltezo.model.data.feed.repository.east.EastTTNewsRepository;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnFunction;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

import java.util.List;

import org.reactivestreams.Publisher;

public abstract class NewsDialog extends Dialog {

    /**
     * Source codes stored in mFrom; they pick the tracking category sent when an article is
     * clicked.
     */
    static final int FROM_EXIT = 401;//阅读退出弹窗
    static final int FROM_SIGN_UP = 402; // 阅读签到弹窗
    static final int FROM_HOME = 403; //  首页文章弹窗

    protected Activity mActivity;
    private ImageView mBtnClose;
    protected CRecyclerView mRecyclerView;
    private CommonListAdapter<EastNewsData, CommonViewHolder> mAdapter;
    protected ChannelBean mChannelBean;
    protected ReadStatusBean mReadStatusBean;

    protected int mFrom;


    NewsDialog(@NonNull Activity context) {
        super(context, R.style.NewsDialog);
        mActivity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key and outside touches do not close it; only the dialog's
        // own buttons call dismiss.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // A zero id skips setContentView; the id is read twice, so initContentView must return
            // the same value each time.
            if (initContentView() != 0) {
                setContentView(initContentView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //initView
        initUI();
        //initListener
        initListener();
    }


    /**
     * Sizes the window to the full display width and height, centred.
     */
    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 初始化Dialog的内容布局
     */
    protected abstract int initContentView();

    protected void initListener() {
        RxUtil.clicks(mBtnClose).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                NewsDialog.this.dismiss();
            }
        });

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                EastNewsData feedNewsItem = (EastNewsData) adapter.getItem(position);
                if (null != feedNewsItem) {
                    feedNewsItem.setChannel(mChannelBean);

                    LandingRouter.goDogFoodLandingActivity(feedNewsItem.getUrl(), feedNewsItem, false);

                    // Refetches read status and articles with the same source, so the coin tip and
                    // list are redrawn with the new read status.
                    getContent(mFrom);

                    // Category stays empty for an mFrom outside the three source codes.
                    String category = "";
                    switch (mFrom) {
                        case NewsDialog.FROM_HOME:
                            category = "文章弹窗";
                            break;
                        case NewsDialog.FROM_SIGN_UP:
                            category = "阅读签到弹窗";
                            break;
                        case NewsDialog.FROM_EXIT:
                            category = "阅读退出弹窗";
                            break;
                        default:
                            break;
                    }

                    CommonSHit.adNewsDialogClick(
                            "首页",
                            "文章",
                            "东方头条",
                            category,
                            feedNewsItem.getDesc()
                    );
                }
            }
        });
    }

    protected void initUI() {
        mRecyclerView = (CRecyclerView) findViewById(R.id.rv_news);
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);

        mAdapter = new CommonListAdapter<>(DialogNewsCell.CREATOR);
        mRecyclerView.setAdapter(mAdapter, new MeltezoLinearLayoutManager(mActivity,
                this.getClass().getName()));
        mBtnClose = (ImageView) findViewById(R.id.btn_close);
    }

    protected abstract void showCoinTip(ReadStatusBean statusBean);

    void getContent(int from) {
        // mFrom is kept so later article clicks can refetch and tag with the same source; the
        // channel is rebuilt on each call.
        mFrom = from;
        mChannelBean = new ChannelBean(0, "推荐", "toutiao");

        // The news request is chained after a successful read-status request, so mReadStatusBean
        // is already set when showCoinTip and showNewsList run.
        CreditRepository.getInstance().getReadStatus()
                .flatMap(new WebReturnFunction<ReadStatusBean, List<EastNewsData>>() {
                    @Override
                    public Publisher<List<EastNewsData>> onWebReturnSuccess(ReadStatusBean statusBean) {
                        mReadStatusBean = statusBean;
                        return EastTTNewsRepository.getInstance().getNews(mChannelBean, false, 3);
                    }
                }).subscribe(new CommonSubscriber<List<EastNewsData>>() {
            @Override
            public void onWebReturnSuccess(List<EastNewsData> newsDataList) {
                showCoinTip(mReadStatusBean);
                showNewsList(newsDataList);
            }
        });
    }

    private void showNewsList(List<EastNewsData> newsDataList) {
        // 设置挂载数据
        if (ObjUtils.isNotEmpty(mReadStatusBean)) {
            Bundle bundle = new Bundle();
            // Gold is attached for the cells only while daily rewards remain and the reward is
            // positive: with 2 of 5 times used and gold 10 the bundle carries gold=10, while 5 of
            // 5 leaves the bundle empty so cells get no gold value.
            if (mReadStatusBean.getDailyTimes() < mReadStatusBean.getDailyMaxTimes()
                    && mReadStatusBean.getGold() > 0)
                bundle.putInt("gold", mReadStatusBean.getGold());
            mAdapter.setBundle(bundle);
        }

        // An empty result is passed to the adapter as null rather than as the empty list.
        if (ObjUtils.isEmpty(newsDataList)) {
            mAdapter.setNewData(null);
        } else {
            mAdapter.setNewData(newsDataList);
        }
    }
}
