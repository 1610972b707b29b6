/*
 * Measures time spent away in a mini program. When the app returns to the foreground and a start
 * time is stored in preferences, it computes the elapsed whole seconds, shows a toast and uploads
 * the time with the stored params. It then clears both values so each session is reported once. A
 * successful upload sends a broadcast intent, while going to the background only logs.
 */
package com.meltezo.chbrowser.function.miniprogram.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.MiniProgramService;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.miniprogram.MiniProgramRepository;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.widget.toast.CToast;

@Route(name = "小程序服务", path = "/function/MiniProgramService")
public class MiniProgramServerImpl implements MiniProgramService {

    private static final String TAG = "miniProgram";
    @Override
    public void onForeground() {
        CLog.d(TAG,"前台");

        long time = CommonCPref.getInstance().getMiniProgramStartTime();
        String param = CommonCPref.getInstance().getMiniProgramParams();
        if (time != 0) {
            // Integer division truncates, so 65,400 ms gives 65 seconds.
            long activeTime = (System.currentTimeMillis() - time)/1000;

            uploadUsedTime(activeTime,param);
            // Cleared right after the upload starts, without waiting for its result, so a failed
            // upload is not retried.
            CommonCPref.getInstance().setMiniProgramStartTime(0);
            CommonCPref.getInstance().setMiniProgramParams("");
        }

    }

    @Override
    public void onBackground() {
        CLog.d(TAG,"后台");
    }

    @Override
    public void init(Context context) {

    }

    private void uploadUsedTime(long time,String param){
        CLog.d(TAG,"上传服务器","time="+time,"param="  + param);
        CToast.success("您刚刚试玩了"+time+"秒");
        MiniProgramRepository.getInstance().uploadMiniProgramUseTime(time,param)
                .subscribe(new CommonSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        // The broadcast is sent only after the server accepts the time.
                        ContextUtil.getContext().sendBroadcast(new Intent("com.huoguo.browser.miniActive"));
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                    }
                });
    }

}
