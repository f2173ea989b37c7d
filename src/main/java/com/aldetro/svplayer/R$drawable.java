package com.aldetro.svplayer;

/**
 * Holds one int constant per drawable resource, grouped under this class. The values are
 * build-assigned resource IDs, so the field names, not the numbers, are what other code should
 * depend on. Entries appear in ascending name order and their IDs rise in the same order. That
 * order is a property of these values, not a lookup requirement: nothing here searches or indexes
 * by position.
 */
public final class R$drawable {
  /**
   * The private constructor blocks instantiation, so this type only ever serves as a holder of
   * static constants.
   */
  private R$drawable() {}

  /**
   * Every value is a compile-time constant (static final int with a literal). Java copies such
   * values into each class that reads them. A class built against an older copy of this file keeps
   * the old number until it is recompiled, and it can then load the wrong drawable without any
   * error. Worked number: 2131230761 is 0x7F080029, which is 41 above 0x7F080000 (2131230720).
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230761;
  public static final int abc_action_bar_item_background_material = 2131230762;
  public static final int abc_btn_borderless_material = 2131230763;
  public static final int abc_btn_check_material = 2131230764;
  public static final int abc_btn_check_material_anim = 2131230765;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230766;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230767;
  public static final int abc_btn_colored_material = 2131230768;
  public static final int abc_btn_default_mtrl_shape = 2131230769;
  public static final int abc_btn_radio_material = 2131230770;
  public static final int abc_btn_radio_material_anim = 2131230771;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230772;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230773;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230774;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230775;
  public static final int abc_cab_background_internal_bg = 2131230776;
  public static final int abc_cab_background_top_material = 2131230777;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230778;
  public static final int abc_control_background_material = 2131230779;
  public static final int abc_dialog_material_background = 2131230780;
  public static final int abc_edit_text_material = 2131230781;
  public static final int abc_ic_ab_back_material = 2131230782;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230783;
  public static final int abc_ic_clear_material = 2131230784;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230785;
  public static final int abc_ic_go_search_api_material = 2131230786;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230787;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230788;
  public static final int abc_ic_menu_overflow_material = 2131230789;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230790;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230791;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230792;
  public static final int abc_ic_search_api_material = 2131230793;
  public static final int abc_ic_voice_search_api_material = 2131230794;
  public static final int abc_item_background_holo_dark = 2131230795;
  public static final int abc_item_background_holo_light = 2131230796;
  public static final int abc_list_divider_material = 2131230797;
  public static final int abc_list_divider_mtrl_alpha = 2131230798;
  public static final int abc_list_focused_holo = 2131230799;
  public static final int abc_list_longpressed_holo = 2131230800;
  public static final int abc_list_pressed_holo_dark = 2131230801;
  public static final int abc_list_pressed_holo_light = 2131230802;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230803;
  public static final int abc_list_selector_background_transition_holo_light = 2131230804;
  public static final int abc_list_selector_disabled_holo_dark = 2131230805;
  public static final int abc_list_selector_disabled_holo_light = 2131230806;
  public static final int abc_list_selector_holo_dark = 2131230807;
  public static final int abc_list_selector_holo_light = 2131230808;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230809;
  public static final int abc_popup_background_mtrl_mult = 2131230810;
  public static final int abc_ratingbar_indicator_material = 2131230811;
  public static final int abc_ratingbar_material = 2131230812;
  public static final int abc_ratingbar_small_material = 2131230813;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230814;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230815;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230816;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230817;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230818;
  public static final int abc_seekbar_thumb_material = 2131230819;
  public static final int abc_seekbar_tick_mark_material = 2131230820;
  public static final int abc_seekbar_track_material = 2131230821;
  public static final int abc_spinner_mtrl_am_alpha = 2131230822;
  public static final int abc_spinner_textfield_background_material = 2131230823;
  public static final int abc_star_black_48dp = 2131230824;
  public static final int abc_star_half_black_48dp = 2131230825;
  public static final int abc_switch_thumb_material = 2131230826;
  public static final int abc_switch_track_mtrl_alpha = 2131230827;
  public static final int abc_tab_indicator_material = 2131230828;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230829;
  public static final int abc_text_cursor_material = 2131230830;
  public static final int abc_text_select_handle_left_mtrl = 2131230831;
  public static final int abc_text_select_handle_middle_mtrl = 2131230832;
  public static final int abc_text_select_handle_right_mtrl = 2131230833;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230834;
  public static final int abc_textfield_default_mtrl_alpha = 2131230835;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;
  public static final int abc_textfield_search_material = 2131230838;
  /**
   * The offsets are not contiguous. abc_vector_test is 2131230839 (offset 119) and add is
   * 2131230853 (offset 133), a step of 14. Code must never derive one ID by adding to another, for
   * example to step through a sequence of frames.
   */
  public static final int abc_vector_test = 2131230839;
  /**
   * Each value must stay unique within this class. If two fields held the same ID, they would
   * resolve to the same drawable and the views using one name would silently show the other's
   * image.
   */
  public static final int add = 2131230853;
  public static final int anim_subtitle_loading = 2131230857;
  public static final int apply = 2131230860;
  public static final int arrow_down = 2131230861;
  public static final int avd_hide_password = 2131230862;
  public static final int avd_show_password = 2131230863;
  public static final int background_rect_1c1824 = 2131230865;
  public static final int background_rect_gray = 2131230866;
  public static final int background_rect_purple = 2131230867;
  public static final int background_rect_stroke_white = 2131230868;
  public static final int background_rect_white = 2131230869;
  public static final int background_rect_white_2 = 2131230870;
  public static final int background_round_1affffff = 2131230871;
  public static final int background_round_4d000000 = 2131230872;
  public static final int background_round_6e1fff = 2131230873;
  public static final int background_round_gray = 2131230874;
  public static final int background_round_purple = 2131230875;
  public static final int background_selector_selected = 2131230876;

