package com.dortero.android.ratemyapp;

public final class R {
    public static final class drawable {
        public static final int ic_action_search=0x7f020007;
        public static final int ic_launcher=0x7f020008;
    }
    public static final class id {
        public static final int do_not_show=0x7f080001;
        public static final int webView1=0x7f080000;
    }
    public static final class layout {
        public static final int dialograte=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
