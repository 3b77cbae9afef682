package com.zalbezo.sdk.demo;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int BgColor = 2131099648;
        public static int TextColorBlack = 2131099649;
        public static int TextColorWhite = 2131099650;
        public static int background_color = 2131099685;
        public static int like_color = 2131099847;
        public static int text_color = 2131100527;
        public static int translucent_background = 2131100535;
        public static int un_like_color = 2131100553;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131165269;
        public static int zalbezo_size_10 = 2131165446;
        public static int zalbezo_size_13 = 2131165447;
        public static int zalbezo_size_14 = 2131165448;
        public static int zalbezo_size_150 = 2131165449;
        public static int zalbezo_size_16 = 2131165450;
        public static int zalbezo_size_18 = 2131165451;
        public static int zalbezo_size_25 = 2131165452;
        public static int zalbezo_size_26 = 2131165453;
        public static int zalbezo_size_28 = 2131165454;
        public static int zalbezo_size_30 = 2131165455;
        public static int zalbezo_size_38 = 2131165456;
        public static int zalbezo_size_410 = 2131165457;
        public static int zalbezo_size_5 = 2131165458;
        public static int padding_large = 2131166152;
        public static int padding_medium = 2131166153;
        public static int padding_small = 2131166154;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_banner = 2131230855;
        public static int app_icon = 2131230856;
        public static int unity_static_splash = 2131231308;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 2132017158;
        public static int sygame_file_paths = 2132017160;

    }

    public static final class layout {
        private layout() {
        }

        public static int syh5_dialog_splash = 2131558609;

    }

    public static final class style {
        private style() {
        }

        public static int BaseUnityTheme = 2131886370;
        public static int UnityThemeSelector = 2131886853;
        public static int UnityThemeSelector_Translucent = 2131886854;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820593;
        public static int currency_code = 2131820670;
        public static int default_notification_channel_id = 2131820671;
        public static int default_web_client_id = 2131820672;
        public static int zalbezo_client_secret = 2131820705;
        public static int zalbezo_gm_key = 2131820706;
        public static int zalbezo_id = 2131820707;
        public static int zalbezo_type = 2131820708;
        public static int zalbezo_url = 2131820709;
        public static int facebook_app_id = 2131820715;
        public static int facebook_client_token = 2131820716;
        public static int firebase_database_url = 2131820728;
        public static int game_app_id = 2131820756;
        public static int game_view_content_description = 2131820759;
        public static int gcm_defaultSenderId = 2131820770;
        public static int google_api_key = 2131820780;
        public static int google_app_id = 2131820781;
        public static int google_crash_reporting_api_key = 2131820782;
        public static int google_storage_bucket = 2131820788;
        public static int menu_settings = 2131820872;
        public static int project_id = 2131820999;
        public static int title_activity_splash = 2131821043;
    }
}
