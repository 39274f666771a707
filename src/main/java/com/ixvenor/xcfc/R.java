package com.ixvenor.xcfc;

public final class R {

	public static final class string {
		public static final int action_settings=0x7f0e0001;
	    public static final int add_suborg_error=0x7f0e0002;
	    public static final int add_suborg_success=0x7f0e0003;
	    public static final int all_house_type=0x7f0e0004;
		public static final int app_name=0x7f0e0005;
		public static final int AppName=0x7f0e0000;
		public static final int baidutieba=0x7f0e0006;
		public static final int baidutieba_client_inavailable=0x7f0e0007;
		public static final int bind_phone=0x7f0e0008;
		public static final int bluetooth=0x7f0e0009;
		public static final int btn_appointment_immediate=0x7f0e000a;
		public static final int btn_appointment_immediately=0x7f0e000b;
		public static final int btn_exit_login=0x7f0e000c;
		public static final int btn_forget_complete=0x7f0e000d;
		public static final int btn_forget_next_step=0x7f0e000e;
		public static final int btn_house_appointment=0x7f0e000f;
		public static final int btn_integral_rule=0x7f0e0010;
		public static final int btn_login_str=0x7f0e0011;
		public static final int btn_my_setting_submit=0x7f0e0012;
		public static final int btn_qq_activity_submit=0x7f0e0013;
		public static final int btn_recommend_immediate=0x7f0e0014;
		public static final int btn_recommend_immediately=0x7f0e0015;
		public static final int btn_reg_activity_reg=0x7f0e0016;
		public static final int btn_reg_get_verify=0x7f0e0017;
		public static final int btn_reg_get_verify_again=0x7f0e0018;
		public static final int build_business=0x7f0e0019;
		public static final int build_garden=0x7f0e001a;
		public static final int build_high=0x7f0e001b;
		public static final int build_multilayer=0x7f0e001c;
		public static final int build_small_high=0x7f0e001d;
		public static final int build_villa=0x7f0e001e;
		public static final int cancel=0x7f0e001f;
		public static final int certified_terms=0x7f0e0020;
		public static final int city_cz_china=0x7f0e0021;
		public static final int city_cz_eng=0x7f0e0022;
		public static final int city_hz_china=0x7f0e0023;
		public static final int city_hz_eng=0x7f0e0024;
		public static final int city_jn_china=0x7f0e0025;
		public static final int city_jn_eng=0x7f0e0026;
		public static final int city_ks_china=0x7f0e0027;
		public static final int city_ks_eng=0x7f0e0028;
		public static final int city_more=0x7f0e0029;
		public static final int city_more_expend=0x7f0e002a;
		public static final int city_nj_china=0x7f0e002b;
		public static final int city_nj_eng=0x7f0e002c;
		public static final int city_nt_china=0x7f0e002d;
		public static final int city_nt_eng=0x7f0e002e;
		public static final int city_qd_china=0x7f0e002f;
		public static final int city_qd_eng=0x7f0e0030;
		public static final int city_sh_china=0x7f0e0031;
		public static final int city_sh_eng=0x7f0e0032;
		public static final int city_sz_china=0x7f0e0033;
		public static final int city_sz_eng=0x7f0e0034;
		public static final int city_wh_china=0x7f0e0035;
		public static final int city_wh_eng=0x7f0e0036;
		public static final int city_wx_china=0x7f0e0037;
		public static final int city_wx_eng=0x7f0e0038;
		public static final int clear_histroy=0x7f0e0039;
		public static final int client_important_cancel=0x7f0e003a;
		public static final int client_important_off=0x7f0e003b;
		public static final int client_important_on=0x7f0e003c;
		public static final int client_important_succeed=0x7f0e003d;
		public static final int client_note_str=0x7f0e003e;
		public static final int client_note_txt=0x7f0e003f;
		public static final int client_status_fifty=0x7f0e0040;
		public static final int client_status_fifty_str=0x7f0e0041;
		public static final int client_status_forty=0x7f0e0042;
		public static final int client_status_forty_str=0x7f0e0043;
		public static final int client_status_hundred=0x7f0e0044;
		public static final int client_status_hundred_str=0x7f0e0045;
		public static final int client_status_minus_ten=0x7f0e0046;
		public static final int client_status_minus_ten_str=0x7f0e0047;
		public static final int client_status_other_str=0x7f0e0048;
		public static final int client_status_seventy=0x7f0e0049;
		public static final int client_status_seventy_str=0x7f0e004a;
		public static final int client_status_sixty=0x7f0e004b;
		public static final int client_status_sixty_str=0x7f0e004c;
		public static final int client_status_ten=0x7f0e004d;
		public static final int client_status_ten_str=0x7f0e004e;
		public static final int client_status_thirty=0x7f0e004f;
		public static final int client_status_thirty_str=0x7f0e0050;
		public static final int client_status_twenty=0x7f0e0051;
		public static final int client_status_twenty_str=0x7f0e0052;
		public static final int comment_list=0x7f0e0053;
		public static final int commission_details=0x7f0e0054;
		public static final int correct_login_success=0x7f0e0055;
		public static final int dialog_cancel=0x7f0e0056;
		public static final int dialog_ok=0x7f0e0057;
		public static final int dialog_title_certi_note=0x7f0e0058;
		public static final int douban=0x7f0e0059;
		public static final int dropbox=0x7f0e005a;
		public static final int edt_check_password_error=0x7f0e005b;
		public static final int edt_client_hint=0x7f0e005c;
		public static final int edt_fix_newpassword_succeed=0x7f0e005d;
		public static final int edt_input_password=0x7f0e005e;
		public static final int edt_input_password_again=0x7f0e005f;
		public static final int email=0x7f0e0060;
		public static final int error_can_not_find_sdcard=0x7f0e0061;
		public static final int error_email=0x7f0e0062;
		public static final int error_need_login=0x7f0e0063;
		public static final int error_network_connection_not_well=0x7f0e0064;
		public static final int error_phone=0x7f0e0065;
		public static final int error_sdcard_not_detected=0x7f0e0066;
		public static final int error_server_went_wrong=0x7f0e0067;
		public static final int evernote=0x7f0e0068;
		public static final int facebook=0x7f0e0069;
		public static final int facebookmessenger=0x7f0e006a;
		public static final int fdjsq=0x7f0e006b;
		public static final int finish=0x7f0e006c;
		public static final int flickr=0x7f0e006d;
		public static final int foursquare=0x7f0e006e;
		public static final int google_plus_client_inavailable=0x7f0e006f;
		public static final int googleplus=0x7f0e0070;
		public static final int hello_world=0x7f0e0071;
		public static final int hint_appointment_date=0x7f0e0072;
		public static final int hint_appointment_time=0x7f0e0073;
		public static final int hint_approve_null=0x7f0e0074;
		public static final int hint_approve_passed=0x7f0e0075;
		public static final int hint_approve_unpass=0x7f0e0076;
		public static final int hint_approve_waitfor=0x7f0e0077;
		public static final int hint_average_price=0x7f0e0078;
		public static final int hint_can_not_load=0x7f0e0079;
		public static final int hint_city_must_got=0x7f0e007a;
		public static final int hint_contact_way=0x7f0e007b;
		public static final int hint_edt_intent_houses=0x7f0e007c;
		public static final int hint_edt_login_account=0x7f0e007d;
		public static final int hint_edt_login_password=0x7f0e007e;
		public static final int hint_edt_my_settint_nick=0x7f0e007f;
		public static final int hint_edt_reg_auth_code=0x7f0e0080;
		public static final int hint_edt_reg_auth_code2=0x7f0e0081;
		public static final int hint_edt_reg_build=0x7f0e0082;
		public static final int hint_edt_reg_image_auth_code=0x7f0e0083;
		public static final int hint_edt_reg_image_auth_code2=0x7f0e0084;
		public static final int hint_edt_reg_password=0x7f0e0085;
		public static final int hint_edt_reg_password2=0x7f0e0086;
		public static final int hint_edt_reg_password_again=0x7f0e0087;
		public static final int hint_edt_reg_password_again2=0x7f0e0088;
		public static final int hint_edt_reg_phone=0x7f0e0089;
		public static final int hint_edt_reg_phone2=0x7f0e008a;
		public static final int hint_edt_reg_recommended=0x7f0e008b;
		public static final int hint_edt_reg_user_nick=0x7f0e008c;
		public static final int hint_edt_reg_user_nick2=0x7f0e008d;
		public static final int hint_edt_username=0x7f0e008e;
		public static final int hint_fill_the_form=0x7f0e008f;
		public static final int hint_forget_edt_auth_code=0x7f0e0090;
		public static final int hint_forget_edt_new_password=0x7f0e0091;
		public static final int hint_forget_edt_new_password_again=0x7f0e0092;
		public static final int hint_forget_edt_phone=0x7f0e0093;
		public static final int hint_input_authcode=0x7f0e0094;
		public static final int hint_input_build=0x7f0e0095;
		public static final int hint_input_city=0x7f0e0096;
		public static final int hint_input_contactway=0x7f0e0097;
		public static final int hint_input_date=0x7f0e0098;
		public static final int hint_input_house=0x7f0e0099;
		public static final int hint_input_name=0x7f0e009a;
		public static final int hint_input_password=0x7f0e009b;
		public static final int hint_input_passwordagain=0x7f0e009c;
		public static final int hint_input_phone_number=0x7f0e009d;
		public static final int hint_input_username=0x7f0e009e;
		public static final int hint_input_usernick=0x7f0e009f;
		public static final int hint_input_usertype=0x7f0e00a0;
		public static final int hint_intent_city=0x7f0e00a1;
		public static final int hint_intent_district=0x7f0e00a2;
		public static final int hint_man_recommended=0x7f0e00a3;
		public static final int hint_money=0x7f0e00a4;
		public static final int hint_my_setting_bank_account=0x7f0e00a5;
		public static final int hint_my_setting_bank_name=0x7f0e00a6;
		public static final int hint_my_setting_cadr_no=0x7f0e00a7;
		public static final int hint_my_setting_edt_password=0x7f0e00a8;
		public static final int hint_my_setting_new_edt_password=0x7f0e00a9;
		public static final int hint_my_setting_new_edt_password_again=0x7f0e00aa;
		public static final int hint_my_setting_real_name=0x7f0e00ab;
		public static final int hint_password_different=0x7f0e00ac;
		public static final int hint_reg_mobile=0x7f0e00ad;
		public static final int hint_reg_mobile_=0x7f0e00ae;
		public static final int hint_reg_nickname=0x7f0e00af;
		public static final int hint_reg_password=0x7f0e00b0;
		public static final int hint_reg_repwd=0x7f0e00b1;
		public static final int hint_reg_verify=0x7f0e00b2;
		public static final int hint_remark=0x7f0e00b3;
		public static final int hint_send_code_again=0x7f0e00b4;
		public static final int hint_total_price=0x7f0e00b5;
		public static final int hint_txt_nosearch=0x7f0e00b6;
		public static final int instagram=0x7f0e00b7;
		public static final int instagram_client_inavailable=0x7f0e00b8;
		public static final int instapager_email_or_password_incorrect=0x7f0e00b9;
		public static final int instapager_login_html=0x7f0e00ba;
		public static final int instapaper=0x7f0e00bb;
		public static final int instapaper_email=0x7f0e00bc;
		public static final int instapaper_login=0x7f0e00bd;
		public static final int instapaper_logining=0x7f0e00be;
		public static final int instapaper_pwd=0x7f0e00bf;
		public static final int institution_del=0x7f0e00c0;
		public static final int institution_recom=0x7f0e00c1;
		public static final int institution_wait_commission=0x7f0e00c2;
		public static final int kaixin=0x7f0e00c3;
		public static final int kakaostory=0x7f0e00c4;
		public static final int kakaostory_client_inavailable=0x7f0e00c5;
		public static final int kakaotalk=0x7f0e00c6;
		public static final int kakaotalk_client_inavailable=0x7f0e00c7;
		public static final int laiwang=0x7f0e00c8;
		public static final int laiwang_client_inavailable=0x7f0e00c9;
		public static final int laiwangmoments=0x7f0e00ca;
		public static final int line=0x7f0e00cb;
		public static final int line_client_inavailable=0x7f0e00cc;
		public static final int linkedin=0x7f0e00cd;
		public static final int list_friends=0x7f0e00ce;
		public static final int menu_settings=0x7f0e00cf;
		public static final int mingdao=0x7f0e00d0;
		public static final int mingdao_share_content=0x7f0e00d1;
		public static final int multi_share=0x7f0e00d2;
		public static final int my_commission_apply_confirm=0x7f0e00d3;
		public static final int my_commission_apply_date=0x7f0e00d4;
		public static final int my_commission_apply_dialog_context=0x7f0e00d5;
		public static final int my_commission_apply_dialog_title=0x7f0e00d6;
		public static final int my_commission_apply_string=0x7f0e00d7;
		public static final int my_commission_date=0x7f0e00d8;
		public static final int my_commission_grant_date=0x7f0e00d9;
		public static final int my_commission_succeed_date=0x7f0e00da;
		public static final int neteasemicroblog=0x7f0e00db;
		public static final int no_comment=0x7f0e00dc;
		public static final int no_house_in_type=0x7f0e00dd;
		public static final int no_network=0x7f0e00de;
		public static final int pinterest=0x7f0e00df;
		public static final int pinterest_client_inavailable=0x7f0e00e0;
		public static final int please_agreen_certified=0x7f0e00e1;
		public static final int please_agreen_service=0x7f0e00e2;
		public static final int pocket=0x7f0e00e3;
		public static final int pull_to_refresh=0x7f0e00e4;
		public static final int push_time_in_second=0x7f0e00e5;
		public static final int qjkf=0x7f0e00e6;
		public static final int qq=0x7f0e00e7;
		public static final int qq_client_inavailable=0x7f0e00e8;
		public static final int qzone=0x7f0e00e9;
		public static final int recomend_client_purchase=0x7f0e00ea;
		public static final int refreshing=0x7f0e00eb;
		public static final int release_to_refresh=0x7f0e00ec;
		public static final int renren=0x7f0e00ed;
		public static final int search_histroy=0x7f0e00ee;
		public static final int see_other_type=0x7f0e00ef;
		public static final int select_a_friend=0x7f0e00f0;
		public static final int select_one_plat_at_least=0x7f0e00f1;
		public static final int service_terms=0x7f0e00f2;
		public static final int shake2share=0x7f0e00f3;
		public static final int share=0x7f0e00f4;
		public static final int share_cancel=0x7f0e00f5;
		public static final int share_canceled=0x7f0e00f6;
		public static final int share_completed=0x7f0e00f7;
		public static final int share_error=0x7f0e00f8;
		public static final int share_failed=0x7f0e00f9;
		public static final int share_sina_missing=0x7f0e00fa;
		public static final int share_success=0x7f0e00fb;
		public static final int share_tencent_missing=0x7f0e00fc;
		public static final int share_to=0x7f0e00fd;
		public static final int share_to_baidutieba=0x7f0e00fe;
		public static final int share_to_mingdao=0x7f0e00ff;
	}

