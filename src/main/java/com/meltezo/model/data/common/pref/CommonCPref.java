/*
 * Reads and writes app-wide settings and small cached values in one named preference store through
 * a shared CPreference. Each getter passes its own fallback, so a key that was never written
 * returns that default. Examples are empty text, -999 for coordinates, "online" for flavor or 2
 * for environment. A few methods do more than pass values through: the one-time flags only ever
 * write one value, and the date pair methods store today's date and later compare it by whole days
 * to answer first-of-the-day questions.
 */
package com.meltezo.model.data.common.pref;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.cprefence.CPreference;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Callers normally reach it through getInstance; the key strings come from CommonCPrefKey.
 */
public class CommonCPref {

    /**
     * The store name fixes which preference file is opened; renaming it would leave every saved
     * value behind in the old store.
     */
    private static final String COMMON_PREF_NAME = "common_pref";
    /**
     * This is the fallback the getters return for unset string keys; several getters pass a
     * literal "" instead, which is the same value.
     */
    public static final String DEFAULT_STRING_VALUE = "";

    /**
     * Assigned once in the constructor; every accessor goes through it.
     */
    private CPreference mCPreference;

    /**
     * Holder idiom: INSTANCE is built only when getInstance first loads this nested class, and
     * class initialization runs once, so all getInstance callers share one object.
     */
    private static class CommonCPrefHolder {
        private static final CommonCPref INSTANCE = new CommonCPref();
    }

    /**
     * The store is opened here, so ContextUtil must already hold a context when the first instance
     * is made. The constructor is public, so extra instances can exist, all opening the same named
     * store.
     */
    public CommonCPref() {
        mCPreference = new CPreference(ContextUtil.getContext(), COMMON_PREF_NAME);
    }

    public static CommonCPref getInstance() {
        return CommonCPrefHolder.INSTANCE;
    }

    //上次启动app的页面url
    public String getLastPageUrl() {
        return mCPreference.getPrefString(CommonCPrefKey.KEY_LAST_PAGE_URL, DEFAULT_STRING_VALUE);
    }

    //更新上次启动app的页面url
    public void setLastPageUrl(String lastPageUrl) {
        mCPreference.setPrefString(CommonCPrefKey.KEY_LAST_PAGE_URL, lastPageUrl);
    }


    /**
     * 服务器ip地址
     * @return
     */
    public String getIpAddress(){
        return mCPreference.getPrefString(CommonCPrefKey.IP_ADDRESS,DEFAULT_STRING_VALUE);
    }

    public void setIpAddress(String ip) {
        mCPreference.setPrefString(CommonCPrefKey.IP_ADDRESS,ip);
    }

    /**
     * cname地址
     * @return
     */
    public String getCnameAddress(){
        return  mCPreference.getPrefString(CommonCPrefKey.CNAME_ADDRESS,DEFAULT_STRING_VALUE);
    }

    public void setCnameAddress(String cname) {
        mCPreference.setPrefString(CommonCPrefKey.CNAME_ADDRESS,cname);
    }

    /**
     * The JSON text is stored as given; nothing here parses or checks it, so the caller owns its
     * format.
     */
    public void saveHistorys(String  json){
        mCPreference.setPrefString(CommonCPrefKey.URL_HISTORY,json);
    }

    public String getHistorys(){
       return mCPreference.getPrefString(CommonCPrefKey.URL_HISTORY,"");
    }

    public void saveFavorite(String json){
        mCPreference.setPrefString(CommonCPrefKey.URL_FAVORITE,json);
    }

    public String getFavorite(){
        return mCPreference.getPrefString(CommonCPrefKey.URL_FAVORITE,"");
    }

    public String getSearchHistory(){
        return mCPreference.getPrefString(CommonCPrefKey.SEARCH_HISTORY,"");
    }

    public void setSearchHistory(String json){
        mCPreference.setPrefString(CommonCPrefKey.SEARCH_HISTORY,json);
    }

    /**
     * 纬度信息
     */
    public String getLatitudeCode(){
        // -999 comes back when no latitude was ever saved, which lets callers tell "unknown" from
        // a real coordinate; the longitude getter uses the same default.
        return mCPreference.getPrefString(CommonCPrefKey.LATTITUDE,"-999");
    }

    public void setLatitudeCode(String code){
        mCPreference.setPrefString(CommonCPrefKey.LATTITUDE,code);
    }

    public void setLongitudeCode(String code){
        mCPreference.setPrefString(CommonCPrefKey.LONGITUDE,code);
    }

    public String getLonitudeCode(){
        return mCPreference.getPrefString(CommonCPrefKey.LONGITUDE,"-999");
    }

