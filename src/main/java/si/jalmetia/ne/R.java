package si.jalmetia.ne;

/**
 * Android resources integer (airport gate) asigner for easy access.
 */
public final class R {
    public static final class anim {
        public static final int grow_from_bottom=0x7f040000;
        public static final int grow_from_bottomleft_to_topright=0x7f040001;
        public static final int grow_from_bottomright_to_topleft=0x7f040002;
        public static final int grow_from_top=0x7f040003;
        public static final int grow_from_topleft_to_bottomright=0x7f040004;
        public static final int grow_from_topright_to_bottomleft=0x7f040005;
        public static final int hold=0x7f040006;
        public static final int pull_in_from_left=0x7f040007;
        public static final int push_out_to_left=0x7f040008;
        public static final int rail=0x7f040009;
        public static final int shrink_from_bottom=0x7f04000a;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000b;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000c;
        public static final int shrink_from_top=0x7f04000d;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000e;
        public static final int shrink_from_topright_to_bottomleft=0x7f04000f;
        public static final int zoom_enter=0x7f040010;
        public static final int zoom_exit=0x7f040011;
    }
    public static final class array {
        /**  Listing of supported languages.
          */
        public static final int languages=0x7f060000;
        /**  Codes of supported languages.
          */
        public static final int languages_localization=0x7f060001;
    }
    public static final class attr {
        public static final int columns=0x7f010000;
        public static final int headerWidth=0x7f010001;
        public static final int hourHeight=0x7f010002;
        public static final int horizontalDivider=0x7f010003;
        public static final int labelTextSize=0x7f010004;
        public static final int labelPaddingLeft=0x7f010005;
        public static final int labelColor=0x7f010006;
        public static final int dividerColor=0x7f010007;
        public static final int startHour=0x7f010008;
        public static final int endHour=0x7f010009;
    }
    public static final class color {
        public static final int almost_white=0x7f070010;
        public static final int background1=0x7f070005;
        public static final int background2=0x7f070006;
        public static final int background3=0x7f070007;
        public static final int black=0x7f07000e;
        public static final int darker_silver_special=0x7f07000b;
        public static final int foreground1=0x7f070003;
        public static final int foreground2=0x7f070004;
        public static final int green_special=0x7f070009;
        public static final int silver_special=0x7f07000a;
        public static final int title_background=0x7f070000;
        public static final int title_separator=0x7f070008;
        public static final int title_text=0x7f070001;
        public static final int title_text_alt=0x7f070002;
        public static final int silver_title=0x7f07000c;
        public static final int item_body=0x7f07000d;
        public static final int white=0x7f07000f;
        public static final int yellow_special=0x7f070011;
    }
    public static final class dimen {
        public static final int text_size_large=0x7f080003;
        public static final int text_size_medium=0x7f080002;
        public static final int text_size_small=0x7f080001;
        public static final int title_height=0x7f080000;
    }
    public static final class drawable {
        public static final int backrepeat=0x7f020000;
        public static final int bg_botom_53=0x7f020001;
        public static final int bg_dark=0x7f020002;
        public static final int btn_bg_pressed=0x7f020003;
        public static final int btn_bg_selected=0x7f020004;
        public static final int btn_black=0x7f020005;
        public static final int btn_red=0x7f020006;
        public static final int child_divider=0x7f020007;
        public static final int feature_about=0x7f020008;
        public static final int feature_minmax=0x7f020009;
        public static final int feature_search=0x7f02000a;
        public static final int group_divider=0x7f02000b;
        public static final int group_indicator=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int list_background=0x7f02000f;
        public static final int list_highlight_active=0x7f020010;
        public static final int list_highlight_inactive=0x7f020011;
        public static final int ne_logo=0x7f020012;
        public static final int title_button=0x7f020013;
        /**   This icon is used to navigate to home page.   */
        public static final int title_home=0x7f020014;
        public static final int title_home_alt=0x7f020015;
        public static final int title_home_default=0x7f020016;
        /**   This icon is used to navigate to search page.   */
        public static final int title_search=0x7f020017;
        public static final int title_search_alt=0x7f020018;
        public static final int title_search_default=0x7f020019;
    }
    public static final class id {
        public static final int ImageButton1=0x7f090014;
        public static final int ImageView1=0x7f090015;
        public static final int LinearLayout01=0x7f090011;
        public static final int LinearLayout1=0x7f090024;
        public static final int RelativeLayout=0x7f09001e;
        public static final int RelativeLayout2=0x7f090021;
        public static final int adView=0x7f090019;
        public static final int ad_view_linear_layout=0x7f090018;
        public static final int blocks_now=0x7f090007;
        public static final int blocks_ruler=0x7f090006;
        public static final int db1_root=0x7f09000d;
        public static final int dialog_discard_confirm=0x7f090003;
        public static final int dialog_moderator=0x7f090004;
        public static final int dialog_wave=0x7f090005;
        public static final int dri_for_spinner=0x7f09001d;
        public static final int editText1=0x7f090016;
        public static final int foodName=0x7f09001b;
        public static final int home=0x7f09001a;
        public static final int home_btn_feature1=0x7f09000e;
        public static final int home_btn_feature2=0x7f09000f;
        public static final int home_btn_feature3=0x7f090010;
        public static final int lin_lay=0x7f09001f;
        public static final int linearLayout1=0x7f09000b;
        public static final int linearLayout5=0x7f090009;
        public static final int listView=0x7f090017;
        public static final int note=0x7f090022;
        public static final int nutri_value=0x7f090023;
        public static final int nutri_value_procent=0x7f090020;
        public static final int nutrition_result_text=0x7f090026;
        public static final int options=0x7f09002a;
        public static final int page_title=0x7f090008;
        public static final int radio0=0x7f090028;
        public static final int radio1=0x7f090029;
        public static final int radioGroup1=0x7f090027;
        public static final int search=0x7f090025;
        public static final int spinner1=0x7f09001c;
        public static final int textView1=0x7f09000a;
        public static final int textView2=0x7f09000c;
        public static final int title_container=0x7f090000;
        public static final int title_logo=0x7f090001;
        public static final int title_text=0x7f090002;
        public static final int tvChild=0x7f090012;
        public static final int tvGroup=0x7f090013;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_home=0x7f030001;
        public static final int by_food_groups_child_layout=0x7f030002;
        public static final int by_food_groups_group_layout=0x7f030003;
        public static final int by_food_groups_result=0x7f030004;
        public static final int by_food_results=0x7f030005;
        public static final int by_food_results_row=0x7f030006;
        public static final int by_food_search=0x7f030007;
        public static final int by_nutrition_results=0x7f030008;
        public static final int by_nutrition_results_row=0x7f030009;
        public static final int by_nutrition_search=0x7f03000a;
    }
    public static final class menu {
        public static final int main_menu=0x7f0c0000;
    }
    public static final class string {
        public static final int about=0x7f0a001b;
        public static final int about_desc=0x7f0a001c;
        public static final int app_name=0x7f0a0005;
        public static final int description_about=0x7f0a0007;
        public static final int description_feature1=0x7f0a000a;
        public static final int description_feature2=0x7f0a000b;
        public static final int description_home=0x7f0a0008;
        public static final int description_logo=0x7f0a0006;
        public static final int description_search=0x7f0a0009;
        public static final int dri_for=0x7f0a0024;
        public static final int english_language=0x7f0a001e;
        public static final int enter_search=0x7f0a0017;
        /**  End User License Agreement  */
        public static final int eula=0x7f0a0003;
        /**  Accept End User License Agreement  */
        public static final int eula_accept=0x7f0a0001;
        /**  Refuse End User License Agreement  */
        public static final int eula_refuse=0x7f0a0002;
        /**  End User License Agreement title  */
        public static final int eula_title=0x7f0a0000;
        public static final int less=0x7f0a0019;
        public static final int loading=0x7f0a0016;
        public static final int mobile_internet_connection_not_available=0x7f0a001a;
        public static final int much=0x7f0a0018;
        public static final int nutrition_result_load_text=0x7f0a0014;
        public static final int nutrition_result_text=0x7f0a0013;
        public static final int nutrition_search_text=0x7f0a0021;
        public static final int nutrition_search_text_as_less=0x7f0a0022;
        public static final int nutrition_search_text_as_much=0x7f0a0023;
        public static final int options=0x7f0a001d;
        public static final int please_wait=0x7f0a0015;
        public static final int please_wait_while_loading=0x7f0a0004;
        public static final int search_intro=0x7f0a0011;
        public static final int set_preferences=0x7f0a0020;
        public static final int show_results=0x7f0a0012;
        public static final int slovenian_language=0x7f0a001f;
        public static final int title_about=0x7f0a000c;
        public static final int title_feature1=0x7f0a000f;
        public static final int title_feature2=0x7f0a0010;
        public static final int title_home=0x7f0a000d;
        public static final int title_search=0x7f0a000e;
    }
    public static final class style {
        public static final int ButtonLinkText=0x7f0b000e;
        public static final int CustomTheme=0x7f0b0011;
        public static final int CustomWindowTitleBackground=0x7f0b0010;
        public static final int HomeButton=0x7f0b0005;
        public static final int NewButtonWhiteText=0x7f0b000f;
        public static final int TextBody=0x7f0b000d;
        public static final int Theme=0x7f0b0000;
        public static final int Theme_D1=0x7f0b0002;
        public static final int Theme_D1dialog=0x7f0b0003;
        public static final int Theme_D1t=0x7f0b0001;
        public static final int Theme_D1tranlucent=0x7f0b0004;
        public static final int TitleBar=0x7f0b0006;
        public static final int TitleBarAction=0x7f0b0007;
        public static final int TitleBarLogo=0x7f0b000a;
        public static final int TitleBarProgressIndicator=0x7f0b0008;
        public static final int TitleBarSeparator=0x7f0b0009;
        public static final int TitleBarSpring=0x7f0b000b;
        public static final int TitleBarText=0x7f0b000c;
    }
    public static final class styleable {
        public static final int[] BlocksLayout={
            0x7f010000
        };
        public static final int BlocksLayout_columns=0;
        public static final int[] TimeRulerView={
            0x7f010001,0x7f010002,0x7f010003,0x7f010004,
            0x7f010005,0x7f010006,0x7f010007,0x7f010008,
            0x7f010009
        };
        public static final int TimeRulerView_headerWidth=0;
        public static final int TimeRulerView_hourHeight=1;
        public static final int TimeRulerView_horizontalDivider=2;
        public static final int TimeRulerView_labelTextSize=3;
        public static final int TimeRulerView_labelPaddingLeft=4;
        public static final int TimeRulerView_labelColor=5;
        public static final int TimeRulerView_dividerColor=6;
        public static final int TimeRulerView_startHour=7;
        public static final int TimeRulerView_endHour=8;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
