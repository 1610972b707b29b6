package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.chbrowser.home.service.EventBusIndexServerImpl;

import java.util.Map;

/**
 * Two routes for group "home". The keys sort alphabetically, but order has no effect because each
 * put uses a distinct key.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/home/eventbusindexservice", "home", null, -1, -2147483648));
    atlas.put("/home/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/home/homeactivity", "home", null, -1, -2147483648));
  }
}