	public static final class style {
		public static final int AppTheme=0x7f0f0002;
		public static final int PopupAnimation=0x7f0f0006;
		public static final int line_v=0x7f0f0014;
		public static final int add_dialog=0x7f0f000d;
		public static final int right_tab_strip=0x7f0f0015;
		public static final int add_sub_mechanism_style_item=0x7f0f000e;
		public static final int add_sub_mechanism_style_item_edit=0x7f0f000f;
		public static final int add_sub_mechanism_style_item_icon=0x7f0f0010;
		public static final int commission_dialog=0x7f0f0011;
		public static final int ActionSheetStyleiOS6=0x7f0f0000;
		public static final int ActionSheetStyleiOS7=0x7f0f0001;
		public static final int AppTheme_Splash=0x7f0f0003;
		public static final int MyCheckBox=0x7f0f0004;
		public static final int MyDialogStyle=0x7f0f0005;
		public static final int text_key_style=0x7f0f0017;
		public static final int text_key_value=0x7f0f0018;
		public static final int TextAppearance_TabPageIndicator=0x7f0f0007;
		public static final int customBackground=0x7f0f0012;
		public static final int dialog=0x7f0f0013;
		public static final int serviceCheckBox=0x7f0f0016;
		public static final int Theme_PageIndicatorDefaults=0x7f0f0008;
		public static final int topbar_button_style=0x7f0f0019;
		public static final int topbar_title_style=0x7f0f001a;
		public static final int Widget=0x7f0f0009;
		public static final int Widget_GifView=0x7f0f000c;
		public static final int Widget_IconPageIndicator=0x7f0f000a;
		public static final int Widget_TabPageIndicator=0x7f0f000b;
	}

