/*
 * Bottom sheet dialog that holds only a font size bar and a finish button. Each change on the bar
 * is saved as the news font size in CommonCPref and announced with an event bus message, so other
 * screens can redraw without the dialog knowing them. show() dims the host activity window, and
 * the dismiss listener restores it.
 */
package com.meltezo.commonbusiness.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.model.data.common.pref.CommonCPref;

public class SetFontDialog extends Dialog {

    private Activity mActivity;
    private FontSelectBar mFontSelectBar;

    public SetFontDialog(@NonNull Activity context) {
        super(context, R.style.CommonDialog);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_font);
        initLayout();
        initUIAndListener();
    }

    private void initUIAndListener() {
        mFontSelectBar = (FontSelectBar) findViewById(R.id.font_select_bar);
        // The bar opens at the stored size, so reopening the dialog shows the last chosen value.
        mFontSelectBar.setFont(CommonCPref.getInstance().getNewsFontSize());
        mFontSelectBar.setOnFontChangeListener(new FontSelectBar.onFontChangeListener() {
            @Override
            public void onFontChange(int font) {
                // Saves before posting the event, so any receiver that reads CommonCPref when the
                // event arrives sees the new size.
                CommonCPref.getInstance().setNewsFontSize(font);
                EventBusManager.getInstance().postEvent(new MeltezoEvent<>("feed/FeedPageFragment/feed_page_update_font"));
            }
        });

        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Brightness is restored on every dismissal, whether it comes from the finish button or
        // from cancelling the dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });
    }


    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Full display width, anchored at the bottom centre.
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // Skips showing, and so skips dimming, when the host activity is finishing.
        if (!mActivity.isFinishing()) {
            super.show();
            setScreenBgDarken();
        }
    }

    /**
     * 当dialog显示时，最好要使背景变暗。
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Alpha 0.4 applies to the host activity window; setScreenBgLight sets it back to 1 after
        // dismissal.
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }


    /**
     * 当dialog消失后，最好要使背景恢复。
     */
    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1.0f;
        mActivity.getWindow().setAttributes(lp);
    }

}
