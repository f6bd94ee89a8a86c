package com.quavaren;

public final class R {
    public static final class attr {
        public static final int dividerWidth = 2130772186;
        public static final int matProg_barColor = 2130772208;
        public static final int matProg_barSpinCycleTime = 2130772212;
        public static final int matProg_barWidth = 2130772215;
        public static final int matProg_circleRadius = 2130772213;
        public static final int matProg_fillRadius = 2130772214;
        public static final int matProg_linearProgress = 2130772216;
        public static final int matProg_progressIndeterminate = 2130772207;
        public static final int matProg_rimColor = 2130772209;
        public static final int matProg_rimWidth = 2130772210;
        public static final int matProg_spinSpeed = 2130772211;
    }
    public static final class color {
        public static final int transparent = 2131492959;
    }
    public static final class drawable {
        public static final int back = 2130837589;
        public static final int banner_zhibo = 2130837590;
        public static final int base_imageview_bg = 2130837591;
        public static final int base_img_error = 2130837592;
        public static final int base_loading_bg = 2130837593;
        public static final int btn_back_selector = 2130837619;
        public static final int btn_border_shape_reload = 2130837620;
        public static final int general_back = 2130837680;
        public static final int guangbo = 2130837681;
        public static final int ic_launcher = 2130837682;
        public static final int icon_black = 2130837683;
        public static final int icon_no_data = 2130837684;
        public static final int icon_no_net = 2130837685;
        public static final int icon_select = 2130837686;
        public static final int icon_tips_dialog = 2130837687;
        public static final int icon_warm = 2130837688;
        public static final int list_def_img = 2130837689;
        public static final int mzone_back = 2130837690;
        public static final int mzone_back_c = 2130837691;
        public static final int wollar_back = 2130837722;
    }
    public static final class id {
        public static final int base_activity = 2131624311;
        public static final int base_activity_fl_body = 2131624314;
        public static final int base_frag_fl_body = 2131624316;
        public static final int base_layout_loading_frag = 2131624317;
        public static final int base_layout_loading_tv = 2131624318;
        public static final int base_no_data = 2131624315;
        public static final int base_no_data_iv = 2131624319;
        public static final int base_no_data_tv = 2131624320;
        public static final int base_no_net = 2131624313;
        public static final int base_title_layout_rl = 2131624312;
        public static final int base_title_left_ib = 2131624321;
        public static final int base_title_left_tv = 2131624322;
        public static final int base_title_right_ib = 2131624324;
        public static final int base_title_right_tv = 2131624325;
        public static final int base_title_tv = 2131624323;
        public static final int dialog_loading_ll = 2131624350;
    }
    public static final class layout {
        public static final int base_activity = 2130968645;
        public static final int base_frag = 2130968646;
        public static final int base_layout_loading = 2130968647;
        public static final int base_no_data = 2130968648;
        public static final int base_no_net = 2130968649;
        public static final int base_title = 2130968650;
        public static final int dialog_loading = 2130968669;
    }
    public static final class string {
        public static final int app_name = 2131165265;
        public static final int no_net = 2131165278;
        public static final int test_txt_long = 2131165284;
        public static final int test_txt_short = 2131165285;
    }
    public static final class styleable {
        public static final int HorizontalListView[] = { 16842976, 16843049, 16843685, 2130772186 };
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int ProgressWheel[] = { 2130772207, 2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216 };
        public static final int ProgressWheel_matProg_barColor = 1;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
        public static final int ProgressWheel_matProg_barWidth = 8;
        public static final int ProgressWheel_matProg_circleRadius = 6;
        public static final int ProgressWheel_matProg_fillRadius = 7;
        public static final int ProgressWheel_matProg_linearProgress = 9;
        public static final int ProgressWheel_matProg_progressIndeterminate = 0;
        public static final int ProgressWheel_matProg_rimColor = 2;
        public static final int ProgressWheel_matProg_rimWidth = 3;
        public static final int ProgressWheel_matProg_spinSpeed = 4;
    }
    public static final class style {
        public static final int base_dialog = 2131296642;
    }
}
