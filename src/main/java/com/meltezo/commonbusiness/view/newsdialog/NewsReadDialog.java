/*
 * Reading-reward variant of NewsDialog whose texts depend on a type chosen at creation: TYPE_READ
 * shows the per-article gold and remaining daily rewards, TYPE_DONE says today's rewards are all
 * claimed. The constructor is private, so showDialog is the only way to open it. It adds a help
 * button that opens the reading-help page in a simple landing view.
 */
package com.meltezo.commonbusiness.view.newsdialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;

public class NewsReadDialog extends NewsDialog {
    public static final int TYPE_READ = 0; // 阅读
    public static final int TYPE_DONE = 1; // 完成

    private TextView mTvCoinTip;
    private TextView mTvCoinMaxTip;
    private TextView mBtnHelp;

    /**
     * Only TYPE_READ and TYPE_DONE change the texts; any other value leaves both tip views as laid
     * out.
     */
    private int mType;

    private NewsReadDialog(@NonNull Activity context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvCoinTip = findViewById(R.id.tv_coin_tip);
        mTvCoinMaxTip = findViewById(R.id.tv_coin_max_tip);
        mBtnHelp = findViewById(R.id.btn_help);
    }


    @Override
    protected void showCoinTip(ReadStatusBean statusBean) {
        switch (mType) {
            case TYPE_READ:
                // The gold amount comes from the fetched read status and is coloured red.
                mTvCoinTip.setText(new SpanUtils().append("看每篇文章最多奖励")
                        .append(statusBean.getGold() + "金币")
                        .setForegroundColor(ResourceUtil.getColor(R.color.red_e65656)).create());

                // E.g. a maximum of 5 with 2 used gives "今天还有3次奖励待领".
                int leftTimes = statusBean.getDailyMaxTimes() - statusBean.getDailyTimes();
                mTvCoinMaxTip.setText(StringUtil.format("今天还有%d次奖励待领", leftTimes));
                break;

            case TYPE_DONE:
                mTvCoinTip.setText("恭喜已领取今天的全部奖励");
                mTvCoinMaxTip.setText(StringUtil.format("奖励明天刷新 请继续加油吧"));
                break;

        }

    }

    @Override
    protected void initListener() {
        super.initListener();

        RxUtil.clicks(mBtnHelp).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                LandingRouter.goSimpleLanding(BrowserConfig.getReadHelpUrl(), "");
            }
        });
    }

    @Override
    public void show() {
        // Same home source code and sign-in page name as the chest dialog, so clicks and views
        // from both are logged alike.
        getContent(FROM_HOME);
        super.show();
        CommonSHit.appPageView("阅读签到弹窗");
    }

    @Override
    protected int initContentView() {
        return R.layout.dialog_news_read;
    }

    public static void showDialog(Activity context, int type) {
        NewsReadDialog dialog = new NewsReadDialog(context, type);
        dialog.show();
    }
}
