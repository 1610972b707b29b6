/*
 * Builds the order-creation form map. It starts from BaseParams' default map, then adds the
 * product, identity and WeChat fields, plus the current ticket from UserPref, the app package name
 * and the SmAntiFraud device id, all read at call time; put replaces any default entry that has
 * the same key.
 */
package com.meltezo.model.data.mall.params;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.params.BaseParams;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.Map;

public final class MallParams extends BaseParams {

    public static Map<String, Object> getCommitOrderParams(String productId, String idCard, String name, String wechatId, String wechatName) {
        Map<String, Object> map = getDefaultParamsMap();
        map.put("productId", productId);
        map.put("ticket", UserPref.getInstance().getTicket());
        map.put("idCard", idCard);
        map.put("name", name);
        map.put("wechatOpenId", wechatId);
        map.put("wechatNickname", wechatName);
        map.put("packageName", ContextUtil.getPackageName());
        map.put("deviceId", SmAntiFraud.getDeviceId());
        return map;
    }
}
