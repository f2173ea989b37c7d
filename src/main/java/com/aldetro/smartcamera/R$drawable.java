package com.aldetro.smartcamera;

/**
 * Holds one int constant per drawable name, 1082 in all, with values running from 0x7f080029 to
 * 0x7f080462 by exactly one in name order (0x462 - 0x29 = 0x439 = 1081 steps). Every field is a
 * static final int with a constant initializer, so Java copies the number into each class that
 * reads it at compile time. A class compiled against one copy of this file keeps the old numbers
 * until it is compiled again. Because the values follow name order, adding or removing a name
 * shifts the value of every name after it.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class; everything below is at least this. All values share the
   * 0x7f08 high half, and the top bit is clear, so each one is a positive int. Comparisons and
   * sorting therefore match their hex order.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;
  
  public static final int abc_action_bar_item_background_material = 0x7f08002a;
  
  public static final int abc_btn_borderless_material = 0x7f08002b;
  
  public static final int abc_btn_check_material = 0x7f08002c;
  
  public static final int abc_btn_check_material_anim = 0x7f08002d;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;
  
  public static final int abc_btn_colored_material = 0x7f080030;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f080031;
  
  public static final int abc_btn_radio_material = 0x7f080032;
  
  public static final int abc_btn_radio_material_anim = 0x7f080033;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;
  
  public static final int abc_cab_background_internal_bg = 0x7f080038;
  
  public static final int abc_cab_background_top_material = 0x7f080039;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;
  
  public static final int abc_control_background_material = 0x7f08003b;
  
  public static final int abc_dialog_material_background = 0x7f08003c;
  
  public static final int abc_edit_text_material = 0x7f08003d;
  
  public static final int abc_ic_ab_back_material = 0x7f08003e;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;
  
  public static final int abc_ic_clear_material = 0x7f080040;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;
  
  public static final int abc_ic_go_search_api_material = 0x7f080042;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080045;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;
  
  public static final int abc_ic_search_api_material = 0x7f080049;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08004a;
  
  public static final int abc_item_background_holo_dark = 0x7f08004b;
  
  public static final int abc_item_background_holo_light = 0x7f08004c;
  
  public static final int abc_list_divider_material = 0x7f08004d;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;
  
  public static final int abc_list_focused_holo = 0x7f08004f;
  
  public static final int abc_list_longpressed_holo = 0x7f080050;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080051;
  
  public static final int abc_list_pressed_holo_light = 0x7f080052;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080056;
  
  public static final int abc_list_selector_holo_dark = 0x7f080057;
  
  public static final int abc_list_selector_holo_light = 0x7f080058;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08005a;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08005b;
  
  public static final int abc_ratingbar_material = 0x7f08005c;
  
  public static final int abc_ratingbar_small_material = 0x7f08005d;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;
  
  public static final int abc_seekbar_thumb_material = 0x7f080063;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080064;
  
  public static final int abc_seekbar_track_material = 0x7f080065;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080067;
  
  public static final int abc_star_black_48dp = 0x7f080068;
  
  public static final int abc_star_half_black_48dp = 0x7f080069;
  
  public static final int abc_switch_thumb_material = 0x7f08006a;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;
  
  public static final int abc_tab_indicator_material = 0x7f08006c;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;
  
  public static final int abc_text_cursor_material = 0x7f08006e;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f080071;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;
  
  public static final int abc_textfield_search_material = 0x7f080076;
  
  public static final int abc_vector_test = 0x7f080077;
  
  public static final int action_sheet_bottom = 0x7f080078;
  
  public static final int action_sheet_bottom_normal = 0x7f080079;
  
  public static final int action_sheet_bottom_pressed = 0x7f08007a;
  
  public static final int action_sheet_edge = 0x7f08007b;
  
  public static final int action_sheet_middle = 0x7f08007c;
  
  public static final int action_sheet_middle_normal = 0x7f08007d;
  
  public static final int action_sheet_middle_pressed = 0x7f08007e;
  
  public static final int action_sheet_single = 0x7f08007f;
  
  public static final int action_sheet_single_normal = 0x7f080080;
  
  public static final int action_sheet_single_pressed = 0x7f080081;
  
  public static final int action_sheet_top = 0x7f080082;
  
  public static final int action_sheet_top_normal = 0x7f080083;
  
  public static final int action_sheet_top_pressed = 0x7f080084;
  
  public static final int add = 0x7f080085;
  
  public static final int add_blue = 0x7f080086;
  
  public static final int add_gray = 0x7f080087;
  
  public static final int amaro_map = 0x7f080088;
  
  public static final int anim_subtitle_loading = 0x7f080089;
  
  public static final int anylayer_notification_bg = 0x7f08008a;
  
  public static final int anylayer_toast_bg = 0x7f08008b;
  
  public static final int apply = 0x7f08008c;
  
  public static final int arrow_down = 0x7f08008d;
  
  public static final int avd_hide_password = 0x7f08008e;
  
  public static final int avd_show_password = 0x7f08008f;
  
  public static final int back = 0x7f080090;
  
  public static final int background_rect_1c1824 = 0x7f080091;
  
  public static final int background_rect_gray = 0x7f080092;
  
  public static final int background_rect_purple = 0x7f080093;
  
  public static final int background_rect_stroke_white = 0x7f080094;
  
  public static final int background_rect_white = 0x7f080095;
  
  public static final int background_rect_white_2 = 0x7f080096;
  
  public static final int background_round_1affffff = 0x7f080097;
  
  public static final int background_round_4d000000 = 0x7f080098;
  
  public static final int background_round_6e1fff = 0x7f080099;
  
  public static final int background_round_gray = 0x7f08009a;
  
  public static final int background_round_purple = 0x7f08009b;
  
  public static final int background_selector_selected = 0x7f08009c;
  
  public static final int background_sort_video = 0x7f08009d;
  
  public static final int background_subtitle_auto_generate = 0x7f08009e;
  
  public static final int background_subtitle_circle_stroke = 0x7f08009f;
  
  public static final int background_subtitle_color_select = 0x7f0800a0;
  
  public static final int background_subtitle_count = 0x7f0800a1;
  
  public static final int background_subtitle_cursor = 0x7f0800a2;
  
  public static final int background_subtitle_edit_text = 0x7f0800a3;
  
  public static final int background_subtitle_font = 0x7f0800a4;
  
  public static final int background_subtitle_loading_dialog = 0x7f0800a5;
  
  public static final int background_subtitle_toast = 0x7f0800a6;
  
  public static final int bar_arrows_left_black = 0x7f0800a7;
  
  public static final int bar_arrows_left_white = 0x7f0800a8;
  
  public static final int basic_back_arrow = 0x7f0800a9;
  
  public static final int basic_confirm_bg = 0x7f0800aa;
  
  public static final int basic_content_switch = 0x7f0800ab;
  
  public static final int basic_jky_player_progressbar = 0x7f0800ac;
  
  public static final int basic_jky_seekbar_thumb = 0x7f0800ad;
  
  public static final int basic_music = 0x7f0800ae;
  
  public static final int basic_pause = 0x7f0800af;
  
  public static final int basic_play = 0x7f0800b0;
  
  public static final int basic_rect_strokenwhite = 0x7f0800b1;
  
  public static final int basic_tips_bg = 0x7f0800b2;
  
  public static final int basic_trash = 0x7f0800b3;
  
  /**
   * The five battery_0N values are consecutive, 0x7f0800b4 to 0x7f0800b8, so battery_05 -
   * battery_01 = 4. The battery_progress_bar names come right after them, which means a sixth
   * numbered name added here would push both of those up by one.
   */
  public static final int battery_01 = 0x7f0800b4;
  
  public static final int battery_02 = 0x7f0800b5;
  
  public static final int battery_03 = 0x7f0800b6;
  
  public static final int battery_04 = 0x7f0800b7;
  
  public static final int battery_05 = 0x7f0800b8;
  
  public static final int battery_progress_bar = 0x7f0800b9;
  
  public static final int battery_progress_bar_bg = 0x7f0800ba;
  
  public static final int bg_actionsheet_cancel = 0x7f0800bb;
  
  public static final int bg_actionsheet_header = 0x7f0800bc;
  
  public static final int bg_alertbutton_bottom = 0x7f0800bd;
  
  public static final int bg_alertbutton_left = 0x7f0800be;
  
  public static final int bg_alertbutton_none = 0x7f0800bf;
  
  public static final int bg_alertbutton_right = 0x7f0800c0;
  
  public static final int bg_alertview_alert = 0x7f0800c1;
  
  public static final int bg_dialog_edittext = 0x7f0800c2;
  
  public static final int bg_leftbar_exchange_videophoto = 0x7f0800c3;
  
  public static final int bg_main_text_table = 0x7f0800c4;
  
  public static final int bg_music_record_btn = 0x7f0800c5;
  
  public static final int bg_round = 0x7f0800c6;
  
  public static final int bg_round_rect_corner_16_fill_19ffffff = 0x7f0800c7;
  
  public static final int bg_round_rect_corner_16_fill_6e1fff = 0x7f0800c8;
  
  public static final int bg_round_rect_corner_4_fill_1c1824 = 0x7f0800c9;
  
  public static final int bg_round_rect_corner_4_fill_333333 = 0x7f0800ca;
  
  public static final int bg_round_rect_corner_4_fill_6e1fff = 0x7f0800cb;
  
  public static final int bg_shadow = 0x7f0800cc;
  
  /**
   * The four bg_story_item values are consecutive, 0x7f0800cd to 0x7f0800d0. The digit is the last
   * character of each name, so name order and number order agree for these four.
   */
  public static final int bg_story_item1 = 0x7f0800cd;
  
  public static final int bg_story_item2 = 0x7f0800ce;
  
  public static final int bg_story_item3 = 0x7f0800cf;
  
  public static final int bg_story_item4 = 0x7f0800d0;
  
  public static final int bg_table_line = 0x7f0800d1;
  
  public static final int bg_table_round = 0x7f0800d2;
  
  public static final int bg_thumb = 0x7f0800d3;
  
  public static final int bg_thumb_checked = 0x7f0800d4;
  
  public static final int bg_thumb_disable = 0x7f0800d5;
  
  public static final int bg_thumb_disable_checked = 0x7f0800d6;
  
  public static final int bg_thumb_disable_uncheck = 0x7f0800d7;
  
  public static final int bg_thumb_uncheck = 0x7f0800d8;
  
  public static final int bg_track = 0x7f0800d9;
  
  public static final int bg_track_checked = 0x7f0800da;
  
  public static final int bg_track_disable_checked = 0x7f0800db;
  
  public static final int bg_track_disable_uncheck = 0x7f0800dc;
  
  public static final int bg_track_disabled = 0x7f0800dd;
  
  public static final int bg_track_uncheck = 0x7f0800de;
  
  public static final int blackboard = 0x7f0800df;
  
  public static final int ble_connect = 0x7f0800e0;
  
  public static final int ble_noconnect = 0x7f0800e1;
  
  public static final int brannan_blowout = 0x7f0800e2;
  
  public static final int brannan_contrast = 0x7f0800e3;
  
  public static final int brannan_luma = 0x7f0800e4;
  
  public static final int brannan_process = 0x7f0800e5;
  
  public static final int brannan_screen = 0x7f0800e6;
  
  public static final int btn_bg_100 = 0x7f0800e7;
  
  public static final int btn_bg_100_click = 0x7f0800e8;
  
  public static final int btn_bg_disable = 0x7f0800e9;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f0800ea;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800eb;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ec;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ed;
  
  public static final int btn_connect_device_shape = 0x7f0800ee;
  
  public static final int btn_connect_device_shape2 = 0x7f0800ef;
  
  public static final int btn_motors_off = 0x7f0800f0;
  
  public static final int btn_motors_on = 0x7f0800f1;
  
  public static final int btn_music_record_btn_disable = 0x7f0800f2;
  
  public static final int btn_music_record_btn_normal = 0x7f0800f3;
  
  public static final int btn_music_record_btn_pressed = 0x7f0800f4;
  
  public static final int btn_normal = 0x7f0800f5;
  
  public static final int btn_off = 0x7f0800f6;
  
  public static final int btn_on = 0x7f0800f7;
  
  public static final int btn_pressed = 0x7f0800f8;
  
  public static final int btn_radio_off_mtrl = 0x7f0800f9;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800fa;
  
  public static final int btn_radio_on_mtrl = 0x7f0800fb;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800fc;
  
  public static final int btn_rule = 0x7f0800fd;
  
  public static final int btn_rule_normal = 0x7f0800fe;
  
  public static final int btn_rule_pressed = 0x7f0800ff;
  
  public static final int btn_rule_right_normal = 0x7f080100;
  
  public static final int btn_rule_right_pressed = 0x7f080101;
  
  public static final int btn_rule_right_selector = 0x7f080102;
  
  public static final int btn_rule_selector = 0x7f080103;
  
  public static final int btn_selector = 0x7f080104;
  
  public static final int btn_switch_off = 0x7f080105;
  
  public static final int btn_switch_on = 0x7f080106;
  
  public static final int btn_toggle = 0x7f080107;
  
  public static final int btn_toggle_bg = 0x7f080108;
  
  public static final int button_dialog_ios_bottom_dark = 0x7f080109;
  
  public static final int button_dialog_ios_bottom_light = 0x7f08010a;
  
  public static final int button_dialog_ios_left_dark = 0x7f08010b;
  
  public static final int button_dialog_ios_left_light = 0x7f08010c;
  
  public static final int button_dialog_ios_right_dark = 0x7f08010d;
  
  public static final int button_dialog_ios_right_light = 0x7f08010e;
  
  public static final int button_dialog_ios_top_dark = 0x7f08010f;
  
  public static final int button_dialog_ios_top_light = 0x7f080110;
  
  public static final int button_menu_ios_bottom_dark = 0x7f080111;
  
  public static final int button_menu_ios_bottom_light = 0x7f080112;
  
  public static final int button_menu_ios_center_dark = 0x7f080113;
  
  public static final int button_menu_ios_center_light = 0x7f080114;
  
  public static final int button_menu_ios_dark = 0x7f080115;
  
  public static final int button_menu_ios_light = 0x7f080116;
  
  public static final int button_menu_ios_top_dark = 0x7f080117;
  
  public static final int button_menu_ios_top_light = 0x7f080118;
  
  public static final int button_menu_kongzue = 0x7f080119;
  
  public static final int button_menu_kongzue_dark = 0x7f08011a;
  
  public static final int button_selectdialog_kongzue_blue = 0x7f08011b;
  
  public static final int button_selectdialog_kongzue_blue_dark = 0x7f08011c;
  
  public static final int button_selectdialog_kongzue_gray = 0x7f08011d;
  
  public static final int button_selectdialog_kongzue_gray_dark = 0x7f08011e;
  
  public static final int button_selectdialog_kongzue_white = 0x7f08011f;
  
  public static final int button_selectdialog_miui_blue = 0x7f080120;
  
  public static final int button_selectdialog_miui_blue_dark = 0x7f080121;
  
  public static final int button_selectdialog_miui_gray = 0x7f080122;
  
  public static final int button_selectdialog_miui_gray_dark = 0x7f080123;
  
  public static final int buybuybuy = 0x7f080124;
  
  public static final int calibration = 0x7f080125;
  
  /**
   * The calibtate0N_<suffix> grid is not full. calibtate00 has no _pro4, while calibtate01 to
   * calibtate05 have all eight suffixes. Any name built from an index and a suffix has no constant
   * behind it for the missing pairs.
   */
  public static final int calibtate00_dg1 = 0x7f080126;
  
  public static final int calibtate00_dgs = 0x7f080127;
  
  public static final int calibtate00_hg5 = 0x7f080128;
  
  public static final int calibtate00_hgs = 0x7f080129;
  
  public static final int calibtate00_mgs_velronor = 0x7f08012a;
  
  public static final int calibtate00_mt_velronor = 0x7f08012b;
  
  public static final int calibtate00_xg1 = 0x7f08012c;
  
  public static final int calibtate01_dg1 = 0x7f08012d;
  
  public static final int calibtate01_dgs = 0x7f08012e;
  
  public static final int calibtate01_hg5 = 0x7f08012f;
  
  public static final int calibtate01_hgs = 0x7f080130;
  
  public static final int calibtate01_mgs_velronor = 0x7f080131;
  
  public static final int calibtate01_mt_velronor = 0x7f080132;
  
  /**
   * calibtate01_pro4 is the first _pro4 entry in the calibtate series; calibtate00 stops at _xg1
   * on the line above.
   */
  public static final int calibtate01_pro4 = 0x7f080133;
  
  public static final int calibtate01_xg1 = 0x7f080134;
  
  public static final int calibtate02_dg1 = 0x7f080135;
  
  public static final int calibtate02_dgs = 0x7f080136;
  
  public static final int calibtate02_hg5 = 0x7f080137;
  
  public static final int calibtate02_hgs = 0x7f080138;
  
  public static final int calibtate02_mgs_velronor = 0x7f080139;
  
  public static final int calibtate02_mt_velronor = 0x7f08013a;
  
  public static final int calibtate02_pro4 = 0x7f08013b;
  
  public static final int calibtate02_xg1 = 0x7f08013c;
  
  public static final int calibtate03_dg1 = 0x7f08013d;
  
  public static final int calibtate03_dgs = 0x7f08013e;
  
  public static final int calibtate03_hg5 = 0x7f08013f;
  
  public static final int calibtate03_hgs = 0x7f080140;
  
  public static final int calibtate03_mgs_velronor = 0x7f080141;
  
  public static final int calibtate03_mt_velronor = 0x7f080142;
  
  public static final int calibtate03_pro4 = 0x7f080143;
  
  public static final int calibtate03_xg1 = 0x7f080144;
  
  public static final int calibtate04_dg1 = 0x7f080145;
  
  public static final int calibtate04_dgs = 0x7f080146;
  
  public static final int calibtate04_hg5 = 0x7f080147;
  
  public static final int calibtate04_hgs = 0x7f080148;
  
  public static final int calibtate04_mgs_velronor = 0x7f080149;
  
  public static final int calibtate04_mt_velronor = 0x7f08014a;
  
  public static final int calibtate04_pro4 = 0x7f08014b;
  
  public static final int calibtate04_xg1 = 0x7f08014c;
  
  public static final int calibtate05_dg1 = 0x7f08014d;
  
  public static final int calibtate05_dgs = 0x7f08014e;
  
  public static final int calibtate05_hg5 = 0x7f08014f;
  
  public static final int calibtate05_hgs = 0x7f080150;
  
  public static final int calibtate05_mgs_velronor = 0x7f080151;
  
  public static final int calibtate05_mt_velronor = 0x7f080152;
  
  public static final int calibtate05_pro4 = 0x7f080153;
  
  public static final int calibtate05_xg1 = 0x7f080154;
  
  /**
   * calibtate06 has only _hgs, _mgs_velronor, _mt_velronor and _pro4. Indices 00 to 05 also have _dg1,
   * _dgs, _hg5 and _xg1, and those four do not exist here.
   */
  public static final int calibtate06_hgs = 0x7f080155;
  
  public static final int calibtate06_mgs_velronor = 0x7f080156;
  
  public static final int calibtate06_mt_velronor = 0x7f080157;
  
  public static final int calibtate06_pro4 = 0x7f080158;
  
  /**
   * calibtate07 exists only as _pro4, which makes _pro4 the only suffix that reaches index 07 (01
   * to 07, seven entries).
   */
  public static final int calibtate07_pro4 = 0x7f080159;
  
  public static final int camera = 0x7f08015a;
  
  public static final int camera_click = 0x7f08015b;
  
  public static final int camera_filter = 0x7f08015c;
  
  public static final int camera_flash = 0x7f08015d;
  
  public static final int camera_sticker = 0x7f08015e;
  
  public static final int camera_switch = 0x7f08015f;
  
  public static final int camera_timer = 0x7f080160;
  
  public static final int check_marker = 0x7f080161;
  
  public static final int check_marker_selector = 0x7f080162;
  
  public static final int control = 0x7f080163;
  
  public static final int control_bg_0 = 0x7f080164;
  
  public static final int d_bg_circle_360_black_12 = 0x7f080165;
  
  public static final int d_bg_circle_orange = 0x7f080166;
  
  public static final int d_bg_circle_t_black = 0x7f080167;
  
  public static final int d_bg_circle_t_black_12 = 0x7f080168;
  
  public static final int d_bg_circle_t_gray = 0x7f080169;
  
  public static final int d_bg_circle_t_yellow = 0x7f08016a;
  
  public static final int d_bg_radio_select = 0x7f08016b;
  
  public static final int d_bg_transparent = 0x7f08016c;
  
  public static final int d_border_black = 0x7f08016d;
  
  public static final int d_border_withe = 0x7f08016e;
  
  public static final int d_btn_bg_enabled = 0x7f08016f;
  
  public static final int d_camera_bottom_but_bg = 0x7f080170;
  
  public static final int d_camera_top_but_bg = 0x7f080171;
  
  public static final int d_main_album_select = 0x7f080172;
  
  public static final int d_main_device_select = 0x7f080173;
  
  public static final int d_main_home_select = 0x7f080174;
  
  public static final int d_main_me_select = 0x7f080175;
  
  public static final int d_main_setting_select = 0x7f080176;
  
  public static final int d_main_tab_tv_color = 0x7f080177;
  
  public static final int d_radio_bg_center = 0x7f080178;
  
  public static final int d_radio_bg_left = 0x7f080179;
  
  public static final int d_radio_bg_left_no_select = 0x7f08017a;
  
  public static final int d_radio_bg_left_select = 0x7f08017b;
  
  public static final int d_radio_bg_right = 0x7f08017c;
  
  public static final int d_radio_bg_right_no_select = 0x7f08017d;
  
  public static final int d_radio_bg_right_select = 0x7f08017e;
  
  public static final int d_radio_text_color = 0x7f08017f;
  
  public static final int design_fab_background = 0x7f080180;
  
  public static final int design_ic_visibility = 0x7f080181;
  
  public static final int design_ic_visibility_off = 0x7f080182;
  
  public static final int design_password_eye = 0x7f080183;
  
  public static final int design_snackbar_background = 0x7f080184;
  
  public static final int device_border1 = 0x7f080185;
  
  public static final int device_border2 = 0x7f080186;
  
  /**
   * Names are ordered character by character, not by number, so dg10 (0x7f080188) sits between dg1
   * and dgs and gets a value one above dg1.
   */
  public static final int dg1 = 0x7f080187;
  
  public static final int dg10 = 0x7f080188;
  
  public static final int dgs = 0x7f080189;
  
  public static final int dgs0 = 0x7f08018a;
  
  public static final int dialog_corner_bg = 0x7f08018b;
  
  public static final int dialog_loading = 0x7f08018c;
  
  public static final int dialog_loading_wei_bo = 0x7f08018d;
  
  public static final int dialog_loading_wei_xin = 0x7f08018e;
  
  public static final int drawable_black_rect_radius10 = 0x7f08018f;
  
  public static final int drawable_default = 0x7f080190;
  
  public static final int earlybird_blowout = 0x7f080191;
  
  public static final int earlybird_curves = 0x7f080192;
  
  public static final int earlybird_map = 0x7f080193;
  
  public static final int earlybird_overlay_map = 0x7f080194;
  
  public static final int edge_burn = 0x7f080195;
  
  public static final int edit_beauty_select = 0x7f080196;
  
  public static final int edit_bg_timer = 0x7f080197;
  
  public static final int edit_button_black_round_left_bg10 = 0x7f080198;
  
  public static final int edit_button_black_round_right_bg10 = 0x7f080199;
  
  public static final int edit_button_white_round_left_bg10 = 0x7f08019a;
  
  public static final int edit_button_white_round_right_bg10 = 0x7f08019b;
  
  public static final int edit_filter_cover = 0x7f08019c;
  
  public static final int edit_icon = 0x7f08019d;
  
  public static final int edit_icon_add = 0x7f08019e;
  
  public static final int edit_icon_add_choosed = 0x7f08019f;
  
  public static final int edit_icon_ajust = 0x7f0801a0;
  
  public static final int edit_icon_ajust_2_l_normal = 0x7f0801a1;
  
  public static final int edit_icon_ajust_2_r_normal = 0x7f0801a2;
  
  public static final int edit_icon_ajust_flip_h = 0x7f0801a3;
  
  public static final int edit_icon_ajust_flip_h_normal = 0x7f0801a4;
  
  public static final int edit_icon_ajust_flip_h_selected = 0x7f0801a5;
  
  public static final int edit_icon_ajust_flip_v = 0x7f0801a6;
  
  public static final int edit_icon_ajust_flip_v_normal = 0x7f0801a7;
  
  public static final int edit_icon_ajust_flip_v_selected = 0x7f0801a8;
  
  public static final int edit_icon_apply = 0x7f0801a9;
  
  public static final int edit_icon_arrow_down = 0x7f0801aa;
  
  public static final int edit_icon_bg_arrow_down = 0x7f0801ab;
  
  public static final int edit_icon_changbi = 0x7f0801ac;
  
  public static final int edit_icon_close = 0x7f0801ad;
  
  public static final int edit_icon_close_small = 0x7f0801ae;
  
  public static final int edit_icon_close_topic = 0x7f0801af;
  
  public static final int edit_icon_confirm = 0x7f0801b0;
  
  public static final int edit_icon_cut = 0x7f0801b1;
  
  public static final int edit_icon_dayan = 0x7f0801b2;
  
  public static final int edit_icon_del = 0x7f0801b3;
  
  public static final int edit_icon_delete = 0x7f0801b4;
  
  public static final int edit_icon_exchange = 0x7f0801b5;
  
  public static final int edit_icon_filter = 0x7f0801b6;
  
  public static final int edit_icon_filter_big = 0x7f0801b7;
  
  public static final int edit_icon_focus = 0x7f0801b8;
  
  public static final int edit_icon_font = 0x7f0801b9;
  
  public static final int edit_icon_liangyan = 0x7f0801ba;
  
  public static final int edit_icon_light_close = 0x7f0801bb;
  
  public static final int edit_icon_light_open = 0x7f0801bc;
  
  public static final int edit_icon_loading_2 = 0x7f0801bd;
  
  public static final int edit_icon_meibai = 0x7f0801be;
  
  public static final int edit_icon_mobi = 0x7f0801bf;
  
  public static final int edit_icon_mopi = 0x7f0801c0;
  
  public static final int edit_icon_music = 0x7f0801c1;
  
  public static final int edit_icon_music_add = 0x7f0801c2;
  
  public static final int edit_icon_music_add_normal = 0x7f0801c3;
  
  public static final int edit_icon_music_delete = 0x7f0801c4;
  
  public static final int edit_icon_music_download_normal = 0x7f0801c5;
  
  public static final int edit_icon_music_loop = 0x7f0801c6;
  
  public static final int edit_icon_music_loop_normal = 0x7f0801c7;
  
  public static final int edit_icon_music_record = 0x7f0801c8;
  
  public static final int edit_icon_music_record_normal = 0x7f0801c9;
  
  public static final int edit_icon_music_search = 0x7f0801ca;
  
  public static final int edit_icon_music_volume = 0x7f0801cb;
  
  public static final int edit_icon_music_volume_normal = 0x7f0801cc;
  
  public static final int edit_icon_no = 0x7f0801cd;
  
  public static final int edit_icon_pause = 0x7f0801ce;
  
  public static final int edit_icon_play = 0x7f0801cf;
  
  public static final int edit_icon_publish_info = 0x7f0801d0;
  
  public static final int edit_icon_publish_tip = 0x7f0801d1;
  
  public static final int edit_icon_revert = 0x7f0801d2;
  
  public static final int edit_icon_save = 0x7f0801d3;
  
  public static final int edit_icon_save_no_bg = 0x7f0801d4;
  
  /**
   * The schedule names sort as _10, _3, _5 (0x7f0801d6, 0x7f0801d7, 0x7f0801d8). A larger number
   * in the name does not mean a larger value, so code that needs 3, 5, 10 order has to map them
   * itself.
   */
  public static final int edit_icon_schedule = 0x7f0801d5;
  
  public static final int edit_icon_schedule_10 = 0x7f0801d6;
  
  public static final int edit_icon_schedule_3 = 0x7f0801d7;
  
  public static final int edit_icon_schedule_5 = 0x7f0801d8;
  
  public static final int edit_icon_shoubi = 0x7f0801d9;
  
  public static final int edit_icon_shoulian = 0x7f0801da;
  
  public static final int edit_icon_sort = 0x7f0801db;
  
  public static final int edit_icon_speedup = 0x7f0801dc;
  
  public static final int edit_icon_split = 0x7f0801dd;
  
  public static final int edit_icon_sticker = 0x7f0801de;
  
  public static final int edit_icon_ts_black = 0x7f0801df;
  
  public static final int edit_icon_ts_black_choosed = 0x7f0801e0;
  
  public static final int edit_icon_ts_black_normal = 0x7f0801e1;
  
  public static final int edit_icon_ts_black_normal_small = 0x7f0801e2;
  
  public static final int edit_icon_ts_black_selected = 0x7f0801e3;
  
  public static final int edit_icon_ts_clip_h = 0x7f0801e4;
  
  public static final int edit_icon_ts_clip_h_choosed = 0x7f0801e5;
  
  public static final int edit_icon_ts_clip_h_normal = 0x7f0801e6;
  
  public static final int edit_icon_ts_clip_h_normal_small = 0x7f0801e7;
  
  public static final int edit_icon_ts_clip_h_selected = 0x7f0801e8;
  
  public static final int edit_icon_ts_clip_v = 0x7f0801e9;
  
  public static final int edit_icon_ts_clip_v_choosed = 0x7f0801ea;
  
  public static final int edit_icon_ts_clip_v_normal = 0x7f0801eb;
  
  public static final int edit_icon_ts_clip_v_normal_small = 0x7f0801ec;
  
  public static final int edit_icon_ts_clip_v_selected = 0x7f0801ed;
  
  public static final int edit_icon_ts_fuzzy = 0x7f0801ee;
  
  public static final int edit_icon_ts_fuzzy_choosed = 0x7f0801ef;
  
  public static final int edit_icon_ts_fuzzy_normal = 0x7f0801f0;
  
  public static final int edit_icon_ts_fuzzy_normal_small = 0x7f0801f1;
  
  public static final int edit_icon_ts_fuzzy_selected = 0x7f0801f2;
  
  public static final int edit_icon_ts_no = 0x7f0801f3;
  
  public static final int edit_icon_ts_no_normal = 0x7f0801f4;
  
  public static final int edit_icon_ts_no_selected = 0x7f0801f5;
  
  public static final int edit_icon_ts_rotate = 0x7f0801f6;
  
  public static final int edit_icon_ts_rotate_choosed = 0x7f0801f7;
  
  public static final int edit_icon_ts_rotate_normal = 0x7f0801f8;
  
  public static final int edit_icon_ts_rotate_normal_small = 0x7f0801f9;
  
  public static final int edit_icon_ts_rotate_selected = 0x7f0801fa;
  
  public static final int edit_icon_ts_scale = 0x7f0801fb;
  
  public static final int edit_icon_ts_scale_choosed = 0x7f0801fc;
  
  public static final int edit_icon_ts_scale_normal = 0x7f0801fd;
  
  public static final int edit_icon_ts_scale_normal_small = 0x7f0801fe;
  
  public static final int edit_icon_ts_scale_selected = 0x7f0801ff;
  
  public static final int edit_icon_ts_white = 0x7f080200;
  
  public static final int edit_icon_ts_white_choosed = 0x7f080201;
  
  public static final int edit_icon_ts_white_normal = 0x7f080202;
  
  public static final int edit_icon_ts_white_normal_small = 0x7f080203;
  
  public static final int edit_icon_ts_white_selected = 0x7f080204;
  
  public static final int edit_icon_xiaba = 0x7f080205;
  
  public static final int edit_icon_xiaolian = 0x7f080206;
  
  public static final int edit_icon_xuelian = 0x7f080207;
  
  public static final int edit_icon_yanjiao = 0x7f080208;
  
  public static final int edit_icon_yanju = 0x7f080209;
  
  public static final int edit_icon_yuanpian = 0x7f08020a;
  
  public static final int edit_icon_zuixing = 0x7f08020b;
  
  public static final int edit_progressbar = 0x7f08020c;
  
  public static final int edit_seekbar_thumb = 0x7f08020d;
  
  public static final int editbox_dialog_bkg = 0x7f08020e;
  
  public static final int editbox_dialog_bkg_ios = 0x7f08020f;
  
  public static final int editbox_dialog_bkg_ios_dark = 0x7f080210;
  
  public static final int editbox_dialog_bkg_miui_dark = 0x7f080211;
  
  public static final int editbox_dialog_bkg_miui_light = 0x7f080212;
  
  public static final int editvideo_choose = 0x7f080213;
  
  public static final int editvideo_choose_checked = 0x7f080214;
  
  public static final int editvideo_choose_normal = 0x7f080215;
  
  public static final int fillet_blue_bg_yinyan = 0x7f080216;
  
  public static final int filter_amaro = 0x7f080217;
  
  public static final int filter_b2 = 0x7f080218;
  
  public static final int filter_b3 = 0x7f080219;
  
  public static final int filter_b4 = 0x7f08021a;
  
  public static final int filter_b5 = 0x7f08021b;
  
  public static final int filter_baicha = 0x7f08021c;
  
  public static final int filter_bohong = 0x7f08021d;
  
  public static final int filter_boxiang = 0x7f08021e;
  
  public static final int filter_brannan = 0x7f08021f;
  
  public static final int filter_c1 = 0x7f080220;
  
  public static final int filter_c2 = 0x7f080221;
  
  public static final int filter_c3 = 0x7f080222;
  
  public static final int filter_changpan = 0x7f080223;
  
  public static final int filter_early_bird = 0x7f080224;
  
  public static final int filter_empty = 0x7f080225;
  
  public static final int filter_f1 = 0x7f080226;
  
  public static final int filter_f2 = 0x7f080227;
  
  public static final int filter_f3 = 0x7f080228;
  
  public static final int filter_f4 = 0x7f080229;
  
  public static final int filter_guoliu = 0x7f08022a;
  
  public static final int filter_haisong = 0x7f08022b;
  
  public static final int filter_hefe = 0x7f08022c;
  
  public static final int filter_hudson = 0x7f08022d;
  
  public static final int filter_in1977 = 0x7f08022e;
  
  public static final int filter_inkwell = 0x7f08022f;
  
  public static final int filter_jigeng = 0x7f080230;
  
  public static final int filter_l1 = 0x7f080231;
  
  public static final int filter_l2 = 0x7f080232;
  
  public static final int filter_l3 = 0x7f080233;
  
  public static final int filter_liuli = 0x7f080234;
  
  public static final int filter_lomofi = 0x7f080235;
  
  public static final int filter_lord_kelvin = 0x7f080236;
  
  public static final int filter_m1 = 0x7f080237;
  
  public static final int filter_m2 = 0x7f080238;
  
  public static final int filter_m3 = 0x7f080239;
  
  public static final int filter_meishi = 0x7f08023a;
  
  public static final int filter_mo = 0x7f08023b;
  
  public static final int filter_n1 = 0x7f08023c;
  
  public static final int filter_nashville = 0x7f08023d;
  
  public static final int filter_normal = 0x7f08023e;
  
  public static final int filter_p1 = 0x7f08023f;
  
  public static final int filter_p2 = 0x7f080240;
  
  public static final int filter_p3 = 0x7f080241;
  
  public static final int filter_p4 = 0x7f080242;
  
  public static final int filter_p5 = 0x7f080243;
  
  public static final int filter_qiancao = 0x7f080244;
  
  public static final int filter_r1 = 0x7f080245;
  
  public static final int filter_rise = 0x7f080246;
  
  public static final int filter_s1 = 0x7f080247;
  
  public static final int filter_sangcha = 0x7f080248;
  
  public static final int filter_shancui = 0x7f080249;
  
  public static final int filter_shensanhong = 0x7f08024a;
  
  public static final int filter_shuiqiancong = 0x7f08024b;
  
  public static final int filter_sierra = 0x7f08024c;
  
  public static final int filter_sn1 = 0x7f08024d;
  
  public static final int filter_sn2 = 0x7f08024e;
  
  public static final int filter_sn3 = 0x7f08024f;
  
  public static final int filter_sutro = 0x7f080250;
  
  public static final int filter_t1 = 0x7f080251;
  
  public static final int filter_t2 = 0x7f080252;
  
  public static final int filter_t3 = 0x7f080253;
  
  public static final int filter_tiohong = 0x7f080254;
  
  public static final int filter_toaster = 0x7f080255;
  
  public static final int filter_valencia = 0x7f080256;
  
  public static final int filter_vt2 = 0x7f080257;
  
  public static final int filter_vt3 = 0x7f080258;
  
  public static final int filter_walden = 0x7f080259;
  
  public static final int filter_xiaotan = 0x7f08025a;
  
  public static final int filter_xinqiao = 0x7f08025b;
  
  public static final int filter_xproii = 0x7f08025c;
  
  public static final int filter_yichihong = 0x7f08025d;
  
  public static final int filter_ying = 0x7f08025e;
  
  public static final int filter_yinzhu = 0x7f08025f;
  
  public static final int filter_zhaoshi = 0x7f080260;
  
  public static final int flash_auto = 0x7f080261;
  
  public static final int flash_off = 0x7f080262;
  
  public static final int flash_on = 0x7f080263;
  
  public static final int flash_red_eye = 0x7f080264;
  
  public static final int flashlight_c = 0x7f080265;
  
  public static final int flashlight_o = 0x7f080266;
  
  public static final int follow_mode_off = 0x7f080267;
  
  public static final int follow_mode_on = 0x7f080268;
  
  public static final int follow_mode_toggle = 0x7f080269;
  
  public static final int fragment_content_scale_linear_background = 0x7f08026a;
  
  public static final int frame = 0x7f08026b;
  
  public static final int framep_black_oval = 0x7f08026c;
  
  public static final int gallery_preview_line = 0x7f08026d;
  
  public static final int green = 0x7f08026e;
  
  public static final int gw_manual_bg = 0x7f08026f;
  
  public static final int hefe_gradient_map = 0x7f080270;
  
  public static final int hefe_map = 0x7f080271;
  
  public static final int hefe_metal = 0x7f080272;
  
  public static final int hefe_soft_light = 0x7f080273;
  
  public static final int hg_select = 0x7f080274;
  
  public static final int hgs = 0x7f080275;
  
  public static final int hgs0 = 0x7f080276;
  
  public static final int velronor_functionproduct1 = 0x7f080277;
  
  public static final int velronor_functionsample0 = 0x7f080278;
  
  public static final int velronor_functionsample1 = 0x7f080279;
  
  public static final int velronor_functionsample2 = 0x7f08027a;
  
  public static final int velronor_functionsample3 = 0x7f08027b;
  
  public static final int velronor_functionsample4 = 0x7f08027c;
  
  public static final int horizon_flip = 0x7f08027d;
  
  public static final int horizon_flip_select = 0x7f08027e;
  
  public static final int hudson_background = 0x7f08027f;
  
  public static final int hudson_map = 0x7f080280;
  
  public static final int ic_ac_main_bg1 = 0x7f080281;
  
  public static final int ic_ac_main_bg2 = 0x7f080282;
  
  public static final int ic_ac_main_top_left = 0x7f080283;
  
  public static final int ic_arrow_back_black_24 = 0x7f080284;
  
  /**
   * The gimbal battery levels are 10, 100, 20, 40, 60, 80, in that value order, with 100
   * (0x7f080286) between 10 and 20. There is no _0 level; the set ends with _charging and _off.
   */
  public static final int ic_battery_gimbal_10 = 0x7f080285;
  
  public static final int ic_battery_gimbal_100 = 0x7f080286;
  
  public static final int ic_battery_gimbal_20 = 0x7f080287;
  
  public static final int ic_battery_gimbal_40 = 0x7f080288;
  
  public static final int ic_battery_gimbal_60 = 0x7f080289;
  
  public static final int ic_battery_gimbal_80 = 0x7f08028a;
  
  public static final int ic_battery_gimbal_charging = 0x7f08028b;
  
  public static final int ic_battery_gimbal_off = 0x7f08028c;
  
  /**
   * The phone battery set has a _0 level (0x7f08028d) but no _off, unlike the gimbal set above.
   * Its value order is again 0, 10, 100, 20, 40, 60, 80, then _charging.
   */
  public static final int ic_battery_phone_0 = 0x7f08028d;
  
  public static final int ic_battery_phone_10 = 0x7f08028e;
  
  public static final int ic_battery_phone_100 = 0x7f08028f;
  
  public static final int ic_battery_phone_20 = 0x7f080290;
  
  public static final int ic_battery_phone_40 = 0x7f080291;
  
  public static final int ic_battery_phone_60 = 0x7f080292;
  
  public static final int ic_battery_phone_80 = 0x7f080293;
  
  public static final int ic_battery_phone_charging = 0x7f080294;
  
  public static final int ic_burst_mode_white_48dp = 0x7f080295;
  
  public static final int ic_call_answer = 0x7f080296;
  
  public static final int ic_call_answer_low = 0x7f080297;
  
  public static final int ic_call_answer_video = 0x7f080298;
  
  public static final int ic_call_answer_video_low = 0x7f080299;
  
  public static final int ic_call_decline = 0x7f08029a;
  
  public static final int ic_call_decline_low = 0x7f08029b;
  
  public static final int ic_check = 0x7f08029c;
  
  public static final int ic_check_white_18dp = 0x7f08029d;
  
  public static final int ic_clear_black_24 = 0x7f08029e;
  
  public static final int ic_clock_black_24dp = 0x7f08029f;
  
  public static final int ic_control_settings = 0x7f0802a0;
  
  public static final int ic_err_toast = 0x7f0802a1;
  
  public static final int ic_exposure_white_48dp = 0x7f0802a2;
  
  public static final int ic_face_white_48dp = 0x7f0802a3;
  
  public static final int ic_fast_forward_white_48dp = 0x7f0802a4;
  
  public static final int ic_gif = 0x7f0802a5;
  
  public static final int ic_gimbal_battery = 0x7f0802a6;
  
  public static final int ic_gps_fixed_white_48dp = 0x7f0802a7;
  
  public static final int ic_gps_off_white_48dp = 0x7f0802a8;
  
  public static final int ic_hdr_on_white_48dp = 0x7f0802a9;
  
  public static final int ic_help_outline_white_48dp = 0x7f0802aa;
  
  public static final int ic_info_outline_white_48dp = 0x7f0802ab;
  
  public static final int ic_keyboard_black_24dp = 0x7f0802ac;
  
  public static final int ic_launcher = 0x7f0802ad;
  
  public static final int ic_launcher_background = 0x7f0802ae;
  
  public static final int ic_launcher_foreground = 0x7f0802af;
  
  public static final int ic_launcher_take_photo = 0x7f0802b0;
  
  public static final int ic_leftbar_exchange_photo = 0x7f0802b1;
  
  public static final int ic_leftbar_exchange_photo_selected = 0x7f0802b2;
  
  public static final int ic_leftbar_exchange_video = 0x7f0802b3;
  
  public static final int ic_leftbar_exchange_video_selected = 0x7f0802b4;
  
  public static final int ic_m3_chip_check = 0x7f0802b5;
  
  public static final int ic_m3_chip_checked_circle = 0x7f0802b6;
  
  public static final int ic_m3_chip_close = 0x7f0802b7;
  
  public static final int ic_mic_off_white_48dp = 0x7f0802b8;
  
  public static final int ic_mic_red_48dp = 0x7f0802b9;
  
  public static final int ic_mic_white_48dp = 0x7f0802ba;
  
  public static final int ic_more_horiz_white_48dp = 0x7f0802bb;
  
  public static final int ic_mtrl_checked_circle = 0x7f0802bc;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0802bd;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0802be;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0802bf;
  
  public static final int ic_pan_border_fast = 0x7f0802c0;
  
  public static final int ic_pan_left_indicator = 0x7f0802c1;
  
  public static final int ic_pan_left_indicator_fast = 0x7f0802c2;
  
  public static final int ic_pan_progression = 0x7f0802c3;
  
  public static final int ic_pan_recording_indicator = 0x7f0802c4;
  
  public static final int ic_pan_right_indicator = 0x7f0802c5;
  
  public static final int ic_pan_right_indicator_fast = 0x7f0802c6;
  
  public static final int ic_pause = 0x7f0802c7;
  
  public static final int ic_pause_circle_outline_white_48dp = 0x7f0802c8;
  
  public static final int ic_phone_battery = 0x7f0802c9;
  
  public static final int ic_photo_camera_white_24dp = 0x7f0802ca;
  
  public static final int ic_photo_camera_white_48dp = 0x7f0802cb;
  
  public static final int ic_photo_size_select_large_white_48dp = 0x7f0802cc;
  
  public static final int ic_play = 0x7f0802cd;
  
  public static final int ic_play_circle_outline_white_48dp = 0x7f0802ce;
  
  public static final int ic_power_settings_new_white_48dp = 0x7f0802cf;
  
  public static final int ic_preview_radio_off = 0x7f0802d0;
  
  public static final int ic_preview_radio_on = 0x7f0802d1;
  
  public static final int ic_sabinetek = 0x7f0802d2;
  
  public static final int ic_save_white_48dp = 0x7f0802d3;
  
  public static final int ic_search_black_24 = 0x7f0802d4;
  
  public static final int ic_slow_motion_video_white_48dp = 0x7f0802d5;
  
  public static final int ic_smart_hitchcock = 0x7f0802d6;
  
  public static final int ic_smart_inception = 0x7f0802d7;
  
  public static final int ic_smart_motionshot = 0x7f0802d8;
  
  public static final int ic_snappingstepper_minus = 0x7f0802d9;
  
  public static final int ic_snappingstepper_plus = 0x7f0802da;
  
  public static final int ic_text_format_white_48dp = 0x7f0802db;
  
  public static final int ic_timelapse_white_48dp = 0x7f0802dc;
  
  public static final int ic_timer_white_48dp = 0x7f0802dd;
  
  public static final int ic_touch_app_white_48dp = 0x7f0802de;
  
  public static final int ic_uncheck = 0x7f0802df;
  
  public static final int ic_videocam_white_48dp = 0x7f0802e0;
  
  public static final int ic_weixin = 0x7f0802e1;
  
  public static final int icon_filter_selected = 0x7f0802e2;
  
  public static final int icon_selected4 = 0x7f0802e3;
  
  public static final int icon_sticker_delete = 0x7f0802e4;
  
  public static final int icon_sticker_rotate = 0x7f0802e5;
  
  public static final int icon_subtitle_clear = 0x7f0802e6;
  
  public static final int icon_subtitle_loading = 0x7f0802e7;
  
  public static final int icon_ugc_import = 0x7f0802e8;
  
  public static final int icon_ugc_template = 0x7f0802e9;
  
  public static final int image_edit_back = 0x7f0802ea;
  
  public static final int image_root_tip1 = 0x7f0802eb;
  
  public static final int image_root_tip2 = 0x7f0802ec;
  
  public static final int image_view_selected = 0x7f0802ed;
  
  public static final int image_view_whit_bg = 0x7f0802ee;
  
  public static final int img_loading_we_chat = 0x7f0802ef;
  
  public static final int img_loading_wei_bo = 0x7f0802f0;
  
  public static final int img_notification_ios = 0x7f0802f1;
  
  public static final int indeterminate_static = 0x7f0802f2;
  
  public static final int inkwell_map = 0x7f0802f3;
  
  public static final int inretrun = 0x7f0802f4;
  
  public static final int inretrun_click = 0x7f0802f5;
  
  public static final int intensity_seekbar_progress = 0x7f0802f6;
  
  public static final int ios_edit_box_bkg = 0x7f0802f7;
  
  public static final int item_clicked = 0x7f0802f8;
  
  public static final int item_selector = 0x7f0802f9;
  
  public static final int item_stroke_transparent = 0x7f0802fa;
  
  public static final int joistick_arrow_down = 0x7f0802fb;
  
  public static final int joistick_arrow_down_disabled = 0x7f0802fc;
  
  public static final int joistick_arrow_down_enabled = 0x7f0802fd;
  
  public static final int joistick_arrow_left = 0x7f0802fe;
  
  public static final int joistick_arrow_left_disabled = 0x7f0802ff;
  
  public static final int joistick_arrow_left_enabled = 0x7f080300;
  
  public static final int joistick_arrow_right = 0x7f080301;
  
  public static final int joistick_arrow_right_disabled = 0x7f080302;
  
  public static final int joistick_arrow_right_enabled = 0x7f080303;
  
  public static final int joistick_arrow_up = 0x7f080304;
  
  public static final int joistick_arrow_up_disabled = 0x7f080305;
  
  public static final int joistick_arrow_up_enabled = 0x7f080306;
  
  public static final int joystick = 0x7f080307;
  
  public static final int joystick_active = 0x7f080308;
  
  public static final int joystick_pin_disabled = 0x7f080309;
  
  public static final int joystick_pin_enabled = 0x7f08030a;
  
  public static final int joystick_toggle_bg = 0x7f08030b;
  
  public static final int kelvin_map = 0x7f08030c;
  
  public static final int kwai_circle_loading = 0x7f08030d;
  
  /**
   * kwai_loading01 to kwai_loading12 are twelve consecutive values, 0x7f08030e to 0x7f080319, so
   * kwai_loading12 - kwai_loading01 = 11. Zero-padded digits keep name order and frame number in
   * step here. kwai_loading_background follows directly at 0x7f08031a.
   */
  public static final int kwai_loading01 = 0x7f08030e;
  
  public static final int kwai_loading02 = 0x7f08030f;
  
  public static final int kwai_loading03 = 0x7f080310;
  
  public static final int kwai_loading04 = 0x7f080311;
  
  public static final int kwai_loading05 = 0x7f080312;
  
  public static final int kwai_loading06 = 0x7f080313;
  
  public static final int kwai_loading07 = 0x7f080314;
  
  public static final int kwai_loading08 = 0x7f080315;
  
  public static final int kwai_loading09 = 0x7f080316;
  
  public static final int kwai_loading10 = 0x7f080317;
  
  public static final int kwai_loading11 = 0x7f080318;
  
  public static final int kwai_loading12 = 0x7f080319;
  
  public static final int kwai_loading_background = 0x7f08031a;
  
  public static final int kwai_login_bg = 0x7f08031b;
  
  public static final int kwai_webview_loading_line = 0x7f08031c;
  
  public static final int layer_progressbar = 0x7f08031d;
  
  public static final int layout_setting_bg = 0x7f08031e;
  
  public static final int left_rotate = 0x7f08031f;
  
  public static final int left_rotate_purple = 0x7f080320;
  
  public static final int left_rotate_white = 0x7f080321;
  
  public static final int loading_bg = 0x7f080322;
  
  public static final int logo = 0x7f080323;
  
  public static final int lomo_map = 0x7f080324;
  
  public static final int lp_ic_meter_small = 0x7f080325;
  
  public static final int lp_ic_meter_thumb = 0x7f080326;
  
  public static final int lp_meter_bg = 0x7f080327;
  
  public static final int lp_zoom_bg = 0x7f080328;
  
  public static final int lp_zoom_bg2 = 0x7f080329;
  
  public static final int lp_zoom_circle = 0x7f08032a;
  
  public static final int m3_avd_hide_password = 0x7f08032b;
  
  public static final int m3_avd_show_password = 0x7f08032c;
  
  public static final int m3_bottom_sheet_drag_handle = 0x7f08032d;
  
  public static final int m3_password_eye = 0x7f08032e;
  
  public static final int m3_popupmenu_background_overlay = 0x7f08032f;
  
  public static final int m3_radiobutton_ripple = 0x7f080330;
  
  public static final int m3_selection_control_ripple = 0x7f080331;
  
  public static final int m3_tabs_background = 0x7f080332;
  
  public static final int m3_tabs_line_indicator = 0x7f080333;
  
  public static final int m3_tabs_rounded_line_indicator = 0x7f080334;
  
  public static final int m3_tabs_transparent_background = 0x7f080335;
  
  public static final int material_cursor_drawable = 0x7f080336;
  
  public static final int material_ic_calendar_black_24dp = 0x7f080337;
  
  public static final int material_ic_clear_black_24dp = 0x7f080338;
  
  public static final int material_ic_edit_black_24dp = 0x7f080339;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08033a;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08033b;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08033c;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08033d;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08033e;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08033f;
  
  public static final int mode_switch = 0x7f080340;
  
  public static final int mode_switch_click = 0x7f080341;
  
  public static final int more = 0x7f080342;
  
  public static final int motionlapse_add = 0x7f080343;
  
  public static final int motionlapse_pitch = 0x7f080344;
  
  public static final int motionlapse_roll = 0x7f080345;
  
  public static final int motionlapse_yaw = 0x7f080346;
  
  public static final int motors_toggle_bg = 0x7f080347;
  
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080348;
  
  public static final int mtrl_checkbox_button = 0x7f080349;
  
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f08034a;
  
  public static final int mtrl_checkbox_button_icon = 0x7f08034b;
  
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08034c;
  
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08034d;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08034e;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08034f;
  
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080350;
  
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080351;
  
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080352;
  
  public static final int mtrl_dialog_background = 0x7f080353;
  
  public static final int mtrl_dropdown_arrow = 0x7f080354;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f080355;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f080356;
  
  public static final int mtrl_ic_cancel = 0x7f080357;
  
  public static final int mtrl_ic_check_mark = 0x7f080358;
  
  public static final int mtrl_ic_checkbox_checked = 0x7f080359;
  
  public static final int mtrl_ic_checkbox_unchecked = 0x7f08035a;
  
  public static final int mtrl_ic_error = 0x7f08035b;
  
  public static final int mtrl_ic_indeterminate = 0x7f08035c;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f08035d;
  
  public static final int mtrl_popupmenu_background = 0x7f08035e;
  
  public static final int mtrl_popupmenu_background_overlay = 0x7f08035f;
  
  public static final int mtrl_switch_thumb = 0x7f080360;
  
  public static final int mtrl_switch_thumb_checked = 0x7f080361;
  
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080362;
  
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080363;
  
  public static final int mtrl_switch_thumb_pressed = 0x7f080364;
  
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080365;
  
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080366;
  
  public static final int mtrl_switch_thumb_unchecked = 0x7f080367;
  
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080368;
  
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080369;
  
  public static final int mtrl_switch_track = 0x7f08036a;
  
  public static final int mtrl_switch_track_decoration = 0x7f08036b;
  
  public static final int mtrl_tabs_default_indicator = 0x7f08036c;
  
  public static final int my_seekbar = 0x7f08036d;
  
  public static final int my_seekbar_disable = 0x7f08036e;
  
  public static final int nashville_map = 0x7f08036f;
  
  public static final int navigation_empty_icon = 0x7f080370;
  
  public static final int nblowout = 0x7f080371;
  
  public static final int next = 0x7f080372;
  
  public static final int nmap = 0x7f080373;
  
  public static final int notification_action_background = 0x7f080374;
  
  public static final int notification_bg = 0x7f080375;
  
  public static final int notification_bg_low = 0x7f080376;
  
  public static final int notification_bg_low_normal = 0x7f080377;
  
  public static final int notification_bg_low_pressed = 0x7f080378;
  
  public static final int notification_bg_normal = 0x7f080379;
  
  public static final int notification_bg_normal_pressed = 0x7f08037a;
  
  public static final int notification_icon_background = 0x7f08037b;
  
  public static final int notification_oversize_large_icon_bg = 0x7f08037c;
  
  public static final int notification_template_icon_bg = 0x7f08037d;
  
  public static final int notification_template_icon_low_bg = 0x7f08037e;
  
  public static final int notification_tile_bg = 0x7f08037f;
  
  public static final int notify_panel_notification_icon_bg = 0x7f080380;
  
  public static final int offline_arr_hgs2 = 0x7f080381;
  
  public static final int offline_arr_mgs = 0x7f080382;
  
  public static final int offline_arr_multi = 0x7f080383;
  
  public static final int overlay_map = 0x7f080384;
  
  public static final int ox_choose_checked = 0x7f080385;
  
  public static final int ox_choose_normal = 0x7f080386;
  
  public static final int ox_drop_down_shadow = 0x7f080387;
  
  public static final int ox_ic_arrow_drop_down_black_24dp = 0x7f080388;
  
  public static final int ox_ic_back = 0x7f080389;
  
  public static final int ox_ic_delete_item = 0x7f08038a;
  
  public static final int ox_icon_404 = 0x7f08038b;
  
  public static final int ox_icon_no_data = 0x7f08038c;
  
  public static final int ox_loading = 0x7f08038d;
  
  public static final int ox_loading_circle = 0x7f08038e;
  
  public static final int ox_nonetwork = 0x7f08038f;
  
  public static final int ox_shape_input_cursor = 0x7f080390;
  
  public static final int ox_shape_loading = 0x7f080391;
  
  public static final int panel_general_background = 0x7f080392;
  
  public static final int panel_header_background = 0x7f080393;
  
  public static final int panel_item_background = 0x7f080394;
  
  public static final int pano_direction_left_indicator = 0x7f080395;
  
  public static final int pano_direction_right_indicator = 0x7f080396;
  
  public static final int permission_dialog_bg = 0x7f080397;
  
  public static final int permission_dialog_one_btn_bg = 0x7f080398;
  
  public static final int permission_ic_calendar = 0x7f080399;
  
  public static final int permission_ic_camera = 0x7f08039a;
  
  public static final int permission_ic_contacts = 0x7f08039b;
  
  public static final int permission_ic_location = 0x7f08039c;
  
  public static final int permission_ic_micro_phone = 0x7f08039d;
  
  public static final int permission_ic_phone = 0x7f08039e;
  
  public static final int permission_ic_sensors = 0x7f08039f;
  
  public static final int permission_ic_sms = 0x7f0803a0;
  
  public static final int permission_ic_storage = 0x7f0803a1;
  
  public static final int pro2 = 0x7f0803a2;
  
  public static final int pro3 = 0x7f0803a3;
  
  public static final int pro4 = 0x7f0803a4;
  
  public static final int product_bg = 0x7f0803a5;
  
  public static final int progress_batt_bg = 0x7f0803a6;
  
  public static final int progress_battery = 0x7f0803a7;
  
  public static final int progress_horizontal = 0x7f0803a8;
  
  public static final int progressbar_style = 0x7f0803a9;
  
  public static final int r_click = 0x7f0803aa;
  
  public static final int rect_bottom_dialog = 0x7f0803ab;
  
  public static final int rect_bottom_dialog_dark = 0x7f0803ac;
  
  public static final int rect_dark = 0x7f0803ad;
  
  public static final int rect_dialog_ios_bottom_press_dark = 0x7f0803ae;
  
  public static final int rect_dialog_ios_bottom_press_light = 0x7f0803af;
  
  public static final int rect_dialog_ios_top_press_dark = 0x7f0803b0;
  
  public static final int rect_dialog_ios_top_press_light = 0x7f0803b1;
  
  public static final int rect_ios_edit_box_bkg_focus = 0x7f0803b2;
  
  public static final int rect_ios_edit_box_bkg_normal = 0x7f0803b3;
  
  public static final int rect_light = 0x7f0803b4;
  
  public static final int rect_menu_bkg_ios = 0x7f0803b5;
  
  public static final int rect_menu_ios_bottom_press_dark = 0x7f0803b6;
  
  public static final int rect_menu_ios_bottom_press_light = 0x7f0803b7;
  
  public static final int rect_menu_ios_center_press = 0x7f0803b8;
  
  public static final int rect_menu_ios_press_dark = 0x7f0803b9;
  
  public static final int rect_menu_ios_press_light = 0x7f0803ba;
  
  public static final int rect_menu_ios_top_press_dark = 0x7f0803bb;
  
  public static final int rect_menu_ios_top_press_light = 0x7f0803bc;
  
  public static final int rect_miui_button_blue_dark_normal = 0x7f0803bd;
  
  public static final int rect_miui_button_blue_dark_press = 0x7f0803be;
  
  public static final int rect_miui_button_blue_light_normal = 0x7f0803bf;
  
  public static final int rect_miui_button_blue_light_press = 0x7f0803c0;
  
  public static final int rect_miui_button_gray_dark_normal = 0x7f0803c1;
  
  public static final int rect_miui_button_gray_dark_press = 0x7f0803c2;
  
  public static final int rect_miui_button_gray_light_normal = 0x7f0803c3;
  
  public static final int rect_miui_button_gray_light_press = 0x7f0803c4;
  
  public static final int rect_miui_editbox_bkg_dark_focus = 0x7f0803c5;
  
  public static final int rect_miui_editbox_bkg_dark_normal = 0x7f0803c6;
  
  public static final int rect_miui_editbox_bkg_light_focus = 0x7f0803c7;
  
  public static final int rect_miui_editbox_bkg_light_normal = 0x7f0803c8;
  
  public static final int rect_selectdialog_ios_bkg_dark = 0x7f0803c9;
  
  public static final int rect_selectdialog_ios_bkg_light = 0x7f0803ca;
  
  public static final int rect_selectdialog_ios_left = 0x7f0803cb;
  
  public static final int rect_selectdialog_ios_left_press_dark = 0x7f0803cc;
  
  public static final int rect_selectdialog_ios_left_press_light = 0x7f0803cd;
  
  public static final int rect_selectdialog_ios_right = 0x7f0803ce;
  
  public static final int rect_selectdialog_ios_right_press_dark = 0x7f0803cf;
  
  public static final int rect_selectdialog_ios_right_press_light = 0x7f0803d0;
  
  public static final int rect_selectdialog_miui_bkg_dark = 0x7f0803d1;
  
  public static final int rect_selectdialog_miui_bkg_light = 0x7f0803d2;
  
  public static final int rect_share_material_tab = 0x7f0803d3;
  
  public static final int rect_share_material_tab_dark = 0x7f0803d4;
  
  public static final int reverse = 0x7f0803d5;
  
  public static final int right_rotate = 0x7f0803d6;
  
  public static final int right_rotate_purple = 0x7f0803d7;
  
  public static final int right_rotate_white = 0x7f0803d8;
  
  public static final int rise_map = 0x7f0803d9;
  
  public static final int rocker = 0x7f0803da;
  
  public static final int rocker_bg = 0x7f0803db;
  
  public static final int rsb_default_thumb = 0x7f0803dc;
  
  public static final int rule_cheek_round_yellow_stroke_bg = 0x7f0803dd;
  
  public static final int sample_action_circle = 0x7f0803de;
  
  public static final int sample_add = 0x7f0803df;
  
  public static final int sample_ae_pause = 0x7f0803e0;
  
  public static final int sample_beautify = 0x7f0803e1;
  
  public static final int sample_bg_seekbar_progressbar = 0x7f0803e2;
  
  public static final int sample_close = 0x7f0803e3;
  
  public static final int sample_color_filter = 0x7f0803e4;
  
  public static final int sample_corp_seekbar_progress = 0x7f0803e5;
  
  public static final int sample_corp_seekbar_thumb = 0x7f0803e6;
  
  public static final int sample_delete = 0x7f0803e7;
  
  public static final int sample_half_bg = 0x7f0803e8;
  
  public static final int sample_object_track_selected = 0x7f0803e9;
  
  public static final int sample_object_track_unselected = 0x7f0803ea;
  
  public static final int sample_record_progress = 0x7f0803eb;
  
  public static final int sample_reverse = 0x7f0803ec;
  
  public static final int sample_seekbar_thumb = 0x7f0803ed;
  
  public static final int sample_selected = 0x7f0803ee;
  
  public static final int sample_sound = 0x7f0803ef;
  
  public static final int sample_speed = 0x7f0803f0;
  
  public static final int sample_speed_bg = 0x7f0803f1;
  
  public static final int sample_speed_center = 0x7f0803f2;
  
  public static final int sample_speed_left = 0x7f0803f3;
  
  public static final int sample_speed_right = 0x7f0803f4;
  
  public static final int sample_speed_select = 0x7f0803f5;
  
  public static final int sample_speed_select_cover = 0x7f0803f6;
  
  public static final int sample_sticker_delete = 0x7f0803f7;
  
  public static final int sample_sticker_rotate = 0x7f0803f8;
  
  public static final int sample_switch_camera = 0x7f0803f9;
  
  public static final int sample_tiezhi = 0x7f0803fa;
  
  public static final int sample_zimu = 0x7f0803fb;
  
  public static final int scrollbar_vertical_track = 0x7f0803fc;
  
  public static final int scrollbar_vertical_track_dark = 0x7f0803fd;
  
  public static final int seekbar_shape = 0x7f0803fe;
  
  public static final int seekbar_style_black4 = 0x7f0803ff;
  
  public static final int seekbar_thumb_disable_normal = 0x7f080400;
  
  public static final int seekbar_thumb_disable_pressed = 0x7f080401;
  
  public static final int seekbar_thumb_normal = 0x7f080402;
  
  public static final int seekbar_thumb_pressed = 0x7f080403;
  
  public static final int selector_btn_100 = 0x7f080404;
  
  public static final int selector_btn_calib_style = 0x7f080405;
  
  public static final int selector_btn_camera = 0x7f080406;
  
  public static final int selector_btn_inretrun = 0x7f080407;
  
  public static final int selector_btn_item = 0x7f080408;
  
  public static final int selector_btn_mode_switch = 0x7f080409;
  
  public static final int selector_btn_setting_add = 0x7f08040a;
  
  public static final int selector_btn_setting_restore = 0x7f08040b;
  
  public static final int selector_btn_setting_sub = 0x7f08040c;
  
  public static final int selector_btn_shutter = 0x7f08040d;
  
  public static final int selector_btn_sony = 0x7f08040e;
  
  public static final int selector_camera_flash = 0x7f08040f;
  
  public static final int selector_edit_icon_play_pause = 0x7f080410;
  
  public static final int selector_gridview_item = 0x7f080411;
  
  public static final int selector_left_rotate = 0x7f080412;
  
  public static final int selector_right_rotate = 0x7f080413;
  
  public static final int selector_seekbar_disable_thumb = 0x7f080414;
  
  public static final int selector_seekbar_thumb = 0x7f080415;
  
  public static final int selector_thumb_bar = 0x7f080416;
  
  public static final int setting = 0x7f080417;
  
  public static final int setting_more_help = 0x7f080418;
  
  public static final int setting_wait1 = 0x7f080419;
  
  public static final int setting_wait2 = 0x7f08041a;
  
  public static final int settings = 0x7f08041b;
  
  public static final int shape_constellation = 0x7f08041c;
  
  public static final int shape_loading = 0x7f08041d;
  
  public static final int shape_seekbar_btn = 0x7f08041e;
  
  public static final int shape_seekbar_thumb_10_ffffff = 0x7f08041f;
  
  public static final int shape_subtitle_color = 0x7f080420;
  
  public static final int share = 0x7f080421;
  
  public static final int shutter = 0x7f080422;
  
  public static final int shutter_click = 0x7f080423;
  
  public static final int sierra_map = 0x7f080424;
  
  public static final int sierra_vignette = 0x7f080425;
  
  public static final int sl_snappingstepper_button = 0x7f080426;
  
  public static final int soft_light = 0x7f080427;
  
  public static final int sony = 0x7f080428;
  
  public static final int sony_click = 0x7f080429;
  
  public static final int sp_black1_round_bg = 0x7f08042a;
  
  public static final int sp_yellow_round_bg = 0x7f08042b;
  
  public static final int splash = 0x7f08042c;
  
  public static final int state_fail = 0x7f08042d;
  
  /**
   * state_ok (0x7f08042e) and state_succse (0x7f08042f) are separate constants with different
   * values. A check against one never matches the other.
   */
  public static final int state_ok = 0x7f08042e;
  
  public static final int state_succse = 0x7f08042f;
  
  public static final int state_wait = 0x7f080430;
  
  public static final int sub_blue = 0x7f080431;
  
  public static final int sub_gray = 0x7f080432;
  
  public static final int subtitle_add_text = 0x7f080433;
  
  public static final int subtitle_text_style = 0x7f080434;
  
  public static final int sutro_curves = 0x7f080435;
  
  public static final int sutro_edge_burn = 0x7f080436;
  
  public static final int sutro_metal = 0x7f080437;
  
  public static final int sw_back_ios_drawable = 0x7f080438;
  
  public static final int sw_thumb_ios_drawable = 0x7f080439;
  
  public static final int switch_camera = 0x7f08043a;
  
  public static final int test_level_drawable = 0x7f08043b;
  
  public static final int toast_border = 0x7f08043c;
  
  public static final int toaster_color_shift = 0x7f08043d;
  
  public static final int toaster_curves = 0x7f08043e;
  
  public static final int toaster_metal = 0x7f08043f;
  
  public static final int toaster_overlay_map_warm = 0x7f080440;
  
  public static final int toaster_soft_light = 0x7f080441;
  
  public static final int toggle_btn = 0x7f080442;
  
  public static final int tooltip_frame_dark = 0x7f080443;
  
  public static final int tooltip_frame_light = 0x7f080444;
  
  public static final int trash = 0x7f080445;
  
  public static final int trim_add = 0x7f080446;
  
  public static final int trim_remove = 0x7f080447;
  
  public static final int tv_select_bg = 0x7f080448;
  
  public static final int v2_hgplayback_line = 0x7f080449;
  
  public static final int v2_hgplayback_linebg = 0x7f08044a;
  
  public static final int v2_mine_back_pic = 0x7f08044b;
  
  public static final int v2_playbackpreview_delete = 0x7f08044c;
  
  public static final int v2_playbackpreview_info = 0x7f08044d;
  
  public static final int v2_playbackpreview_line = 0x7f08044e;
  
  public static final int v2_playbackpreview_next = 0x7f08044f;
  
  public static final int v2_playbackpreview_pause = 0x7f080450;
  
  public static final int v2_playbackpreview_playsmall = 0x7f080451;
  
  public static final int v2_playbackpreview_pre = 0x7f080452;
  
  public static final int valencia_gradient_map = 0x7f080453;
  
  public static final int valencia_map = 0x7f080454;
  
  public static final int ve_music_track_bg = 0x7f080455;
  
  public static final int vertical_flip = 0x7f080456;
  
  public static final int vertical_flip_select = 0x7f080457;
  
  public static final int video_icon = 0x7f080458;
  
  public static final int videoedit_icon_right = 0x7f080459;
  
  public static final int videoedit_selector_publish = 0x7f08045a;
  
  public static final int vignette_map = 0x7f08045b;
  
  public static final int walden_map = 0x7f08045c;
  
  public static final int white = 0x7f08045d;
  
  public static final int white_circle = 0x7f08045e;
  
  public static final int xg1 = 0x7f08045f;
  
  public static final int xg10 = 0x7f080460;
  
  public static final int xpro_map = 0x7f080461;
  
  /**
   * This is the highest value in the class. Every value in this class is distinct, so any subset
   * of these constants can be used together as case labels in one switch.
   */
  public static final int yellow = 0x7f080462;
  
  /**
   * The private constructor means the class is never instantiated. With the class also final, the
   * constants are only reached as static fields.
   */
  private R$drawable() {}
}
