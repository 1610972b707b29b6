/*
 * Shows the mini-program list: a header card with income and a rule description, then one row per
 * mini program. List data loads once from initUiAndListener. Header base data reloads on every
 * onResume and whenever the ACTION_MINI_ACTIVE broadcast arrives. The presenter answers through
 * setTip and setData. Row clicks are routed by the tapped view's id to the presenter's share or
 * open method, and the receiver lives from onCreate to onDestroy.
 */
package com.meltezo.chbrowser.function.miniprogram.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.miniprogram.adapter.MiniProgramCell;
import com.meltezo.chbrowser.function.miniprogram.bean.MiniProgramBean;
import com.meltezo.chbrowser.function.miniprogram.contract.MiniProgramListContract;
import com.meltezo.chbrowser.function.miniprogram.presenter.MiniProgramListPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.List;

/**
 * 小程序列表页面</br>
 */
@Route(path = "/function/MiniProgramListActivity")
public class MiniProgramListActivity extends BaseActivity<MiniProgramListPresenter> implements MiniProgramListContract.View {

    /**
     * Broadcast action that makes this screen reload its base data; it is public so senders can
     * use the same constant.
     */
    public static final String ACTION_MINI_ACTIVE = "com.huoguo.browser.miniActive";
    private static final String TAG = "miniProgram";

    private CRecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;
    private View mHeaderView;
    private TextView mTvDesc;
    private TextView mTvIncome;

    @Override
    protected void updateContent() {
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_mini_program_list;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
    }

    @Override
    protected void initUiAndListener() {
        mRecyclerView = (CRecyclerView) $(R.id.recycler_view);

        // Inflated with the list as parent but attachToRoot false, so layout params come from the
        // list while addHeadView does the attaching.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_mini_program_tip, mRecyclerView, false);
        mTvIncome = (TextView) mHeaderView.findViewById(R.id.tv_income);
        mTvDesc = (TextView) mHeaderView.findViewById(R.id.tv_desc);
        mRecyclerView.addHeadView(mHeaderView);

        mAdapter = new CommonListAdapter(MiniProgramCell.CREATOR);

        // 将数据填充到mRecyclerView
        MeltezoLinearLayoutManager layoutManager = new MeltezoLinearLayoutManager(this, getClass().getName());
        mRecyclerView.setAdapter(mAdapter, layoutManager);
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);

        // One listener serves every clickable view in a row; object is the row's item, and the
        // cast assumes it is a MiniProgramBean.
        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                final MiniProgramBean bean = (MiniProgramBean) object;
                // The share text and its frame both share, and the open button and the row root
                // both open; taps on any other view id do nothing.
                if (view.getId() == R.id.tv_btn_share || view.getId() == R.id.fl_btn_share) {
                    // 分享
                    getPresenter().shareMiniProgram(bean);
                } else if (view.getId() == R.id.tv_btn_open || view.getId() == R.id.rl_root) {
                    // 打开
                    getPresenter().openMiniProgram(bean);
                }
            }
        });

        // Tapping the header card opens the reward-rule page and logs a click under the
        // mini-program collection page label.
        mHeaderView.findViewById(R.id.rl_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandingRouter.goSimpleLanding(BrowserConfig.getMiniProgramRuleUrl(), "");
                CommonSHit.appClick("小程序集合页", "奖励规则");
            }
        });

        getPresenter().loadListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first show, so base data loads at start and again each time the
        // user returns to this screen.
        getPresenter().loadBaseData();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onResume keeps the receiver active while the screen
        // is in the background, so data is reloaded there too.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MINI_ACTIVE);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void setTip(String income, String desc) {
        mTvIncome.setText(income);
        // desc is parsed as HTML, so any tags in it style the tip text.
        mTvDesc.setText(Html.fromHtml(desc));
    }

    @Override
    public void setData(List<MiniProgramBean> data) {
        mAdapter.setNewData(data);

        // Stops any refresh indicator once the new rows are in place.
        setRefresh(false);
    }

    @Override
    public void setRefresh(boolean refresh) {
        mRecyclerView.setRefreshing(false);
    }

    @Nullable
    @Override
    protected MiniProgramListPresenter createPresenter() {
        return new MiniProgramListPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        mToolbar.setTitleMainText("小程序");
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A finishing activity skips the reload, since its views are about to go away.
            if (isFinishing()) {
                return;
            }

            if (intent.getAction().equals(ACTION_MINI_ACTIVE)) {
                // The null check covers the case where getPresenter() returns null when the
                // broadcast arrives.
                if (null != getPresenter()) {
                    getPresenter().loadBaseData();
                    CLog.d(TAG, "收到广播，刷新数据");
                }
            }
        }
    };
}
