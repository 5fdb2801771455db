package com.dorvabex.lib;

public final class R {
    public static final class anim {
        public static final int loading = 2130968580;
        public static final int popwin_anim_hide = 2130968581;
        public static final int popwin_anim_show = 2130968582;
    }

    public static final class color {
        public static final int base_text_color = 2131099665;
        public static final int black = 2131099675;
        public static final int blue = 2131099671;
        public static final int blue_sea = 2131099676;
        public static final int brass = 2131099679;
        public static final int bright_gold = 2131099680;
        public static final int bronze = 2131099682;
        public static final int brown = 2131099681;
        public static final int bule_purple = 2131099678;
        public static final int chocolate = 2131099677;
        public static final int green = 2131099670;
        public static final int green_blue = 2131099673;
        public static final int red = 2131099669;
        public static final int red_peony = 2131099672;
        public static final int tab_selected_color = 2131099666;
        public static final int tab_unselected_color = 2131099667;
        public static final int white = 2131099668;
        public static final int yellow = 2131099674;
    }

    public static final class dimen {
        public static final int base_text_size = 2131296269;
        public static final int view_horizontal_margin = 2131296270;
        public static final int view_horizontal_padding = 2131296272;
        public static final int view_vertical_margin = 2131296271;
        public static final int view_vertical_padding = 2131296273;
    }

    public static final class drawable {
        public static final int edit_clear_normal = 2130837524;
        public static final int edit_clear_pressed = 2130837525;
        public static final int loading_1 = 2130837756;
        public static final int loading_2 = 2130837760;
        public static final int loading_3 = 2130837761;
        public static final int loading_4 = 2130837762;
        public static final int loading_faild = 2130837764;
        public static final int selector_edit_clear = 2130837802;
    }

    public static final class id {
        public static final int loading_container = 2131558830;
        public static final int loading_faild_img = 2131558831;
        public static final int loading_img = 2131558742;
        public static final int loading_text = 2131558832;
        public static final int xlistview_footer_content = 2131558826;
        public static final int xlistview_footer_content_faild = 2131558828;
        public static final int xlistview_footer_content_finish = 2131558829;
        public static final int xlistview_footer_content_load = 2131558827;
    }

    public static final class layout {
        public static final int widget_xlistview_footer = 2130903123;
        public static final int widget_xloading = 2130903124;
    }

    public static final class string {
        public static final int data_load_try = 2131427339;
        public static final int data_loading = 2131427338;
    }

    public static final class style {
        public static final int Pop_Anim = 2131361799;
    }
}
