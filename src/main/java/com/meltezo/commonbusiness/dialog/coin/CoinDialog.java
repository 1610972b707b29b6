package com.meltezo.commonbusiness.dialog.coin;

import android.app.AlertDialog;
import android.content.Context;

import com.meltezo.commonbusiness.R;

/**
 * 金币说明弹窗
 */
public class CoinDialog extends AlertDialog {

    /**
     * @param coin 看完视频可得的金币数
     */
    public CoinDialog(Context context, int coin) {
        super(context);
        setTitle(R.string.cb_coin_dialog_title);
        setMessage(context.getString(R.string.cb_coin_dialog_message, coin));
        setButton(BUTTON_POSITIVE, context.getString(R.string.cb_coin_dialog_ok), (OnClickListener) null);
    }
}
