package com.lanrenia.sdk.market;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int mix_dialog_privacy_describe = 0x7f0c0048;
    }

    public static final class style {
        private style() {}

        public static final int MixSDK_Dialog = 0x7f0d00a3;
        public static final int MixSDK_Loading_Dialog = 0x7f0d00a4;
    }

    public static final class drawable {
        private drawable() {}

        public static final int mix_dialog_loading_bg = 0x7f060073;
        public static final int mix_dialog_loading_ic = 0x7f060074;
        public static final int mix_dialog_privacy_bg = 0x7f060075;
        public static final int mix_dialog_privacy_btn_agree_bg = 0x7f060076;
        public static final int mix_dialog_privacy_btn_refuse_bg = 0x7f060077;
        public static final int mix_dialog_update_bg = 0x7f060078;
        public static final int mix_dialog_update_title_bg = 0x7f060079;
        public static final int mix_ic_back = 0x7f06007a;
        public static final int mix_ic_close = 0x7f06007b;
        public static final int splash_img = 0x7f060088;
    }

    public static final class id {
        private id() {}

        public static final int mix_dialog_float_close_iv = 0x7f0700ba;
        public static final int mix_dialog_float_content_tv = 0x7f0700bb;
        public static final int mix_dialog_float_ll = 0x7f0700bc;
        public static final int mix_dialog_float_no_more_show_ll = 0x7f0700bd;
        public static final int mix_dialog_float_title_tv = 0x7f0700be;
        public static final int mix_dialog_update_btn = 0x7f0700bf;
        public static final int mix_dialog_update_close_btn = 0x7f0700c0;
        public static final int mix_float_ic_iv = 0x7f0700c1;
        public static final int mix_splash_img = 0x7f0700c2;
        public static final int mix_title_back = 0x7f0700c3;
        public static final int mix_tv_privacy_agree = 0x7f0700c4;
        public static final int mix_tv_privacy_describe = 0x7f0700c5;
        public static final int mix_tv_privacy_refuse = 0x7f0700c6;
        public static final int mix_web_container = 0x7f0700c7;
        public static final int progressBar = 0x7f0700db;
    }

    public static final class layout {
        private layout() {}

        public static final int mix_activity_splash_channel = 0x7f0a0029;
        public static final int mix_activity_web = 0x7f0a002a;
        public static final int mix_dialog_float = 0x7f0a002b;
        public static final int mix_dialog_loading = 0x7f0a002c;
        public static final int mix_dialog_privacy = 0x7f0a002d;
        public static final int mix_dialog_update = 0x7f0a002e;
        public static final int mix_view_float = 0x7f0a002f;
    }
}