  public static final int background_sort_video = 2131230877;

  public static final int background_subtitle_auto_generate = 2131230878;
  public static final int background_subtitle_circle_stroke = 2131230879;
  public static final int background_subtitle_color_select = 2131230880;

  public static final int background_subtitle_count = 2131230881;
  public static final int background_subtitle_cursor = 2131230882;
  public static final int background_subtitle_edit_text = 2131230883;
  public static final int background_subtitle_font = 2131230884;

  public static final int background_subtitle_loading_dialog = 2131230885;

  public static final int background_subtitle_toast = 2131230886;
  public static final int basic_back_arrow = 2131230889;
  public static final int basic_confirm_bg = 2131230890;
  public static final int basic_content_switch = 2131230891;
  public static final int basic_jky_player_progressbar = 2131230892;
  public static final int basic_jky_seekbar_thumb = 2131230893;
  public static final int basic_music = 2131230894;
  public static final int basic_pause = 2131230895;
  public static final int basic_play = 2131230896;
  public static final int basic_rect_strokenwhite = 2131230897;
  public static final int basic_tips_bg = 2131230898;
  public static final int basic_trash = 2131230899;
  public static final int bg_music_record_btn = 2131230917;
  public static final int bg_round_rect_corner_16_fill_19ffffff = 2131230919;
  public static final int bg_round_rect_corner_16_fill_6e1fff = 2131230920;
  public static final int bg_round_rect_corner_4_fill_1c1824 = 2131230921;
  public static final int bg_round_rect_corner_4_fill_333333 = 2131230922;
  public static final int bg_round_rect_corner_4_fill_6e1fff = 2131230923;
  public static final int btn_checkbox_checked_mtrl = 2131230954;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230955;
  public static final int btn_checkbox_unchecked_mtrl = 2131230956;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230957;
  public static final int btn_music_record_btn_disable = 2131230962;
  public static final int btn_music_record_btn_normal = 2131230963;
  public static final int btn_music_record_btn_pressed = 2131230964;
  public static final int btn_radio_off_mtrl = 2131230969;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230970;
  public static final int btn_radio_on_mtrl = 2131230971;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230972;
  /**
   * Another jump in the low bits, from 2131230972 to 2131231068 (offset 252 to 348). Any mapping
   * keyed by these IDs should use a map or a switch, not an array indexed by offset.
   */
  public static final int camera_filter = 2131231068;
  public static final int camera_flash = 2131231069;
  public static final int camera_sticker = 2131231070;
  public static final int camera_switch = 2131231071;
  public static final int camera_timer = 2131231072;
  public static final int design_fab_background = 2131231104;
  public static final int design_ic_visibility = 2131231105;
  public static final int design_ic_visibility_off = 2131231106;
  public static final int design_password_eye = 2131231107;
  public static final int design_snackbar_background = 2131231108;
  public static final int drawable_black_rect_radius10 = 2131231119;
  public static final int drawable_default = 2131231120;

