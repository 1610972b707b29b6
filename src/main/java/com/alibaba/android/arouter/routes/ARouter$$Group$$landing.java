package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.landing.activity.AdDownloadLandingActivity;
import com.meltezo.chbrowser.landing.activity.BrowserActivity;
import com.meltezo.chbrowser.landing.activity.BrowserAppAdLandingActivity;
import com.meltezo.chbrowser.landing.activity.CircleFeedNewsLandingActivity;
import com.meltezo.chbrowser.landing.activity.CircleVideoDetailLandingActivity;
import com.meltezo.chbrowser.landing.activity.CpwLandingActivity;
import com.meltezo.chbrowser.landing.activity.DDZLandingActivity;
import com.meltezo.chbrowser.landing.activity.DdzCplLandingActivity;
import com.meltezo.chbrowser.landing.activity.DogFoodFeedNewsLandingActivity;
import com.meltezo.chbrowser.landing.activity.DogGameLandingActivity;
import com.meltezo.chbrowser.landing.activity.HelpLandingActivity;
import com.meltezo.chbrowser.landing.activity.LuckyTreasureLandingActivity;
import com.meltezo.chbrowser.landing.activity.SearchEarnLandingActivity;
import com.meltezo.chbrowser.landing.activity.ShoppingLandingActivity;
import com.meltezo.chbrowser.landing.activity.SimpleLandingActivity;
import com.meltezo.chbrowser.landing.activity.SmallVideoLandingActivity;
import com.meltezo.chbrowser.landing.activity.TaskCenterLandingActivity;
import com.meltezo.chbrowser.landing.activity.WebLandingActivity;
import com.meltezo.chbrowser.landing.service.BrowserLandingWebViewServiceImpl;
import com.meltezo.chbrowser.landing.service.EventBusIndexServerImpl;

import java.util.Map;

/**
 * Implements IRouteGroup, whose single loadInto method fills one group's table. The class holds no
 * state, so calling it twice just writes the same entries again.
 */
public class ARouter$$Group$$landing implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each RouteMeta.build call takes the route type, the target class, the stored path, the group
    // name, a parameter-type map (null here), and two integers that are the same in every entry.
    atlas.put("/landing/AdDownloadLandingActivity", RouteMeta.build(RouteType.ACTIVITY, AdDownloadLandingActivity.class, "/landing/addownloadlandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/BrowserActivity", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/landing/browseractivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/BrowserAppAdLandingActivity", RouteMeta.build(RouteType.ACTIVITY, BrowserAppAdLandingActivity.class, "/landing/browserappadlandingactivity", "landing", null, -1, -2147483648));
    // The key "/landing/BrowserLandingService" maps to BrowserLandingWebViewServiceImpl. The key
    // and the class name differ, so searching by class name will not find this path.
    atlas.put("/landing/BrowserLandingService", RouteMeta.build(RouteType.PROVIDER, BrowserLandingWebViewServiceImpl.class, "/landing/browserlandingservice", "landing", null, -1, -2147483648));
    atlas.put("/landing/CircleFeedNewsLandingActivity", RouteMeta.build(RouteType.ACTIVITY, CircleFeedNewsLandingActivity.class, "/landing/circlefeednewslandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/CircleVideoDetailLandingActivity", RouteMeta.build(RouteType.ACTIVITY, CircleVideoDetailLandingActivity.class, "/landing/circlevideodetaillandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/CpwLandingActivity", RouteMeta.build(RouteType.ACTIVITY, CpwLandingActivity.class, "/landing/cpwlandingactivity", "landing", null, -1, -2147483648));
    // DDZLandingActivity and DdzCplLandingActivity have separate keys that differ in case and
    // suffix. Both must be used exactly as written, because map lookups are case-sensitive.
    atlas.put("/landing/DDZLandingActivity", RouteMeta.build(RouteType.ACTIVITY, DDZLandingActivity.class, "/landing/ddzlandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/DdzCplLandingActivity", RouteMeta.build(RouteType.ACTIVITY, DdzCplLandingActivity.class, "/landing/ddzcpllandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/DogFoodFeedNewsLandingActivity", RouteMeta.build(RouteType.ACTIVITY, DogFoodFeedNewsLandingActivity.class, "/landing/dogfoodfeednewslandingactivity", "landing", null, -1, -2147483648));
    // The key says DogFoodGame while the target class is DogGameLandingActivity. The stored path
    // is the lowercase form of the key, not of the class name.
    atlas.put("/landing/DogFoodGameLandingActivity", RouteMeta.build(RouteType.ACTIVITY, DogGameLandingActivity.class, "/landing/dogfoodgamelandingactivity", "landing", null, -1, -2147483648));
    // This EventBusIndexServerImpl comes from the landing service package and is distinct from the
    // same-named classes in the other groups.
    atlas.put("/landing/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/landing/eventbusindexservice", "landing", null, -1, -2147483648));
    atlas.put("/landing/HelpLandingActivity", RouteMeta.build(RouteType.ACTIVITY, HelpLandingActivity.class, "/landing/helplandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/LuckyTreasureLandingActivity", RouteMeta.build(RouteType.ACTIVITY, LuckyTreasureLandingActivity.class, "/landing/luckytreasurelandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/SearchEarnLandingActivity", RouteMeta.build(RouteType.ACTIVITY, SearchEarnLandingActivity.class, "/landing/searchearnlandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/ShoppingLandingActivity", RouteMeta.build(RouteType.ACTIVITY, ShoppingLandingActivity.class, "/landing/shoppinglandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/SimpleLandingActivity", RouteMeta.build(RouteType.ACTIVITY, SimpleLandingActivity.class, "/landing/simplelandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/SmallVideoLandingActivity", RouteMeta.build(RouteType.ACTIVITY, SmallVideoLandingActivity.class, "/landing/smallvideolandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/TaskCenterLandingActivity", RouteMeta.build(RouteType.ACTIVITY, TaskCenterLandingActivity.class, "/landing/taskcenterlandingactivity", "landing", null, -1, -2147483648));
    atlas.put("/landing/WebLandingActivity", RouteMeta.build(RouteType.ACTIVITY, WebLandingActivity.class, "/landing/weblandingactivity", "landing", null, -1, -2147483648));
  }
}
