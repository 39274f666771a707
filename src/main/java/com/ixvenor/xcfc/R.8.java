package com.ixvenor.xcfc;

public final class R {
	
    public static final class color {
        public static final int border_line=0x7f050000;    //边界线
        public static final int col_big_circle_fragment_mine = 0x7f050001;   //我的 背景圆圈
        public static final int col_big_circle_inner_fragment_mine = 0x7f050002;  //我的 背景小圆圈
        public static final int col_btn_appointment = 0x7f050003;    //预约按钮颜色
        public static final int col_btn_recommend=0x7f050004;    //推荐按钮颜色
        public static final int col_btn_recommend_immediately = 0x7f050005;   //立即推荐字 颜色
        public static final int col_build_phone = 0x7f050006;   //楼盘详情电话颜色
        public static final int col_circle_indicator_fill = 0x7f050007;   //虚拟选项卡 选中颜色
        public static final int col_circle_indicator_page = 0x7f050008;    //虚拟选项卡未选中颜色
        public static final int col_city_changzhou = 0x7f050009;  //城市中字 颜色
        public static final int col_city_hangzhou = 0x7f05000a;    //杭州
        public static final int col_city_kunshan = 0x7f05000b;   //昆山
        public static final int col_city_more = 0x7f05000c;    //更多
        public static final int col_city_more_txt = 0x7f05000d;   //更多背景
        public static final int col_city_nanjing =  0x7f05000e;  //南京
        public static final int col_city_nantong = 0x7f05000f;    //南通
        public static final int col_city_shanghai = 0x7f050010;   //上海
        public static final int col_city_suzhou = 0x7f050011;     //苏州
        public static final int col_city_wuhan = 0x7f050012;     //武汉
        public static final int col_city_wuxi = 0x7f050013;      //无锡
        public static final int col_commission_block = 0x7f050014;   //我的佣金块背景
        public static final int col_dark_green_letters = 0x7f050015;
        public static final int col_dash = 0x7f050016;     //虚线框颜色
        public static final int col_earn_already_succeed = 0x7f050017;  //已成交文字颜色
        public static final int col_earn_item_intergral = 0x7f050018;//赚积分模块
        public static final int col_earn_total_integral_inner = 0x7f050019;
        public static final int col_earn_total_integral_outer = 0x7f05001a;
        public static final int col_gradient_bottom = 0x7f05001b;
        public static final int col_gradient_stroke = 0x7f05001c;
        public static final int col_hint_text = 0x7f05001d;
        public static final int col_info_indicator = 0x7f05001e;
        public static final int col_iv_message_circle = 0x7f05001f;
        public static final int col_line_viewpager = 0x7f050020;
        public static final int col_ll_bottom = 0x7f050021;
        public static final int col_ll_bottom_border = 0x7f050022;
        public static final int col_ll_earn_buttons = 0x7f050023;
        public static final int col_main_green = 0x7f050024;
        public static final int col_main_green_lighter = 0x7f050025;
        public static final int col_mine_team_line = 0x7f050026;
        public static final int col_mine_team_off = 0x7f050027;
        public static final int col_mine_team_on = 0x7f050028;
        public static final int col_mine_team_recom = 0x7f050029;
        public static final int col_mine_team_username = 0x7f05002a;
        public static final int col_mine_team_wait_commissiom = 0x7f05002b;
        public static final int col_more_search = 0x7f05002c;
        public static final int col_nstitution_name = 0x7f05002d;
        public static final int col_nstitution_off_txt = 0x7f05002e;
        public static final int col_nstitution_on_txt = 0x7f05002f;
        public static final int col_nstitution_user_name = 0x7f050030;
        public static final int col_recommend_success = 0x7f050031;
        public static final int col_rl_search_bg = 0x7f050032;
        public static final int col_rl_speciality_first = 0x7f050033;
        public static final int col_search_frame = 0x7f050034;
        public static final int col_sell_success = 0x7f050035;
        public static final int col_shadow_start = 0x7f050036;  //阴影
        public static final int col_shape_item_bottom = 0x7f050037;
        public static final int col_shape_item_stroke = 0x7f050038;
        public static final int col_show_other = 0x7f050039;
        public static final int col_small_circle_fragment_mine = 0x7f05003a;
        public static final int col_small_circle_inner_fragment_mine = 0x7f05003b;
        public static final int col_text_block_green = 0x7f05003c;
        public static final int col_text_block_low_green = 0x7f05003d;
        public static final int col_text_build_appoint_recommend = 0x7f05003e;
        public static final int col_text_build_small_title_green = 0x7f05003f;
        public static final int col_text_build_synopsis = 0x7f050040;
        public static final int col_total_commission = 0x7f050041;
        public static final int col_total_integral_bg_inner = 0x7f050042;
        public static final int col_total_integral_bg_outer = 0x7f050043;
        public static final int col_total_knock_down = 0x7f050044;
        public static final int col_total_srote = 0x7f050045;
        public static final int col_tv_commission_total = 0x7f050046;
        public static final int col_txt_back_alpha = 0x7f050047;
        public static final int col_txt_commission_total = 0x7f050048;
        public static final int col_txt_earn_commission = 0x7f050049;    //我的佣金标签
        public static final int col_txt_earn_score = 0x7f05004a;   //我的积分标签
        public static final int col_txt_hint_my_score = 0x7f05004b;  //积分处标签字体颜色
        public static final int col_txt_my_score = 0x7f05004c;   //我的积分数
        public static final int col_txt_privilege = 0x7f05004d;   //优惠文字颜色
        public static final int col_visited_success = 0x7f05004e;   //登录的虚拟顶部字体颜色
        public static final int col_words_active = 0x7f05004f;   //字体粉色
        public static final int col_words_active_white = 0x7f050050;   //白色
        public static final int col_words_inactive = 0x7f050051;   //灰色
        public static final int col_words_inactive_green = 0x7f050052;//浅绿色
        public static final int col_words_inactive_grey = 0x7f050053;  //灰色
        public static final int col_words_service_terms = 0x7f050054;  //选中条款字体
        public static final int default_circle_indicator_fill_color = 0x7f050055;   //虚拟选项卡选中颜色
        public static final int default_circle_indicator_page_color = 0x7f050056;     //虚拟选项卡未选中颜色
        public static final int default_circle_indicator_stroke_color = 0x7f050057;  //虚拟选项卡边界线颜色
        public static final int default_line_indicator_selected_color = 0x7f050058;
        public static final int default_line_indicator_unselected_color = 0x7f050059;
        public static final int default_title_indicator_footer_color = 0x7f05005a;
        public static final int default_title_indicator_selected_color = 0x7f05005b;
        public static final int default_title_indicator_text_color = 0x7f05005c;
        public static final int default_underline_indicator_selected_color = 0x7f05005d;
        public static final int earn_score_yline = 0x7f05005e;      //赚积分灰色线
        public static final int green_text_color = 0x7f05005f;       //浅绿色字
        public static final int letter_green_deep_dark = 0x7f050060;
        public static final int letter_green_deep_darker = 0x7f050061;
        public static final int letter_green_deep_light = 0x7f050062;
        public static final int letter_green_deep_standard = 0x7f050063; //深绿色
        public static final int letter_grey_deep_10 = 0x7f050064;  //灰色加深10
        public static final int letter_grey_deep_12 = 0x7f050065;  //灰色加深12
        public static final int letter_grey_deep_13 = 0x7f050066;  //灰色加深13
        public static final int letter_grey_deep_14 = 0x7f050067;
        public static final int letter_grey_deep_15 = 0x7f050068;
        public static final int letter_grey_deep_16 = 0x7f050069;
        public static final int letter_grey_deep_17 = 0x7f05006a;
        public static final int letter_grey_deep_3 = 0x7f05006b;
        public static final int letter_grey_deep_4 = 0x7f05006c;       //灰色加深
        public static final int letter_grey_deep_6 = 0x7f05006d;       //灰色加深
        public static final int letter_grey_deep_8 = 0x7f05006e;       //灰色加深
        public static final int letter_grey_deep_9 = 0x7f05006f;       //灰色加深
        public static final int letter_grey_deep_full = 0x7f050070;
        public static final int letter_orange_deep_lighter = 0x7f050071;
        public static final int letter_orange_deep_standard = 0x7f050072;
        public static final int letter_red_deep = 0x7f050073;
        public static final int letter_red_deep_lighter = 0x7f050074;
        public static final int letter_red_deep_standard = 0x7f050075;
        public static final int line=0x7f050076;           //边线颜色
        public static final int main_app=0x7f050077;      //程序绿色
        public static final int second_bar_color=0x7f050078;    //碎片顶部颜色
        public static final int second_bar_green_color=0x7f050079;  //VP绿色
        public static final int shape_customer_avater_bg_color=0x7f05007a;//无客户
        public static final int shape_customer_avater_blue_bg_color=0x7f05007b;//意向
        public static final int shape_customer_avater_green_bg_color=0x7f05007c;   //见面客户
        public static final int shape_customer_avater_orange_bg_color=0x7f05007d;//准客户
        public static final int shape_customer_avater_purple_bg_color=0x7f05007e;//保护客户
        public static final int shape_customer_avater_red_bg_color=0x7f05007f;//成交客户
        public static final int shape_mycommission_list_green_bg_color=0x7f050080;
        public static final int toptit_text_color=0x7f050081;   //就我有顶部文字中的字体颜色
        public static final int transparent_black_30_100=0x7f050082;    //黑色
        public static final int transparent_black_50_100=0x7f050083;    //大图片那里的背景色
        public static final int transparent_black_60_100=0x7f050084;    //黑色线
        public static final int transparent_black_80_100=0x7f050085;    //黑色
        public static final int transparent_white_60_100=0x7f050086;    //白色线
        public static final int transparent_white_80_100=0x7f050087;    //白色
        public static final int txt_color_black=0x7f050088;    //第一次登录页面的文字颜色
        public static final int vpi__background_holo_dark=0x7f050089;   //滑动指示器背景色
		public static final int vpi__background_holo_light=0x7f05008a;    
		public static final int vpi__bright_foreground_disabled_holo_dark=0x7f05008b;
		public static final int vpi__bright_foreground_disabled_holo_light=0x7f05008c;
		public static final int vpi__bright_foreground_holo_dark=0x7f05008d;
		public static final int vpi__bright_foreground_holo_light=0x7f05008e;
		public static final int vpi__bright_foreground_inverse_holo_dark=0x7f05008f;
		public static final int vpi__bright_foreground_inverse_holo_light=0x7f050090;
		public static final int vpi__dark_theme=0x7f050091;  
		public static final int vpi__light_theme=0x7f050092;
		
		

    }

    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f040000;   //通过一个资源,获取一个布尔值
        public static final int default_circle_indicator_snap=0x7f040001;
        public static final int default_line_indicator_centered=0x7f040002;
        public static final int default_title_indicator_selected_bold=0x7f040003;
        public static final int default_underline_indicator_fades=0x7f040004;
    }

    public static final class attr {
        public static final int actionSheetBackground=0x7f030000;   //弹出层背景色
        public static final int actionSheetPadding=0x7f030001;    //弹出层背景
        public static final int actionSheetStyle=0x7f030002;
        public static final int actionSheetTextSize=0x7f030003; 
        public static final int autoScaleTextViewStyle=0x7f030004; //自动测量 测量文本式风格
        
        public static final int border_color=0x7f030005;
        public static final int border_width=0x7f030006;
        
        public static final int cancelButtonBackground=0x7f030007;  //更多中的取消按钮背景色
        public static final int cancelButtonMarginTop=0x7f030008; //取消按钮边距
        public static final int cancelButtonTextColor=0x7f030009;   //取消按钮字体颜色
        public static final int centered=0x7f03000a;   //title指示器
        public static final int clipPadding=0x7f03000b;  //虚拟选项卡
       
        public static final int corner_radius=0x7f03000c;
        
        public static final int fadeDelay=0x7f03000d;   
        public static final int fadeLength=0x7f03000e;
        public static final int fades=0x7f03000f;
        public static final int fillColor=0x7f030010;
        public static final int footerColor=0x7f030011;
        public static final int footerIndicatorHeight=0x7f030012;
        public static final int footerIndicatorStyle=0x7f030013;
        public static final int footerIndicatorUnderlinePadding=0x7f030014;
        public static final int footerLineHeight=0x7f030015;
        public static final int footerPadding=0x7f030016;
        public static final int gapWidth=0x7f030017;
        
        public static final int gif=0x7f030018;
        public static final int gifViewStyle=0x7f030019; //下拉刷新 拿掉加载颜色,采用Gif指示器

        
        public static final int linePosition=0x7f03001a;    //line 位置
        public static final int lineWidth=0x7f03001b;   //线宽
        
        public static final int minTextSize=0x7f03001c;   //超出后缩小
        public static final int mutate_background=0x7f03001d;
        
        public static final int otherButtonBottomBackground=0x7f03001e;     //弹出层中按钮获取
        public static final int otherButtonMiddleBackground=0x7f03001f;
        public static final int otherButtonSingleBackground=0x7f030020;
        public static final int otherButtonSpacing=0x7f030021;
        public static final int otherButtonTextColor=0x7f030022;
        public static final int otherButtonTopBackground=0x7f030023;
        public static final int oval=0x7f030024;
        
        public static final int pageColor=0x7f030025;      //title指示器中却没有这个属性，有个selectedColor
        public static final int paused=0x7f030026;

        public static final int radius=0x7f030027;
        
        public static final int selectedBold=0x7f030028;
        public static final int selectedColor=0x7f030029;
        public static final int snap=0x7f03002a;
        public static final int strokeColor=0x7f03002b;
        public static final int strokeWidth=0x7f03002c;
        
        public static final int titlePadding=0x7f03002d;      //title顶部距离
        public static final int topPadding=0x7f03002e;    //指示器框框离屏幕高度
        
        public static final int unselectedColor=0x7f03002f;   //没选中的颜色

        public static final int vpiCirclePageIndicatorStyle=0x7f030030;    //虚拟选项卡选中折线风格
        public static final int vpiIconPageIndicatorStyle=0x7f030031;    //图标
        public static final int vpiLinePageIndicatorStyle=0x7f030032;   //line
        public static final int vpiTabPageIndicatorStyle=0x7f030033;    //tab
        public static final int vpiTitlePageIndicatorStyle=0x7f030034;    //title
        public static final int vpiUnderlinePageIndicatorStyle=0x7f030035; 
    }

    public static final class array {
        public static final int cities_name=0x7f020000;   //城市
        public static final int customer_type=0x7f020001;
        public static final int houses_introduction=0x7f020002;   //楼盘弹框
        public static final int houses_traffic=0x7f020003;//交通
        public static final int list_type=0x7f020004;
        public static final int locations=0x7f020005;//楼盘详情楼盘地址
        public static final int query_type=0x7f020006;
        public static final int share_platform=0x7f020007;//分享
        public static final int share_platformnew=0x7f020008; //我的推荐页面推荐分享
        public static final int str_level=0x7f020009;  //客户意识度
    }

    public static final class anim {
        public static final int in_form_bottom=0x7f010000;
        public static final int in_form_left=0x7f010001;
        public static final int in_form_right=0x7f010002;
        public static final int in_form_top=0x7f010003;
        public static final int out_to_bottom=0x7f010004;
        public static final int out_to_left=0x7f010005;
        public static final int out_to_right=0x7f010006;
        public static final int out_to_top=0x7f010007;
        public static final int push_bottom_in=0x7f010008;
        public static final int push_bottom_in2=0x7f010009;
        public static final int push_bottom_out=0x7f01000a;
    }
}
