package com.meltezo.commonbusiness.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;

/**
 * 可点击的 toast: 文字后跟一段可点的文字, 显示 3 秒; 点击后先关闭再回调
 */
public class ClickableToast {

    private static final long DURATION_MILLIS = 3000;

    public static void showToast(Context context, String text, String clickText, final View.OnClickListener listener) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.cb_toast_clickable, null);
        ((TextView) toastRoot.findViewById(R.id.tv_message)).setText(text);
        TextView tvClick = toastRoot.findViewById(R.id.tv_click);
        tvClick.setText(clickText);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // 不抢焦点, 但可点击
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        final ReflectToast toast = new ReflectToast(context, params);
        toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDisplayMetrics().heightPixels / 8);

        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.hide();
                listener.onClick(v);
            }
        });
        toast.show(toastRoot);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.hide();
            }
        }, DURATION_MILLIS);
    }
}
