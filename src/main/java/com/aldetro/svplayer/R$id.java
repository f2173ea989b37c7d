package com.aldetro.svplayer;

/**
 * Named int ids, one per item, all in one flat namespace. Callers tell items apart by the number
 * alone, for example as switch case labels, so every value here must stay distinct from every
 * other. All values lie between 2131296278 and 2131298608. None is 0 or negative, so 0 or -1 can
 * stand for "no id" without clashing with a real entry.
 */
public final class R$id {
    public static final int accessibility_action_clickable_span = 2131296278;
    /**
     * The numbered custom actions are ordered by their names as text, not by the number in the
     * suffix. So _0 is 2131296279, _1 is 2131296280 and _10 is 2131296281, while _2 is 2131296291.
     * Computing action N as _0 + N is right only for N of 0 and 1. For N = 2 it lands on _10, and
     * for N = 31 it lands on _9. Look each action up by its name, or build an explicit table
     * indexed by N.
     */
    public static final int accessibility_custom_action_0 = 2131296279;
    public static final int accessibility_custom_action_1 = 2131296280;
    public static final int accessibility_custom_action_10 = 2131296281;
    public static final int accessibility_custom_action_11 = 2131296282;
    public static final int accessibility_custom_action_12 = 2131296283;
    public static final int accessibility_custom_action_13 = 2131296284;
    public static final int accessibility_custom_action_14 = 2131296285;
    public static final int accessibility_custom_action_15 = 2131296286;
    public static final int accessibility_custom_action_16 = 2131296287;
    public static final int accessibility_custom_action_17 = 2131296288;
    public static final int accessibility_custom_action_18 = 2131296289;
    public static final int accessibility_custom_action_19 = 2131296290;
    public static final int accessibility_custom_action_2 = 2131296291;
    public static final int accessibility_custom_action_20 = 2131296292;
    public static final int accessibility_custom_action_21 = 2131296293;
    public static final int accessibility_custom_action_22 = 2131296294;
    public static final int accessibility_custom_action_23 = 2131296295;
    public static final int accessibility_custom_action_24 = 2131296296;
    public static final int accessibility_custom_action_25 = 2131296297;
    public static final int accessibility_custom_action_26 = 2131296298;
    public static final int accessibility_custom_action_27 = 2131296299;
    public static final int accessibility_custom_action_28 = 2131296300;
    public static final int accessibility_custom_action_29 = 2131296301;
    public static final int accessibility_custom_action_3 = 2131296302;
    public static final int accessibility_custom_action_30 = 2131296303;
    public static final int accessibility_custom_action_31 = 2131296304;
    public static final int accessibility_custom_action_4 = 2131296305;
    public static final int accessibility_custom_action_5 = 2131296306;
    public static final int accessibility_custom_action_6 = 2131296307;
    public static final int accessibility_custom_action_7 = 2131296308;
    public static final int accessibility_custom_action_8 = 2131296309;
    /**
     * The 32 custom actions fill 2131296279 through 2131296310 with no gaps, so a range test on
     * those two bounds matches exactly this set. The highest value belongs to _9, not _31, and the
     * lowest to _0. The entry just below the range, accessibility_action_clickable_span at
     * 2131296278, is not part of it.
     */
    public static final int accessibility_custom_action_9 = 2131296310;
    public static final int action = 2131296311;
    /**
     * Neighbouring fields are not generally one apart. action is 2131296311 and action_bar is
     * 2131296316, with nothing here in between. Do not step from one id to the next by adding 1
     * outside a run that has been checked to be contiguous.
     */
    public static final int action_bar = 2131296316;
    public static final int action_bar_activity_content = 2131296317;
    public static final int action_bar_container = 2131296318;
    public static final int action_bar_root = 2131296319;
    public static final int action_bar_spinner = 2131296320;
    public static final int action_bar_subtitle = 2131296321;
    public static final int action_bar_title = 2131296322;
    public static final int action_container = 2131296323;
    public static final int action_context_bar = 2131296324;
    public static final int action_divider = 2131296325;
    public static final int action_image = 2131296326;
    public static final int action_menu_divider = 2131296327;
    public static final int action_menu_presenter = 2131296328;
    public static final int action_mode_bar = 2131296329;
    public static final int action_mode_bar_stub = 2131296330;
    public static final int action_mode_close_button = 2131296331;
    public static final int action_text = 2131296333;
    public static final int actions = 2131296334;
    public static final int activity_chooser_view_content = 2131296335;
    public static final int activity_gallery_btn_draft = 2131296336;
    public static final int activity_gallery_btn_gallery = 2131296337;
    public static final int activity_gallery_btn_next = 2131296338;
    public static final int activity_gallery_rv_preview = 2131296339;
    public static final int activity_matisse_barrier_top = 2131296341;
    public static final int activity_matisse_fl_container = 2131296342;
    public static final int activity_matisse_iv_back = 2131296343;
    public static final int activity_matisse_tv_all = 2131296344;
    public static final int activity_matisse_tv_duration = 2131296345;
    public static final int activity_matisse_tv_empty = 2131296346;
    public static final int activity_matisse_tv_next = 2131296347;
    public static final int activity_matisse_tv_photo = 2131296348;
    public static final int activity_matisse_tv_time_tips = 2131296349;
    public static final int activity_matisse_tv_video = 2131296350;
    public static final int activity_preview_tv_next = 2131296351;
    public static final int add = 2131296352;
    public static final int album_cover = 2131296356;
    public static final int album_media_count = 2131296357;
    public static final int album_name = 2131296358;
    public static final int alertTitle = 2131296360;
    public static final int async = 2131296403;
    public static final int auto = 2131296405;
    public static final int back_iv = 2131296413;
    public static final int back_none_use_1 = 2131296414;
    public static final int basic_progressbar = 2131296420;
    public static final int basic_tag_cache = 2131296421;
    public static final int basic_tv_progress = 2131296422;
    public static final int beauty_select = 2131296425;
    public static final int blocking = 2131296438;
    public static final int bottom = 2131296440;
    public static final int bottom_toolbar = 2131296442;
    public static final int bt_add_black_transition = 2131296464;
    public static final int bt_add_transition = 2131296465;
    public static final int bt_add_video_image = 2131296466;
    public static final int bt_add_white_transition = 2131296467;
    public static final int btn_capture = 2131296495;
    public static final int btn_select = 2131296514;
    public static final int buttonPanel = 2131296537;
    public static final int button_apply = 2131296538;
    public static final int button_back = 2131296542;
    public static final int camera_ll_beautify_panel = 2131296553;
    public static final int categories_ll = 2131296566;
    public static final int cb_play = 2131296583;
    public static final int cb_preview_play = 2131296584;
    public static final int center = 2131296602;
    public static final int check_view = 2131296611;
    public static final int checkbox = 2131296612;
    public static final int checked = 2131296613;
    public static final int choose_tv = 2131296614;
    public static final int chronometer = 2131296615;
    public static final int circle = 2131296616;
    public static final int container = 2131296637;
    public static final int content = 2131296638;
    public static final int contentPanel = 2131296639;
    public static final int coordinator = 2131296647;
    public static final int custom = 2131296652;
    public static final int customPanel = 2131296653;
    public static final int decor_content_parent = 2131296666;
    public static final int default_activity_button = 2131296667;
    public static final int design_bottom_sheet = 2131296672;
    public static final int design_menu_item_action_area = 2131296673;
    public static final int design_menu_item_action_area_stub = 2131296674;
    public static final int design_menu_item_text = 2131296675;
    public static final int design_navigation_view = 2131296676;
    public static final int dialog_button = 2131296687;
    public static final int dialog_subtitle_loading_pb = 2131296692;
    public static final int dialog_subtitle_loading_tv_cancel = 2131296693;
    public static final int dialog_subtitle_loading_tv_progress = 2131296694;
    public static final int download_iv = 2131296705;
    public static final int download_progress_tv = 2131296706;
    public static final int edit_fl_video_container = 2131296737;
    public static final int edit_query = 2131296738;
    public static final int end = 2131296743;
    public static final int expand_activities_button = 2131296765;
    public static final int expanded_menu = 2131296766;
    public static final int fill = 2131296779;
    public static final int filled = 2131296782;
    public static final int fixed = 2131296796;
    public static final int fl_clip_full = 2131296798;
    public static final int fl_edit_control = 2131296801;
    public static final int fl_text_add = 2131296803;
    public static final int forever = 2131296811;
    public static final int fragment_container_view_tag = 2131296819;
    public static final int fragment_filter_barrier_rv = 2131296826;
    public static final int fragment_filter_iv_back = 2131296827;
    public static final int fragment_filter_rv_filters = 2131296828;
    public static final int fragment_filter_sb_strength = 2131296829;
    public static final int fragment_filter_tv_apply_all = 2131296830;
    public static final int fragment_filter_tv_strength = 2131296831;
    public static final int fragment_preview_control_ll_ae = 2131296832;
    public static final int fragment_preview_control_tv_clip = 2131296833;
    public static final int fragment_preview_control_tv_filter = 2131296834;
    public static final int fragment_preview_control_tv_music = 2131296835;
    public static final int fragment_preview_control_tv_sticker = 2131296836;
    public static final int fragment_preview_control_tv_text = 2131296837;
    public static final int fragment_sticker_editor_cb_play = 2131296838;
    public static final int fragment_sticker_editor_iv_back = 2131296839;
    public static final int fragment_sticker_editor_mtv_tracer = 2131296840;
    public static final int fragment_sticker_editor_tv_count = 2131296841;
    public static final int fragment_sticker_editor_tv_time = 2131296842;
    public static final int fragment_sticker_selector_iv_apply = 2131296843;
    public static final int fragment_sticker_selector_iv_back = 2131296844;
    public static final int fragment_sticker_selector_rv_sticker = 2131296845;
    public static final int fragment_sticker_selector_tl_type = 2131296846;
    public static final int fragment_subtitle_cb_play = 2131296847;
    public static final int fragment_subtitle_cl_tracker_layout = 2131296848;
    public static final int fragment_subtitle_et_input = 2131296849;
    public static final int fragment_subtitle_iv_clear = 2131296850;
    public static final int fragment_subtitle_iv_confirm = 2131296851;
    public static final int fragment_subtitle_mvtv_tracer = 2131296852;
    public static final int fragment_subtitle_style_barrier_rv = 2131296853;
    public static final int fragment_subtitle_style_iv_apply = 2131296854;
    public static final int fragment_subtitle_style_iv_back = 2131296855;
    public static final int fragment_subtitle_style_rv_selector = 2131296856;
    public static final int fragment_subtitle_style_sb_size = 2131296857;
    public static final int fragment_subtitle_style_tv_apply_all = 2131296858;
    public static final int fragment_subtitle_style_tv_color = 2131296859;
    public static final int fragment_subtitle_style_tv_font = 2131296860;
    public static final int fragment_subtitle_style_tv_size = 2131296861;
    public static final int fragment_subtitle_style_tv_stroke = 2131296862;
    public static final int fragment_subtitle_tracker_iv_back = 2131296863;
    public static final int fragment_subtitle_tv_add = 2131296864;
    public static final int fragment_subtitle_tv_auto = 2131296865;
    public static final int fragment_subtitle_tv_count = 2131296866;
    public static final int fragment_subtitle_tv_style = 2131296867;
    public static final int fragment_subtitle_tv_time = 2131296868;
    public static final int func_container = 2131296873;
    public static final int ghost_view = 2131296876;
    public static final int gif = 2131296878;
    public static final int gl_surfaceview = 2131296879;
    public static final int glide_custom_view_target_tag = 2131296880;
    public static final int gone = 2131296881;
    public static final int group_divider = 2131296890;
    public static final int hint = 2131296904;
    public static final int home = 2131296906;
    public static final int icon = 2131296941;
    public static final int icon_cv = 2131296942;
    public static final int icon_group = 2131296943;
    public static final int icon_iv = 2131296944;
    public static final int icon_riv = 2131296945;
    public static final int image = 2131296950;
    public static final int image_item = 2131296954;
    public static final int image_item_view = 2131296955;
    public static final int image_view = 2131296960;
    public static final int immersion_fits_layout_overlap = 2131297027;
    public static final int immersion_navigation_bar_view = 2131297028;
    public static final int immersion_status_bar_view = 2131297029;
    public static final int info = 2131297033;
    public static final int invisible = 2131297038;
    public static final int italic = 2131297042;
    public static final int item_base_selector_iv_description = 2131297043;
    public static final int item_base_selector_tv_name = 2131297044;
    public static final int item_subtitle_color_iv = 2131297047;
    public static final int item_subtitle_font_tv = 2131297048;
    public static final int item_touch_helper_previous_elevation = 2131297050;
    public static final int iv_apply = 2131297056;
    /**
     * iv_back (2131297058) is a separate id from the screen-specific back ids, such as
     * fragment_filter_iv_back (2131296827), fragment_sticker_editor_iv_back (2131296839) and
     * sample_iv_back (2131297862). An item is matched only by the id declared under its exact
     * name, so swapping one for another finds a different item or none.
     */
    public static final int iv_back = 2131297058;
    public static final int iv_horizon_flip = 2131297089;
    public static final int iv_image = 2131297092;
    public static final int iv_left_rotate = 2131297097;
    public static final int iv_ok = 2131297105;
    public static final int iv_play = 2131297115;
    public static final int iv_revert = 2131297117;
    public static final int iv_right_rotate = 2131297119;
    public static final int iv_thumb = 2131297138;
    public static final int iv_vertical_flip = 2131297145;
    public static final int iv_video_thumb = 2131297151;
    public static final int labeled = 2131297176;
    public static final int layoutview = 2131297208;
    public static final int left = 2131297209;
    public static final int line1 = 2131297217;
    public static final int line3 = 2131297219;
    public static final int listMode = 2131297230;
    public static final int list_item = 2131297234;
    public static final int ll_bottom = 2131297256;
    public static final int ll_bottom_speed = 2131297258;
    public static final int ll_bottom_transition = 2131297259;
    public static final int masked = 2131297438;
    public static final int media_thumbnail = 2131297463;
    public static final int message = 2131297464;
    public static final int mini = 2131297470;
    public static final int mtrl_child_content_container = 2131297496;
    public static final int mtrl_internal_children_alpha_tag = 2131297497;
    public static final int multiply = 2131297509;
    public static final int musicView = 2131297510;
    public static final int music_author_tv = 2131297511;
    public static final int music_category_item_cl = 2131297512;
    public static final int music_duration_tv = 2131297513;
    public static final int music_name_tv = 2131297515;
    public static final int music_seek_bar = 2131297516;
    public static final int mvtv = 2131297517;
    public static final int navigation_header_container = 2131297525;
    public static final int no = 2131297532;
    public static final int none = 2131297535;
    public static final int none_use_1 = 2131297536;
    public static final int none_use_2 = 2131297537;
    public static final int normal = 2131297538;
    public static final int notification_background = 2131297540;
    public static final int notification_main_column = 2131297541;
    public static final int notification_main_column_container = 2131297542;
    public static final int off = 2131297547;
    public static final int on = 2131297551;
    public static final int outline = 2131297571;
    public static final int packed = 2131297576;
    public static final int pager = 2131297577;
    public static final int parallax = 2131297603;
    public static final int parent = 2131297604;
    public static final int parentPanel = 2131297605;
    public static final int parent_matrix = 2131297607;
    public static final int percent = 2131297616;
    public static final int pin = 2131297622;
    public static final int pp_iv = 2131297644;
    public static final int preview_afl_root = 2131297647;
    public static final int preview_asv_sticker = 2131297648;
    public static final int preview_draw_rect = 2131297649;
    public static final int preview_gl_surfaceview = 2131297650;
    public static final int progress_circular = 2131297659;
    public static final int progress_horizontal = 2131297662;
    public static final int publish_btn_edit = 2131297670;
    public static final int radio = 2131297677;
    public static final int record_track_view = 2131297704;
    public static final int recycler_view = 2131297707;
    /**
     * recycler_view (2131297707) and recyclerview (2131297708) are two distinct ids despite the
     * near-identical names. They are not interchangeable, and a lookup with the wrong one finds a
     * different item or nothing.
     */
    public static final int recyclerview = 2131297708;
    public static final int right = 2131297722;
    public static final int right_icon = 2131297724;
    public static final int right_side = 2131297725;
    public static final int root = 2131297818;
    public static final int round = 2131297831;
    public static final int rv_bar = 2131297837;
    public static final int rv_music_category = 2131297843;
    public static final int rv_sort = 2131297845;
    public static final int rv_video_list = 2131297847;
    public static final int sample_action_item = 2131297849;
    public static final int sample_aspect_blank1 = 2131297850;
    public static final int sample_aspect_blank2 = 2131297851;
    public static final int sample_aspect_rect = 2131297852;
    public static final int sample_aspect_view = 2131297853;
    public static final int sample_beautify_list = 2131297854;
    public static final int sample_btn_select = 2131297855;
    public static final int sample_change_list = 2131297856;
    public static final int sample_container = 2131297857;
    public static final int sample_et_subtitle = 2131297858;
    public static final int sample_filter_list = 2131297859;
    public static final int sample_fl_ae = 2131297860;
    public static final int sample_fl_transition = 2131297861;
    public static final int sample_iv_back = 2131297862;
    public static final int sample_iv_close_select = 2131297863;
    public static final int sample_iv_preview_back = 2131297864;
    public static final int sample_iv_selected = 2131297865;
    public static final int sample_iv_thumb = 2131297866;
    public static final int sample_iv_video_thumb = 2131297867;
    public static final int sample_ll_action = 2131297868;
    public static final int sample_ll_filter = 2131297869;
    public static final int sample_ll_music = 2131297870;
    public static final int sample_ll_speed = 2131297871;
    public static final int sample_ll_sticker_selector = 2131297872;
    public static final int sample_ll_tiezhi = 2131297873;
    public static final int sample_ll_zimu = 2131297874;
    public static final int sample_reverb_list = 2131297875;
    public static final int sample_rv_musiclist = 2131297876;
    public static final int sample_rv_selected_transition = 2131297877;
    public static final int sample_rv_transition = 2131297878;
    public static final int sample_seekbar_audiovolume = 2131297879;
    public static final int sample_seekbar_beautify = 2131297880;
    public static final int sample_speed_itemview = 2131297881;
    public static final int sample_surfaceview = 2131297882;
    public static final int sample_tv_action_name = 2131297883;
    public static final int sample_tv_beautify = 2131297884;
    public static final int sample_tv_beauty_select = 2131297885;
    public static final int sample_tv_confirm = 2131297886;
    public static final int sample_tv_empty = 2131297887;
    public static final int sample_tv_fast = 2131297888;
    public static final int sample_tv_filename = 2131297889;
    public static final int sample_tv_filter_select = 2131297890;
    public static final int sample_tv_filter_sticker = 2131297891;
    public static final int sample_tv_normal = 2131297892;
    public static final int sample_tv_slow = 2131297893;
    public static final int sample_tv_speed_name = 2131297894;
    public static final int sample_tv_strength = 2131297895;
    public static final int sample_tv_transition = 2131297896;
    public static final int sample_tv_veryfast = 2131297897;
    public static final int sample_tv_veryslow = 2131297898;
    public static final int save_iv = 2131297900;
    public static final int save_non_transition_alpha = 2131297901;
    public static final int sb_progress = 2131297906;
    public static final int sb_progress_wrapper = 2131297907;
    public static final int screen = 2131297929;
    public static final int scrollIndicatorDown = 2131297932;
    public static final int scrollIndicatorUp = 2131297933;
    public static final int scrollView = 2131297934;
    public static final int scrollable = 2131297936;
    public static final int search_badge = 2131297937;
    public static final int search_bar = 2131297938;
    public static final int search_button = 2131297939;
    public static final int search_close_btn = 2131297940;
    public static final int search_edit_frame = 2131297942;
    public static final int search_go_btn = 2131297943;
    public static final int search_mag_icon = 2131297944;
    public static final int search_plate = 2131297945;
    public static final int search_src_text = 2131297946;
    public static final int search_voice_btn = 2131297947;
    public static final int select_dialog_listview = 2131297962;
    public static final int selected = 2131297967;
    public static final int shortcut = 2131297976;
    public static final int snackbar_action = 2131297993;
    public static final int snackbar_text = 2131297994;
    public static final int spacer = 2131298008;
    public static final int special_effects_controller_view_tag = 2131298009;
    public static final int spinnerImageView = 2131298010;
    public static final int spinnerProgressBar = 2131298011;
    public static final int split_action_bar = 2131298013;
    public static final int spliter = 2131298017;
    public static final int spread = 2131298018;
    public static final int spread_inside = 2131298019;
    public static final int src_atop = 2131298022;
    public static final int src_in = 2131298023;
    public static final int src_over = 2131298024;
    public static final int start = 2131298031;
    public static final int statusbar_view = 2131298038;
    public static final int stretch = 2131298042;
    public static final int submenuarrow = 2131298043;
    public static final int submit_area = 2131298044;
    public static final int swipe_container = 2131298053;
    public static final int tabMode = 2131298058;
    public static final int tag_accessibility_actions = 2131298060;
    public static final int tag_accessibility_clickable_spans = 2131298061;
    public static final int tag_accessibility_heading = 2131298062;
    public static final int tag_accessibility_pane_title = 2131298063;
    public static final int tag_on_apply_window_listener = 2131298064;
    public static final int tag_on_receive_content_listener = 2131298065;
    public static final int tag_on_receive_content_mime_types = 2131298066;
    public static final int tag_screen_reader_focusable = 2131298067;
    public static final int tag_state_description = 2131298068;
    public static final int tag_transition_group = 2131298069;
    public static final int tag_unhandled_key_event_manager = 2131298070;
    public static final int tag_unhandled_key_listeners = 2131298071;
    public static final int tag_window_insets_animation_callback = 2131298072;
    public static final int text = 2131298089;
    public static final int text2 = 2131298090;
    public static final int textSpacerNoButtons = 2131298093;
    public static final int textSpacerNoTitle = 2131298094;
    public static final int textinput_counter = 2131298104;
    public static final int textinput_error = 2131298105;
    public static final int textinput_helper_text = 2131298106;
    public static final int time = 2131298111;
    public static final int tip_close_iv = 2131298118;
    public static final int title = 2131298119;
    public static final int titleDividerNoCustom = 2131298121;
    public static final int title_template = 2131298127;
    public static final int title_tv = 2131298128;
    public static final int toast_auto_subtitle_tv_tips = 2131298129;
    public static final int toolbar = 2131298136;
    public static final int top = 2131298137;
    public static final int top_toolbar = 2131298144;
    /**
     * Declaration order here is not value order. topPanel (2131298140) is declared after
     * top_toolbar (2131298144), and tv_result (2131298280) is declared before tv_reset
     * (2131298279). Any search or range check must sort by value first rather than trust the field
     * order in this file or from reflection.
     */
    public static final int topPanel = 2131298140;
    public static final int touch_outside = 2131298146;
    public static final int transition_current_scene = 2131298152;
    public static final int transition_layout_save = 2131298154;
    public static final int transition_position = 2131298156;
    public static final int transition_scene_layoutid_cache = 2131298157;
    public static final int transition_transform = 2131298158;
    public static final int translucent_view = 2131298159;
    public static final int tv_add = 2131298173;
    public static final int tv_adjust = 2131298174;
    public static final int tv_apply_all = 2131298178;
    public static final int tv_atmosphere = 2131298179;
    public static final int tv_beauty = 2131298182;
    public static final int tv_capture = 2131298193;
    public static final int tv_confirm = 2131298196;
    public static final int tv_custom = 2131298203;
    public static final int tv_daily = 2131298204;
    public static final int tv_delete = 2131298205;
    public static final int tv_exit = 2131298225;
    public static final int tv_failed = 2131298228;
    public static final int tv_filter = 2131298229;
    public static final int tv_filter_name = 2131298230;
    public static final int tv_game = 2131298235;
    public static final int tv_mp4name = 2131298255;
    public static final int tv_music_volume = 2131298258;
    public static final int tv_ok_all = 2131298262;
    public static final int tv_play_time = 2131298270;
    public static final int tv_popular = 2131298271;
    public static final int tv_press_to_record = 2131298272;
    public static final int tv_progress = 2131298273;
    public static final int tv_record = 2131298277;
    public static final int tv_result = 2131298280;
    public static final int tv_reset = 2131298279;
    public static final int tv_save_draft = 2131298283;
    public static final int tv_single_cycle = 2131298289;
    public static final int tv_sort = 2131298290;
    public static final int tv_speed = 2131298291;
    public static final int tv_speed_change = 2131298292;
    public static final int tv_split = 2131298293;
    public static final int tv_time = 2131298299;
    public static final int tv_time_exceed = 2131298300;
    public static final int tv_tips = 2131298302;
    /**
     * tv_transition_1 through tv_transition_7 run consecutively from 2131298308 to 2131298314, and
     * tv_transition_none follows at 2131298315. Within this run, _1 + (N - 1) gives
     * tv_transition_N for N from 1 to 7. The custom actions above show that such runs need not
     * follow the numeric suffix, so recheck this arithmetic whenever the set changes, or look each
     * id up by name.
     */
    public static final int tv_transition_1 = 2131298308;
    public static final int tv_transition_2 = 2131298309;
    public static final int tv_transition_3 = 2131298310;
    public static final int tv_transition_4 = 2131298311;
    public static final int tv_transition_5 = 2131298312;
    public static final int tv_transition_6 = 2131298313;
    public static final int tv_transition_7 = 2131298314;
    public static final int tv_transition_none = 2131298315;
    public static final int tv_video_duration = 2131298321;
    public static final int tv_video_volume = 2131298322;
    public static final int tv_volume = 2131298323;
    public static final int unchecked = 2131298362;
    public static final int uniform = 2131298363;
    public static final int unlabeled = 2131298364;
    public static final int up = 2131298365;
    public static final int v_point = 2131298463;
    public static final int vertical = 2131298469;
    public static final int videoLayout = 2131298471;
    public static final int video_duration = 2131298475;
    public static final int video_play_button = 2131298477;
    public static final int video_seek_bar = 2131298478;
    public static final int videoedit_linearlayout = 2131298480;
    public static final int videoedit_topic_delete = 2131298481;
    public static final int videoedit_topic_tv = 2131298482;
    public static final int videoview = 2131298483;
    public static final int view_check = 2131298498;
    public static final int view_offset_helper = 2131298532;
    public static final int view_select = 2131298543;
    public static final int view_tree_lifecycle_owner = 2131298555;
    public static final int view_tree_saved_state_registry_owner = 2131298557;
    public static final int view_tree_view_model_store_owner = 2131298558;
    public static final int visible = 2131298566;
    public static final int visible_removing_fragment_view_tag = 2131298567;
    public static final int wd_message_tv = 2131298573;
    public static final int wrap = 2131298586;
    public static final int wrap_content = 2131298587;
    public static final int yes = 2131298608;

    /**
     * Empty private constructor. Together with the final class, it blocks both instantiation and
     * subclassing, so the ids are only ever read as static fields.
     */
    private R$id() {
    }
}
