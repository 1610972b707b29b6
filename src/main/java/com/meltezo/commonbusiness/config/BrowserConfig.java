package com.meltezo.commonbusiness.config;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.net.manager.constant.HostConstant;

import java.io.File;

/**
 * 浏览器配置: 文件目录, UA 和搜索引擎 (存于 CommonCPref), H5 页面地址。
 * 设置了系统属性 huoguo.server 时, 地址的域名换成 huoguo.server + "/" + 域名名称
 */
public class BrowserConfig {

    private static final String UA_IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 12_0 like Mac OS X) AppleWebKit/605.1.15"
            + " (KHTML, like Gecko) Version/12.0 Mobile/15E148 Safari/604.1";
    private static final String UA_PC = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36"
            + " (KHTML, like Gecko) Chrome/70.0.3538.77 Safari/537.36";

    /**
     * 0: 搜狗, 1: 百度, 2: 神马; 域名和路径, #word# 换成搜索词
     */
    private static final String[][] SEARCH_ENGINES = {
            {"m.sogou.com", "/web/searchList.jsp?keyword=#word#"},
            {"m.baidu.com", "/s?word=#word#"},
            {"m.sm.cn", "/s?q=#word#"}};

    private static BrowserConfig mInstance;

    public static BrowserConfig getInstance() {
        if (mInstance == null) {
            synchronized (BrowserConfig.class) {
                if (mInstance == null) {
                    mInstance = new BrowserConfig();
                }
            }
        }
        return mInstance;
    }

    public String getImgPath() {
        return ContextUtil.getContext().getExternalFilesDir("img").getPath();
    }

    public String getDownloadPath() {
        return ContextUtil.getContext().getExternalFilesDir("download").getPath();
    }

    public String getCachePath() {
        return new File(ContextUtil.getContext().getCacheDir(), "webview").getPath();
    }

    // 0: Android, 1: iPhone, 2: PC
    public int getUA() {
        return CommonCPref.getInstance().getUA();
    }

    public void setUA(int ua) {
        CommonCPref.getInstance().setUA(ua);
    }

    /**
     * Android 为空, 即用 WebView 自己的 UA
     */
    public String getUaValue() {
        switch (getUA()) {
            case 1:
                return UA_IPHONE;
            case 2:
                return UA_PC;
            default:
                return "";
        }
    }

    public int getSearchEngine() {
        return CommonCPref.getInstance().getSearchEngine();
    }

    public void setSearchEngine(int searchEngine) {
        CommonCPref.getInstance().setSearchEngine(searchEngine);
    }

    /**
     * 当前搜索引擎的搜索地址, 其他值按搜狗
     */
    public String getSearchUrl() {
        int engine = getSearchEngine();
        String[] searchEngine = SEARCH_ENGINES[engine >= 0 && engine < SEARCH_ENGINES.length ? engine : 0];
        return host(searchEngine[0], "https://" + searchEngine[0]) + searchEngine[1];
    }

    // 任务中心
    public static String getTaskCenterUrl() {
        return page("task_center");
    }

    // 阅读奖励说明
    public static String getReadHelpUrl() {
        return page("read_help");
    }

    // 阅读圈说明
    public static String getCircleReadHelpUrl() {
        return page("circle_read_help");
    }

    // 兴趣爱好
    public static String getHobbyUrl() {
        return page("hobby");
    }

    // 登录帮助
    public static String getLoginHelpCenterUrl() {
        return page("login_help");
    }

    // 帮助中心
    public static String getHelpCenterUrl() {
        return page("help_center");
    }

    // 邀请收徒
    public static String getInviteUrl() {
        return page("invite");
    }

    // 红包在路上
    public static String getUrlRedPacketOnTheWay() {
        return page("red_packet_on_the_way");
    }

    // 徒弟进贡
    public static String getTributeUrl() {
        return page("tribute");
    }

    // 幸运转盘
    public static String getWhellUrl() {
        return page("wheel");
    }

    // 小程序规则
    public static String getMiniProgramRuleUrl() {
        return page("mini_program_rule");
    }

    private static String page(String name) {
        return host(HostConstant.DEFAULT_HOST_NAME, HostConstant.getApiAdHost()) + "/browser/h5/" + name + ".html";
    }

    static String host(String name, String host) {
        String server = System.getProperty("huoguo.server");
        return server == null ? host : server + "/" + name;
    }
}
