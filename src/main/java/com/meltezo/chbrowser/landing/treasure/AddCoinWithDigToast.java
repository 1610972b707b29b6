/*
 * Wraps a DigTreasureView and ties it to the host's lifecycle. showWithDig builds the view, which
 * stays hidden until its ad load callback shows a toast and the view and sends a click hit. resume
 * and pause switch its visibility and forward the call. destroy releases both the view and the
 * context.
 */
package com.meltezo.chbrowser.landing.treasure;

import android.content.Context;
import android.view.View;

import com.meltezo.chbrowser.landing.treasure.view.DigTreasureView;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.hit.CommonSHit;

import java.util.List;

public class AddCoinWithDigToast {

    private Context mContext;
    private DigTreasureView mDigTreasureView;

    public AddCoinWithDigToast(Context context) {
        mContext = context;
    }

    public void showWithDig(final String message, AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime, int from) {
        mDigTreasureView = new DigTreasureView(mContext, data, dialId, times, napAdShowTime, from, new DigTreasureView.AdLoadListener() {
            @Override
            public void loadFinish() {
                // destroy clears both fields, so if it ran before the ad finished loading, nothing
                // is shown.
                if (mContext != null && mDigTreasureView != null) {
                    AddCoinToast.showToast(message);
                    mDigTreasureView.show();
                    CommonSHit.appClick("挖宝箱页", "立即挖宝");
                }
            }
        });
    }

    public void destroy() {
        if (mDigTreasureView != null) {
            mDigTreasureView.destroy();
            mDigTreasureView = null;
        }

        mContext = null;
    }

    public void resume() {
        if (mDigTreasureView != null) {
            mDigTreasureView.setVisibility(View.VISIBLE);
            mDigTreasureView.resume();
        }
    }

    public void pause() {
        if (mDigTreasureView != null) {
            mDigTreasureView.setVisibility(View.GONE);
            mDigTreasureView.pause();
        }
    }

    public boolean onBackPress() {
        if (mDigTreasureView != null && mDigTreasureView.isShow()) {
            // Consumes the back press only while the view is showing; the field is not cleared
            // here, so later resume or pause still reach this view.
            mDigTreasureView.destroy();
            return true;
        }

         return false;
    }

}