    public boolean isDebug(){
        return  mCPreference.getPrefBoolean(CommonCPrefKey.DEBUG,false);
    }

    public void setDebug(boolean isDebug){
        mCPreference.setPrefBoolean(CommonCPrefKey.DEBUG,isDebug);
    }

    public String getFlavor(){
        // With nothing stored the flavor reads as "online".
        return mCPreference.getPrefString(CommonCPrefKey.FLAVOR,"online");
    }

    public void setFlavor(String flavor){
        mCPreference.setPrefString(CommonCPrefKey.FLAVOR,flavor);
    }

    public int getEnvironment() {
        // An environment that was never set reads as 2.
        return mCPreference.getPrefInt(CommonCPrefKey.ENVIRONMENT, 2);
    }

    public void setEnvironment(int buildEnvironment) {
        mCPreference.setPrefInt(CommonCPrefKey.ENVIRONMENT, buildEnvironment);
    }

    public int getUA() {
        // Unset values read as 0 here and as 1 for the search engine below.
        return mCPreference.getPrefInt(CommonCPrefKey.UA, 0);
    }

    public void setUA(int ua) {
        mCPreference.setPrefInt(CommonCPrefKey.UA, ua);
    }

    public int getSearchEngine() {
        return mCPreference.getPrefInt(CommonCPrefKey.SEARCH_ENGINE, 1);
    }

    public void setSearchEngine(int searchEngine) {
        mCPreference.setPrefInt(CommonCPrefKey.SEARCH_ENGINE, searchEngine);
    }

    /**
     * Only ever writes 1, and no method in this class writes 0 back, so after one call
     * isCanShowRegisterPacket stays false.
     */
    public void setShowRegisterPacket() {
        mCPreference.setPrefInt(CommonCPrefKey.REGISTER_RED_PACKET, 1);
    }

    public boolean isCanShowRegisterPacket() {
        // The default 0 means "never marked", so a fresh install returns true until
        // setShowRegisterPacket runs.
        int preHasShowRegisterPacket = mCPreference.getPrefInt(CommonCPrefKey.REGISTER_RED_PACKET, 0);
        return preHasShowRegisterPacket == 0;
    }

    /**
     * 设置中的声音开关
     */
    public boolean isSettingSoundOpen() {
        // Sound defaults to on when the user never changed the setting.
        return mCPreference.getPrefBoolean(CommonCPrefKey.IS_SETTING_SOUND_OPEN, true);
    }

    public void setSettingSoundOpen(boolean open) {
        mCPreference.setPrefBoolean(CommonCPrefKey.IS_SETTING_SOUND_OPEN, open);
    }

    public boolean hasEnterTaskCenter() {
        return mCPreference.getPrefBoolean(CommonCPrefKey.HAS_ENGER_TASK_CENTER, false);
    }

    public void setHasEnterTaskCenter(boolean hasEnterTaskCenter) {
        mCPreference.setPrefBoolean(CommonCPrefKey.HAS_ENGER_TASK_CENTER, hasEnterTaskCenter);
    }

    public boolean hasEnterMall() {
        return mCPreference.getPrefBoolean(CommonCPrefKey.HAS_ENGER_MALL, false);
    }

    public void setHasEnterMall(boolean hasEnterMall) {
        mCPreference.setPrefBoolean(CommonCPrefKey.HAS_ENGER_MALL, hasEnterMall);
    }

    /**
     * 设置第一次进入在赚红包
     */
    public void setEnterRedPacketOnTheWayTime(long time) {
        // Stored as a long; an unset value reads back as 0, which callers can treat as "never
        // entered".
        mCPreference.setPrefLong(CommonCPrefKey.RED_PACKET_ON_THE_WAY_TIME, time);
    }

    public long getEnterRedPacketOnTheWayTime() {
        return mCPreference.getPrefLong(CommonCPrefKey.RED_PACKET_ON_THE_WAY_TIME, 0);
    }

    /**
     * 设置去签到时间
     */
    public void setGoSignTime(long time) {
        mCPreference.setPrefLong(CommonCPrefKey.GO_SIGN_TIME, time);
    }

    public long getGoSignTime() {
        return mCPreference.getPrefLong(CommonCPrefKey.GO_SIGN_TIME, 0);
    }

    public void setEnterRegister(boolean enterRegister) {
        mCPreference.setPrefBoolean(CommonCPrefKey.ENTER_REGISTER, enterRegister);
    }

    public boolean hasEnterRegister() {
        return mCPreference.getPrefBoolean(CommonCPrefKey.ENTER_REGISTER, false);
    }

    /**
     * 设置剪切板内容
     */
    public void setClipboardContentHome(String value) {
        mCPreference.setPrefString(CommonCPrefKey.CLIPBOARD_CONTENT_HOME, value);
    }

