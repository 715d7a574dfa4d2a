package com.games.live.wallpapers.Underwater;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int buttonmore=0x7f020000;
        public static final int buttonmorediag=0x7f020001;
        public static final int buttonquitdiag=0x7f020002;
        public static final int buttonrate=0x7f020003;
        public static final int buttonratediag=0x7f020004;
        public static final int buttonskip=0x7f020005;
        public static final int buttontake=0x7f020006;
        public static final int ic_action_search=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int ic_menu_goto=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int startmain=0x7f02000b;
    }
    public static final class id {
        public static final int adView=0x7f080006;
        public static final int do_not_show=0x7f080001;
        public static final int imageView1=0x7f080004;
        public static final int linearLayout1=0x7f080003;
        public static final int more=0x7f080008;
        public static final int morelive=0x7f080009;
        public static final int rate=0x7f08000a;
        public static final int relativeLayout1=0x7f080002;
        public static final int take=0x7f080007;
        public static final int textView1=0x7f080005;
        public static final int webView1=0x7f080000;
        public static final int widget_button=0x7f08000b;
    }
    public static final class layout {
        public static final int dialograte=0x7f030000;
        public static final int main=0x7f030001;
        public static final int rate=0x7f030002;
        public static final int widget=0x7f030003;
    }
    public static final class raw {
        public static final int nyan=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int bokeh=0x7f060002;
        public static final int bokeh_desc=0x7f060003;
        public static final int settings_title=0x7f060004;
        public static final int wallpapers=0x7f060001;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int bokeh=0x7f040000;
        public static final int hello_widget_provider=0x7f040001;
        public static final int settings=0x7f040002;
    }
}
