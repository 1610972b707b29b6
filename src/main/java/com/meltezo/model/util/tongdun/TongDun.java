/*
 * Wraps the TongDun fraud SDK: init picks the sandbox or production environment, and tdSign
 * fetches the SDK's sign for a context. getEncryString joins that sign, an account and the names
 * of packages from CAppUtils.getResolveInfos into one string, encrypts it with AESCoder under the
 * native common key, and returns URL-safe Base64. The sign is fetched again on each call.
 */
package com.meltezo.model.util.tongdun;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.meltezo.android.jni.NativeJni;
import com.meltezo.commonutil.CAppUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.net.encrypt.AESCoder;

import java.util.List;

public class TongDun {

    /**
     * Separator written after the sign and again before the package list.
     */
    private static final String CONN = "%$%_";
    /**
     * Suffix that closes the account part.
     */
    private static final String POST = "_ch";

    public static void init(Context context, boolean isDebug) {
        try {
            // isDebug picks the sandbox environment; an FMException is printed and swallowed, so
            // startup goes on.
            FMAgent.init(context, isDebug ? FMAgent.ENV_SANDBOX : FMAgent.ENV_PRODUCTION);
        } catch (FMException e) {
            e.printStackTrace();
        }
    }

    public static String tdSign(Context context) {
        return FMAgent.onEvent(context);
    }


    /**
     * 获取加密后的同盾和包名字符串
     */
    public static String getEncryString(String account) {
        String tongDun = TongDun
                .tdSign(ContextUtil.getContext());


        /**
         * 添加同盾标识与账号
         */
        StringBuilder encodeStr = new StringBuilder();
        // With sign T, account a and packages p1 and p2, the full text becomes
        // "T%$%_a_ch%$%_p1,p2".
        encodeStr.append(tongDun).append(CONN).append(account).append(POST);

        /**
         * 添加包名相关信息
         */
        List<ResolveInfo> resolveInfoList = CAppUtils.getResolveInfos();
        // If the list is empty, nothing is added, and the text ends at the "_ch" suffix.
        if (ObjUtils.isNotEmpty(resolveInfoList)) {
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo resolveInfo = resolveInfoList.get(i);
                if (ObjUtils.isNotEmpty(resolveInfo) && ObjUtils.isNotEmpty(resolveInfo.activityInfo)
                        && StringUtil.isNotEmpty(resolveInfo.activityInfo.packageName)) {
                    // The marker is written only at index 0, and the comma is left out only at the
                    // last index.
                    encodeStr.append(i == 0 ? "%$%_" : "");
                    encodeStr.append(resolveInfo.activityInfo.packageName);
                    encodeStr.append(i == resolveInfoList.size() - 1 ? "" : ",");
                }
            }
        }
        // There is no catch here, so unlike BaseParams.getBaskKey, an unchecked failure in
        // encryption reaches the caller.
        byte[] encryData = AESCoder.encoder(encodeStr.toString().getBytes(), NativeJni.getCommonKey());
        String encryStr = new String(Base64.encode(encryData, Base64.URL_SAFE | Base64.NO_WRAP));//添加工具加密请求数据
        CLog.d("leownnn", "tondun encry str : " + encryStr);
        return encryStr;
    }
}
