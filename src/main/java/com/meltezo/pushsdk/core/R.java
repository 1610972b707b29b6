package com.meltezo.pushsdk.core;

/**
 * 获取资源IDs
 */
public final class R {

    private R() {
    }

    public static final class style {
        public static final int MyDialogStyle = 0x7f1000d1;
        public static final int push_alias = 0x7f10022f;
        public static final int push_style = 0x7f100230;
        public static final int push_tag = 0x7f100231;
        public static final int upsdkDlDialog = 0x7f100238;

        private style() {
        }
    }

    public static final class string {
        public static final int alias_hint = 0x7f0f0028;
        public static final int connect_server_fail_prompt_toast = 0x7f0f00c9;
        public static final int error_alias_empty = 0x7f0f00db;
        public static final int error_network = 0x7f0f00e0;
        public static final int error_style_empty = 0x7f0f00e1;
        public static final int error_tag_empty = 0x7f0f00e2;
        public static final int error_tag_gs_empty = 0x7f0f00e3;
        public static final int getting_message_fail_prompt_toast =  0x7f0f0106;
        public static final int hello = 0x7f0f010c;
        public static final int hms_abort = 0x7f0f0110;
        public static final int hms_abort_message = 0x7f0f0111;
        public static final int hms_bindfaildlg_message = 0x7f0f0112;
        public static final int hms_cancel = 0x7f0f0113;
        public static final int hms_check_failure = 0x7f0f0114;
        public static final int hms_check_no_update = 0x7f0f0115;
        public static final int hms_checking = 0x7f0f0116;
        public static final int hms_confirm = 0x7f0f0117;
        public static final int hms_download_failure = 0x7f0f0118;
        public static final int hms_download_no_space = 0x7f0f0119;
        public static final int hms_download_retry = 0x7f0f011a;
        public static final int hms_downloading = 0x7f0f011b;
        public static final int hms_downloading_loading = 0x7f0f011c;
        public static final int hms_downloading_new = 0x7f0f011d;
        public static final int hms_gamebox_name = 0x7f0f011e;
        public static final int hms_install = 0x7f0f011f;
        public static final int hms_install_message = 0x7f0f0120;
        public static final int hms_retry = 0x7f0f0121;
        public static final int hms_update = 0x7f0f0122;
        public static final int hms_update_message = 0x7f0f0123;
        public static final int hms_update_message_new = 0x7f0f0124;
        public static final int hms_update_title = 0x7f0f0125;
        public static final int logining = 0x7f0f0151;
        public static final int no_available_network_prompt_toast =  0x7f0f015c;
        public static final int setting_su = 0x7f0f019c;
        public static final int style_hint = 0x7f0f01bc;
        public static final int tag_hint = 0x7f0f01bf;
        public static final int third_app_dl_cancel_download_prompt_ex =  0x7f0f01c0;
        public static final int third_app_dl_install_failed = 0x7f0f01c1;
        public static final int third_app_dl_sure_cancel_download =  0x7f0f01c2;
        public static final int upsdk_app_dl_installing = 0x7f0f0221;
        public static final int upsdk_app_download_info_new = 0x7f0f0222;
        public static final int upsdk_app_size = 0x7f0f0223;
        public static final int upsdk_app_version = 0x7f0f0224;
        public static final int upsdk_cancel = 0x7f0f0225;
        public static final int upsdk_checking_update_prompt = 0x7f0f0226;
        public static final int upsdk_choice_update = 0x7f0f0227;
        public static final int upsdk_detail = 0x7f0f0228;
        public static final int upsdk_install = 0x7f0f0229;
        public static final int upsdk_ota_app_name = 0x7f0f022a;
        public static final int upsdk_ota_cancel = 0x7f0f022b;
        public static final int upsdk_ota_force_cancel_new = 0x7f0f022c;
        public static final int upsdk_ota_notify_updatebtn = 0x7f0f022d;
        public static final int upsdk_ota_title = 0x7f0f022e;
        public static final int upsdk_update_check_no_new_version = 0x7f0f022f;
        public static final int upsdk_updating = 0x7f0f0230;

        private string() {
        }
    }

    public static final class raw {
        public static final int keep = 0x7f0e0001;

        private raw() {
        }
    }

