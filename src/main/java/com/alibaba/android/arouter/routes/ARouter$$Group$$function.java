package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.meltezo.chbrowser.function.download.activity.DownloadManagerActivity;
import com.meltezo.chbrowser.function.history.activity.ArticleFavoriteActivity;
import com.meltezo.chbrowser.function.history.activity.FavoriteAndHistoryActivity;
import com.meltezo.chbrowser.function.invite.activity.InviteMaterialActivity;
import com.meltezo.chbrowser.function.miniprogram.activity.MiniProgramListActivity;
import com.meltezo.chbrowser.function.miniprogram.activity.MiniProgramWallActivity;
import com.meltezo.chbrowser.function.miniprogram.service.MiniProgramServerImpl;
import com.meltezo.chbrowser.function.service.EventBusIndexServerImpl;
import com.meltezo.chbrowser.function.setting.activity.SettingActivity;
import com.meltezo.chbrowser.function.video.activity.ApiEncourageVideoActivity;
import com.meltezo.chbrowser.function.video.activity.EncourageVideoActivity;

import java.util.Map;

public class ARouter$$Group$$function implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The trailing -1 and -2147483648 (Integer.MIN_VALUE) go into the same two slots in every
    // entry of every group, so no route here gets a distinct value for them.
    atlas.put("/function/ApiEncourageVideoActivity", RouteMeta.build(RouteType.ACTIVITY, ApiEncourageVideoActivity.class, "/function/apiencouragevideoactivity", "function", null, -1, -2147483648));
    atlas.put("/function/ArticleFavoriteActivity", RouteMeta.build(RouteType.ACTIVITY, ArticleFavoriteActivity.class, "/function/articlefavoriteactivity", "function", null, -1, -2147483648));
    atlas.put("/function/DownloadManagerActivity", RouteMeta.build(RouteType.ACTIVITY, DownloadManagerActivity.class, "/function/downloadmanageractivity", "function", null, -1, -2147483648));
    atlas.put("/function/EncourageVideoActivity", RouteMeta.build(RouteType.ACTIVITY, EncourageVideoActivity.class, "/function/encouragevideoactivity", "function", null, -1, -2147483648));
    // Provider entries such as this one and the mini-program service are looked up as services
    // rather than started as screens. This EventBusIndexServerImpl comes from the function service
    // package.
    atlas.put("/function/EventBusIndexService", RouteMeta.build(RouteType.PROVIDER, EventBusIndexServerImpl.class, "/function/eventbusindexservice", "function", null, -1, -2147483648));
    atlas.put("/function/FavoriteAndHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, FavoriteAndHistoryActivity.class, "/function/favoriteandhistoryactivity", "function", null, -1, -2147483648));
    atlas.put("/function/InviteMaterialActivity", RouteMeta.build(RouteType.ACTIVITY, InviteMaterialActivity.class, "/function/invitematerialactivity", "function", null, -1, -2147483648));
    // Entries are put in alphabetical key order. The order has no effect on lookups, because every
    // key is distinct.
    atlas.put("/function/MiniProgramListActivity", RouteMeta.build(RouteType.ACTIVITY, MiniProgramListActivity.class, "/function/miniprogramlistactivity", "function", null, -1, -2147483648));
    atlas.put("/function/MiniProgramService", RouteMeta.build(RouteType.PROVIDER, MiniProgramServerImpl.class, "/function/miniprogramservice", "function", null, -1, -2147483648));
    atlas.put("/function/MiniProgramWallActivity", RouteMeta.build(RouteType.ACTIVITY, MiniProgramWallActivity.class, "/function/miniprogramwallactivity", "function", null, -1, -2147483648));
    atlas.put("/function/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/function/settingactivity", "function", null, -1, -2147483648));
  }
}
