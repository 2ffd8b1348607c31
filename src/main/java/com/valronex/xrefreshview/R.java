package com.valronex.xrefreshview;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] CardView = {16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] ColorStateListItem = {16843173, 16843551, R.attr.alpha};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = {16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int[] CustomTheme = {R.attr.gifViewStyle};
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int GifView_gif = 1;
        public static final int GifView_paused = 3;
        public static final int[] GifView = {2130968851, R.attr.gif, 2130969004, R.attr.paused};
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 2;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int RainDropView_max_circle_radius = 2;
        public static final int RainDropView_min_circle_radius = 3;
        public static final int RainDropView_waterdrop_color = 6;
        public static final int[] RainDropView = {R.attr.bottomcircle_x, R.attr.bottomcircle_y, R.attr.max_circle_radius, R.attr.min_circle_radius, R.attr.topcircle_x, R.attr.topcircle_y, R.attr.waterdrop_color};
        public static final int RainDropView_bottomcircle_x = 0;
        public static final int RainDropView_bottomcircle_y = 1;
        public static final int RainDropView_topcircle_x = 4;
        public static final int RainDropView_topcircle_y = 5;
        public static final int[] RecyclerView = {16842948, 16842993, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int SmileyLoadingView_animRepeatCount = 0;
        public static final int SmileyLoadingView_duration = 1;
        public static final int SmileyLoadingView_strokeColor = 2;
        public static final int SmileyLoadingView_strokeWidth = 3;
        public static final int[] SmileyLoadingView = {R.attr.animRepeatCount, R.attr.duration, R.attr.strokeColor, R.attr.strokeWidth};
        public static final int StickyListHeadersListView_android_cacheColorHint = 11;
        public static final int StickyListHeadersListView_android_choiceMode = 14;
        public static final int StickyListHeadersListView_android_clipToPadding = 7;
        public static final int StickyListHeadersListView_android_divider = 12;
        public static final int StickyListHeadersListView_android_dividerHeight = 13;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 9;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 6;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 15;
        public static final int StickyListHeadersListView_android_listSelector = 8;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 16;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollingCache = 10;
        public static final int StickyListHeadersListView_hasStickyHeaders = 17;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 18;
        public static final int[] StickyListHeadersListView = {16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842976, 16842987, 16843003, 16843004, 16843006, 16843009, 16843049, 16843050, 16843051, 16843302, 16843685, R.attr.hasStickyHeaders, R.attr.isDrawingListUnderStickyHeader};
        public static final int XRefreshView_autoLoadMore = 0;
        public static final int XRefreshView_autoRefresh = 1;
        public static final int XRefreshView_isHeightMatchParent = 2;
        public static final int XRefreshView_isWidthMatchParent = 3;
        public static final int[] XRefreshView = {R.attr.autoLoadMore, R.attr.autoRefresh, R.attr.isHeightMatchParent, R.attr.isWidthMatchParent};

        private styleable() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099714;
        public static final int cardview_light_background = 2131099715;
        public static final int cardview_shadow_end_color = 2131099716;
        public static final int cardview_shadow_start_color = 2131099717;
        public static final int notification_action_color_filter = 2131099852;
        public static final int notification_icon_bg_color = 2131099853;
        public static final int notification_material_background_media_default_color = 2131099854;
        public static final int primary_text_default_material_dark = 2131099864;
        public static final int ripple_material_light = 2131099924;
        public static final int secondary_text_default_material_dark = 2131099926;
        public static final int secondary_text_default_material_light = 2131099927;

        private color() {
        }
    }

    public static final class attr {
        public static final int alpha = 2130968631;
        public static final int animRepeatCount = 2130968633;
        public static final int autoLoadMore = 2130968637;
        public static final int autoRefresh = 2130968638;
        public static final int bottomcircle_x = 2130968664;
        public static final int bottomcircle_y = 2130968665;
        public static final int cardBackgroundColor = 2130968698;
        public static final int cardCornerRadius = 2130968699;
        public static final int cardElevation = 2130968700;
        public static final int cardMaxElevation = 2130968701;
        public static final int cardPreventCornerOverlap = 2130968702;
        public static final int cardUseCompatPadding = 2130968703;
        public static final int cardViewStyle = 2130968704;
        public static final int contentPadding = 2130968768;
        public static final int contentPaddingBottom = 2130968769;
        public static final int contentPaddingLeft = 2130968770;
        public static final int contentPaddingRight = 2130968771;
        public static final int contentPaddingTop = 2130968772;
        public static final int coordinatorLayoutStyle = 2130968775;
        public static final int duration = 2130968804;
        public static final int fastScrollEnabled = 2130968830;
        public static final int fastScrollHorizontalThumbDrawable = 2130968831;
        public static final int fastScrollHorizontalTrackDrawable = 2130968832;
        public static final int fastScrollVerticalThumbDrawable = 2130968833;
        public static final int fastScrollVerticalTrackDrawable = 2130968834;
        public static final int font = 2130968839;
        public static final int fontProviderAuthority = 2130968841;
        public static final int fontProviderCerts = 2130968842;
        public static final int fontProviderFetchStrategy = 2130968843;
        public static final int fontProviderFetchTimeout = 2130968844;
        public static final int fontProviderPackage = 2130968845;
        public static final int fontProviderQuery = 2130968846;
        public static final int fontStyle = 2130968847;
        public static final int fontVariationSettings = 2130968848;
        public static final int fontWeight = 2130968849;
        public static final int gif = 2130968854;
        public static final int gifViewStyle = 2130968856;
        public static final int hasStickyHeaders = 2130968858;
        public static final int isDrawingListUnderStickyHeader = 2130968893;
        public static final int isHeightMatchParent = 2130968894;
        public static final int isWidthMatchParent = 2130968898;
        public static final int keylines = 2130968912;
        public static final int layoutManager = 2130968916;
        public static final int layout_anchor = 2130968918;
        public static final int layout_anchorGravity = 2130968919;
        public static final int layout_behavior = 2130968920;
        public static final int layout_dodgeInsetEdges = 2130968964;
        public static final int layout_insetEdge = 2130968976;
        public static final int layout_keyline = 2130968977;
        public static final int max_circle_radius = 2130969012;
        public static final int min_circle_radius = 2130969021;
        public static final int paused = 2130969060;
        public static final int reverseLayout = 2130969337;
        public static final int spanCount = 2130969373;
        public static final int stackFromEnd = 2130969386;
        public static final int statusBarBackground = 2130969392;
        public static final int strokeColor = 2130969394;
        public static final int strokeWidth = 2130969395;
        public static final int topcircle_x = 2130969501;
        public static final int topcircle_y = 2130969502;
        public static final int ttcIndex = 2130969506;
        public static final int waterdrop_color = 2130969510;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165270;
        public static final int cardview_default_elevation = 2131165271;
        public static final int cardview_default_radius = 2131165272;
        public static final int compat_button_inset_horizontal_material = 2131165277;
        public static final int compat_button_inset_vertical_material = 2131165278;
        public static final int compat_button_padding_horizontal_material = 2131165279;
        public static final int compat_button_padding_vertical_material = 2131165280;
        public static final int compat_control_corner_material = 2131165281;
        public static final int compat_notification_large_icon_max_height = 2131165282;
        public static final int compat_notification_large_icon_max_width = 2131165283;
        public static final int fastscroll_default_thickness = 2131165334;
        public static final int fastscroll_margin = 2131165335;
        public static final int fastscroll_minimum_range = 2131165336;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165350;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165351;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165352;
        public static final int notification_action_icon_size = 2131165420;
        public static final int notification_action_text_size = 2131165421;
        public static final int notification_big_circle_margin = 2131165422;
        public static final int notification_content_margin_start = 2131165423;
        public static final int notification_large_icon_height = 2131165424;
        public static final int notification_large_icon_width = 2131165425;
        public static final int notification_main_column_padding_top = 2131165426;
        public static final int notification_media_narrow_margin = 2131165427;
        public static final int notification_right_icon_size = 2131165428;
        public static final int notification_right_side_padding_top = 2131165429;
        public static final int notification_small_icon_background_padding = 2131165430;
        public static final int notification_small_icon_size_as_large = 2131165431;
        public static final int notification_subtext_size = 2131165432;
        public static final int notification_top_pad = 2131165433;
        public static final int notification_top_pad_large_text = 2131165434;
        public static final int subtitle_corner_radius = 2131165467;
        public static final int subtitle_outline_width = 2131165468;
        public static final int subtitle_shadow_offset = 2131165469;
        public static final int subtitle_shadow_radius = 2131165470;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231317;
        public static final int notification_bg = 2131231318;
        public static final int notification_bg_low = 2131231319;
        public static final int notification_bg_low_normal = 2131231320;
        public static final int notification_bg_low_pressed = 2131231321;
        public static final int notification_bg_normal = 2131231322;
        public static final int notification_bg_normal_pressed = 2131231323;
        public static final int notification_icon_background = 2131231324;
        public static final int notification_template_icon_bg = 2131231325;
        public static final int notification_template_icon_low_bg = 2131231326;
        public static final int notification_tile_bg = 2131231327;
        public static final int notify_panel_notification_icon_bg = 2131231328;
        public static final int refresh_arrow = 2131231403;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296270;
        public static final int action_container = 2131296278;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296288;
        public static final int actions = 2131296289;
        public static final int ads_view = 2131296293;
        public static final int async = 2131296338;
        public static final int blocking = 2131296371;
        public static final int bottom = 2131296373;
        public static final int bt_banner = 2131296396;
        public static final int bt_customview = 2131296397;
        public static final int bt_emptyview = 2131296398;
        public static final int bt_grid = 2131296399;
        public static final int bt_gridview = 2131296400;
        public static final int bt_headAd = 2131296401;
        public static final int bt_linear = 2131296402;
        public static final int bt_list = 2131296403;
        public static final int bt_multi_item = 2131296404;
        public static final int bt_not_full_screen = 2131296405;
        public static final int bt_not_fullscreen_nofooter = 2131296406;
        public static final int bt_rain = 2131296407;
        public static final int bt_recylerView = 2131296408;
        public static final int bt_scrollview = 2131296409;
        public static final int bt_slience = 2131296410;
        public static final int bt_smileview = 2131296411;
        public static final int bt_staggered = 2131296412;
        public static final int bt_webView = 2131296413;
        public static final int bt_without_baseRecyclerAdapter = 2131296414;
        public static final int cancel_action = 2131296472;
        public static final int card_view = 2131296479;
        public static final int chronometer = 2131296569;
        public static final int custom_view = 2131296636;
        public static final int end = 2131296710;
        public static final int end_padder = 2131296711;
        public static final int forever = 2131296767;
        public static final int gif1 = 2131296774;
        public static final int gif2 = 2131296775;
        public static final int gif_header_hint = 2131296777;
        public static final int gv = 2131296819;
        public static final int header = 2131296828;
        public static final int icon = 2131296857;
        public static final int icon_group = 2131296866;
        public static final int index_viewpager = 2131296912;
        public static final int info = 2131296915;
        public static final int italic = 2131296934;
        public static final int item = 2131296935;
        public static final int item_touch_helper_previous_elevation = 2131296957;
        public static final int left = 2131297045;
        public static final int left_images = 2131297057;
        public static final int line1 = 2131297065;
        public static final int line3 = 2131297067;
        public static final int linearLayout = 2131297068;
        public static final int ll = 2131297091;
        public static final int loading_view = 2131297119;
        public static final int lv = 2131297128;
        public static final int media_actions = 2131297158;
        public static final int menu_change = 2131297160;
        public static final int menu_clear = 2131297161;
        public static final int menu_clear_or_fill = 2131297162;
        public static final int menu_refresh = 2131297163;
        public static final int none = 2131297225;
        public static final int normal = 2131297226;
        public static final int notification_background = 2131297239;
        public static final int notification_main_column = 2131297243;
        public static final int notification_main_column_container = 2131297244;
        public static final int recycler_view_test_item_person_age_tv = 2131297424;
        public static final int recycler_view_test_item_person_name_tv = 2131297425;
        public static final int recycler_view_test_item_person_view = 2131297426;
        public static final int recycler_view_test_rv = 2131297427;
        public static final int right = 2131297440;
        public static final int right_icon = 2131297460;
        public static final int right_side = 2131297463;
        public static final int right_text = 2131297464;
        public static final int start = 2131297602;
        public static final int status_bar_latest_event_content = 2131297609;
        public static final int sticky_list = 2131297612;
        public static final int tag_transition_group = 2131297654;
        public static final int tag_unhandled_key_event_manager = 2131297655;
        public static final int tag_unhandled_key_listeners = 2131297656;
        public static final int text = 2131297664;
        public static final int text2 = 2131297665;
        public static final int time = 2131297681;
        public static final int title = 2131297691;
        public static final int top = 2131297717;
        public static final int tv_multi_left = 2131297776;
        public static final int tv_multi_right = 2131297777;
        public static final int waterdroplist_header_progressbar = 2131297916;
        public static final int waterdroplist_waterdrop = 2131297917;
        public static final int wv = 2131297936;
        public static final int xrefreshview = 2131297937;
        public static final int xrefreshview2 = 2131297938;
        public static final int xrefreshview_footer_click_textview = 2131297940;
        public static final int xrefreshview_footer_content = 2131297941;
        public static final int xrefreshview_footer_hint_textview = 2131297942;
        public static final int xrefreshview_footer_progressbar = 2131297943;
        public static final int xrefreshview_header = 2131297944;
        public static final int xrefreshview_header_arrow = 2131297945;
        public static final int xrefreshview_header_hint_textview = 2131297946;
        public static final int xrefreshview_header_ok = 2131297947;
        public static final int xrefreshview_header_progressbar = 2131297948;
        public static final int xrefreshview_header_text = 2131297949;
        public static final int xrefreshview_header_time = 2131297950;
        public static final int xscrollview = 2131297951;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_customview = 2131492913;
        public static final int activity_emptyview = 2131492921;
        public static final int activity_gridview = 2131492928;
        public static final int activity_listview = 2131492934;
        public static final int activity_main = 2131492940;
        public static final int activity_recyclerviews = 2131492974;
        public static final int activity_recylerview = 2131492975;
        public static final int activity_recylerview2 = 2131492976;
        public static final int activity_scrollview = 2131492978;
        public static final int activity_webview = 2131492989;
        public static final int adapter_scrollview = 2131492995;
        public static final int bannerview = 2131492999;
        public static final int gif_header = 2131493082;
        public static final int headerview = 2131493150;
        public static final int home_ads_view = 2131493152;
        public static final int item_left_recylerview = 2131493162;
        public static final int item_recylerview = 2131493163;
        public static final int item_right_recylerview = 2131493164;
        public static final int item_sticky = 2131493165;
        public static final int item_sticky_header = 2131493166;
        public static final int layout_emptyview = 2131493206;
        public static final int notification_action = 2131493285;
        public static final int notification_action_tombstone = 2131493286;
        public static final int notification_media_action = 2131493288;
        public static final int notification_media_cancel_action = 2131493289;
        public static final int notification_template_big_media = 2131493291;
        public static final int notification_template_big_media_custom = 2131493292;
        public static final int notification_template_big_media_narrow = 2131493293;
        public static final int notification_template_big_media_narrow_custom = 2131493294;
        public static final int notification_template_custom_big = 2131493295;
        public static final int notification_template_icon_group = 2131493296;
        public static final int notification_template_lines_media = 2131493297;
        public static final int notification_template_media = 2131493298;
        public static final int notification_template_media_custom = 2131493299;
        public static final int notification_template_part_chronometer = 2131493300;
        public static final int notification_template_part_time = 2131493301;
        public static final int smiley_headerview = 2131493337;
        public static final int waterdroplistview_header = 2131493365;
        public static final int xrefreshview_footer = 2131493366;
        public static final int xrefreshview_header = 2131493367;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131558400;
        public static final int menu_empty = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623978;
        public static final int xrefresh_ok = 2131624082;
        public static final int xrefreshview_arrow = 2131624083;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int horizontal = 2131689472;
        public static final int vertical = 2131689473;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755064;
        public static final int change = 2131755080;
        public static final int clear_data = 2131755089;
        public static final int clear_or_fill_data = 2131755090;
        public static final int click_to_refresh = 2131755091;
        public static final int status_bar_notification_info_overflow = 2131755300;
        public static final int xrefreshview_footer_hint_click = 2131755365;
        public static final int xrefreshview_footer_hint_complete = 2131755366;
        public static final int xrefreshview_footer_hint_fail = 2131755367;
        public static final int xrefreshview_footer_hint_normal = 2131755368;
        public static final int xrefreshview_footer_hint_ready = 2131755369;
        public static final int xrefreshview_footer_hint_release = 2131755370;
        public static final int xrefreshview_header_hint_loaded = 2131755371;
        public static final int xrefreshview_header_hint_loaded_fail = 2131755372;
        public static final int xrefreshview_header_hint_loading = 2131755373;
        public static final int xrefreshview_header_hint_normal = 2131755374;
        public static final int xrefreshview_header_hint_ready = 2131755375;
        public static final int xrefreshview_header_hint_refreshing = 2131755376;
        public static final int xrefreshview_never_refresh = 2131755377;
        public static final int xrefreshview_refresh_days_ago = 2131755378;
        public static final int xrefreshview_refresh_hours_ago = 2131755379;
        public static final int xrefreshview_refresh_justnow = 2131755380;
        public static final int xrefreshview_refresh_minutes_ago = 2131755381;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820559;
        public static final int AppTheme = 2131820565;
        public static final int Base_CardView = 2131820575;
        public static final int CardView = 2131820763;
        public static final int CardView_Dark = 2131820764;
        public static final int CardView_Light = 2131820765;
        public static final int TextAppearance_Compat_Notification = 2131820928;
        public static final int TextAppearance_Compat_Notification_Info = 2131820929;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820930;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820931;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820932;
        public static final int TextAppearance_Compat_Notification_Media = 2131820933;
        public static final int TextAppearance_Compat_Notification_Time = 2131820934;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820935;
        public static final int TextAppearance_Compat_Notification_Title = 2131820936;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820937;
        public static final int Widget_Compat_NotificationActionContainer = 2131821110;
        public static final int Widget_Compat_NotificationActionText = 2131821111;
        public static final int Widget_GifView = 2131821159;
        public static final int Widget_Support_CoordinatorLayout = 2131821158;

        private style() {
        }
    }
}