    public static final class mipmap {
        public static final int mz_push_notification_small_icon = 0x7f0d001b;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int customer_notitfication_layout = 0x7f0c006d;
        public static final int customer_notitfication_layout_one = 0x7f0c006e;
        public static final int hms_download_progress = 0x7f0c00a7;
        public static final int jpush_popwin_layout = 0x7f0c00c2;
        public static final int jpush_webview_layout = 0x7f0c00c3;
        public static final int push_expandable_big_image_notification = 0x7f0c0104;
        public static final int push_expandable_big_text_notification = 0x7f0c0105;
        public static final int push_pure_pic_notification = 0x7f0c0106;
        public static final int push_set_dialog = 0x7f0c0107;
        public static final int upsdk_app_dl_progress_dialog = 0x7f0c0124;
        public static final int upsdk_ota_update_view = 0x7f0c0125;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 0x7f09001a;
        public static final int actionbarLayoutId = 0x7f09002d;
        public static final int appsize_textview = 0x7f09005c;
        public static final int bt_addtag = 0x7f09006c;
        public static final int bt_checktag = 0x7f09006d;
        public static final int bt_cleantag = 0x7f09006e;
        public static final int bt_deletealias = 0x7f09006f;
        public static final int bt_deletetag = 0x7f090070;
        public static final int bt_getalias = 0x7f090071;
        public static final int bt_getalltag = 0x7f090072;
        public static final int bt_setalias = 0x7f090073;
        public static final int bt_settag = 0x7f090074;
        public static final int bu_setTime = 0x7f09009f;
        public static final int cancel_imageview = 0x7f0900a3;
        public static final int content_layout = 0x7f0900ce;
        public static final int content_textview = 0x7f0900cf;
        public static final int divider = 0x7f0900e6;
        public static final int download_info_progress = 0x7f0900e7;
        public static final int et_alias = 0x7f0900fe;
        public static final int et_tag = 0x7f090105;
        public static final int fullWebView = 0x7f090164;
        public static final int hms_message_text = 0x7f090171;
        public static final int hms_progress_bar = 0x7f090172;
        public static final int hms_progress_text = 0x7f090173;
        public static final int icon = 0x7f090179;
        public static final int imgRichpushBtnBack = 0x7f090182;
        public static final int imgView = 0x7f090183;
        public static final int layout_root = 0x7f0901fe;
        public static final int m_icon = 0x7f09023c;
        public static final int m_text = 0x7f09023d;
        public static final int m_title = 0x7f09023e;
        public static final int name_layout = 0x7f090252;
        public static final int name_textview = 0x7f090253;
        public static final int popLayoutId = 0x7f090271;
        public static final int pushPrograssBar = 0x7f090277;
        public static final int push_big_bigtext_defaultView = 0x7f090278;
        public static final int push_big_bigview_defaultView = 0x7f090279;
        public static final int push_big_defaultView = 0x7f09027a;
        public static final int push_big_notification = 0x7f09027b;
        public static final int push_big_notification_content = 0x7f09027c;
        public static final int push_big_notification_date = 0x7f09027d;
        public static final int push_big_notification_icon = 0x7f09027e;
        public static final int push_big_notification_icon2 = 0x7f09027f;
        public static final int push_big_notification_title = 0x7f090280;
        public static final int push_big_pic_default_Content = 0x7f090281;
        public static final int push_big_text_notification_area = 0x7f090282;
        public static final int push_pure_bigview_banner = 0x7f090283;
        public static final int push_pure_bigview_expanded = 0x7f090284;
        public static final int rlRichpushTitleBar = 0x7f090292;
        public static final int setStyle0 = 0x7f0902f1;
        public static final int setStyle1 = 0x7f0902f2;
        public static final int setStyle2 = 0x7f0902f3;
        public static final int size_layout = 0x7f0902fd;
        public static final int text = 0x7f090326;
        public static final int third_app_dl_progress_text = 0x7f09032f;
        public static final int third_app_dl_progressbar = 0x7f090330;
        public static final int third_app_warn_text = 0x7f090331;
        public static final int time = 0x7f090332;
        public static final int title = 0x7f090337;
        public static final int tvRichpushTitle = 0x7f0903a9;
        public static final int version_layout = 0x7f090454;
        public static final int version_textview = 0x7f090455;
        public static final int wvPopwin = 0x7f09046e;

        private id() {
        }
    }

    public static final class drawable {
        public static final int border_bg = 0x7f0800c0;
        public static final int bottom_bg = 0x7f0800c1;
        public static final int corners_bg = 0x7f0800d6;
        public static final int jpush_ic_richpush_actionbar_back = 0x7f0801e7;
        public static final int jpush_ic_richpush_actionbar_divider = 0x7f0801e8;
        public static final int jpush_notification_icon = 0x7f0801e9;
        public static final int mz_push_notification_small_icon = 0x7f0801fd;
        public static final int news_detail_credit_tip_bg = 0x7f0801ff;
        public static final int richpush_btn_selector = 0x7f08021c;
        public static final int richpush_progressbar = 0x7f08021d;
        public static final int stripes = 0x7f08024b;
        public static final int tiledstripes = 0x7f08024f;
        public static final int top_bg = 0x7f080255;
        public static final int upsdk_btn_emphasis_normal_layer = 0x7f0802bd;
        public static final int upsdk_cancel_normal = 0x7f0802be;
        public static final int upsdk_cancel_pressed = 0x7f0802bf;
        public static final int upsdk_third_download_bg = 0x7f0802c0;
        public static final int upsdk_update_all_button = 0x7f0802c1;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 0x7f070285;
        public static final int upsdk_dialog_subtitle_size = 0x7f070286;

        private dimen() {
        }
    }

    public static final class color {
        public static final int upsdk_black = 0x7f06012b;
        public static final int upsdk_blue_text_007dff = 0x7f06012c;
        public static final int upsdk_category_button_select_pressed = 0x7f06012d;
        public static final int upsdk_category_button_select_stroke = 0x7f06012e;
        public static final int upsdk_white = 0x7f06012f;

        private color() {
        }
    }

}
