/*
 * Shows a short message in a custom toast_red_packet view near the bottom of the screen, in two
 * ways. showInternalToast uses a regular Toast with a long duration. showExternalToast builds its
 * own toast-type window parameters, shows the view through ReflectToast from a UI-thread task, and
 * schedules hiding it four seconds later.
 */
package com.meltezo.commonbusiness.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;

import java.util.concurrent.TimeUnit;

public class RedPacketToast {

    public static void showInternalToast(Context context, String text) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_red_packet, null);
        TextView tvMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
        tvMessage.setText(text);

        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The toast is raised from the bottom by an eighth of the display height; on a display
        // 1920 pixels tall that is an offset of 240 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        //Toast的Y坐标是屏幕高度的1/8
        toastStart.setGravity(Gravity.BOTTOM, 0, height / 8);
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setView(toastRoot);
        toastStart.show();
    }

    public static void showExternalToast(final Context context, final String text) {
        // All view work runs inside an RxUtil UI-thread task, which is why context and text are
        // final.
        RxUtil.doInUIThread(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_red_packet, null);
                TextView tvMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
                tvMessage.setText(text);

                WindowManager.LayoutParams mBottomLayoutParams = new WindowManager.LayoutParams();
                mBottomLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                mBottomLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mBottomLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mBottomLayoutParams.format = PixelFormat.TRANSLUCENT;
                // The window keeps the screen on and takes no focus, and FLAG_NOT_TOUCH_MODAL lets
                // touches outside its bounds reach the windows behind it.
                mBottomLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mBottomLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                mBottomLayoutParams.gravity = Gravity.BOTTOM;
                mBottomLayoutParams.y = -500;
                final ReflectToast reflectToast = new ReflectToast(context, mBottomLayoutParams);

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight();
                // Same bottom offset of height / 8 as the internal toast.
                reflectToast.setGravity(Gravity.BOTTOM, 0, height / 8);

                reflectToast.show(toastRoot);

                // There is no Toast duration here, so a separate task posted four seconds later
                // hides the window; reflectToast is captured for that task.
                RxUtil.doInUIThreadDelay(new UITask<Object>() {
                    @Override
                    public void doInUIThread() {
                        reflectToast.hide();
                    }
                }, 4L, TimeUnit.SECONDS);
            }
        });
    }

}
