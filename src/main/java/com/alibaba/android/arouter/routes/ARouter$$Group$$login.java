package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.login.activity.ForgetPasswordActivity;
import com.meltezo.chbrowser.login.activity.LoginActivity;
import com.meltezo.chbrowser.login.activity.LoginRegisterActivity;
import com.meltezo.chbrowser.login.activity.MsgCodeActivity;
import com.meltezo.chbrowser.login.activity.PwdLoginActivity;
import com.meltezo.chbrowser.login.activity.QuickLoginActivity;
import com.meltezo.chbrowser.login.activity.RegisterInfoActivity;
import com.meltezo.chbrowser.login.service.EventBusIndexServerImpl;

import java.util.Map;

/**
 * Holds no fields. loadInto only writes to the map it is given and returns nothing, so the caller
 * owns that map and any later changes to it.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The provider entry comes first only because keys are listed alphabetically. Put order does
    // not matter, since no key repeats.
    atlas.put("/login/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/login/eventbusindexservice", "login", null, -1, -2147483648));
    atlas.put("/login/ForgetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/login/forgetpasswordactivity", "login", null, -1, -2147483648));
    atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, -2147483648));
    atlas.put("/login/LoginRegisterActivity", RouteMeta.build(RouteType.ACTIVITY, LoginRegisterActivity.class, "/login/loginregisteractivity", "login", null, -1, -2147483648));
    atlas.put("/login/MsgCodeActivity", RouteMeta.build(RouteType.ACTIVITY, MsgCodeActivity.class, "/login/msgcodeactivity", "login", null, -1, -2147483648));
    atlas.put("/login/PwdLoginActivity", RouteMeta.build(RouteType.ACTIVITY, PwdLoginActivity.class, "/login/pwdloginactivity", "login", null, -1, -2147483648));
    atlas.put("/login/QuickLoginActivity", RouteMeta.build(RouteType.ACTIVITY, QuickLoginActivity.class, "/login/quickloginactivity", "login", null, -1, -2147483648));
    atlas.put("/login/RegisterInfoActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterInfoActivity.class, "/login/registerinfoactivity", "login", null, -1, -2147483648));
  }
}
