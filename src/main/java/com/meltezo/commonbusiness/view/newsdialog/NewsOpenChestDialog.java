/*
 * Chest-opening variant of NewsDialog: it shows the coin amount passed in by the caller plus a
 * fixed prompt to keep reading, above the same article list. showDialog builds and shows it in one
 * call.
 */
package com.meltezo.commonbusiness.view.newsdialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.hit.CommonSHit;

public class NewsOpenChestDialog extends NewsDialog {
    private TextView mTvCoinTip;
    private TextView mTvCoinMaxTip;

    private String mCoin;

    public NewsOpenChestDialog(@NonNull Activity context, String coin) {
        super(context);
        mCoin = coin;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvCoinTip = findViewById(R.id.tv_coin_tip);
        mTvCoinMaxTip = findViewById(R.id.tv_coin_max_tip);
    }


    @Override
    protected void showCoinTip(ReadStatusBean statusBean) {
        // The read status is not used here; with coin "20" the red span reads "+20金币".
        mTvCoinTip.setText(new SpanUtils().append("恭喜您拆开宝箱").append("+" + mCoin + "金币")
                .setForegroundColor(ResourceUtil.getColor(R.color.red_e65656)).create());

        mTvCoinMaxTip.setText(StringUtil.format("请继续阅读 开史诗宝箱赢988金币"));
    }

    @Override
    protected void initListener() {
        // Adds no buttons beyond the base close button and article clicks.
        super.initListener();
    }

    @Override
    public void show() {
        // Uses the home source code for click tracking, while the page view is logged under the
        // sign-in dialog name.
        getContent(FROM_HOME);
        super.show();
        CommonSHit.appPageView("阅读签到弹窗");
    }

    @Override
    protected int initContentView() {
        return R.layout.dialog_news_open_chest;
    }

    public static void showDialog(Activity context,String coin) {
        NewsOpenChestDialog dialog = new NewsOpenChestDialog(context,coin);
        dialog.show();
    }
}