	public static final class styleable {
		public static final int ActionSheet_actionSheetBackground=0x00000000;
		public static final int ActionSheet_actionSheetPadding=0x00000001;
		public static final int ActionSheet_actionSheetTextSize=0x00000002;
		public static final int ActionSheet_cancelButtonBackground=0x00000003;
		public static final int ActionSheet_cancelButtonMarginTop=0x00000004;
		public static final int ActionSheet_cancelButtonTextColor=0x00000005;
		public static final int ActionSheet_otherButtonBottomBackground=0x00000006;
		public static final int ActionSheet_otherButtonMiddleBackground=0x00000007;
		public static final int ActionSheet_otherButtonSingleBackground=0x00000008;
		public static final int ActionSheet_otherButtonSpacing=0x00000009;
		public static final int ActionSheet_otherButtonTextColor=0x0000000a;
		public static final int ActionSheet_otherButtonTopBackground=0x0000000b;
		public static final int[] ActionSheet = {
			0x7f030000, 0x7f030001, 0x7f030003, 0x7f030007,
			0x7f030008, 0x7f030009, 0x7f03001e, 0x7f03001f,
			0x7f030020, 0x7f030021, 0x7f030022, 0x7f030023
		};
		public static final int ActionSheets_actionSheetStyle=0x00000000;
		public static final int[] ActionSheets = {
			0x7f030002
		};
		public static final int AutoScaleTextView_minTextSize=0x00000000;
		public static final int[] AutoScaleTextView = {
			0x7f03001c
		};
		public static final int CircleImageView_oval=0x00000005;
		public static final int CircleImageView_corner_radius=0x00000003;
		public static final int CircleImageView_border_color=0x00000001;
		public static final int CircleImageView_mutate_background=0x00000004;
		public static final int CircleImageView_android_scaleType=0x00000000;
		public static final int CircleImageView_border_width=0x00000002;
		public static final int[] CircleImageView = {
			0x0101011d, 0x7f030005, 0x7f030006, 0x7f03000c,
			0x7f03001d, 0x7f030024
		};
		public static final int CirclePageIndicator_pageColor=0x00000004;
		public static final int CirclePageIndicator_fillColor=0x00000003;
		public static final int CirclePageIndicator_radius=0x00000005;
		public static final int CirclePageIndicator_strokeWidth=0x00000008;
		public static final int CirclePageIndicator_snap=0x00000006;
		public static final int CirclePageIndicator_strokeColor=0x00000007;
		public static final int CirclePageIndicator_android_orientation=0x00000000;
		public static final int CirclePageIndicator_centered=0x00000002;
		public static final int CirclePageIndicator_android_background=0x00000001;
		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f03000a, 0x7f030010,
			0x7f030025, 0x7f030027, 0x7f03002a, 0x7f03002b,
			0x7f03002c
		};
		public static final int CustomTheme_gifViewStyle=0x00000000;
		public static final int[] CustomTheme = {
			0x7f030019
		};
		public static final int GifView_gif=0x00000000;
		public static final int GifView_paused=0x00000001;
		public static final int[] GifView = {
			0x7f030018, 0x7f030026
		};
		public static final int LinePageIndicator_lineWidth=0x00000003;
		public static final int LinePageIndicator_strokeWidth=0x00000005;
		public static final int LinePageIndicator_android_background=0x00000000;
		public static final int LinePageIndicator_centered=0x00000001;
		public static final int LinePageIndicator_gapWidth=0x00000002;
		public static final int LinePageIndicator_selectedColor=0x00000004;
		public static final int LinePageIndicator_unselectedColor=0x00000006;
		public static final int[] LinePageIndicator = {
			0x010100d4, 0x7f03000a, 0x7f030017, 0x7f03001b,
			0x7f030029, 0x7f03002c, 0x7f03002f
		};
		public static final int TitlePageIndicator_android_textColor=0x00000001;
		public static final int TitlePageIndicator_footerColor=0x00000004;
		public static final int TitlePageIndicator_footerLineHeight=0x00000008;
		public static final int TitlePageIndicator_footerIndicatorHeight=0x00000005;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=0x00000007;
		public static final int TitlePageIndicator_footerPadding=0x00000009;
		public static final int TitlePageIndicator_android_background=0x00000002;
		public static final int TitlePageIndicator_clipPadding=0x00000003;
		public static final int TitlePageIndicator_topPadding=0x0000000e;
		public static final int TitlePageIndicator_titlePadding=0x0000000d;
		public static final int TitlePageIndicator_footerIndicatorStyle=0x00000006;
		public static final int TitlePageIndicator_linePosition=0x0000000a;
		public static final int TitlePageIndicator_selectedColor=0x0000000c;
		public static final int TitlePageIndicator_selectedBold=0x0000000b;
		public static final int TitlePageIndicator_android_textSize=0x00000000;
		public static final int[] TitlePageIndicator = {
			0x01010095, 0x01010098, 0x010100d4, 0x7f03000b, 
			0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 
			0x7f030015, 0x7f030016, 0x7f03001a, 0x7f030028, 
			0x7f030029, 0x7f03002d, 0x7f03002e
		};
		public static final int UnderlinePageIndicator_fadeLength=0x00000002;
		public static final int UnderlinePageIndicator_fades=0x00000003;
		public static final int UnderlinePageIndicator_android_background=0x00000000;
		public static final int UnderlinePageIndicator_selectedColor=0x00000004;
		public static final int UnderlinePageIndicator_fadeDelay=0x00000001;
		public static final int[] UnderlinePageIndicator = {
			0x010100d4, 0x7f03000d, 0x7f03000e, 0x7f03000f,
			0x7f030029
		};
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=0x00000005;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=0x00000004;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=0x00000002;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0x00000000;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=0x00000001;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=0x00000003;
		public static final int[] ViewPagerIndicator = {
			0x7f030030, 0x7f030031, 0x7f030032, 0x7f030033,
			0x7f030034, 0x7f030035
		};
	}
}
