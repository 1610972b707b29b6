/*
 * Builds the values sent with requests. getDefaultParamsMap reads device, app, channel and
 * current-user details from utility classes into a fresh map keyed by ParamsKey constants.
 * getBaskKey joins version, user id and ticket, encrypts them with AESCoder under the native
 * common key, and returns the result as URL-safe Base64. Each call reads current state again, so
 * results follow login changes.
 */
package com.meltezo.model.net.params;

import android.util.Base64;

import com.meltezo.android.jni.NativeJni;
import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DeviceUtils;
import com.meltezo.commonutil.PhoneUtils;
import com.meltezo.commonutil.RomUtil;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.encrypt.AESCoder;

import java.util.HashMap;
import java.util.Map;

public class BaseParams {

	public static Map<String,Object> getDefaultParamsMap(){
		// A new HashMap on each call, so callers may add or overwrite keys without affecting other
		// requests; key order is not kept.
		Map<String,Object> map=new HashMap<>();
		map.put(ParamsKey.OS, "Android");
		map.put(ParamsKey.APP_VERSION, ApplicationConfig.getVersionName());
		map.put(ParamsKey.IMEI, PhoneUtils.getRealIMEI());
		map.put(ParamsKey.ANDROID_ID, DeviceUtils.getAndroidID());
		map.put(ParamsKey.WIFI_MAC, DeviceUtils.getMacAddress());
		map.put(ParamsKey.BLUE_MAC, DeviceUtils.getBlueMac());
		map.put(ParamsKey.MARK_ID, DeviceUtils.getMarkId());
		map.put(ParamsKey.CPU_MODEL, DeviceUtils.getCpuModel());
		map.put(ParamsKey.BRAND, DeviceUtils.getDeviceBrand());
		map.put(ParamsKey.ROM, RomUtil.getRomVersion());
		map.put(ParamsKey.ANDROID_MODEL, DeviceUtils.getModel());
		map.put(ParamsKey.ANDROID_VERSION, DeviceUtils.getSDKVersionName());
		map.put(ParamsKey.ANDROID_CHANNEL, ContextUtil.getChanelId());
		// Read on every call, so a map built before login and reused would carry the old user id.
		map.put(ParamsKey.USERID, UserSessionManager.getInstance().getCurrentUserId());
		return map;
	}

	/**
	 * 将 版本号^用户ID^ticket AES 加密后 Base64 编码
	 * @return 编码结果，失败时为空串
	 */
	public static String getBaskKey(){
		// Fields are joined with '^', e.g. version 1.2, user 42, ticket abc gives "1.2^42^abc"; a
		// '^' inside a value would make the fields ambiguous.
		StringBuilder sb=new StringBuilder();
		sb.append(ApplicationConfig.getVersionName()+"^");
		sb.append(UserSessionManager.getInstance().getCurrentUserId()+"^");
		sb.append(UserPref.getInstance().getTicket());
		String encodeStr="";
		try {
			// getBytes() uses the platform default charset, so non-ASCII values depend on it.
			byte[] encrytedata = AESCoder.encoder(sb.toString().getBytes(), NativeJni.getCommonKey());
			// URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP drops line breaks, so the
			// text fits in a URL or header value.
			encodeStr=new String(Base64.encode(encrytedata, Base64.URL_SAFE | Base64.NO_WRAP));//添加工具加密请求数据
		}catch (Exception e){
			// Any failure is only printed; encodeStr keeps its initial value and the method still
			// returns normally.
			e.printStackTrace();
		}
		return encodeStr;
	}

}