    public String getClipboardContentHome() {
        return mCPreference.getPrefString(CommonCPrefKey.CLIPBOARD_CONTENT_HOME, "");
    }

    public void setClipboardContentSearch(String value) {
        mCPreference.setPrefString(CommonCPrefKey.CLIPBOARD_CONTENT_SEARCH, value);
    }

    public String getClipboardContentSearch() {
        return mCPreference.getPrefString(CommonCPrefKey.CLIPBOARD_CONTENT_SEARCH, "");
    }

    /**
     * 首页卡片缓存
     */
    public String getHomeCardCache() {
        return mCPreference.getPrefString(CommonCPrefKey.HOME_CARD_CACHE, "");
    }

    public void setHomeCardCache(String cardId) {
        mCPreference.setPrefString(CommonCPrefKey.HOME_CARD_CACHE, cardId);
    }

    /**
     * 首页卡片点击过的列表
     */
    public String getHomeCardClick() {
        return mCPreference.getPrefString(CommonCPrefKey.HOME_CARD_CLICK, "");
    }

    public void setHomeCardClick(String data) {
        mCPreference.setPrefString(CommonCPrefKey.HOME_CARD_CLICK, data);
    }

    public long getHomeCardClickCleanTime() {
        // 0 is returned when no clean-up time was ever recorded.
        return mCPreference.getPrefLong(CommonCPrefKey.HOME_CARD_CLICK_CLEAN_TIME, 0);
    }

    public void setHomeCardClickCleanTime(long time) {
        mCPreference.setPrefLong(CommonCPrefKey.HOME_CARD_CLICK_CLEAN_TIME, time);
    }

    /**
     * 获取小程序启动时间
     *
     */
    public long getMiniProgramStartTime() {
        return mCPreference.getPrefLong(CommonCPrefKey.MINI_PROGRAM_START_TIME, 0);
    }

    /**
     * 设置小程序启动时间
     */
    public void setMiniProgramStartTime(long time) {
        mCPreference.setPrefLong(CommonCPrefKey.MINI_PROGRAM_START_TIME, time);
    }

    /**
     * 设置小程序参数
     */
    public void setMiniProgramParams(String data) {
        mCPreference.setPrefString(CommonCPrefKey.MINI_PROGRAM_PARAM_STRING, data);
    }

    public String getMiniProgramParams() {
        return mCPreference.getPrefString(CommonCPrefKey.MINI_PROGRAM_PARAM_STRING, "");
    }

    /**
     * 启动App的时间
     */
    public int getAppStartTime() {
        // Unlike the other start and refresh times in this class, this one is kept as an int.
        return mCPreference.getPrefInt(CommonCPrefKey.APP_START_TIME, 0);
    }

    public void setAppStartTime(int appStartTime) {
        mCPreference.setPrefInt(CommonCPrefKey.APP_START_TIME, appStartTime);
    }

    /**
     * app存活刷新时间
     */
    public long getAppStartRefreshTime() {
        return mCPreference.getPrefLong(CommonCPrefKey.REFRESH_START_TIME, 0);
    }

    public void setAppStartRefreshTime(long time) {
        mCPreference.setPrefLong(CommonCPrefKey.REFRESH_START_TIME, time);
    } 

    public void setPopUpImg(boolean isPopUp) {
        mCPreference.setPrefBoolean(CommonCPrefKey.POP_UP_IMG, isPopUp);
    }

    public boolean getPopUpImg() {
        // Defaults to false when the pop-up flag was never written.
        return mCPreference.getPrefBoolean(CommonCPrefKey.POP_UP_IMG, false);
    }

    public void setPopScreenIcon(String popScreenIcon) {
        mCPreference.setPrefString(CommonCPrefKey.POP_SCREEN_ICON, popScreenIcon);
    }

    public String getPopScreenIcon() {
        return mCPreference.getPrefString(CommonCPrefKey.POP_SCREEN_ICON, "");
    }

    public void setPopScreenLink(String popScreenLink) {
        mCPreference.setPrefString(CommonCPrefKey.POP_SCREEN_LINK, popScreenLink);
    }

    public String getPopScreenLink() {
        return mCPreference.getPrefString(CommonCPrefKey.POP_SCREEN_LINK, "");
    }

    public void setNewsFontSize(int fontSize) {
        mCPreference.setPrefInt(CommonCPrefKey.NEWS_FONT_SIZE, fontSize);
    }

    public int getNewsFontSize() {
        // Font size reads as 1 when the user never picked one.
        return mCPreference.getPrefInt(CommonCPrefKey.NEWS_FONT_SIZE, 1);
    }

