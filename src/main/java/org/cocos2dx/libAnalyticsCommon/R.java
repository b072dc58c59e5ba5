package org.cocos2dx.libAnalyticsCommon;

public final class R {
    public static final class anim {
        public static int zoom_in = 2130968576;
        public static int zoom_out = 2130968577;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static int banner = 2130837504;
        public static int icon = 2130837505;
        public static int splash_screen = 2130837506;
    }

    public static final class layout {
        public static int splash = 2130903040;
    }

    public static final class string {
        public static int app_id = 2131034113;
        public static int app_name = 2131034112;
        public static int facebook_app_id = 2131034114;
        public static int safe_shortcut = 2131034118;
        public static int safe_shortcut_btn_text_no = 2131034121;
        public static int safe_shortcut_btn_text_yes = 2131034120;
        public static int safe_shortcut_desc = 2131034119;
        public static int safe_warning = 2131034115;
        public static int safe_warning_btn_text = 2131034117;
        public static int safe_warning_desc = 2131034116;
    }

    public static final class style {
        public static int MaterialTheme = 2131099648;
        public static int OlderTheme = 2131099649;
    }
}
