package com.selvatro.abuseself;

public final class R$color {
    public static final int alert_name=0x7f060015;
    public static final int alert_nongli=0x7f060014;
    public static final int alert_note=0x7f060016;
    public static final int alert_time=0x7f060012;
    public static final int alert_week=0x7f060013;
    public static final int btn_text=0x7f060003;
    public static final int main_item_bg_close_mark=0x7f060011;
    public static final int main_item_bg_normal=0x7f06000f;
    public static final int main_item_bg_press=0x7f060010;
    public static final int main_item_down=0x7f06000d;
    public static final int main_item_up=0x7f06000e;
    public static final int main_nongli=0x7f06000c;
    public static final int main_time=0x7f06000a;
    public static final int main_week=0x7f06000b;
    public static final int set_item_bg_normal=0x7f060008;
    public static final int set_item_bg_press=0x7f060009;
    public static final int set_item_text=0x7f060007;
    public static final int top_bg=0x7f060001;
    public static final int top_btn_focus=0x7f060004;
    public static final int top_btn_press=0x7f060005;
    public static final int top_btn_stroke=0x7f060006;
    public static final int top_text=0x7f060002;
    public static final int transparent=0x7f060000;
}
