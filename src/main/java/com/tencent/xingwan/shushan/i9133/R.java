package com.tencent.xingwan.shushan.i9133;

public final class R {
    public static final class drawable {
        public static final int public_float_menu_bg = 2130837504;
        public static final int public_ic_float_cs = 2130837505;
        public static final int public_ic_float_uc = 2130837506;
        public static final int public_main_view_bg = 2130837507;
        public static final int public_sdk_float_icon = 2130837508;
        public static final int public_sdk_self_demo_btn_login_n = 2130837509;
        public static final int public_sdk_self_demo_btn_login_s = 2130837510;
        public static final int public_sdk_self_demo_btn_main_n = 2130837511;
        public static final int public_sdk_self_demo_btn_main_s = 2130837512;
        public static final int public_sdk_self_demo_main = 2130837513;
        public static final int public_sdk_self_ic_launcher = 2130837514;
        public static final int public_sdk_self_sdk_login_bg = 2130837515;
        public static final int public_sdk_self_ya_bt_selector = 2130837516;
        public static final int public_sdk_self_ya_login_bt_selector = 2130837517;
    }

    public static final class layout {
        public static final int public_sdk_float_menu = 2130968576;
        public static final int public_sdk_self_game = 2130968577;
        public static final int public_sdk_self_game_login = 2130968578;
    }

    public static final class dimen {
        public static final int float_menu_offset = 2130771968;
        public static final int float_view_size = 2130771969;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int float_menu_cs = 2131034113;
        public static final int float_menu_uc = 2131034114;
        public static final int float_menu_zx = 2131034115;
    }

    public static final class id {
        public static final int tv_cs = 2130903040;
        public static final int tv_uc = 2130903041;
        public static final int view_float = 2130903042;
        public static final int ya_channel_center = 2130903043;
        public static final int ya_customer_service__bt = 2130903044;
        public static final int ya_enter_game_bt = 2130903045;
        public static final int ya_login_bt = 2130903046;
        public static final int ya_pay_bt = 2130903047;
        public static final int ya_submit_role_data_bt = 2130903048;
        public static final int ya_switch_account_bt = 2130903049;
    }
}
