package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.meltezo.chbrowser.feed.fragment.FeedPageFragment;
import com.meltezo.chbrowser.feed.service.EventBusIndexServerImpl;

import java.util.Map;

/**
 * Maps service type names to providers, so lookup by type uses the fully qualified name. Unlike
 * the group tables, the stored path here keeps its original case.
 */
public class ARouter$$Providers$$feed_component implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.meltezo.chbrowser.service.EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/feed/EventBusIndexService", "feed", null, -1, -2147483648));
    providers.put("com.meltezo.chbrowser.service.FeedService", RouteMeta.build(RouteType.PROVIDER, FeedPageFragment.class, "/feed/FeedFragment", "feed", null, -1, -2147483648));
  }
}