  public static final int edit_beauty_select = 2131231126;
  public static final int edit_bg_timer = 2131231127;
  public static final int edit_filter_cover = 2131231132;

  public static final int edit_icon = 2131231133;
  public static final int edit_icon_add = 2131231134;
  public static final int edit_icon_add_choosed = 2131231135;

  public static final int edit_icon_ajust = 2131231136;
  public static final int edit_icon_ajust_2_l_normal = 2131231137;
  public static final int edit_icon_ajust_2_r_normal = 2131231138;
  public static final int edit_icon_ajust_flip_h = 2131231139;
  public static final int edit_icon_ajust_flip_h_normal = 2131231140;
  public static final int edit_icon_ajust_flip_h_selected = 2131231141;
  public static final int edit_icon_ajust_flip_v = 2131231142;
  public static final int edit_icon_ajust_flip_v_normal = 2131231143;
  public static final int edit_icon_ajust_flip_v_selected = 2131231144;
  public static final int edit_icon_apply = 2131231145;
  public static final int edit_icon_arrow_down = 2131231146;

  public static final int edit_icon_bg_arrow_down = 2131231147;
  public static final int edit_icon_changbi = 2131231148;
  public static final int edit_icon_close = 2131231149;
  public static final int edit_icon_close_small = 2131231150;

  public static final int edit_icon_close_topic = 2131231151;
  public static final int edit_icon_confirm = 2131231152;
  public static final int edit_icon_cut = 2131231153;
  public static final int edit_icon_dayan = 2131231154;
  public static final int edit_icon_del = 2131231155;
  public static final int edit_icon_delete = 2131231156;
  public static final int edit_icon_exchange = 2131231157;
  public static final int edit_icon_filter = 2131231158;
  public static final int edit_icon_filter_big = 2131231159;
  public static final int edit_icon_focus = 2131231160;
  public static final int edit_icon_font = 2131231161;
  public static final int edit_icon_liangyan = 2131231162;
  public static final int edit_icon_light_close = 2131231163;
  public static final int edit_icon_light_open = 2131231164;
  public static final int edit_icon_loading_2 = 2131231165;
  public static final int edit_icon_meibai = 2131231166;
  public static final int edit_icon_mobi = 2131231167;
  public static final int edit_icon_mopi = 2131231168;
  public static final int edit_icon_music = 2131231169;
  public static final int edit_icon_music_add = 2131231170;
  public static final int edit_icon_music_add_normal = 2131231171;
  public static final int edit_icon_music_delete = 2131231172;
  public static final int edit_icon_music_download_normal = 2131231173;
  public static final int edit_icon_music_loop = 2131231174;
  public static final int edit_icon_music_loop_normal = 2131231175;
  public static final int edit_icon_music_record = 2131231176;
  public static final int edit_icon_music_record_normal = 2131231177;
  public static final int edit_icon_music_search = 2131231178;

  public static final int edit_icon_music_volume = 2131231179;

  public static final int edit_icon_music_volume_normal = 2131231180;

  public static final int edit_icon_no = 2131231181;
  public static final int edit_icon_pause = 2131231182;
  public static final int edit_icon_play = 2131231183;
  public static final int edit_icon_publish_info = 2131231184;
  public static final int edit_icon_publish_tip = 2131231185;
  public static final int edit_icon_revert = 2131231186;
  public static final int edit_icon_save = 2131231187;
  public static final int edit_icon_save_no_bg = 2131231188;
  public static final int edit_icon_schedule = 2131231189;
  public static final int edit_icon_schedule_10 = 2131231190;
  public static final int edit_icon_schedule_3 = 2131231191;
  public static final int edit_icon_schedule_5 = 2131231192;
  public static final int edit_icon_shoubi = 2131231193;
  public static final int edit_icon_shoulian = 2131231194;
  public static final int edit_icon_sort = 2131231195;
  public static final int edit_icon_speedup = 2131231196;
  public static final int edit_icon_split = 2131231197;
  public static final int edit_icon_sticker = 2131231198;
  public static final int edit_icon_ts_black = 2131231199;
  public static final int edit_icon_ts_black_choosed = 2131231200;

  public static final int edit_icon_ts_black_normal = 2131231201;
  public static final int edit_icon_ts_black_normal_small = 2131231202;

