/*
 * Builds colored toast messages from one inflated layout and shows them through a single shared
 * Toast. The many overloads only fill in defaults and then all end in the seven-argument custom
 * method. The defaults are duration 0 (the value of Toast.LENGTH_SHORT), white text and no text
 * gravity, plus a color and an optional icon for each kind. That method schedules the view
 * building and showing on the Android main thread, whatever thread makes the call. The static
 * mToast, oldMsg and oldTime are shared by every call, and reset clears the Toast so the next call
 * creates a new one.
 */
package com.meltezo.widget.toast;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CToast {

    /**
     * Font family name passed to Typeface.create for the text of every toast.
     */
    private static final String TOAST_TYPEFACE = "sans-serif-condensed";
    private static final int TOAST_TEXT_CENTER_GRAVITY = 0x50;

    /**
     * The int is resolved as a string resource first, then shown with NORMAL_COLOR, short duration
     * and no icon.
     */
    public static Toast normal(@StringRes int messageResId) {
        return normal(ResourceUtil.getString(messageResId));
    }

    public static Toast normal(@NonNull String message) {
        return normal(message, Toast.LENGTH_SHORT, null);
    }

    public static Toast normalLong(@StringRes int messageResId) {
        return normal(ResourceUtil.getString(messageResId), Toast.LENGTH_LONG, null);
    }

    public static Toast normalLong(@NonNull String message) {
        return normal(message, Toast.LENGTH_LONG, null);
    }

    public static Toast normal(@NonNull String message, int duration, Drawable icon) {
        return normal(message, duration, icon, false);
    }

    public static Toast normalTop(@StringRes int messageResId) {
        return normalTop(ResourceUtil.getString(messageResId));
    }

    public static Toast normalTop(@NonNull String message) {
        return normalTop(message, Toast.LENGTH_SHORT, null);
    }

    public static Toast normalTop(@NonNull String message, Drawable icon) {
        return normalTop(message, Toast.LENGTH_SHORT, icon);
    }

    /**
     * Every normalTop form ends here, passing isTop true so the toast sits at top center, 100
     * pixels down.
     */
    public static Toast normalTop(@NonNull String message, int duration, Drawable icon) {
        return normal(message, duration, icon, true);
    }

    public static Toast normalTxtCenter(@NonNull String message) {
        return custom(message, null, NORMAL_COLOR, Toast.LENGTH_LONG, false);
    }

    /**
     * Normal toasts tint the background with NORMAL_COLOR and keep white text.
     */
    public static Toast normal(@NonNull String message, int duration, Drawable icon, boolean isTop) {
        return custom(message, icon, NORMAL_COLOR, duration, isTop);
    }

    /**
     * The int is treated as a string resource id and resolved before delegating; it is never shown
     * as a number.
     */
    public static Toast warning(int message) {
        return warning(ResourceUtil.getString(message));
    }

    public static Toast warning(@NonNull String message) {
        // A duration of 0 equals Toast.LENGTH_SHORT, so the shortest warning, info, success and
        // error forms show briefly and with their icon.
        return warning(message, 0);
    }

    public static Toast warning(@NonNull String message, int duration) {
        return warning(message, duration, true, false);
    }

    public static Toast warningTop(int message) {
        return warningTop(ResourceUtil.getString(message));
    }

    public static Toast warningTop(@NonNull String message) {
        return warningTop(message, 0);
    }

    public static Toast warningTop(@NonNull String message, int duration) {
        return warning(message, duration, true, true);
    }

    /**
     * The icon drawable is loaded only when withIcon is true; otherwise custom gets null and hides
     * the icon view. The info, success and error methods below follow the same pattern with their
     * own drawable and color.
     */
    public static Toast warning(@NonNull String message, int duration, boolean withIcon, boolean isTop) {
        Drawable icon = null;
        if (withIcon) icon = ResourceUtil.getDrawable(R.drawable.ctoast_warning);
        return custom(message, icon, WARNING_COLOR, duration, isTop);
    }

    public static Toast info(int message) {
        return info(ResourceUtil.getString(message));
    }

    public static Toast info(@NonNull String message) {
        return info(message, 0, true);
    }

    public static Toast info(@NonNull String message, int duration) {
        return info(message, duration, true);
    }

    public static Toast info(@NonNull String message, int duration, boolean withIcon) {
        return info(message, duration, withIcon, false);
    }

    public static Toast infoTop(int message) {
        return infoTop(ResourceUtil.getString(message));
    }

    public static Toast infoTop(@NonNull String message) {
        return infoTop(message, 0, true);
    }

    public static Toast infoTop(@NonNull String message, int duration) {
        return infoTop(message, duration, true);
    }

    public static Toast infoTop(@NonNull String message, int duration, boolean withIcon) {
        return info(message, duration, withIcon, true);
    }

    public static Toast info(@NonNull String message, int duration, boolean withIcon, boolean isTop) {
        Drawable icon = null;
        if (withIcon) icon = ResourceUtil.getDrawable(R.drawable.ctoast_info);
        return custom(message, icon, INFO_COLOR, duration, isTop);
    }

    public static Toast success(int message) {
        return success(ResourceUtil.getString(message));
    }

    public static Toast success(@NonNull String message) {
        return success(message, 0, true);
    }

    public static Toast success(@NonNull String message, int duration) {
        return success(message, duration, true);
    }

    public static Toast success(@NonNull String message, int duration, boolean withIcon) {
        return success(message, duration, withIcon, false);
    }

    public static Toast successTop(int message) {
        return successTop(ResourceUtil.getString(message));
    }

    public static Toast successTop(@NonNull String message) {
        return successTop(message, 0, true);
    }

    public static Toast successTop(@NonNull String message, int duration) {
        return successTop(message, duration, true);
    }

    public static Toast successTop(@NonNull String message, int duration, boolean withIcon) {
        return success(message, duration, withIcon, true);
    }

    public static Toast success(@NonNull String message, int duration, boolean withIcon, boolean isTop) {
        Drawable icon = null;
        if (withIcon) icon = ResourceUtil.getDrawable(R.drawable.ctoast_success);
        return custom(message, icon, SUCCESS_COLOR, duration, isTop);
    }

    public static Toast error(int message) {
        return error(ResourceUtil.getString(message));
    }

    public static Toast error(@NonNull String message) {
        return error(message, 0, true);
    }

    public static Toast error(@NonNull String message, int duration) {
        return error(message, duration, true);
    }

    public static Toast error(@NonNull String message, int duration, boolean withIcon) {
        return error(message, duration, withIcon, false);
    }

    public static Toast errorTop(int message) {
        return errorTop(ResourceUtil.getString(message));
    }

    public static Toast errorTop(@NonNull String message) {
        return errorTop(message, 0, true);
    }

    public static Toast errorTop(@NonNull String message, int duration) {
        return errorTop(message, duration, true);
    }

    public static Toast errorTop(@NonNull String message, int duration, boolean withIcon) {
        return error(message, duration, withIcon, true);
    }

    /**
     * Error toasts pair ERROR_COLOR with the error drawable; as with the other kinds, the text
     * stays DEFAULT_TEXT_COLOR.
     */
    public static Toast error(@NonNull String message, int duration, boolean withIcon, boolean isTop) {
        Drawable icon = null;
        if (withIcon) icon = ResourceUtil.getDrawable(R.drawable.ctoast_error);
        return custom(message, icon, ERROR_COLOR, duration, isTop);
    }

    /**
     * The short custom forms keep white text and pass -1 as text gravity, so the text view keeps
     * its layout gravity. Duration falls back to 0 (short) unless one is given.
     */
    public static Toast custom(@NonNull String message, @ColorInt int tintColor, boolean isTop) {
        return custom(message, null, DEFAULT_TEXT_COLOR, tintColor, 0, isTop, -1);
    }

    public static Toast custom(@NonNull String message, Drawable icon, @ColorInt int tintColor, boolean isTop) {
        return custom(message, icon, DEFAULT_TEXT_COLOR, tintColor, 0, isTop, -1);
    }

    public static Toast custom(@NonNull String message, @ColorInt int tintColor, int duration, boolean isTop) {
        return custom(message, null, DEFAULT_TEXT_COLOR, tintColor, duration, isTop, -1);
    }

    public static Toast custom(@NonNull String message, Drawable icon, @ColorInt int tintColor, int duration, boolean isTop) {
        return custom(message, icon, DEFAULT_TEXT_COLOR, tintColor, duration, isTop, -1);
    }

    /**
     * Creates custom CToast notification
     *
     * @param message      The message you want to display
     * @param iconRes      The icon you want to display
     * @param textColor    The color of the message
     * @param tintColor    The color of the background
     * @param duration     Can be Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @param isTop        Same with setGravity Gravity.TOP | Gravity.CENTER_HORIZONTAL
     */
    public static Toast custom(@NonNull String message, @DrawableRes int iconRes, @ColorInt int textColor, @ColorInt int tintColor, int duration, boolean isTop) {
        // The drawable resource is resolved here, on the caller's thread, before any work is
        // scheduled.
        return custom(message, ResourceUtil.getDrawable(iconRes), textColor, tintColor, duration, isTop, -1);
    }

    /**
     * Single Toast reused by every call after the first. It is null until the first scheduled run
     * creates it, and again after reset.
     */
    private static Toast mToast = null;
    /**
     * Time in milliseconds of the latest call. It is written both by custom on the caller's thread
     * and inside the scheduled run.
     */
    private static long oldTime = 0;
    /**
     * Last message shown through the reuse path. The first-creation path does not set it, so it
     * stays null after the first toast.
     */
    private static String oldMsg;

    /**
     * Creates custom CToast notification
     *
     * @param message      The message you want to display
     * @param icon         The icon you want to display
     * @param textColor    The color of the message
     * @param tintColor    The color of the background
     * @param duration     Can be Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @param isTop        Same with setGravity Gravity.TOP | Gravity.CENTER_HORIZONTAL
     * @param txtGravity   Text gravity
     */
    public static Toast custom(@NonNull final String message, final Drawable icon, @ColorInt final int textColor, @ColorInt final int tintColor, final int duration, final boolean isTop, final int txtGravity) {
        // Schedules the view work on the main thread and returns right away. The returned mToast
        // therefore reflects the state before this run, not the toast being built.
        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {

                // A fresh layout is inflated on each call and set as the Toast's view, so nothing
                // from an earlier toast's view carries over.
                final View toastLayout = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.ctoast_view, null);
                final ImageView toastIcon = (ImageView) toastLayout.findViewById(R.id.ctoast_icon);
                final TextView toastText = (TextView) toastLayout.findViewById(R.id.ctoast_text);
                final Drawable drawableFrame = ResourceUtil.getDrawable(R.drawable.bg_ctoast);
                // SRC_IN keeps the background shape's alpha and fills it with tintColor, replacing
                // the drawable's own color.
                drawableFrame.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
                ResourceUtil.setBackground(toastLayout, drawableFrame);

                // The icon is set as the image view's background, so it fills the view's bounds.
                // With no icon the view is GONE and takes no space.
                if (icon == null) {
                    toastIcon.setVisibility(View.GONE);
                } else {
                    ResourceUtil.setBackground(toastIcon, icon);
                }
                toastText.setTextColor(textColor);
                toastText.setText(message);
                toastText.setTypeface(Typeface.create(TOAST_TYPEFACE, Typeface.NORMAL));
                toastText.setTextSize(16);
                // Only positive gravity values are applied; the -1 passed by the shorter overloads
                // leaves the layout's text gravity in place.
                if (txtGravity > 0) toastText.setGravity(txtGravity);
                //新建一个Toast
                if (mToast == null) {
                    // First call, or first after reset. The Toast is created with this call's
                    // view, duration and optional top gravity and shown at once, even for an empty
                    // message.
                    mToast = new Toast(ContextUtil.getContext());
                    mToast.setView(toastLayout);
                    mToast.setDuration(duration);
                    // Gravity is set only when isTop is true. On reuse, calls that pass false put
                    // the Toast back at the default position.
                    if (isTop) //Same with setGravity
                        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
                    mToast.show();//显示Toast
                    oldTime = System.currentTimeMillis();
                } else {
                    // When the Toast is reused, a message that StringUtil.isNotEmpty rejects shows
                    // nothing and leaves the current toast untouched.
                    if (StringUtil.isNotEmpty(message)) {
                        // When the message repeats the last one, it is shown again with the new
                        // colors, icon, duration and gravity.
                        if (message.equals(oldMsg)) {
                            if (System.currentTimeMillis() - oldTime >= 0) {
                                mToast.setView(toastLayout);
                                mToast.setDuration(duration);
                                applyGravity(isTop);
                                mToast.show();
                            }
                        } else {
                            // The new message is recorded before showing, so the next identical
                            // call takes the repeat branch above.
                            oldMsg = message;
                            mToast.setView(toastLayout);
                            mToast.setDuration(duration);
                            applyGravity(isTop);
                            mToast.show();
                        }
                    }
                }
            }
        });

        // Stamped on the caller's thread at every call, before the scheduled run takes place.
        oldTime = System.currentTimeMillis();
        return mToast;
    }

    /**
     * Top placement uses fixed top-center gravity with a 100 pixel offset. Otherwise a throwaway
     * Toast supplies the platform's default gravity and offsets, which are copied onto mToast so
     * an earlier top placement does not stick.
     */
    private static void applyGravity(boolean isTop) {
        if (isTop) { //Same with setGravity
            mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        } else {
            Toast plain = new Toast(ContextUtil.getContext());
            mToast.setGravity(plain.getGravity(), plain.getXOffset(), plain.getYOffset());
        }
    }

    /**
     * Drops the shared Toast so the next custom call builds a new one. oldMsg and oldTime are
     * kept, and a toast already on screen is not cancelled.
     */
    public static void reset() {
        mToast = null;
    }

    /**
     * Colors are parsed once when the class loads. Text uses DEFAULT_TEXT_COLOR except in the
     * custom forms that take textColor.
     */
    @ColorInt
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FFFFFF");
    @ColorInt
    private static final int ERROR_COLOR = Color.parseColor("#D8524E");
    @ColorInt
    private static final int INFO_COLOR = Color.parseColor("#3278B5");
    @ColorInt
    private static final int SUCCESS_COLOR = Color.parseColor("#5BB75B");
    @ColorInt
    private static final int WARNING_COLOR = Color.parseColor("#FB9B4D");
    @ColorInt
    private static final int NORMAL_COLOR = Color.parseColor("#444344");

    /**
     * No instances; everything is reached through the static methods.
     */
    private CToast() {
    }
}
