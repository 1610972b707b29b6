/*
 * Fills a route table with the six entries of the "feed" group: one activity, three fragments, and
 * two classes registered with provider type. Each entry is keyed by a mixed-case path. Its value
 * is built by RouteMeta.build from a route type, a target class, a lowercase copy of that path,
 * the group name, no parameter-type map, and two fixed integers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.feed.activity.NewsFeedActivity;
import com.meltezo.chbrowser.feed.fragment.FeedPageFragment;
import com.meltezo.chbrowser.feed.fragment.NewsTabFragment;
import com.meltezo.chbrowser.feed.fragment.ShoppingTabFragment;
import com.meltezo.chbrowser.feed.fragment.VideoTabFragment;
import com.meltezo.chbrowser.feed.service.EventBusIndexServerImpl;

import java.util.Map;

public class ARouter$$Group$$feed implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each group table registers its own EventBusIndexServerImpl. The one here comes from the feed
    // service package, so the same simple name in other groups points at a different class.
    atlas.put("/feed/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/feed/eventbusindexservice", "feed", null, -1, -2147483648));
    // FeedPageFragment is registered with PROVIDER type, not FRAGMENT, so the router handles this
    // path through provider lookup.
    atlas.put("/feed/FeedFragment", RouteMeta.build(RouteType.PROVIDER, FeedPageFragment.class, "/feed/feedfragment", "feed", null, -1, -2147483648));
    atlas.put("/feed/NewsFeedActivity", RouteMeta.build(RouteType.ACTIVITY, NewsFeedActivity.class, "/feed/newsfeedactivity", "feed", null, -1, -2147483648));
    atlas.put("/feed/NewsTabFragment", RouteMeta.build(RouteType.FRAGMENT, NewsTabFragment.class, "/feed/newstabfragment", "feed", null, -1, -2147483648));
    atlas.put("/feed/ShoppingTabFragment", RouteMeta.build(RouteType.FRAGMENT, ShoppingTabFragment.class, "/feed/shoppingtabfragment", "feed", null, -1, -2147483648));
    atlas.put("/feed/VideoTabFragment", RouteMeta.build(RouteType.FRAGMENT, VideoTabFragment.class, "/feed/videotabfragment", "feed", null, -1, -2147483648));
  }
}
