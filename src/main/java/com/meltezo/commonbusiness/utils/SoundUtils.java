/*
 * Plays a short bundled sound when the sound setting is on, and vibrates briefly. Both public
 * sound methods go through playSound, which builds one Ringtone from the raw resource on first use
 * and reuses it. The Vibrator is fetched and cached the same way. A sound that is already playing
 * is not restarted.
 */
package com.meltezo.commonbusiness.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.common.pref.CommonCPref;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SoundUtils {
    private SoundUtils() {
    }

    private static Ringtone ringtone;
    private static Vibrator vibrator;

    public static void playAddCreditAndCoinSound() {
        playSound();
    }

    /**
     * Plays only when the hour of day is 8 through 19: at 7:59 the hour is 7 and nothing plays, at
     * 19:59 it plays, and at 20:00 it does not.
     */
    public static void playSoundWithTimeLimit() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour > 7 && hour < 20) {
            playSound();
        }
    }

    private static void playSound() {
        if (CommonCPref.getInstance().isSettingSoundOpen()) {
            // The ringtone is cached only once getRingtone returns non-null, so a null result is
            // retried on the next call.
            if (ringtone == null) {
                Uri notificationUri = Uri.parse("android.resource://" + ContextUtil.getPackageName() + "/raw/coin_sound");
                ringtone = RingtoneManager.getRingtone(ContextUtil.getContext(), notificationUri);
            }
            if (ringtone != null && !ringtone.isPlaying()) {
                String mModel = Build.MANUFACTURER;
                ringtone.play();
                // 三星设备上铃声不会自行停止，2秒后手动停止
                if (mModel != null && mModel.toLowerCase().contains("samsung")) {
                    // The delayed task checks isPlaying again because the sound may already have
                    // ended within the 2000 ms.
                    RxUtil.doInUIThreadDelay(new UITask<Object>() {
                        @Override
                        public void doInUIThread() {
                            try {
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {
                                CLog.e(e.getMessage());
                            }
                        }
                    }, 2000, TimeUnit.MILLISECONDS);
                }
            }
        }

    }

    public static void playVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) ContextUtil.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200);
        }
    }
}
