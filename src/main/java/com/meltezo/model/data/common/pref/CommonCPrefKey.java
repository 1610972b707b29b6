/*
 * Defines the key strings under which CommonCPref saves each setting in its preference store. Each
 * constant's value is the actual stored key, so changing a string, even its spelling or letter
 * case, makes values saved under the old key unreachable.
 */
package com.meltezo.model.data.common.pref;

/**
 * Holds only constants; nothing here creates instances or reads data.
 */
public class CommonCPrefKey {

	public static final String KEY_LAST_PAGE_URL = "lastPageUrl";
	public static final String IP_ADDRESS = "ipAddress";
	public static final String CNAME_ADDRESS = "cnameAddress";
	public static final String URL_HISTORY = "url_history";
	public static final String URL_FAVORITE = "url_favorite";
	public static final String SEARCH_HISTORY = "search_history";
	/**
	 * The stored key is the uppercase text "LATTITUDE" as written; CommonCPref reads and writes it
	 * as a string defaulting to -999.
	 */
	public static final String LATTITUDE = "LATTITUDE";
	public static final String LONGITUDE = "LONGITUDE";
	public static final String DEBUG = "debug";
	public static final String FLAVOR = "flavor";
	public static final String ENVIRONMENT = "environment";
	public static final String UA = "ua";
	public static final String SEARCH_ENGINE = "search_engine";

	/**
	 * Holds an int, 0 or 1, not a boolean: CommonCPref writes 1 once and treats an unset 0 as "may
	 * show".
	 */
	public static final String REGISTER_RED_PACKET = "register_red_packet";	//新人红包
	public static final String IS_SETTING_SOUND_OPEN = "is_setting_sound_open"; // 设置
	public static final String HAS_ENGER_TASK_CENTER = "has_enger_task_center";
	public static final String HAS_ENGER_MALL = "has_enger_mall";
	public static final String RED_PACKET_ON_THE_WAY_TIME = "red_packet_on_the_way_time"; // 首次进入在赚红包
	public static final String GO_SIGN_TIME = "go_sign_time"; // 首次去签到
	public static final String ENTER_REGISTER = "enter_register"; // 是否进入过注册
	public static final String CLIPBOARD_CONTENT_HOME = "clipboard_content_home"; // 首页剪切板内容值
	public static final String CLIPBOARD_CONTENT_SEARCH = "clipboard_content_search"; // 搜索剪切板内容值
	public static final String HOME_CARD_CACHE = "home_card_cache";
	public static final String HOME_CARD_CLICK = "home_card_click";
	public static final String HOME_CARD_CLICK_CLEAN_TIME = "home_card_click_clean_time";
	public static final String MINI_PROGRAM_START_TIME = "mini_program_start_time";
	public static final String MINI_PROGRAM_PARAM_STRING = "mini_program_param_string";
	/**
	 * Holds an int, while the other time keys such as refresh_start_time hold longs; each key must
	 * keep the type CommonCPref uses for it.
	 */
	public static final String APP_START_TIME = "app_start_time";
	public static final String REFRESH_START_TIME = "refresh_start_time";
	public static final String POP_UP_IMG = "pop_up_img";
	public static final String POP_SCREEN_ICON = "pop_screen_icon";
	public static final String POP_SCREEN_LINK = "pop_screen_link";
	public static final String NEWS_FONT_SIZE = "news_font_size";
	public static final String EAST_NEWS_TS = "EAST_NEWS_TS";
	public static final String EAST_NEWS_IME = "EAST_NEWS_IME";
	public static final String IS_SHOW_EXIT_NEWS_DIALOG = "is_show_exit_news_dialog";
	/**
	 * Holds a yyyy-MM-dd date string, and so does PRE_START_APP; both are compared by whole days.
	 */
	public static final String PRE_EXIT_DATE = "pre_exit_date";
	public static final String PRE_START_APP = "PRE_START_APP";
	public static final String SHOW_CIRCLE_READ_TIP = "show_circle_read_tip";
	public static final String VIDEO_CHANNEL = "video_channel";
	public static final String SIGMOB_REQUEST_TIMES = "sigmob_request_times";
	public static final String IS_SHOW_MODIFY_INFO_TIP = "is_show_modify_info_tip";
	public static final String UPDATE_REPORT_VERSION = "update_report_version";

}
