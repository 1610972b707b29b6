package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.mall.activity.MallActivity;
import com.meltezo.chbrowser.mall.activity.WithdrawWechatActivity;
import com.meltezo.chbrowser.mall.activity.WriteAliOrderActivity;
import com.meltezo.chbrowser.mall.activity.WriteWechatOrderActivity;
import com.meltezo.chbrowser.mall.service.EventBusIndexServerImpl;

import java.util.Map;

public class ARouter$$Group$$mall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This EventBusIndexServerImpl is the mall service package's own class. The other groups
    // register same-named classes from their own packages under their own prefixes, so the keys
    // never collide.
    atlas.put("/mall/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/mall/eventbusindexservice", "mall", null, -1, -2147483648));
    atlas.put("/mall/MallActivity", RouteMeta.build(RouteType.ACTIVITY, MallActivity.class, "/mall/mallactivity", "mall", null, -1, -2147483648));
    atlas.put("/mall/WithdrawWechatActivity", RouteMeta.build(RouteType.ACTIVITY, WithdrawWechatActivity.class, "/mall/withdrawwechatactivity", "mall", null, -1, -2147483648));
    atlas.put("/mall/WriteAliOrderActivity", RouteMeta.build(RouteType.ACTIVITY, WriteAliOrderActivity.class, "/mall/writealiorderactivity", "mall", null, -1, -2147483648));
    atlas.put("/mall/WriteWechatOrderActivity", RouteMeta.build(RouteType.ACTIVITY, WriteWechatOrderActivity.class, "/mall/writewechatorderactivity", "mall", null, -1, -2147483648));
  }
}