  public static final int edit_icon_ts_black_selected = 2131231203;
  public static final int edit_icon_ts_clip_h = 2131231204;
  public static final int edit_icon_ts_clip_h_choosed = 2131231205;

  public static final int edit_icon_ts_clip_h_normal = 2131231206;
  public static final int edit_icon_ts_clip_h_normal_small = 2131231207;

  public static final int edit_icon_ts_clip_h_selected = 2131231208;
  public static final int edit_icon_ts_clip_v = 2131231209;
  public static final int edit_icon_ts_clip_v_choosed = 2131231210;

  public static final int edit_icon_ts_clip_v_normal = 2131231211;
  public static final int edit_icon_ts_clip_v_normal_small = 2131231212;

  public static final int edit_icon_ts_clip_v_selected = 2131231213;
  public static final int edit_icon_ts_fuzzy = 2131231214;
  public static final int edit_icon_ts_fuzzy_choosed = 2131231215;

  public static final int edit_icon_ts_fuzzy_normal = 2131231216;
  public static final int edit_icon_ts_fuzzy_normal_small = 2131231217;

  public static final int edit_icon_ts_fuzzy_selected = 2131231218;
  public static final int edit_icon_ts_no = 2131231219;
  public static final int edit_icon_ts_no_normal = 2131231220;
  public static final int edit_icon_ts_no_selected = 2131231221;
  public static final int edit_icon_ts_rotate = 2131231222;
  public static final int edit_icon_ts_rotate_choosed = 2131231223;

  public static final int edit_icon_ts_rotate_normal = 2131231224;
  public static final int edit_icon_ts_rotate_normal_small = 2131231225;

  public static final int edit_icon_ts_rotate_selected = 2131231226;
  public static final int edit_icon_ts_scale = 2131231227;
  public static final int edit_icon_ts_scale_choosed = 2131231228;

  public static final int edit_icon_ts_scale_normal = 2131231229;
  public static final int edit_icon_ts_scale_normal_small = 2131231230;

  public static final int edit_icon_ts_scale_selected = 2131231231;
  public static final int edit_icon_ts_white = 2131231232;
  public static final int edit_icon_ts_white_choosed = 2131231233;

  public static final int edit_icon_ts_white_normal = 2131231234;
  public static final int edit_icon_ts_white_normal_small = 2131231235;

