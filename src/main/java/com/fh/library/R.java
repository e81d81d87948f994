package com.fh.library;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fade_in = 2130772026;

        public static int fade_out = 2130772027;

        private anim() {
        }
    }

    public static final class attr {
        public static int autoPlay = 2130903112;

        public static int autoPlayTime = 2130903113;

        public static int changeDuration = 2130903230;

        public static int handLoop = 2130903651;

        public static int holderHeight = 2130903669;

        public static int holderWidth = 2130903670;

        public static int tt_use_type = 2130904462;

        public static int vpMargin = 2130904480;

        private attr() {
        }
    }

    public static final class color {
        public static int app_theme_color = 2131034143;

        public static int black = 2131034148;

        public static int white = 2131035069;

        private color() {
        }
    }

    public static final class drawable {
        public static int btn_bg_blue = 2131165311;

        public static int btn_bg_red = 2131165312;

        public static int default_image = 2131165322;

        public static int dislike_icon = 2131165328;

        public static int mediation_btn_bg_creative = 2131165376;

        public static int tt_ad_cover_btn_begin_bg = 2131165434;

        public static int tt_dialog_bg = 2131165440;

        public static int tt_insert_custom_overlay = 2131165441;

        public static int tt_mute = 2131165442;

        public static int tt_nav_btn_back = 2131165443;

        public static int tt_splash_custom_overlay = 2131165444;

        public static int tt_syn_dialog_bg = 2131165445;

        public static int tt_web_progressbar = 2131165447;

        private drawable() {
        }
    }

    public static final class id {
        public static int active_ad_container = 2131230789;

        public static int ad_contentPanel = 2131230791;

        public static int ad_title_creative_btn_layout = 2131230792;

        public static int advert_container = 2131230797;

        public static int app_info = 2131230810;

        public static int app_name = 2131230811;

        public static int author_name = 2131230816;

        public static int btn_left = 2131230838;

        public static int btn_listitem_creative = 2131230839;

        public static int btn_listitem_remove = 2131230840;

        public static int btn_listitem_stop = 2131230841;

        public static int btn_right = 2131230842;

        public static int dialog_content = 2131230893;

        public static int dialog_title = 2131230894;

        public static int feed_list_ad_fl = 2131230930;

        public static int icon_source_layout = 2131230967;

        public static int it_webview = 2131230978;

        public static int iv = 2131230981;

        public static int iv_back = 2131230982;

        public static int iv_listitem_dislike = 2131230983;

        public static int iv_listitem_dislike_layout = 2131230984;

        public static int iv_listitem_icon = 2131230985;

        public static int iv_listitem_image = 2131230986;

        public static int iv_listitem_image1 = 2131230987;

        public static int iv_listitem_image2 = 2131230988;

        public static int iv_listitem_image3 = 2131230989;

        public static int iv_listitem_video = 2131230990;

        public static int layout_image_group = 2131230995;

        public static int lv_dislike_custom = 2131231007;

        public static int package_size = 2131231110;

        public static int permissions_content = 2131231122;

        public static int permissions_url = 2131231123;

        public static int privacy_agreement = 2131231131;

        public static int progress_bar = 2131231132;

        public static int reg_url = 2131231139;

        public static int rl_toolbar = 2131231147;

        public static int status_bar = 2131231211;

        public static int tt_ad_logo = 2131231269;

        public static int tt_dislike_custom = 2131231282;

        public static int tv_ad_id = 2131231288;

        public static int tv_listitem_ad_desc = 2131231290;

        public static int tv_listitem_ad_source = 2131231291;

        public static int tv_listitem_ad_title = 2131231292;

        public static int tv_personalize_prompt = 2131231293;

        public static int tv_progress = 2131231294;

        public static int tv_source_desc_layout = 2131231295;

        public static int tv_title = 2131231296;

        public static int tv_version = 2131231297;

        public static int use_height = 2131231303;

        public static int use_padding_top = 2131231304;

        public static int version_name = 2131231305;

        private id() {
        }
    }

    public static final class layout {
        public static int mediation_listitem_ad_download_btn_layout = 2131427400;

        public static int mediation_listitem_ad_group_pic = 2131427401;

        public static int mediation_listitem_ad_icon_source_layout = 2131427402;

        public static int mediation_listitem_ad_large_pic = 2131427403;

        public static int mediation_listitem_ad_large_video = 2131427404;

        public static int mediation_listitem_ad_small_pic = 2131427405;

        public static int mediation_listitem_ad_title_creative_btn_layout = 2131427406;

        public static int mediation_listitem_ad_vertical_pic = 2131427407;

        public static int tt_active_ad_container = 2131427468;

        public static int tt_activity_active_ad_container = 2131427469;

        public static int tt_dialog_notify = 2131427471;

        public static int tt_dialog_progress_bar = 2131427472;

        public static int tt_dialog_update = 2131427473;

        public static int tt_dislike_custom = 2131427474;

        public static int tt_dislike_custom_1 = 2131427475;

        public static int tt_feed_list_ad_item_view = 2131427476;

        public static int tt_insert_custom_overlay = 2131427477;

        public static int tt_layout_syn_dialog = 2131427479;

        public static int tt_splash_custom_overlay = 2131427480;

        public static int tt_status_bar_layout = 2131427481;

        public static int tt_web_activity_h5 = 2131427482;

        public static int tt_web_activity_online = 2131427483;

        public static int tt_web_fragment_h5 = 2131427484;

        public static int tt_web_tabview_h5 = 2131427485;

        public static int tt_xbanner_item = 2131427486;

        public static int tt_xbanner_item_advert = 2131427487;

        public static int tt_xbanner_item_image = 2131427488;

        private layout() {
        }
    }

    public static final class string {
        public static int app_lib = 2131755041;

        public static int tt_hello = 2131755219;

        private string() {
        }
    }

    public static final class style {
        public static int tt_ActTheme = 2131821830;

        public static int tt_DialogsStyle = 2131821831;

        public static int tt_FuncDialogStyle = 2131821832;

        public static int tt_H5Theme = 2131821833;

        public static int tt_fadeAnimation = 2131821834;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] FhBanner = { 2130903112,2130903113,2130903230,2130903651,2130903669,2130903670,2130904480};

        public static int FhBanner_autoPlay = 0;

        public static int FhBanner_autoPlayTime = 1;

        public static int FhBanner_changeDuration = 2;

        public static int FhBanner_handLoop = 3;

        public static int FhBanner_holderHeight = 4;

        public static int FhBanner_holderWidth = 5;

        public static int FhBanner_vpMargin = 6;

        public static int[] tt_StatusBarHolderView = { 2130904462};

        public static int tt_StatusBarHolderView_tt_use_type = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int tt_download_paths = 2131951621;

        public static int tt_file_paths = 2131951622;

        private xml() {
        }
    }
}
