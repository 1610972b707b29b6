package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.user.activity.AccountDetailActivity;
import com.meltezo.chbrowser.user.activity.MessageCenterActivity;
import com.meltezo.chbrowser.user.activity.QrCodeActivity;
import com.meltezo.chbrowser.user.activity.UserActivity;
import com.meltezo.chbrowser.user.fragment.UserFragment;
import com.meltezo.chbrowser.user.service.EventBusIndexServerImpl;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/AccountDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AccountDetailActivity.class, "/user/accountdetailactivity", "user", null, -1, -2147483648));
    // Keys are put in alphabetical order, which places the provider second. The order is
    // irrelevant because no key repeats.
    atlas.put("/user/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/user/eventbusindexservice", "user", null, -1, -2147483648));
    atlas.put("/user/MessageCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/user/messagecenteractivity", "user", null, -1, -2147483648));
    atlas.put("/user/QrCodeActivity", RouteMeta.build(RouteType.ACTIVITY, QrCodeActivity.class, "/user/qrcodeactivity", "user", null, -1, -2147483648));
    atlas.put("/user/UserActivity", RouteMeta.build(RouteType.ACTIVITY, UserActivity.class, "/user/useractivity", "user", null, -1, -2147483648));
    // UserFragment is the only FRAGMENT-type entry in this group.
    atlas.put("/user/UserFragment", RouteMeta.build(RouteType.FRAGMENT, UserFragment.class, "/user/userfragment", "user", null, -1, -2147483648));
  }
}
