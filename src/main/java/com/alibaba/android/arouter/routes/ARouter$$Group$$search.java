package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.search.activity.SearchActivity;
import com.meltezo.chbrowser.search.service.EventBusIndexServerImpl;

import java.util.Map;

/**
 * Group "search" has one provider and one activity. The path's first segment, the group argument
 * and the lowercased path prefix all read "search".
 */
public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/search/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/search/eventbusindexservice", "search", null, -1, -2147483648));
    atlas.put("/search/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/search/searchactivity", "search", null, -1, -2147483648));
  }
}