    public void setEastTs(String ts) {
        mCPreference.setPrefString(CommonCPrefKey.EAST_NEWS_TS, ts);
    }

    public String getEastTs() {
        return mCPreference.getPrefString(CommonCPrefKey.EAST_NEWS_TS, "");
    }

    public void setIsShowExitNewsDialog(boolean isShow){
        mCPreference.setPrefBoolean(CommonCPrefKey.IS_SHOW_EXIT_NEWS_DIALOG, isShow);
    }

    public boolean isShowExitNewsDialog(){
        // The exit dialog is shown by default until something stores false.
        return mCPreference.getPrefBoolean(CommonCPrefKey.IS_SHOW_EXIT_NEWS_DIALOG, true);
    }

    public void setPreExitAppDate(){
        // Only the calendar day is saved, with no time part, so later checks compare whole days; a
        // fresh SimpleDateFormat per call means no formatter instance is shared.
        String curDateStr = DateUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        mCPreference.setPrefString(CommonCPrefKey.PRE_EXIT_DATE, curDateStr);
    }

    public boolean isTodayFirstExitApp(){
        // Must use the same yyyy-MM-dd pattern as setPreExitAppDate, or the stored text would not
        // parse.
        String preDateStr = mCPreference.getPrefString(CommonCPrefKey.PRE_EXIT_DATE, "");
        // An empty value means no exit was ever recorded, so the first check ever answers true
        // without parsing anything.
        if(StringUtil.isEmpty(preDateStr)){
            return true;
        }else{
            // DateUtils measures the gap to now in units of 86400000 ms, one day. Only a span of
            // at least 1 counts as a new day, so any span under 1 gives false.
            long timeSpan = DateUtils.getTimeSpanByNow(preDateStr, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), 86400000);
            return timeSpan >= 1;
        }
    }

    /**
     * Same day-only stamp as the exit date, but under its own key, so start and exit checks do not
     * affect each other.
     */
    public void setPreStartAppDate(){
        String curDateStr = DateUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        mCPreference.setPrefString(CommonCPrefKey.PRE_START_APP, curDateStr);
    }

    public boolean isTodayFirstStartApp(){
        String preDateStr = mCPreference.getPrefString(CommonCPrefKey.PRE_START_APP, "");
        if(StringUtil.isEmpty(preDateStr)){
            return true;
        }else{
            // Same one-day rule as isTodayFirstExitApp: an empty stored date is true, and a span
            // under 1 is false.
            long timeSpan = DateUtils.getTimeSpanByNow(preDateStr, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), 86400000);
            return timeSpan >= 1;
        }
    }

    /**
     * Only ever writes true; with the default false, the getter reports whether this was called at
     * least once.
     */
    public void setIsShowCircleReadTip(){
        mCPreference.setPrefBoolean(CommonCPrefKey.SHOW_CIRCLE_READ_TIP, true);
    }

    public boolean isShowCircleReadTip(){
        return mCPreference.getPrefBoolean(CommonCPrefKey.SHOW_CIRCLE_READ_TIP, false);
    }

    public void setVideoChannel(String data){
        mCPreference.setPrefString(CommonCPrefKey.VIDEO_CHANNEL, data);
    }

    public String getVideoChannel(){
        return mCPreference.getPrefString(CommonCPrefKey.VIDEO_CHANNEL, "");
    }

    public int getSigmobRequseTimes(){
        // The count reads as 0 when unset; callers that count requests must read, add and write
        // back themselves, since nothing here increments it.
        return mCPreference.getPrefInt(CommonCPrefKey.SIGMOB_REQUEST_TIMES, 0);
    }

    public void setSigmobRequseTimes(int times){
        mCPreference.setPrefInt(CommonCPrefKey.SIGMOB_REQUEST_TIMES, times);
    }

    /**
     * Another write-once flag: it sets true only, and isShowModifyInfoTip reads false until then.
     */
    public void setIsShowModifyInfoTip(){
        mCPreference.setPrefBoolean(CommonCPrefKey.IS_SHOW_MODIFY_INFO_TIP, true);
    }

    public boolean isShowModifyInfoTip(){
        return mCPreference.getPrefBoolean(CommonCPrefKey.IS_SHOW_MODIFY_INFO_TIP, false);
    }

    public void setLastVersion(String updateReportVersion){
        // Saved under UPDATE_REPORT_VERSION; with nothing stored it reads back as empty.
        mCPreference.setPrefString(CommonCPrefKey.UPDATE_REPORT_VERSION, updateReportVersion);
    }

    public String getLastVersion(){
        return mCPreference.getPrefString(CommonCPrefKey.UPDATE_REPORT_VERSION, "");
    }

}
