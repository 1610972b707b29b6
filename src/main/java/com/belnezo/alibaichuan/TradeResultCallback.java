/*
 * Receives Baichuan trade outcomes. On success it branches on the result type, telling an
 * add-to-cart result apart from a payment result.
 */
package com.belnezo.alibaichuan;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public final class TradeResultCallback implements AlibcTradeCallback {
    @Override
    public final void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
        // equals is called on resultType, so a result whose resultType is null throws
        // NullPointerException here.
        if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
            //加入购物车
        } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
            //下单
        }
    }

    @Override
    public final void onFailure(int code, String msg) {

    }
}