  public static final int edit_icon_ts_white_selected = 2131231236;
  public static final int edit_icon_xiaba = 2131231237;
  public static final int edit_icon_xiaolian = 2131231238;
  public static final int edit_icon_xuelian = 2131231239;
  public static final int edit_icon_yanjiao = 2131231240;
  public static final int edit_icon_yanju = 2131231241;
  public static final int edit_icon_yuanpian = 2131231242;
  public static final int edit_icon_zuixing = 2131231243;
  public static final int edit_progressbar = 2131231244;
  public static final int edit_seekbar_thumb = 2131231245;
  public static final int editvideo_choose = 2131231251;
  public static final int editvideo_choose_checked = 2131231252;
  public static final int editvideo_choose_normal = 2131231253;
  /**
   * The filter_ entries are separate constants with no grouping in their values. Code that lists
   * filters must name each field it needs, because no arithmetic range covers exactly this block.
   */
  public static final int filter_amaro = 2131231255;
  public static final int filter_b2 = 2131231256;
  public static final int filter_b3 = 2131231257;
  public static final int filter_b4 = 2131231258;
  public static final int filter_b5 = 2131231259;
  public static final int filter_baicha = 2131231260;
  public static final int filter_bohong = 2131231261;
  public static final int filter_boxiang = 2131231262;
  public static final int filter_brannan = 2131231263;
  public static final int filter_c1 = 2131231264;
  public static final int filter_c2 = 2131231265;
  public static final int filter_c3 = 2131231266;
  public static final int filter_changpan = 2131231267;
  public static final int filter_early_bird = 2131231268;
  public static final int filter_empty = 2131231269;
  public static final int filter_f1 = 2131231270;
  public static final int filter_f2 = 2131231271;
  public static final int filter_f3 = 2131231272;
  public static final int filter_f4 = 2131231273;
  public static final int filter_guoliu = 2131231274;
  public static final int filter_haisong = 2131231275;
  public static final int filter_hefe = 2131231276;
  public static final int filter_hudson = 2131231277;
  public static final int filter_in1977 = 2131231278;
  public static final int filter_inkwell = 2131231279;
  public static final int filter_jigeng = 2131231280;
  public static final int filter_l1 = 2131231281;
  public static final int filter_l2 = 2131231282;
  public static final int filter_l3 = 2131231283;
  public static final int filter_liuli = 2131231284;
  public static final int filter_lomofi = 2131231285;
  public static final int filter_lord_kelvin = 2131231286;
  public static final int filter_m1 = 2131231287;
  public static final int filter_m2 = 2131231288;
  public static final int filter_m3 = 2131231289;
  public static final int filter_meishi = 2131231290;
  public static final int filter_mo = 2131231291;
  public static final int filter_n1 = 2131231292;
  public static final int filter_nashville = 2131231293;
  /**
   * filter_normal and filter_empty (2131231294 and 2131231269) are distinct IDs. Code choosing a
   * default must pick one of them by name.
   */
  public static final int filter_normal = 2131231294;
  public static final int filter_p1 = 2131231295;
  public static final int filter_p2 = 2131231296;
  public static final int filter_p3 = 2131231297;
  public static final int filter_p4 = 2131231298;
  public static final int filter_p5 = 2131231299;
  public static final int filter_qiancao = 2131231300;
  public static final int filter_r1 = 2131231301;
  public static final int filter_rise = 2131231302;
  public static final int filter_s1 = 2131231303;
  public static final int filter_sangcha = 2131231304;
  public static final int filter_shancui = 2131231305;
  public static final int filter_shensanhong = 2131231306;
  public static final int filter_shuiqiancong = 2131231307;
  public static final int filter_sierra = 2131231308;
  public static final int filter_sn1 = 2131231309;
  public static final int filter_sn2 = 2131231310;
  public static final int filter_sn3 = 2131231311;
  public static final int filter_sutro = 2131231312;
  public static final int filter_t1 = 2131231313;
  public static final int filter_t2 = 2131231314;
  public static final int filter_t3 = 2131231315;
  public static final int filter_tiohong = 2131231316;
  public static final int filter_toaster = 2131231317;
  public static final int filter_valencia = 2131231318;
  public static final int filter_vt2 = 2131231319;
  public static final int filter_vt3 = 2131231320;
  public static final int filter_walden = 2131231321;
  public static final int filter_xiaotan = 2131231322;
  public static final int filter_xinqiao = 2131231323;
  public static final int filter_xproii = 2131231324;
  public static final int filter_yichihong = 2131231325;
  public static final int filter_ying = 2131231326;
  public static final int filter_yinzhu = 2131231327;
  public static final int filter_zhaoshi = 2131231328;
  public static final int flashlight_c = 2131231333;
  public static final int flashlight_o = 2131231334;
  public static final int framep_black_oval = 2131231340;
  public static final int horizon_flip = 2131231357;
  public static final int horizon_flip_select = 2131231358;
  public static final int ic_check = 2131231388;
  public static final int ic_check_white_18dp = 2131231389;
  public static final int ic_gif = 2131231397;
  public static final int ic_launcher = 2131231405;
  public static final int ic_launcher_background = 2131231406;
  public static final int ic_mtrl_chip_checked_black = 2131231421;
  public static final int ic_mtrl_chip_checked_circle = 2131231422;
  public static final int ic_mtrl_chip_close_circle = 2131231423;
  public static final int ic_pause = 2131231431;
  public static final int ic_photo_camera_white_24dp = 2131231434;
  public static final int ic_play = 2131231437;
  public static final int ic_play_circle_outline_white_48dp = 2131231438;
  public static final int ic_preview_radio_off = 2131231440;

  public static final int ic_preview_radio_on = 2131231441;
  public static final int ic_uncheck = 2131231455;
  public static final int icon_selected4 = 2131231459;
  public static final int icon_sticker_delete = 2131231460;
  public static final int icon_sticker_rotate = 2131231461;
  public static final int icon_subtitle_clear = 2131231462;
  public static final int icon_subtitle_loading = 2131231463;
  public static final int icon_ugc_import = 2131231464;
  public static final int icon_ugc_template = 2131231465;
  public static final int image_root_tip1 = 2131231467;
  public static final int image_root_tip2 = 2131231468;
  public static final int intensity_seekbar_progress = 2131231478;
  public static final int item_stroke_transparent = 2131231482;

