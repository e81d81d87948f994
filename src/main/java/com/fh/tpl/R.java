package com.fh.tpl;

public final class R {
    private R() {
    }

    public static final class color {
        public static int app_divider_color = 2131034141;
        public static int app_theme_bg_color = 2131034142;
        public static int app_theme_color = 2131034143;
        public static int btn_cancel_bg_color = 2131034155;
        public static int btn_cancel_text_color = 2131034156;
        public static int btn_confirm_bg_color = 2131034157;
        public static int btn_confirm_text_color = 2131034158;
        public static int online_progress_light_brown = 2131035043;
        public static int policy_daily_ink = 2131035044;
        public static int policy_daily_link = 2131035045;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_btn_cancel = 2131165305;
        public static int bg_btn_confirm = 2131165306;
        public static int bg_policy_btn_cancel_daily = 2131165307;
        public static int bg_policy_btn_confirm_daily = 2131165308;
        public static int bg_policy_daily_content_box = 2131165309;
        public static int bg_policy_dialog_daily = 2131165310;
        public static int launch_background = 2131165351;
        public static int splash = 2131165429;

        private drawable() {
        }
    }

    public static final class id {
        public static int adv_container = 2131230795;
        public static int app_place_holder = 2131230812;
        public static int btn_cancel = 2131230836;
        public static int btn_confirm = 2131230837;
        public static int tv_desc = 2131231289;
        public static int tv_title = 2131231296;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_policy_agreement = 2131427372;
        public static int dialog_policy_refuse = 2131427373;
        public static int page_splash = 2131427446;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static int PRIVACY_DSFXXGXQD = 2131755008;
        public static int PRIVACY_GRXXSJ = 2131755009;
        public static int PRIVACY_POLICY = 2131755010;
        public static int PRIVACY_VIP = 2131755011;
        public static int USER_AGREEMENT = 2131755012;
        public static int app_name = 2131755042;
        public static int channel = 2131755056;
        public static int common_policy_desc = 2131755061;
        public static int common_policy_msg_end = 2131755062;
        public static int common_policy_msg_priv = 2131755063;
        public static int common_policy_msg_start = 2131755064;
        public static int common_policy_msg_user = 2131755065;
        public static int common_policy_refuse_btn_agree = 2131755066;
        public static int common_policy_refuse_btn_refuse = 2131755067;
        public static int common_policy_refuse_msg = 2131755068;
        public static int common_policy_refuse_title = 2131755069;
        public static int common_policy_title = 2131755070;
        public static int policy_btn_agree = 2131755208;
        public static int policy_btn_refuse = 2131755209;
        public static int umengKey = 2131755220;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820556;
        public static int DialogAnimation = 2131820843;
        public static int LaunchTheme = 2131820852;
        public static int NormalTheme = 2131820880;
        public static int dialogTheme = 2131821828;

        private style() {
        }
    }
}
