/*
 * Shows custom long toasts from layout resources using the application context, and plays the
 * reward sound through SoundUtils after each toast is shown. showToast sizes its root to wrap
 * content and 44 dp tall and places it near the bottom; showDogFoodToast centers its layout.
 */
package com.meltezo.commonbusiness.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.utils.SoundUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.widget.radius.RadiusRelativeLayout;

public class AddCoinToast {

    public static void showToast(String message) {
        View view = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.toast_add_coin, null);

        RadiusRelativeLayout llRoot = (RadiusRelativeLayout) view.findViewById(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DisplayUtil.dip2px(44);
        llRoot.setLayoutParams(layoutParams);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        Toast toast = new Toast(ContextUtil.getContext());
        // The y offset is a sixth of the screen height above the bottom; on a 1920-pixel screen
        // the toast sits 320 pixels up.
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.getScreenHeight() / 6);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();

        // The sound still depends on the sound setting in SoundUtils, so the toast may appear
        // without it.
        SoundUtils.playAddCreditAndCoinSound();
    }

    public static void showDogFoodToast(String message) {
        View view = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.dialog_dog_food, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dog_food_value);
        tvMessage.setText(message);

        Toast toast = new Toast(ContextUtil.getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();

        SoundUtils.playAddCreditAndCoinSound();
    }
}