  public static final int left_rotate = 2131231519;
  public static final int left_rotate_purple = 2131231520;
  public static final int left_rotate_white = 2131231521;
  public static final int mtrl_tabs_default_indicator = 2131231596;
  public static final int navigation_empty_icon = 2131231600;
  public static final int notification_action_background = 2131231604;
  public static final int notification_bg = 2131231605;
  public static final int notification_bg_low = 2131231606;
  public static final int notification_bg_low_normal = 2131231607;
  public static final int notification_bg_low_pressed = 2131231608;
  public static final int notification_bg_normal = 2131231609;
  public static final int notification_bg_normal_pressed = 2131231610;
  public static final int notification_icon_background = 2131231611;
  public static final int notification_template_icon_bg = 2131231613;
  public static final int notification_template_icon_low_bg = 2131231614;
  public static final int notification_tile_bg = 2131231615;
  public static final int notify_panel_notification_icon_bg = 2131231616;
  public static final int ox_choose_checked = 2131231621;
  public static final int ox_choose_normal = 2131231622;
  public static final int ox_drop_down_shadow = 2131231623;
  public static final int ox_ic_arrow_drop_down_black_24dp = 2131231624;
  public static final int ox_ic_back = 2131231625;
  public static final int ox_ic_delete_item = 2131231626;
  public static final int ox_icon_404 = 2131231627;
  public static final int ox_icon_no_data = 2131231628;
  public static final int ox_loading = 2131231629;
  public static final int ox_loading_circle = 2131231630;
  public static final int ox_nonetwork = 2131231631;
  public static final int ox_shape_input_cursor = 2131231632;
  public static final int ox_shape_loading = 2131231633;
  public static final int right_rotate = 2131231702;
  public static final int right_rotate_purple = 2131231703;
  public static final int right_rotate_white = 2131231704;
  public static final int sample_action_circle = 2131231710;
  public static final int sample_add = 2131231711;
  public static final int sample_ae_pause = 2131231712;
  public static final int sample_beautify = 2131231713;
  public static final int sample_bg_seekbar_progressbar = 2131231714;
  public static final int sample_close = 2131231715;
  public static final int sample_color_filter = 2131231716;
  public static final int sample_corp_seekbar_progress = 2131231717;
  public static final int sample_corp_seekbar_thumb = 2131231718;
  public static final int sample_delete = 2131231719;
  public static final int sample_half_bg = 2131231720;
  public static final int sample_object_track_selected = 2131231721;
  public static final int sample_object_track_unselected = 2131231722;
  public static final int sample_record_progress = 2131231723;
  public static final int sample_reverse = 2131231724;
  public static final int sample_seekbar_thumb = 2131231725;
  public static final int sample_selected = 2131231726;
  public static final int sample_sound = 2131231727;
  public static final int sample_speed = 2131231728;
  public static final int sample_speed_bg = 2131231729;
  public static final int sample_speed_center = 2131231730;
  public static final int sample_speed_left = 2131231731;
  public static final int sample_speed_right = 2131231732;
  public static final int sample_speed_select = 2131231733;
  public static final int sample_speed_select_cover = 2131231734;
  public static final int sample_sticker_delete = 2131231735;
  public static final int sample_sticker_rotate = 2131231736;
  public static final int sample_switch_camera = 2131231737;
  public static final int sample_tiezhi = 2131231738;
  public static final int sample_zimu = 2131231739;
  public static final int selector_camera_flash = 2131231759;
  public static final int selector_edit_icon_play_pause = 2131231760;
  public static final int selector_left_rotate = 2131231762;
  public static final int selector_right_rotate = 2131231763;
  public static final int shape_loading = 2131231773;
  public static final int shape_seekbar_thumb_10_ffffff = 2131231775;
  public static final int shape_subtitle_color = 2131231776;
  public static final int subtitle_add_text = 2131231795;
  public static final int subtitle_text_style = 2131231796;
  public static final int test_level_drawable = 2131231803;
  public static final int tooltip_frame_dark = 2131231811;
  public static final int tooltip_frame_light = 2131231812;
  public static final int ve_music_track_bg = 2131231829;
  public static final int vertical_flip = 2131231830;
  public static final int vertical_flip_select = 2131231831;
  public static final int videoedit_icon_right = 2131231833;
  public static final int videoedit_selector_publish = 2131231834;
  /**
   * Last and highest entry: 2131231838 is 0x7F08045E, offset 1118. That offset is still far below
   * the 16-bit limit of 65535, so these IDs fit the shared 0x7F08 prefix with room to spare.
   */
  public static final int white_circle = 2131231838;
}
