/*
 * Maps each named resource of the app to the int handle under which Android's resource table
 * stores it, with one nested class per resource type: colors, dimensions, drawables, view ids,
 * integers, booleans, attributes, one array and strings. Each handle follows the 0xPPTTEEEE
 * layout: PP is the app package byte 0x7f, TT selects the type and EEEE the entry. That is why
 * R2.string.birthday (0x7f050057) and R2.id.birthday (0x7f0b00c1) never collide although they
 * share a name. Callers hand these ints to Resources or Context getters, or to findViewById, which
 * turn a handle into a value or a view.
 */
package com.calritia.wanshen;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * Holds no state of its own. All values live in the static nested classes, whose lowercase names
 * match Android resource type names, so a reference reads as R2.color.black or R2.id.btn_ok. Every
 * field is a static final int with a literal initializer, so it is a compile-time constant: it may
 * serve as a switch case label or an annotation argument, and javac copies its value into each
 * caller. A changed value therefore reaches a caller only once that caller is recompiled.
 */
public final class R2 {

	public static final class color {

        /**
         * Declared first, with entry 0x0000, because the declarations follow ASCII order, where an
         * uppercase W sorts ahead of every lowercase initial. That puts it before
         * action_bar_txt_color and far from the word_ colors at the end of the block. A search for
         * word_white finds nothing, because the name begins with the capital letter.
         */
        @ColorRes
        public static final int Word_white_deep = 0x7f0a0000;
        @ColorRes
        public static final int action_bar_txt_color = 0x7f0a0001;
        /**
         * The def, pres and sel variants hold three consecutive entries, 0x0002 to 0x0004, only
         * because their names sort next to each other. Code that picks a variant by press or
         * selection state should name each constant rather than add an offset to
         * actionbar_def_color, because nothing in the values promises that spacing.
         */
        @ColorRes
        public static final int actionbar_def_color = 0x7f0a0002;
        @ColorRes
        public static final int actionbar_pres_color = 0x7f0a0003;
        @ColorRes
        public static final int actionbar_sel_color = 0x7f0a0004;
        @ColorRes
        public static final int all_members_bg_color = 0x7f0a0005;
        @ColorRes
        public static final int black = 0x7f0a0006;
        @ColorRes
        public static final int blue = 0x7f0a0007;
        /**
         * The four cardview_ colors, entries 0x0008 to 0x000b, go with the
         * cardview_compat_inset_shadow, cardview_default_elevation and cardview_default_radius
         * dimensions and with the card attributes. Each is a separate handle and needs its own
         * getter call. The dimensions must go through a dimension getter and the colors through
         * getColor; mixing them up throws Resources.NotFoundException rather than returning a
         * wrong number.
         */
        @ColorRes
        public static final int cardview_dark_background = 0x7f0a0008;
        @ColorRes
        public static final int cardview_light_background = 0x7f0a0009;
        @ColorRes
        public static final int cardview_shadow_end_color = 0x7f0a000a;
        @ColorRes
        public static final int cardview_shadow_start_color = 0x7f0a000b;
        /**
         * chat_detail_hit_color and chat_detail_item_hit_color are two handles with entries 0x000c
         * and 0x000d. They may resolve to the same or different colors; nothing here ties them
         * together, so changing one resource leaves screens that use the other untouched.
         */
        @ColorRes
        public static final int chat_detail_hit_color = 0x7f0a000c;
        @ColorRes
        public static final int chat_detail_item_hit_color = 0x7f0a000d;
        @ColorRes
        public static final int chat_detail_split_line_color = 0x7f0a000e;
        @ColorRes
        public static final int chat_text_color = 0x7f0a000f;
        @ColorRes
        public static final int circle_brown = 0x7f0a0010;
        @ColorRes
        public static final int circular_progressbar_bg_color = 0x7f0a0011;
        @ColorRes
        public static final int circular_progressbar_color = 0x7f0a0012;
        @ColorRes
        public static final int color_bg = 0x7f0a0013;
        @ColorRes
        public static final int color_pink = 0x7f0a0014;
        @ColorRes
        public static final int color_red = 0x7f0a0015;
        @ColorRes
        public static final int color_view = 0x7f0a0016;
        @ColorRes
        public static final int color_yellow = 0x7f0a0017;
        @ColorRes
        public static final int contacts_pinner_bg = 0x7f0a0018;
        @ColorRes
        public static final int contacts_pinner_txt = 0x7f0a0019;
        @ColorRes
        public static final int contacts_txt_color = 0x7f0a001a;
        @ColorRes
        public static final int conv_list_split_line_color = 0x7f0a001b;
        @ColorRes
        public static final int darkgreen = 0x7f0a001c;
        @ColorRes
        public static final int dash_yellow = 0x7f0a001d;
        /**
         * Three default_circle_indicator_ colors open a family that spans several types: the
         * radius and stroke-width dimensions, the centered and snap booleans, and the orientation
         * integer. The attributes fillColor, pageColor, strokeColor, radius, centered and snap
         * belong with them. Each member must be read with the getter of its own type; for example,
         * default_circle_indicator_centered needs getBoolean and
         * default_circle_indicator_orientation needs getInteger.
         */
        @ColorRes
        public static final int default_circle_indicator_fill_color = 0x7f0a001e;
        @ColorRes
        public static final int default_circle_indicator_page_color = 0x7f0a001f;
        @ColorRes
        public static final int default_circle_indicator_stroke_color = 0x7f0a0020;
        /**
         * A single default cursor color with entry 0x0021. The drawable text_cursor_bg is a
         * separate handle at 0x7f02015d, so a cursor look may depend on both resources.
         */
        @ColorRes
        public static final int default_cursor_color = 0x7f0a0021;
        /**
         * The line-indicator defaults pair selected and unselected colors (0x0022 and 0x0023).
         * They go with the gap, line and stroke width dimensions, the
         * default_line_indicator_centered boolean and the gapWidth, lineWidth, strokeWidth,
         * selectedColor and unselectedColor attributes.
         */
        @ColorRes
        public static final int default_line_indicator_selected_color = 0x7f0a0022;
        @ColorRes
        public static final int default_line_indicator_unselected_color = 0x7f0a0023;
        /**
         * The title-indicator defaults run from 0x0024 to 0x0026 here. They continue in eight
         * default_title_indicator_ dimensions, the selected_bold boolean and the
         * footer_indicator_style and line_position integers. Those integer handles identify
         * integer resources; they are not style codes themselves, and getInteger must read them
         * before the results can be compared with anything.
         */
        @ColorRes
        public static final int default_title_indicator_footer_color = 0x7f0a0024;
        @ColorRes
        public static final int default_title_indicator_selected_color = 0x7f0a0025;
        @ColorRes
        public static final int default_title_indicator_text_color = 0x7f0a0026;
        /**
         * The only underline-indicator color. The related fade settings are the
         * default_underline_indicator_fades boolean and the fade_delay and fade_length integers,
         * which match the fades, fadeDelay and fadeLength attributes.
         */
        @ColorRes
        public static final int default_underline_indicator_selected_color = 0x7f0a0027;
        @ColorRes
        public static final int dialog_select_color = 0x7f0a0028;
        /**
         * A clickable and an unclickable color for the same button, at 0x0029 and 0x002a. Whatever
         * switches between them has to call the getter with the matching handle each time the
         * enabled state changes; the handles themselves carry no state.
         */
        @ColorRes
        public static final int finish_btn_clickable_color = 0x7f0a0029;
        @ColorRes
        public static final int finish_btn_unclickable_color = 0x7f0a002a;
        @ColorRes
        public static final int friend_content_text_color = 0x7f0a002b;
        /**
         * gray (0x002c) and grey (0x002e) are two different handles separated by green. They are
         * not aliases: each resolves to its own color resource, so replacing one with the other in
         * code can change what is drawn.
         */
        @ColorRes
        public static final int gray = 0x7f0a002c;
        @ColorRes
        public static final int green = 0x7f0a002d;
        @ColorRes
        public static final int grey = 0x7f0a002e;
        @ColorRes
        public static final int header_normal = 0x7f0a002f;
        @ColorRes
        public static final int header_pressed = 0x7f0a0030;
        /**
         * item_click_bg_color and the later menu_item_click_color and msg_list_item_sel_color are
         * separate handles for pressed or selected list rows. A change to one color resource does
         * not reach rows that use another.
         */
        @ColorRes
        public static final int item_click_bg_color = 0x7f0a0031;
        @ColorRes
        public static final int jpush_blue = 0x7f0a0032;
        /**
         * A search for the letter_hint_ prefix finds only letter_hint_start_color at 0x0034. Its
         * end counterpart is declared as leter_hint_end_color, one entry earlier at 0x0033,
         * because that spelling sorts first. Both must be referenced exactly as spelled.
         */
        @ColorRes
        public static final int leter_hint_end_color = 0x7f0a0033;
        @ColorRes
        public static final int letter_hint_start_color = 0x7f0a0034;
        @ColorRes
        public static final int light_blue = 0x7f0a0035;
        @ColorRes
        public static final int line_attention = 0x7f0a0036;
        @ColorRes
        public static final int line_black = 0x7f0a0037;
        @ColorRes
        public static final int line_gray = 0x7f0a0038;
        /**
         * The login button default and selected colors sit at 0x0039 and 0x003a. The
         * re_login_btn_def_color further down is a separate handle, so the two buttons do not
         * share a color resource.
         */
        @ColorRes
        public static final int login_btn_def_color = 0x7f0a0039;
        @ColorRes
        public static final int login_btn_sel_color = 0x7f0a003a;
        @ColorRes
        public static final int login_split_line_color = 0x7f0a003b;
        @ColorRes
        public static final int login_txt_hint_color = 0x7f0a003c;
        /**
         * The split-line colors for the main view, profile pages, login, register, conversation
         * list, chat detail and friend selection are all separate handles. Changing the divider
         * color app-wide therefore means changing each of these resources, not just one.
         */
        @ColorRes
        public static final int main_view_split_line_color = 0x7f0a003d;
        @ColorRes
        public static final int me_info_edit_color = 0x7f0a003e;
        @ColorRes
        public static final int me_info_hint_color = 0x7f0a003f;
        @ColorRes
        public static final int me_no_picture_color = 0x7f0a0040;
        @ColorRes
        public static final int me_split_line_color = 0x7f0a0041;
        @ColorRes
        public static final int menu_item_back_pres_color = 0x7f0a0042;
        @ColorRes
        public static final int menu_item_click_color = 0x7f0a0043;
        @ColorRes
        public static final int menu_section_header = 0x7f0a0044;
        @ColorRes
        public static final int msg_list_item_sel_color = 0x7f0a0045;
        /**
         * Goes with the drawable disconnect_icon (0x7f02005c), the view id network_disconnected_iv
         * (0x7f0b019b) and the string network_disconnected_hint (0x7f05015d). They are four
         * handles of four types, each resolved by a different getter.
         */
        @ColorRes
        public static final int network_disconnected_bg_color = 0x7f0a0046;
        @ColorRes
        public static final int point_yellow = 0x7f0a0047;
        /**
         * re_login_btn_def_color (0x0048) and relogin_txt_color (0x004b) spell the same prefix two
         * ways. The names do not sort together, so a search for either spelling misses the other.
         */
        @ColorRes
        public static final int re_login_btn_def_color = 0x7f0a0048;
        @ColorRes
        public static final int regist_photo_focus_color = 0x7f0a0049;
        @ColorRes
        public static final int register_split_line_color = 0x7f0a004a;
        @ColorRes
        public static final int relogin_txt_color = 0x7f0a004b;
        @ColorRes
        public static final int reset_password_title_color = 0x7f0a004c;
        @ColorRes
        public static final int section_color = 0x7f0a004d;
        @ColorRes
        public static final int section_text_color = 0x7f0a004e;
        @ColorRes
        public static final int select_friend_item_split_color = 0x7f0a004f;
        @ColorRes
        public static final int sidebar_text_color = 0x7f0a0050;
        @ColorRes
        public static final int swich_user_sel_color = 0x7f0a0051;
        @ColorRes
        public static final int titlebar_bg_color = 0x7f0a0052;
        /**
         * Color resources may carry an alpha channel. getColor returns the full ARGB int, so a
         * translucent background keeps its transparency only if the caller passes that whole int
         * on.
         */
        @ColorRes
        public static final int translucent_background = 0x7f0a0053;
        /**
         * The vpi__ colors, with a doubled underscore, come as holo dark and light pairs. The
         * doubled underscore is part of each name and must be kept when referring to them.
         */
        @ColorRes
        public static final int vpi__background_holo_dark = 0x7f0a0054;
        @ColorRes
        public static final int vpi__background_holo_light = 0x7f0a0055;
        @ColorRes
        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0a0056;
        @ColorRes
        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0a0057;
        @ColorRes
        public static final int vpi__bright_foreground_holo_dark = 0x7f0a0058;
        @ColorRes
        public static final int vpi__bright_foreground_holo_light = 0x7f0a0059;
        @ColorRes
        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0a005a;
        @ColorRes
        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0a005b;
        /**
         * Out of sequence: vpi__dark_theme holds 0x0065 and vpi__light_theme holds 0x0066, yet
         * both are declared before white at 0x005c. The values therefore do not rise in
         * declaration order here. Code that needs the range of color handles must take the minimum
         * and maximum over the values, not the first and last declared fields.
         */
        @ColorRes
        public static final int vpi__dark_theme = 0x7f0a0065;
        @ColorRes
        public static final int vpi__light_theme = 0x7f0a0066;
        /**
         * The sequence resumes here: white at 0x005c, then the word_ colors up to 0x0064. This
         * range sits between vpi__bright_foreground_inverse_holo_light at 0x005b and the two vpi__
         * theme colors above.
         */
        @ColorRes
        public static final int white = 0x7f0a005c;
        /**
         * word_black, word_black_dark and word_black_light are three entries in a row, and the
         * gray set follows the same plain, deep and light pattern. The name suffixes describe
         * nothing the code enforces; which color is darker depends only on the resource
         * definitions.
         */
        @ColorRes
        public static final int word_black = 0x7f0a005d;
        @ColorRes
        public static final int word_black_dark = 0x7f0a005e;
        @ColorRes
        public static final int word_black_light = 0x7f0a005f;
        @ColorRes
        public static final int word_blue = 0x7f0a0060;
        @ColorRes
        public static final int word_brown = 0x7f0a0061;
        @ColorRes
        public static final int word_gray = 0x7f0a0062;
        @ColorRes
        public static final int word_gray_deep = 0x7f0a0063;
        /**
         * Declared last, but 0x0064 is not the highest color entry; the two vpi__ theme colors
         * hold 0x0065 and 0x0066.
         */
        @ColorRes
        public static final int word_gray_light = 0x7f0a0064;
    }

    /**
     * Dimension handles carry type byte 0x07 and resolve to pixels scaled for the device.
     * getDimension returns a float, getDimensionPixelSize rounds to an int and
     * getDimensionPixelOffset truncates. A value that works out to 10.6 px gives 10.6, 11 and 10
     * respectively. getDimensionPixelSize also turns a nonzero size that would round to 0 into 1,
     * which suits borders and strokes.
     */
    public static final class dimen {

        /**
         * The activity margins are two separate handles, horizontal at 0x0000 and vertical at
         * 0x0001. Layout or code that wants equal margins on all sides must read both.
         */
        @DimenRes
        public static final int activity_horizontal_margin = 0x7f070000;
        @DimenRes
        public static final int activity_vertical_margin = 0x7f070001;
        /**
         * Text sizes read with getDimension are already in pixels. TextView.setTextSize(float)
         * treats its argument as scaled pixels, so passing a pixel value there scales it a second
         * time. setTextSize(TypedValue.COMPLEX_UNIT_PX, value) keeps it unchanged.
         */
        @DimenRes
        public static final int add_friend_txt_size = 0x7f070002;
        /**
         * The three cardview_ dimensions sit at 0x0003 to 0x0005, next to the cardview_ colors and
         * the cardElevation and cardCornerRadius attributes. Elevation read with getDimension is a
         * float pixel value, which matches what View.setElevation expects.
         */
        @DimenRes
        public static final int cardview_compat_inset_shadow = 0x7f070003;
        @DimenRes
        public static final int cardview_default_elevation = 0x7f070004;
        @DimenRes
        public static final int cardview_default_radius = 0x7f070005;
        /**
         * chat_head_icon_size, item_head_icon_size, login_regist_head_icon_size and
         * me_head_icon_size are four separate handles. An avatar looks the same on every screen
         * only if all four resources resolve to the same size.
         */
        @DimenRes
        public static final int chat_head_icon_size = 0x7f070006;
        @DimenRes
        public static final int contact_item_padding_left = 0x7f070007;
        /**
         * default_btn_radius is read as a pixel value; used as a corner radius, it must not be
         * scaled again.
         */
        @DimenRes
        public static final int default_btn_radius = 0x7f070008;
        /**
         * The circle indicator's radius and stroke width are separate dimensions. Reading them
         * with getDimension keeps the fractional pixels that drawing code works with;
         * getDimensionPixelSize would round them, for example 2.5 px to 3.
         */
        @DimenRes
        public static final int default_circle_indicator_radius = 0x7f070009;
        @DimenRes
        public static final int default_circle_indicator_stroke_width = 0x7f07000a;
        @DimenRes
        public static final int default_line_indicator_gap_width = 0x7f07000b;
        @DimenRes
        public static final int default_line_indicator_line_width = 0x7f07000c;
        @DimenRes
        public static final int default_line_indicator_stroke_width = 0x7f07000d;
        /**
         * The four default_padding_ handles are declared bottom, left, right, top (0x000e to
         * 0x0011), but View.setPadding takes left, top, right, bottom. Passing the resolved values
         * in declaration order would put the bottom padding on the left edge.
         */
        @DimenRes
        public static final int default_padding_bottom = 0x7f07000e;
        @DimenRes
        public static final int default_padding_left = 0x7f07000f;
        @DimenRes
        public static final int default_padding_right = 0x7f070010;
        @DimenRes
        public static final int default_padding_top = 0x7f070011;
        /**
         * The eight default_title_indicator_ dimensions run from 0x0012 to 0x0019. They go with
         * the clipPadding, footerIndicatorHeight, footerIndicatorUnderlinePadding,
         * footerLineHeight, footerPadding, titlePadding and topPadding attributes and with
         * default_title_indicator_text_size, which is a text size read in pixels.
         */
        @DimenRes
        public static final int default_title_indicator_clip_padding = 0x7f070012;
        @DimenRes
        public static final int default_title_indicator_footer_indicator_height = 0x7f070013;
        @DimenRes
        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f070014;
        @DimenRes
        public static final int default_title_indicator_footer_line_height = 0x7f070015;
        @DimenRes
        public static final int default_title_indicator_footer_padding = 0x7f070016;
        @DimenRes
        public static final int default_title_indicator_text_size = 0x7f070017;
        @DimenRes
        public static final int default_title_indicator_title_padding = 0x7f070018;
        @DimenRes
        public static final int default_title_indicator_top_padding = 0x7f070019;
        /**
         * The drop_down_list_header_ dimensions go with the view id
         * drop_down_list_header_progress_bar and with the isDropDownStyle, isOnBottomStyle and
         * isAutoLoadOnBottom attributes. The release_min_distance handle identifies a dimension
         * resource; it is not a distance, so it must be resolved before it is compared with a
         * scroll offset.
         */
        @DimenRes
        public static final int drop_down_list_header_padding_bottom = 0x7f07001a;
        @DimenRes
        public static final int drop_down_list_header_padding_top = 0x7f07001b;
        @DimenRes
        public static final int drop_down_list_header_progress_bar_height = 0x7f07001c;
        @DimenRes
        public static final int drop_down_list_header_release_min_distance = 0x7f07001d;
        /**
         * Horizontal and vertical padding for headers and footers are two handles, left-right at
         * 0x001e and top-bottom at 0x001f, and each applies to both sides of its axis.
         */
        @DimenRes
        public static final int header_footer_left_right_padding = 0x7f07001e;
        @DimenRes
        public static final int header_footer_top_bottom_padding = 0x7f07001f;
        /**
         * indicator_corner_radius, indicator_internal_padding and indicator_right_padding belong
         * with the drawables indicator_arrow, indicator_bg_bottom and indicator_bg_top, although
         * nothing in the handles links them.
         */
        @DimenRes
        public static final int indicator_corner_radius = 0x7f070020;
        @DimenRes
        public static final int indicator_internal_padding = 0x7f070021;
        @DimenRes
        public static final int indicator_right_padding = 0x7f070022;
        @DimenRes
        public static final int item_head_icon_size = 0x7f070023;
        /**
         * item_touch_helper_max_drag_scroll_per_frame is a dimension. The similarly prefixed
         * item_touch_helper_previous_elevation is a view id (0x7f0b0001), so the two need
         * different APIs despite the shared prefix.
         */
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070024;
        @DimenRes
        public static final int login_email_txt_size = 0x7f070025;
        @DimenRes
        public static final int login_regist_head_icon_size = 0x7f070026;
        @DimenRes
        public static final int me_head_icon_size = 0x7f070027;
        /**
         * msg_del_offset resolves to a pixel offset. If the code compares it with a touch
         * coordinate, both sides are in pixels and no further conversion is needed.
         */
        @DimenRes
        public static final int msg_del_offset = 0x7f070028;
        @DimenRes
        public static final int save_btn_height = 0x7f070029;
        /**
         * The six text_ size handles are declared default, large, medium, minimum, normal, small
         * (0x002a to 0x002f). That is alphabetical order, not an order of size, so neither the
         * names nor the values say which text is larger; only the resolved dimensions do.
         */
        @DimenRes
        public static final int text_default_size = 0x7f07002a;
        @DimenRes
        public static final int text_large_size = 0x7f07002b;
        @DimenRes
        public static final int text_medium_size = 0x7f07002c;
        @DimenRes
        public static final int text_minimum_size = 0x7f07002d;
        @DimenRes
        public static final int text_normal_size = 0x7f07002e;
        @DimenRes
        public static final int text_small_size = 0x7f07002f;
        /**
         * The title bar height and title text size are separate. A taller bar does not enlarge its
         * text unless title_bar_txt_size is changed as well.
         */
        @DimenRes
        public static final int title_bar_height = 0x7f070030;
        @DimenRes
        public static final int title_bar_txt_size = 0x7f070031;
        /**
         * The last dimension, at entry 0x0032. The dimen block runs from 0x0000 to 0x0032 in
         * declaration order with no values out of place.
         */
        @DimenRes
        public static final int view_left_right_padding = 0x7f070032;
    }

    /**
     * Drawable handles carry type byte 0x02. A getter such as ContextCompat.getDrawable returns a
     * Drawable that may share its constant state with other Drawables loaded from the same handle.
     * Changing a tint or alpha without calling mutate() first can therefore change every view
     * showing that resource.
     */
    public static final class drawable {

        /**
         * area is also a string name (0x7f050043). The two handles differ only in the type byte
         * (02 against 05), so calling getString with R2.drawable.area fails with
         * Resources.NotFoundException rather than returning text.
         */
        @DrawableRes
        public static final int area = 0x7f020000;
        @DrawableRes
        public static final int arrow = 0x7f020001;
        /**
         * back_btn (0x0002) and back_btn_bg (0x0003) are two handles. A view can show one as its
         * image and the other as its background, so the back button's look may depend on both
         * resources.
         */
        @DrawableRes
        public static final int back_btn = 0x7f020002;
        @DrawableRes
        public static final int back_btn_bg = 0x7f020003;
        @DrawableRes
        public static final int bg_all_white = 0x7f020004;
        /**
         * The digit in names such as bg_all_white2 and bg_et2 is part of the name and says nothing
         * about the value. bg_all_white2 is simply the next entry, 0x0005, after bg_all_white at
         * 0x0004.
         */
        @DrawableRes
        public static final int bg_all_white2 = 0x7f020005;
        @DrawableRes
        public static final int bg_avatar_gray = 0x7f020006;
        @DrawableRes
        public static final int bg_btn_add_cate = 0x7f020007;
        @DrawableRes
        public static final int bg_btn_black = 0x7f020008;
        @DrawableRes
        public static final int bg_btn_cate = 0x7f020009;
        @DrawableRes
        public static final int bg_btn_cate_red = 0x7f02000a;
        @DrawableRes
        public static final int bg_btn_female = 0x7f02000b;
        @DrawableRes
        public static final int bg_btn_gray = 0x7f02000c;
        @DrawableRes
        public static final int bg_btn_guide = 0x7f02000d;
        @DrawableRes
        public static final int bg_btn_male = 0x7f02000e;
        @DrawableRes
        public static final int bg_btn_pay = 0x7f02000f;
        @DrawableRes
        public static final int bg_btn_red = 0x7f020010;
        @DrawableRes
        public static final int bg_btn_white = 0x7f020011;
        @DrawableRes
        public static final int bg_btn_wx = 0x7f020012;
        /**
         * bg_btn_yellow through bg_btn_yellow5 and bg_btn_yellow_light take 0x0013 to 0x0018 in
         * name order. The numbered variants are independent resources; code that picks one from a
         * number should use an explicit table, because the spacing follows from sort order alone.
         */
        @DrawableRes
        public static final int bg_btn_yellow = 0x7f020013;
        @DrawableRes
        public static final int bg_btn_yellow2 = 0x7f020014;
        @DrawableRes
        public static final int bg_btn_yellow3 = 0x7f020015;
        @DrawableRes
        public static final int bg_btn_yellow4 = 0x7f020016;
        @DrawableRes
        public static final int bg_btn_yellow5 = 0x7f020017;
        @DrawableRes
        public static final int bg_btn_yellow_light = 0x7f020018;
        /**
         * The bg_circle_ drawables, including bg_circle_viewpage1 and bg_circle_viewpage2, are
         * separate handles. Highlighting a page dot by swapping between the two viewpage variants
         * takes two setBackgroundResource-style calls with distinct constants.
         */
        @DrawableRes
        public static final int bg_circle_bao = 0x7f020019;
        @DrawableRes
        public static final int bg_circle_black = 0x7f02001a;
        @DrawableRes
        public static final int bg_circle_red = 0x7f02001b;
        @DrawableRes
        public static final int bg_circle_viewpage1 = 0x7f02001c;
        @DrawableRes
        public static final int bg_circle_viewpage2 = 0x7f02001d;
        @DrawableRes
        public static final int bg_circle_yellow = 0x7f02001e;
        @DrawableRes
        public static final int bg_default = 0x7f02001f;
        @DrawableRes
        public static final int bg_empty_black = 0x7f020020;
        @DrawableRes
        public static final int bg_empty_black2 = 0x7f020021;
        @DrawableRes
        public static final int bg_empty_black3 = 0x7f020022;
        @DrawableRes
        public static final int bg_empty_circle_yellow = 0x7f020023;
        @DrawableRes
        public static final int bg_empty_yellow = 0x7f020024;
        @DrawableRes
        public static final int bg_empty_yellow2 = 0x7f020025;
        /**
         * bg_et, bg_et2, bg_et3, bg_et4 and bg_et4_blue are five separate backgrounds for input
         * fields, alongside bg_et_refund, bg_et_review and bg_et_search. Restyling all input
         * fields means touching each resource.
         */
        @DrawableRes
        public static final int bg_et = 0x7f020026;
        @DrawableRes
        public static final int bg_et2 = 0x7f020027;
        @DrawableRes
        public static final int bg_et3 = 0x7f020028;
        @DrawableRes
        public static final int bg_et4 = 0x7f020029;
        @DrawableRes
        public static final int bg_et4_blue = 0x7f02002a;
        @DrawableRes
        public static final int bg_et_refund = 0x7f02002b;
        @DrawableRes
        public static final int bg_et_review = 0x7f02002c;
        @DrawableRes
        public static final int bg_et_search = 0x7f02002d;
        /**
         * Each of bg_gongjue, bg_guowang, bg_pingmin, bg_qishi and bg_wangzi has an icon_
         * counterpart with the same suffix, for example icon_gongjue at 0x00a3. Nothing here links
         * a background to its icon, so code that shows them together must name both constants.
         */
        @DrawableRes
        public static final int bg_gongjue = 0x7f02002e;
        @DrawableRes
        public static final int bg_guowang = 0x7f02002f;
        @DrawableRes
        public static final int bg_item_couponlist = 0x7f020030;
        @DrawableRes
        public static final int bg_mine = 0x7f020031;
        @DrawableRes
        public static final int bg_nickname = 0x7f020032;
        /**
         * bg_null_avatar, bg_null_avatar2, bg_null_avatar_gray and bg_avatar_gray are four
         * placeholder handles, next to head_icon, head_icon_boby and head_icon_girl further on.
         * Which placeholder a screen shows depends on which constant its code passes.
         */
        @DrawableRes
        public static final int bg_null_avatar = 0x7f020033;
        @DrawableRes
        public static final int bg_null_avatar2 = 0x7f020034;
        @DrawableRes
        public static final int bg_null_avatar_gray = 0x7f020035;
        @DrawableRes
        public static final int bg_null_pic = 0x7f020036;
        /**
         * The progress-bar drawables are spread out: bg_pbar_bottom, bg_pbar_gray and
         * bg_pbar_yellow here, icon_bg_pbar, pbar_blue and pbar_bottom later, and
         * progressbar_horizontal_1. bg_pbar_bottom and pbar_bottom are different handles (0x0037
         * and 0x0137).
         */
        @DrawableRes
        public static final int bg_pbar_bottom = 0x7f020037;
        @DrawableRes
        public static final int bg_pbar_gray = 0x7f020038;
        @DrawableRes
        public static final int bg_pbar_yellow = 0x7f020039;
        @DrawableRes
        public static final int bg_pingmin = 0x7f02003a;
        @DrawableRes
        public static final int bg_qishi = 0x7f02003b;
        @DrawableRes
        public static final int bg_transparent = 0x7f02003c;
        @DrawableRes
        public static final int bg_wangzi = 0x7f02003d;
        /**
         * The same name appears in three types: drawable birthday 0x7f02003e, view id birthday
         * 0x7f0b00c1 and string birthday 0x7f050057. Only the type byte and entry separate them,
         * so an import or qualifier slip, such as R2.id instead of R2.drawable, still compiles and
         * fails only at run time.
         */
        @DrawableRes
        public static final int birthday = 0x7f02003e;
        @DrawableRes
        public static final int black_list = 0x7f02003f;
        @DrawableRes
        public static final int bottom_rounded_bg = 0x7f020040;
        @DrawableRes
        public static final int business_card = 0x7f020041;
        @DrawableRes
        public static final int button_yingdaoye_lijitiyan = 0x7f020042;
        @DrawableRes
        public static final int button_yingdaoye_zhucedenglu = 0x7f020043;
        @DrawableRes
        public static final int button_yue_fabuyuehui = 0x7f020044;
        @DrawableRes
        public static final int button_yue_faxianyuehui = 0x7f020045;
        /**
         * cancel_record and canceling_record sit at 0x0046 and 0x0047. They are distinct images,
         * next to the mic_ frames and volume-related handles used while recording.
         */
        @DrawableRes
        public static final int cancel_record = 0x7f020046;
        @DrawableRes
        public static final int canceling_record = 0x7f020047;
        /**
         * The chat_detail drawables (chat_detail, chat_detail_add, chat_detail_btn_bg,
         * chat_detail_del) share a prefix with the chat_detail_ view ids and colors. The handles
         * of different types are unrelated numbers, for example drawable chat_detail_add
         * 0x7f020049 and string chat_detail_add 0x7f050070.
         */
        @DrawableRes
        public static final int chat_detail = 0x7f020048;
        @DrawableRes
        public static final int chat_detail_add = 0x7f020049;
        @DrawableRes
        public static final int chat_detail_btn_bg = 0x7f02004a;
        @DrawableRes
        public static final int chat_detail_del = 0x7f02004b;
        @DrawableRes
        public static final int chat_input_bg = 0x7f02004c;
        @DrawableRes
        public static final int contacts_item_bg = 0x7f02004d;
        @DrawableRes
        public static final int dash_line = 0x7f02004e;
        /**
         * default_check_box_checked and default_check_box_style, together with the
         * round_check_box_ trio later on, are separate check-box images. A checked state changes
         * the picture only through whatever selects between these handles.
         */
        @DrawableRes
        public static final int default_check_box_checked = 0x7f02004f;
        @DrawableRes
        public static final int default_check_box_style = 0x7f020050;
        @DrawableRes
        public static final int default_image = 0x7f020051;
        @DrawableRes
        public static final int default_input_bg = 0x7f020052;
        @DrawableRes
        public static final int default_ptr_flip = 0x7f020053;
        @DrawableRes
        public static final int default_ptr_rotate = 0x7f020054;
        /**
         * delete_member and delete_member_pre are consecutive entries 0x0055 and 0x0056; the
         * second name carries the suffix used for a pressed variant elsewhere in this block.
         */
        @DrawableRes
        public static final int delete_member = 0x7f020055;
        @DrawableRes
        public static final int delete_member_pre = 0x7f020056;
        /**
         * dialog_bottom_btn_bg, dialog_bottom_left_btn, dialog_bottom_right_btn,
         * dialog_default_style and dialog_top_btn_bg are separate drawables. A dialog whose
         * buttons must match has to use the same resources, or identically defined ones, for each
         * button.
         */
        @DrawableRes
        public static final int dialog_bottom_btn_bg = 0x7f020057;
        @DrawableRes
        public static final int dialog_bottom_left_btn = 0x7f020058;
        @DrawableRes
        public static final int dialog_bottom_right_btn = 0x7f020059;
        @DrawableRes
        public static final int dialog_default_style = 0x7f02005a;
        @DrawableRes
        public static final int dialog_top_btn_bg = 0x7f02005b;
        @DrawableRes
        public static final int disconnect_icon = 0x7f02005c;
        @DrawableRes
        public static final int download_image_btn_bg = 0x7f02005d;
        @DrawableRes
        public static final int drop_down_menu_bg = 0x7f02005e;
        @DrawableRes
        public static final int edit_text_bg = 0x7f02005f;
        @DrawableRes
        public static final int expression1 = 0x7f020060;
        @DrawableRes
        public static final int fetch_failed = 0x7f020061;
        @DrawableRes
        public static final int friends_ico2 = 0x7f020062;
        @DrawableRes
        public static final int group = 0x7f020063;
        @DrawableRes
        public static final int group_chat_detail = 0x7f020064;
        @DrawableRes
        public static final int head_icon = 0x7f020065;
        @DrawableRes
        public static final int head_icon_boby = 0x7f020066;
        @DrawableRes
        public static final int head_icon_girl = 0x7f020067;
        /**
         * ic_bg_btn_gray and ic_bg_btn_red are distinct from bg_btn_gray and bg_btn_red (0x000c
         * and 0x0010). The ic_ prefix makes them different names with different entries, 0x0068
         * and 0x0069.
         */
        @DrawableRes
        public static final int ic_bg_btn_gray = 0x7f020068;
        @DrawableRes
        public static final int ic_bg_btn_red = 0x7f020069;
        @DrawableRes
        public static final int ic_bg_hot = 0x7f02006a;
        /**
         * ic_launcher is resolved like any other drawable here; as a handle it is the plain int
         * 0x7f02006b and carries no special meaning in this class.
         */
        @DrawableRes
        public static final int ic_launcher = 0x7f02006b;
        @DrawableRes
        public static final int ic_location = 0x7f02006c;
        /**
         * The ic_richpush_ drawables and richpush_btn_selector share a prefix with the view ids
         * imgRichpushBtnBack, rlRichpushTitleBar and tvRichpushTitle, which are camel-cased. A
         * search must allow for both spellings to find every related handle.
         */
        @DrawableRes
        public static final int ic_richpush_actionbar_back = 0x7f02006d;
        @DrawableRes
        public static final int ic_richpush_actionbar_divider = 0x7f02006e;
        /**
         * Five similar search images exist: ico_search 0x006f, ico_search2 0x0070, icon_search
         * 0x00d6, icon_search2 0x00d7 and search 0x0149, plus icon_search_none. The compiler
         * accepts any of them, so a one-letter slip in the prefix shows a different image without
         * any error.
         */
        @DrawableRes
        public static final int ico_search = 0x7f02006f;
        @DrawableRes
        public static final int ico_search2 = 0x7f020070;
        @DrawableRes
        public static final int icon_account = 0x7f020071;
        @DrawableRes
        public static final int icon_addpic = 0x7f020072;
        @DrawableRes
        public static final int icon_addproject = 0x7f020073;
        @DrawableRes
        public static final int icon_agree = 0x7f020074;
        @DrawableRes
        public static final int icon_agree2 = 0x7f020075;
        @DrawableRes
        public static final int icon_alipay = 0x7f020076;
        @DrawableRes
        public static final int icon_attest = 0x7f020077;
        @DrawableRes
        public static final int icon_attest2 = 0x7f020078;
        @DrawableRes
        public static final int icon_avatar = 0x7f020079;
        @DrawableRes
        public static final int icon_back = 0x7f02007a;
        @DrawableRes
        public static final int icon_balance = 0x7f02007b;
        @DrawableRes
        public static final int icon_bao = 0x7f02007c;
        @DrawableRes
        public static final int icon_bg_coupon = 0x7f02007d;
        @DrawableRes
        public static final int icon_bg_delete = 0x7f02007e;
        @DrawableRes
        public static final int icon_bg_pbar = 0x7f02007f;
        @DrawableRes
        public static final int icon_cache = 0x7f020080;
        @DrawableRes
        public static final int icon_call = 0x7f020081;
        @DrawableRes
        public static final int icon_camera = 0x7f020082;
        /**
         * Names ending in _on, such as icon_car_on, icon_home_on and icon_mine_on, take the entry
         * right after their plain form. That only reflects the sort order: selected-state code
         * should name both constants rather than add 1 to the plain one.
         */
        @DrawableRes
        public static final int icon_car = 0x7f020083;
        @DrawableRes
        public static final int icon_car_on = 0x7f020084;
        @DrawableRes
        public static final int icon_cart_empty = 0x7f020085;
        @DrawableRes
        public static final int icon_changepassword = 0x7f020086;
        /**
         * Several on/off pairs exist side by side: icon_check_off/on, icon_select_off/on and
         * icon_select_off2/on2 here, and later price_select_off/on, select_off/on, slip_off/on and
         * icon_star_off/on. Each pair is independent, so swapping icons for one control does not
         * change the others.
         */
        @DrawableRes
        public static final int icon_check_off = 0x7f020087;
        @DrawableRes
        public static final int icon_check_on = 0x7f020088;
        @DrawableRes
        public static final int icon_chenking = 0x7f020089;
        @DrawableRes
        public static final int icon_clear = 0x7f02008a;
        @DrawableRes
        public static final int icon_client_false = 0x7f02008b;
        @DrawableRes
        public static final int icon_close = 0x7f02008c;
        @DrawableRes
        public static final int icon_complaints = 0x7f02008d;
        @DrawableRes
        public static final int icon_coupon = 0x7f02008e;
        @DrawableRes
        public static final int icon_del = 0x7f02008f;
        @DrawableRes
        public static final int icon_delete = 0x7f020090;
        @DrawableRes
        public static final int icon_dojob = 0x7f020091;
        @DrawableRes
        public static final int icon_dojob_on = 0x7f020092;
        @DrawableRes
        public static final int icon_dongtai = 0x7f020093;
        @DrawableRes
        public static final int icon_dongtai_click = 0x7f020094;
        @DrawableRes
        public static final int icon_dynamiclist = 0x7f020095;
        @DrawableRes
        public static final int icon_exit = 0x7f020096;
        @DrawableRes
        public static final int icon_female = 0x7f020097;
        @DrawableRes
        public static final int icon_female_age = 0x7f020098;
        @DrawableRes
        public static final int icon_find = 0x7f020099;
        @DrawableRes
        public static final int icon_find_on = 0x7f02009a;
        @DrawableRes
        public static final int icon_findactivities = 0x7f02009b;
        @DrawableRes
        public static final int icon_finddynamic = 0x7f02009c;
        @DrawableRes
        public static final int icon_findgames = 0x7f02009d;
        @DrawableRes
        public static final int icon_findorders = 0x7f02009e;
        @DrawableRes
        public static final int icon_gcoding = 0x7f02009f;
        @DrawableRes
        public static final int icon_gerenzhuye_guanzhuyuanjiao = 0x7f0200a0;
        @DrawableRes
        public static final int icon_gerenzhuye_liaotian = 0x7f0200a1;
        @DrawableRes
        public static final int icon_gerenzhuye_yuewan_png = 0x7f0200a2;
        @DrawableRes
        public static final int icon_gongjue = 0x7f0200a3;
        /**
         * icon_guide1, icon_guide2 and icon_guide3 (0x00a4 to 0x00a6) pair by number with the
         * strings guide_text1 to guide_text3 (0x7f050108 to 0x7f05010a). The pairing is by name
         * only, so an index-based pager must keep its image and text arrays in the same order.
         */
        @DrawableRes
        public static final int icon_guide1 = 0x7f0200a4;
        @DrawableRes
        public static final int icon_guide2 = 0x7f0200a5;
        @DrawableRes
        public static final int icon_guide3 = 0x7f0200a6;
        @DrawableRes
        public static final int icon_guowang = 0x7f0200a7;
        @DrawableRes
        public static final int icon_help = 0x7f0200a8;
        @DrawableRes
        public static final int icon_home = 0x7f0200a9;
        @DrawableRes
        public static final int icon_home_on = 0x7f0200aa;
        @DrawableRes
        public static final int icon_hot_red = 0x7f0200ab;
        @DrawableRes
        public static final int icon_hot_white = 0x7f0200ac;
        @DrawableRes
        public static final int icon_house = 0x7f0200ad;
        @DrawableRes
        public static final int icon_house_on = 0x7f0200ae;
        @DrawableRes
        public static final int icon_idcard = 0x7f0200af;
        @DrawableRes
        public static final int icon_idcard_on = 0x7f0200b0;
        @DrawableRes
        public static final int icon_income = 0x7f0200b1;
        @DrawableRes
        public static final int icon_income_on = 0x7f0200b2;
        /**
         * icon_level_fail, icon_level_off and icon_level_on are three states, declared
         * alphabetically rather than in any process order. Which one appears is decided where the
         * handle is chosen.
         */
        @DrawableRes
        public static final int icon_level_fail = 0x7f0200b3;
        @DrawableRes
        public static final int icon_level_off = 0x7f0200b4;
        @DrawableRes
        public static final int icon_level_on = 0x7f0200b5;
        @DrawableRes
        public static final int icon_location = 0x7f0200b6;
        @DrawableRes
        public static final int icon_logo = 0x7f0200b7;
        @DrawableRes
        public static final int icon_male = 0x7f0200b8;
        @DrawableRes
        public static final int icon_male_age = 0x7f0200b9;
        @DrawableRes
        public static final int icon_member = 0x7f0200ba;
        @DrawableRes
        public static final int icon_message = 0x7f0200bb;
        @DrawableRes
        public static final int icon_message_on = 0x7f0200bc;
        @DrawableRes
        public static final int icon_mine = 0x7f0200bd;
        @DrawableRes
        public static final int icon_mine_on = 0x7f0200be;
        @DrawableRes
        public static final int icon_money = 0x7f0200bf;
        /**
         * icon_next, icon_next2, icon_next3 and icon_next_white are four separate arrow images at
         * 0x00c0 to 0x00c3. Picking the wrong one still compiles and only looks different.
         */
        @DrawableRes
        public static final int icon_next = 0x7f0200c0;
        @DrawableRes
        public static final int icon_next2 = 0x7f0200c1;
        @DrawableRes
        public static final int icon_next3 = 0x7f0200c2;
        @DrawableRes
        public static final int icon_next_white = 0x7f0200c3;
        @DrawableRes
        public static final int icon_off = 0x7f0200c4;
        @DrawableRes
        public static final int icon_on = 0x7f0200c5;
        @DrawableRes
        public static final int icon_order = 0x7f0200c6;
        @DrawableRes
        public static final int icon_order_empty = 0x7f0200c7;
        @DrawableRes
        public static final int icon_order_history = 0x7f0200c8;
        @DrawableRes
        public static final int icon_personnearby = 0x7f0200c9;
        @DrawableRes
        public static final int icon_photoreview = 0x7f0200ca;
        @DrawableRes
        public static final int icon_pic = 0x7f0200cb;
        @DrawableRes
        public static final int icon_pic_on = 0x7f0200cc;
        @DrawableRes
        public static final int icon_pingmin = 0x7f0200cd;
        @DrawableRes
        public static final int icon_point = 0x7f0200ce;
        @DrawableRes
        public static final int icon_points = 0x7f0200cf;
        @DrawableRes
        public static final int icon_qishi = 0x7f0200d0;
        @DrawableRes
        public static final int icon_reserve = 0x7f0200d1;
        @DrawableRes
        public static final int icon_review = 0x7f0200d2;
        @DrawableRes
        public static final int icon_reviewlist = 0x7f0200d3;
        @DrawableRes
        public static final int icon_reward = 0x7f0200d4;
        @DrawableRes
        public static final int icon_say = 0x7f0200d5;
        @DrawableRes
        public static final int icon_search = 0x7f0200d6;
        @DrawableRes
        public static final int icon_search2 = 0x7f0200d7;
        @DrawableRes
        public static final int icon_search_none = 0x7f0200d8;
        @DrawableRes
        public static final int icon_select_off = 0x7f0200d9;
        @DrawableRes
        public static final int icon_select_off2 = 0x7f0200da;
        @DrawableRes
        public static final int icon_select_on = 0x7f0200db;
        @DrawableRes
        public static final int icon_select_on2 = 0x7f0200dc;
        @DrawableRes
        public static final int icon_set = 0x7f0200dd;
        @DrawableRes
        public static final int icon_share = 0x7f0200de;
        @DrawableRes
        public static final int icon_share2 = 0x7f0200df;
        @DrawableRes
        public static final int icon_share_mine = 0x7f0200e0;
        /**
         * The seven icon_shezhi_ drawables run from 0x00e1 to 0x00e7 in name order. The values
         * follow the spelling of the names, so the order of rows on a screen cannot be taken from
         * them.
         */
        @DrawableRes
        public static final int icon_shezhi_banbengengxin = 0x7f0200e1;
        @DrawableRes
        public static final int icon_shezhi_bangzhuyufankui = 0x7f0200e2;
        @DrawableRes
        public static final int icon_shezhi_qingchuhuancun = 0x7f0200e3;
        @DrawableRes
        public static final int icon_shezhi_shenfenrenzheng = 0x7f0200e4;
        @DrawableRes
        public static final int icon_shezhi_tuichu = 0x7f0200e5;
        @DrawableRes
        public static final int icon_shezhi_xiugaimima = 0x7f0200e6;
        @DrawableRes
        public static final int icon_shezhi_zhanghaobangding = 0x7f0200e7;
        @DrawableRes
        public static final int icon_shopping = 0x7f0200e8;
        @DrawableRes
        public static final int icon_shouye = 0x7f0200e9;
        @DrawableRes
        public static final int icon_shouye_click = 0x7f0200ea;
        @DrawableRes
        public static final int icon_splash = 0x7f0200eb;
        @DrawableRes
        public static final int icon_star_off = 0x7f0200ec;
        @DrawableRes
        public static final int icon_star_on = 0x7f0200ed;
        @DrawableRes
        public static final int icon_tel = 0x7f0200ee;
        @DrawableRes
        public static final int icon_upload = 0x7f0200ef;
        @DrawableRes
        public static final int icon_version = 0x7f0200f0;
        @DrawableRes
        public static final int icon_video = 0x7f0200f1;
        @DrawableRes
        public static final int icon_video_on = 0x7f0200f2;
        /**
         * icon_vip1 to icon_vip5 are consecutive, 0x00f4 to 0x00f8, with icon_vip just before at
         * 0x00f3 and icon_vip_none just after at 0x00f9. A level-to-icon lookup that computes
         * icon_vip1 + (level - 1) gives 0x00f6 for level 3 today, but an explicit array of the
         * five constants keeps working however the entries are numbered.
         */
        @DrawableRes
        public static final int icon_vip = 0x7f0200f3;
        @DrawableRes
        public static final int icon_vip1 = 0x7f0200f4;
        @DrawableRes
        public static final int icon_vip2 = 0x7f0200f5;
        @DrawableRes
        public static final int icon_vip3 = 0x7f0200f6;
        @DrawableRes
        public static final int icon_vip4 = 0x7f0200f7;
        @DrawableRes
        public static final int icon_vip5 = 0x7f0200f8;
        @DrawableRes
        public static final int icon_vip_none = 0x7f0200f9;
        /**
         * icon_wait1 to icon_wait6 hold 0x00fa to 0x00ff. Used as animation frames, they must be
         * listed by name in the intended order; nothing in the class groups them.
         */
        @DrawableRes
        public static final int icon_wait1 = 0x7f0200fa;
        @DrawableRes
        public static final int icon_wait2 = 0x7f0200fb;
        @DrawableRes
        public static final int icon_wait3 = 0x7f0200fc;
        @DrawableRes
        public static final int icon_wait4 = 0x7f0200fd;
        @DrawableRes
        public static final int icon_wait5 = 0x7f0200fe;
        @DrawableRes
        public static final int icon_wait6 = 0x7f0200ff;
        @DrawableRes
        public static final int icon_wallet = 0x7f020100;
        @DrawableRes
        public static final int icon_wangzi = 0x7f020101;
        @DrawableRes
        public static final int icon_warn = 0x7f020102;
        /**
         * The icon_wode drawables, icon_wode_click and the icon_wode_ menu icons (0x0103 to
         * 0x010e) are independent images. Adding a menu row needs a new drawable handle of its
         * own.
         */
        @DrawableRes
        public static final int icon_wode = 0x7f020103;
        @DrawableRes
        public static final int icon_wode_click = 0x7f020104;
        @DrawableRes
        public static final int icon_wode_dongtai = 0x7f020105;
        @DrawableRes
        public static final int icon_wode_fuwutiaozheng = 0x7f020106;
        @DrawableRes
        public static final int icon_wode_guanzhu = 0x7f020107;
        @DrawableRes
        public static final int icon_wode_huiyuan = 0x7f020108;
        @DrawableRes
        public static final int icon_wode_jubao = 0x7f020109;
        @DrawableRes
        public static final int icon_wode_qiandao = 0x7f02010a;
        @DrawableRes
        public static final int icon_wode_shenqing = 0x7f02010b;
        @DrawableRes
        public static final int icon_wode_shezhi = 0x7f02010c;
        @DrawableRes
        public static final int icon_wode_yaoqing = 0x7f02010d;
        @DrawableRes
        public static final int icon_wode_yuehui = 0x7f02010e;
        @DrawableRes
        public static final int icon_wx = 0x7f02010f;
        @DrawableRes
        public static final int icon_xiaoxi = 0x7f020110;
        @DrawableRes
        public static final int icon_xiaoxi_click = 0x7f020111;
        @DrawableRes
        public static final int icon_yue = 0x7f020112;
        @DrawableRes
        public static final int icon_zhucce_gouxuan = 0x7f020113;
        @DrawableRes
        public static final int icon_zhuce_fanhui = 0x7f020114;
        @DrawableRes
        public static final int icon_zhuce_nan = 0x7f020115;
        @DrawableRes
        public static final int icon_zhuce_nv = 0x7f020116;
        /**
         * The image_ drawables for the start page, profile background, guide pages, balance and
         * registration are independent of the icon_guide and bg_ images, even when shown on the
         * same screens.
         */
        @DrawableRes
        public static final int image_qidongye = 0x7f020117;
        @DrawableRes
        public static final int image_wode_beijing = 0x7f020118;
        @DrawableRes
        public static final int image_yingdaoye_anquan = 0x7f020119;
        @DrawableRes
        public static final int image_yingdaoye_gaoxiao = 0x7f02011a;
        @DrawableRes
        public static final int image_yingdaoye_yingsi = 0x7f02011b;
        @DrawableRes
        public static final int image_zhanghuyue_tubiao = 0x7f02011c;
        @DrawableRes
        public static final int image_zhuce_kakayue = 0x7f02011d;
        @DrawableRes
        public static final int image_zhuce_queding = 0x7f02011e;
        @DrawableRes
        public static final int image_zhuece_yanzhengma = 0x7f02011f;
        /**
         * indicator_arrow, indicator_bg_bottom and indicator_bg_top go with the indicator_
         * dimensions above, but their handles are in a different type range (0x7f02 against
         * 0x7f07), so one cannot be derived from the other.
         */
        @DrawableRes
        public static final int indicator_arrow = 0x7f020120;
        @DrawableRes
        public static final int indicator_bg_bottom = 0x7f020121;
        @DrawableRes
        public static final int indicator_bg_top = 0x7f020122;
        @DrawableRes
        public static final int keyboard = 0x7f020123;
        @DrawableRes
        public static final int list_item_bg = 0x7f020124;
        @DrawableRes
        public static final int location = 0x7f020125;
        @DrawableRes
        public static final int location_default = 0x7f020126;
        @DrawableRes
        public static final int login_btn_bg = 0x7f020127;
        @DrawableRes
        public static final int login_logo = 0x7f020128;
        @DrawableRes
        public static final int me_man = 0x7f020129;
        @DrawableRes
        public static final int menu_bg = 0x7f02012a;
        /**
         * mic_1 to mic_5 (0x012b to 0x012f) form an ordered set. A level-meter that maps a volume
         * level to one of them needs its own bounds: a level of 0 or 6 has no matching constant,
         * and computing mic_1 + 5 would give 0x0130, which is more_menu.
         */
        @DrawableRes
        public static final int mic_1 = 0x7f02012b;
        @DrawableRes
        public static final int mic_2 = 0x7f02012c;
        @DrawableRes
        public static final int mic_3 = 0x7f02012d;
        @DrawableRes
        public static final int mic_4 = 0x7f02012e;
        @DrawableRes
        public static final int mic_5 = 0x7f02012f;
        @DrawableRes
        public static final int more_menu = 0x7f020130;
        /**
         * msg_receive_bg and msg_send_bg frame incoming and outgoing message bubbles as separate
         * drawables, so styling one side leaves the other unchanged.
         */
        @DrawableRes
        public static final int msg_receive_bg = 0x7f020131;
        @DrawableRes
        public static final int msg_send_bg = 0x7f020132;
        @DrawableRes
        public static final int msg_title_bar_right_btn_bg = 0x7f020133;
        @DrawableRes
        public static final int msg_titlebar_right_btn = 0x7f020134;
        @DrawableRes
        public static final int note_info = 0x7f020135;
        @DrawableRes
        public static final int pbar_blue = 0x7f020136;
        @DrawableRes
        public static final int pbar_bottom = 0x7f020137;
        @DrawableRes
        public static final int pick_picture = 0x7f020138;
        @DrawableRes
        public static final int picture_not_found = 0x7f020139;
        @DrawableRes
        public static final int pictures_select_icon = 0x7f02013a;
        @DrawableRes
        public static final int price_select_off = 0x7f02013b;
        @DrawableRes
        public static final int price_select_on = 0x7f02013c;
        @DrawableRes
        public static final int progressbar_horizontal_1 = 0x7f02013d;
        /**
         * receive_1 to receive_3 (0x013e to 0x0140) and send_1 to send_3 (0x014d to 0x014f) are
         * two frame sets. The entry after receive_3 is receive_msg and the entry after send_3 is
         * send_error, so running one past a set lands on an unrelated image.
         */
        @DrawableRes
        public static final int receive_1 = 0x7f02013e;
        @DrawableRes
        public static final int receive_2 = 0x7f02013f;
        @DrawableRes
        public static final int receive_3 = 0x7f020140;
        @DrawableRes
        public static final int receive_msg = 0x7f020141;
        @DrawableRes
        public static final int red_circle = 0x7f020142;
        @DrawableRes
        public static final int register_btn_bg = 0x7f020143;
        @DrawableRes
        public static final int richpush_btn_selector = 0x7f020144;
        @DrawableRes
        public static final int round_background = 0x7f020145;
        @DrawableRes
        public static final int round_check_box_bg = 0x7f020146;
        @DrawableRes
        public static final int round_check_box_checked = 0x7f020147;
        @DrawableRes
        public static final int round_check_box_normal = 0x7f020148;
        @DrawableRes
        public static final int search = 0x7f020149;
        @DrawableRes
        public static final int select_off = 0x7f02014a;
        @DrawableRes
        public static final int select_on = 0x7f02014b;
        @DrawableRes
        public static final int selected = 0x7f02014c;
        @DrawableRes
        public static final int send_1 = 0x7f02014d;
        @DrawableRes
        public static final int send_2 = 0x7f02014e;
        @DrawableRes
        public static final int send_3 = 0x7f02014f;
        /**
         * send_error (0x0150), sending_img (0x0153) and send_msg (0x0151) are separate status
         * images. Showing the state of one message means choosing among these handles each time
         * the state changes.
         */
        @DrawableRes
        public static final int send_error = 0x7f020150;
        @DrawableRes
        public static final int send_msg = 0x7f020151;
        @DrawableRes
        public static final int send_picture_btn_bg = 0x7f020152;
        @DrawableRes
        public static final int sending_img = 0x7f020153;
        /**
         * sex_man, sex_woman and sexcolor are three drawables. The similar icon_male, icon_female
         * and their _age variants are separate handles, so changing one set leaves the other as it
         * was.
         */
        @DrawableRes
        public static final int sex_man = 0x7f020154;
        @DrawableRes
        public static final int sex_woman = 0x7f020155;
        @DrawableRes
        public static final int sexcolor = 0x7f020156;
        @DrawableRes
        public static final int show_head_toast_bg = 0x7f020157;
        @DrawableRes
        public static final int sign = 0x7f020158;
        /**
         * slip, slip_off and slip_on are three handles at 0x0159 to 0x015b. A two-state switch may
         * use all three if one serves as its thumb and the others as tracks.
         */
        @DrawableRes
        public static final int slip = 0x7f020159;
        @DrawableRes
        public static final int slip_off = 0x7f02015a;
        @DrawableRes
        public static final int slip_on = 0x7f02015b;
        @DrawableRes
        public static final int take_photo = 0x7f02015c;
        @DrawableRes
        public static final int text_cursor_bg = 0x7f02015d;
        /**
         * toast_bg, toast_bg2, toast_bg3 and toast_default_bg are four toast backgrounds, next to
         * the show_head_toast_bg drawable. Each toast shows whichever one its code passes.
         */
        @DrawableRes
        public static final int toast_bg = 0x7f02015e;
        @DrawableRes
        public static final int toast_bg2 = 0x7f02015f;
        @DrawableRes
        public static final int toast_bg3 = 0x7f020160;
        @DrawableRes
        public static final int toast_default_bg = 0x7f020161;
        @DrawableRes
        public static final int top_rounded_bg = 0x7f020162;
        @DrawableRes
        public static final int unselected = 0x7f020163;
        /**
         * video is both a drawable (0x7f020164) and a string (0x7f05030a). The class qualifier
         * decides which one a reference means.
         */
        @DrawableRes
        public static final int video = 0x7f020164;
        /**
         * voice, voice_1, voice_bg, voice_receive, voice_send and voice_unread are separate
         * images, related by name to the voice_ view ids (voice_btn, voice_fl, voice_iv,
         * voice_length_tv) declared under id.
         */
        @DrawableRes
        public static final int voice = 0x7f020165;
        @DrawableRes
        public static final int voice_1 = 0x7f020166;
        @DrawableRes
        public static final int voice_bg = 0x7f020167;
        @DrawableRes
        public static final int voice_receive = 0x7f020168;
        @DrawableRes
        public static final int voice_send = 0x7f020169;
        @DrawableRes
        public static final int voice_unread = 0x7f02016a;
        /**
         * The seven vpi__tab_ drawables cover selected and unselected tabs in focused, pressed and
         * plain states, alongside vpi__tab_indicator. Each is its own handle even where a state
         * drawable might reference the others.
         */
        @DrawableRes
        public static final int vpi__tab_indicator = 0x7f02016b;
        @DrawableRes
        public static final int vpi__tab_selected_focused_holo = 0x7f02016c;
        @DrawableRes
        public static final int vpi__tab_selected_holo = 0x7f02016d;
        @DrawableRes
        public static final int vpi__tab_selected_pressed_holo = 0x7f02016e;
        @DrawableRes
        public static final int vpi__tab_unselected_focused_holo = 0x7f02016f;
        @DrawableRes
        public static final int vpi__tab_unselected_holo = 0x7f020170;
        @DrawableRes
        public static final int vpi__tab_unselected_pressed_holo = 0x7f020171;
        /**
         * The last drawable, at entry 0x0172. Unlike the colors, the drawable entries rise
         * steadily in declaration order from area at 0x0000.
         */
        @DrawableRes
        public static final int wx_ico2 = 0x7f020172;
    }

    /**
     * View-id handles carry type byte 0x0b. findViewById returns null when no view in the searched
     * hierarchy has the id, so an id that is valid here can still fail at run time if the inflated
     * layout lacks it. Ids need not be unique across layouts, and being compile-time constants
     * they may be used as case labels, as in case R2.id.btn_ok:.
     */
    public static final class id {

        /**
         * Declared first by name but holding 0x0249, far above actionbarLayoutId (0x0223) and
         * add_file_btn (0x0076). A string called action_settings also exists at 0x7f050011, so the
         * class qualifier matters.
         */
        @IdRes
        public static final int action_settings = 0x7f0b0249;
        /**
         * Camel-case names such as actionbarLayoutId, imgView and fullWebView sort before
         * lowercase ones that start with the same letter. Ordering by name is therefore unrelated
         * to ordering by value throughout this block.
         */
        @IdRes
        public static final int actionbarLayoutId = 0x7f0b0223;
        @IdRes
        public static final int add_file_btn = 0x7f0b0076;
        @IdRes
        public static final int add_friend_ll = 0x7f0b01c7;
        @IdRes
        public static final int add_to_black_list = 0x7f0b00cc;
        @IdRes
        public static final int all_member_ll = 0x7f0b0081;
        /**
         * all_member_split_line1 (0x0080) and all_member_split_line2 (0x0083) sit on either side
         * of all_member_ll (0x0081) and members_num (0x0082). The number in each name only tells
         * the two dividers apart.
         */
        @IdRes
        public static final int all_member_split_line1 = 0x7f0b0080;
        @IdRes
        public static final int all_member_split_line2 = 0x7f0b0083;
        @IdRes
        public static final int area_icon_iv = 0x7f0b0113;
        @IdRes
        public static final int area_tv = 0x7f0b0114;
        @IdRes
        public static final int arrow_iv = 0x7f0b0086;
        @IdRes
        public static final int avatar_icon_iv = 0x7f0b010f;
        @IdRes
        public static final int avatar_iv = 0x7f0b018c;
        /**
         * bevel 0x000b, miter 0x000c, round 0x0009, butt 0x0008 and square 0x000a are among the
         * lowest ids, with left, right, fill, stroke, both and similar short names. Their values
         * form short runs that follow neither name order nor any one screen.
         */
        @IdRes
        public static final int bevel = 0x7f0b000b;
        @IdRes
        public static final int birthday = 0x7f0b00c1;
        @IdRes
        public static final int birthday_show = 0x7f0b00c2;
        @IdRes
        public static final int black_list_icon = 0x7f0b00cd;
        @IdRes
        public static final int black_list_slip_btn = 0x7f0b00ce;
        /**
         * both (0x000d), disabled (0x000e), manualOnly (0x000f) and the four pull ids after them
         * hold consecutive low entries. Being ints, they can be compared directly, but their
         * meaning comes only from the code that reads them.
         */
        @IdRes
        public static final int both = 0x7f0b000d;
        @IdRes
        public static final int bottom = 0x7f0b0019;
        /**
         * bt_login (0x00d3) and btn_login (0x00f8) are different ids, as are bt_register (0x00d4),
         * btn_register (0x0180) and tv_register (0x00f7). A findViewById with the wrong one of a
         * pair returns null or another view, depending on the layout.
         */
        @IdRes
        public static final int bt_login = 0x7f0b00d3;
        @IdRes
        public static final int bt_register = 0x7f0b00d4;
        @IdRes
        public static final int bt_withdraw = 0x7f0b0186;
        @IdRes
        public static final int btn = 0x7f0b0205;
        @IdRes
        public static final int btn1 = 0x7f0b005e;
        @IdRes
        public static final int btn2 = 0x7f0b005f;
        @IdRes
        public static final int btn3 = 0x7f0b0060;
        /**
         * btn_1 to btn_4 hold 0x01bd to 0x01c0. In a switch each needs its own case label;
         * adjacent values offer no range matching in Java.
         */
        @IdRes
        public static final int btn_1 = 0x7f0b01bd;
        /**
         * The amount buttons rise in value with the number in their names: btn_30 0x0141, btn_50
         * 0x0142, btn_100 0x0143, btn_200 0x0144, btn_500 0x0145, btn_1000 0x0146. They are
         * declared in string order instead (100, 1000, 200, 30, 50, 500), so the source order and
         * the value order do not match.
         */
        @IdRes
        public static final int btn_100 = 0x7f0b0143;
        @IdRes
        public static final int btn_1000 = 0x7f0b0146;
        @IdRes
        public static final int btn_2 = 0x7f0b01be;
        @IdRes
        public static final int btn_200 = 0x7f0b0144;
        @IdRes
        public static final int btn_3 = 0x7f0b01bf;
        @IdRes
        public static final int btn_30 = 0x7f0b0141;
        @IdRes
        public static final int btn_4 = 0x7f0b01c0;
        @IdRes
        public static final int btn_50 = 0x7f0b0142;
        @IdRes
        public static final int btn_500 = 0x7f0b0145;
        /**
         * btn_accept, btn_agree, btn_deny and btn_refuse are four distinct ids (0x0220, 0x0217,
         * 0x021f, 0x0218). Accept/deny and agree/refuse are separate pairs, so handling one pair
         * does not cover the other.
         */
        @IdRes
        public static final int btn_accept = 0x7f0b0220;
        @IdRes
        public static final int btn_agree = 0x7f0b0217;
        @IdRes
        public static final int btn_ali = 0x7f0b0179;
        @IdRes
        public static final int btn_apply = 0x7f0b0108;
        @IdRes
        public static final int btn_attention = 0x7f0b0245;
        @IdRes
        public static final int btn_bad = 0x7f0b016d;
        @IdRes
        public static final int btn_birth = 0x7f0b015a;
        @IdRes
        public static final int btn_cancel = 0x7f0b00a3;
        @IdRes
        public static final int btn_card = 0x7f0b017e;
        @IdRes
        public static final int btn_code = 0x7f0b0069;
        @IdRes
        public static final int btn_confirm = 0x7f0b0204;
        @IdRes
        public static final int btn_del = 0x7f0b0140;
        @IdRes
        public static final int btn_deny = 0x7f0b021f;
        @IdRes
        public static final int btn_detail = 0x7f0b0129;
        @IdRes
        public static final int btn_dismiss = 0x7f0b0232;
        @IdRes
        public static final int btn_each = 0x7f0b00b1;
        @IdRes
        public static final int btn_fb = 0x7f0b00d5;
        @IdRes
        public static final int btn_female = 0x7f0b0247;
        @IdRes
        public static final int btn_filter = 0x7f0b01db;
        @IdRes
        public static final int btn_forget = 0x7f0b00f9;
        @IdRes
        public static final int btn_friend = 0x7f0b0244;
        @IdRes
        public static final int btn_gallery = 0x7f0b0243;
        @IdRes
        public static final int btn_get = 0x7f0b0215;
        @IdRes
        public static final int btn_good = 0x7f0b016c;
        @IdRes
        public static final int btn_heat = 0x7f0b01df;
        @IdRes
        public static final int btn_ilike = 0x7f0b00af;
        @IdRes
        public static final int btn_likei = 0x7f0b00b0;
        @IdRes
        public static final int btn_login = 0x7f0b00f8;
        @IdRes
        public static final int btn_male = 0x7f0b0248;
        @IdRes
        public static final int btn_near = 0x7f0b01de;
        @IdRes
        public static final int btn_nearby = 0x7f0b0246;
        @IdRes
        public static final int btn_new = 0x7f0b009e;
        @IdRes
        public static final int btn_newperson = 0x7f0b01e0;
        @IdRes
        public static final int btn_next = 0x7f0b0150;
        @IdRes
        public static final int btn_none = 0x7f0b0020;
        @IdRes
        public static final int btn_ok = 0x7f0b0029;
        @IdRes
        public static final int btn_person = 0x7f0b012f;
        @IdRes
        public static final int btn_photo = 0x7f0b0132;
        @IdRes
        public static final int btn_recharge = 0x7f0b005b;
        @IdRes
        public static final int btn_refresh = 0x7f0b01cc;
        @IdRes
        public static final int btn_refund = 0x7f0b0203;
        @IdRes
        public static final int btn_refuse = 0x7f0b0218;
        @IdRes
        public static final int btn_register = 0x7f0b0180;
        @IdRes
        public static final int btn_reserve = 0x7f0b021c;
        @IdRes
        public static final int btn_review = 0x7f0b01d9;
        @IdRes
        public static final int btn_reward = 0x7f0b01d8;
        @IdRes
        public static final int btn_self = 0x7f0b0130;
        @IdRes
        public static final int btn_service = 0x7f0b0131;
        @IdRes
        public static final int btn_set = 0x7f0b0057;
        @IdRes
        public static final int btn_sex = 0x7f0b0159;
        @IdRes
        public static final int btn_showbigka = 0x7f0b021a;
        @IdRes
        public static final int btn_sign = 0x7f0b01e3;
        @IdRes
        public static final int btn_tobe = 0x7f0b00ae;
        @IdRes
        public static final int btn_up = 0x7f0b0219;
        /**
         * btn_upgrade2 to btn_upgrade5 interleave with the avatar ids: iv_avatar2 0x00ee,
         * btn_upgrade2 0x00ef, iv_avatar3 0x00f0, btn_upgrade3 0x00f1, up to btn_upgrade5 0x00f5.
         * The number suffix links each button to an avatar only by name; code must pair them
         * explicitly.
         */
        @IdRes
        public static final int btn_upgrade2 = 0x7f0b00ef;
        @IdRes
        public static final int btn_upgrade3 = 0x7f0b00f1;
        @IdRes
        public static final int btn_upgrade4 = 0x7f0b00f3;
        @IdRes
        public static final int btn_upgrade5 = 0x7f0b00f5;
        @IdRes
        public static final int btn_want = 0x7f0b00ad;
        @IdRes
        public static final int btn_withdraw = 0x7f0b005c;
        @IdRes
        public static final int btn_zan = 0x7f0b01da;
        @IdRes
        public static final int business_card_btn = 0x7f0b007c;
        /**
         * butt shares the low-entry run with round and square (0x0008 to 0x000a). A layout that
         * uses it gets the same int as any other layout using butt.
         */
        @IdRes
        public static final int butt = 0x7f0b0008;
        @IdRes
        public static final int cancel_btn = 0x7f0b01a7;
        @IdRes
        public static final int catalog = 0x7f0b01f2;
        /**
         * cb (0x01a8) is distinct from check_box_cb (0x0187), origin_picture_cb and
         * picture_selected_cb. A short name gives no hint which layout owns it, so finding a view
         * by cb depends on which layout was inflated.
         */
        @IdRes
        public static final int cb = 0x7f0b01a8;
        /**
         * The chat_ ids (chat_background, chat_detail_*, chat_input_et, chat_list, chat_view) come
         * from several screens. Ids need not be unique across layouts, but within one hierarchy
         * findViewById returns the first match it finds, so reusing an id inside a single screen
         * makes the lookup ambiguous.
         */
        @IdRes
        public static final int chat_background = 0x7f0b006e;
        @IdRes
        public static final int chat_detail_del_group = 0x7f0b008e;
        @IdRes
        public static final int chat_detail_group_gv = 0x7f0b007f;
        @IdRes
        public static final int chat_detail_group_name = 0x7f0b0085;
        @IdRes
        public static final int chat_detail_group_num = 0x7f0b0088;
        @IdRes
        public static final int chat_detail_my_name = 0x7f0b008a;
        @IdRes
        public static final int chat_detail_sv = 0x7f0b007e;
        @IdRes
        public static final int chat_detail_view = 0x7f0b007d;
        @IdRes
        public static final int chat_input_et = 0x7f0b0072;
        @IdRes
        public static final int chat_list = 0x7f0b0070;
        @IdRes
        public static final int chat_view = 0x7f0b006a;
        /**
         * check_box_cb (0x0187) and check_box_rl (0x00df) differ only in suffix. One presumably
         * names the box and the other its container, so a click handler keyed to the wrong id
         * never fires.
         */
        @IdRes
        public static final int check_box_cb = 0x7f0b0187;
        @IdRes
        public static final int check_box_rl = 0x7f0b00df;
        @IdRes
        public static final int check_friend = 0x7f0b009d;
        @IdRes
        public static final int check_network_hit = 0x7f0b019c;
        @IdRes
        public static final int checkbox_ll = 0x7f0b022c;
        @IdRes
        public static final int child_checkbox = 0x7f0b022d;
        @IdRes
        public static final int child_grid = 0x7f0b0136;
        @IdRes
        public static final int child_image = 0x7f0b022b;
        @IdRes
        public static final int choose_tv = 0x7f0b00e4;
        @IdRes
        public static final int commit_btn = 0x7f0b0097;
        @IdRes
        public static final int contact_avatar = 0x7f0b009b;
        @IdRes
        public static final int contact_username = 0x7f0b009c;
        @IdRes
        public static final int conv_fragment_view = 0x7f0b01c8;
        /**
         * conv_item_name, conv_list_header, conv_list_view and conv_fragment_view share a prefix
         * but sit at scattered entries, 0x01a0, 0x019a, 0x01cb and 0x01c8.
         */
        @IdRes
        public static final int conv_item_name = 0x7f0b01a0;
        @IdRes
        public static final int conv_list_header = 0x7f0b019a;
        @IdRes
        public static final int conv_list_view = 0x7f0b01cb;
        @IdRes
        public static final int copy_msg_btn = 0x7f0b01b4;
        @IdRes
        public static final int creat_group_return_btn = 0x7f0b0096;
        @IdRes
        public static final int create_group_btn = 0x7f0b01ca;
        @IdRes
        public static final int create_group_ll = 0x7f0b01c6;
        @IdRes
        public static final int create_group_view = 0x7f0b0095;
        @IdRes
        public static final int delete_conv_ll = 0x7f0b01ae;
        @IdRes
        public static final int delete_msg_btn = 0x7f0b01b8;
        @IdRes
        public static final int delete_split_line = 0x7f0b01b7;
        /**
         * dialog (0x0092) differs from dialog_base_layout, dialog_name and dialog_title. A view
         * found by one is unrelated to the others even inside the same dialog.
         */
        @IdRes
        public static final int dialog = 0x7f0b0092;
        @IdRes
        public static final int dialog_base_confirm_btn = 0x7f0b01ac;
        @IdRes
        public static final int dialog_base_layout = 0x7f0b01a9;
        @IdRes
        public static final int dialog_base_text_tv = 0x7f0b01ab;
        @IdRes
        public static final int dialog_base_title_tv = 0x7f0b01aa;
        @IdRes
        public static final int dialog_name = 0x7f0b01a3;
        @IdRes
        public static final int dialog_title = 0x7f0b01ad;
        @IdRes
        public static final int disabled = 0x7f0b000e;
        @IdRes
        public static final int display_name_tv = 0x7f0b018d;
        @IdRes
        public static final int divide_view = 0x7f0b01a4;
        @IdRes
        public static final int dpick = 0x7f0b002e;
        @IdRes
        public static final int drop_down_list_header_progress_bar = 0x7f0b01c5;
        @IdRes
        public static final int edit = 0x7f0b00a0;
        /**
         * et (0x0126) and the et_ ids for edit fields are separate. et_password (0x0067) differs
         * from password_et (0x01bc), and et_username (0x00b3) from user_name_et (0x01a5), so the
         * word order in the name matters.
         */
        @IdRes
        public static final int et = 0x7f0b0126;
        @IdRes
        public static final int et_again = 0x7f0b00b5;
        @IdRes
        public static final int et_ali_account = 0x7f0b0177;
        @IdRes
        public static final int et_ali_name = 0x7f0b0178;
        @IdRes
        public static final int et_bank_account = 0x7f0b017c;
        @IdRes
        public static final int et_bank_name = 0x7f0b017b;
        @IdRes
        public static final int et_code = 0x7f0b0068;
        @IdRes
        public static final int et_holder = 0x7f0b017d;
        @IdRes
        public static final int et_invite = 0x7f0b0152;
        @IdRes
        public static final int et_money = 0x7f0b0185;
        @IdRes
        public static final int et_new = 0x7f0b0066;
        @IdRes
        public static final int et_nickname = 0x7f0b0158;
        @IdRes
        public static final int et_password = 0x7f0b0067;
        @IdRes
        public static final int et_price = 0x7f0b0055;
        @IdRes
        public static final int et_reason = 0x7f0b014d;
        @IdRes
        public static final int et_review = 0x7f0b016b;
        @IdRes
        public static final int et_search = 0x7f0b008f;
        @IdRes
        public static final int et_sex = 0x7f0b0154;
        @IdRes
        public static final int et_username = 0x7f0b00b3;
        @IdRes
        public static final int expression_btn = 0x7f0b0073;
        @IdRes
        public static final int fail_resend_ib = 0x7f0b0198;
        @IdRes
        public static final int fill = 0x7f0b0006;
        /**
         * fl_ads (0x01dc), viewPager_ads (0x01dd) and fl_inner (0x023c) are separate ids. The ad
         * frame and its pager hold adjacent entries only because of their names.
         */
        @IdRes
        public static final int fl_ads = 0x7f0b01dc;
        @IdRes
        public static final int fl_inner = 0x7f0b023c;
        @IdRes
        public static final int flip = 0x7f0b0014;
        @IdRes
        public static final int forward_msg_btn = 0x7f0b01b6;
        @IdRes
        public static final int forward_split_line = 0x7f0b01b5;
        @IdRes
        public static final int fragment_container = 0x7f0b00fa;
        @IdRes
        public static final int frame_layout = 0x7f0b022a;
        @IdRes
        public static final int friend_avatar_bg = 0x7f0b00b9;
        @IdRes
        public static final int friend_detail_avatar = 0x7f0b00bb;
        @IdRes
        public static final int friend_info_return_btn = 0x7f0b00b7;
        @IdRes
        public static final int friend_info_view = 0x7f0b00b6;
        @IdRes
        public static final int friend_send_msg_btn = 0x7f0b00d0;
        @IdRes
        public static final int fullWebView = 0x7f0b0228;
        @IdRes
        public static final int gender_iv = 0x7f0b00c4;
        @IdRes
        public static final int gender_tv = 0x7f0b00c5;
        /**
         * grid (0x0128), grid2 (0x013f) and gridview (0x0000) are distinct. gridview takes the
         * lowest id value of all, with item_touch_helper_previous_elevation, scrollview and
         * webview at 0x0001 to 0x0003.
         */
        @IdRes
        public static final int grid = 0x7f0b0128;
        @IdRes
        public static final int grid2 = 0x7f0b013f;
        @IdRes
        public static final int grid_age = 0x7f0b00a9;
        @IdRes
        public static final int grid_avatar = 0x7f0b01ef;
        @IdRes
        public static final int grid_city = 0x7f0b0234;
        @IdRes
        public static final int grid_delete_icon = 0x7f0b01f0;
        @IdRes
        public static final int grid_distance = 0x7f0b00aa;
        @IdRes
        public static final int grid_name = 0x7f0b01f1;
        @IdRes
        public static final int grid_photo = 0x7f0b0116;
        @IdRes
        public static final int grid_price = 0x7f0b00ab;
        /**
         * grid_project, grid_age, grid_distance, grid_price and grid_sequence hold 0x00a8 to
         * 0x00ac, in that value order rather than by name. Code that walks these cells should list
         * the constants, not count upward from one of them.
         */
        @IdRes
        public static final int grid_project = 0x7f0b00a8;
        @IdRes
        public static final int grid_sequence = 0x7f0b00ac;
        @IdRes
        public static final int gridview = 0x7f0b0000;
        @IdRes
        public static final int group_chat_del_ll = 0x7f0b008d;
        @IdRes
        public static final int group_chat_record_ll = 0x7f0b008b;
        @IdRes
        public static final int group_content = 0x7f0b018b;
        @IdRes
        public static final int group_count = 0x7f0b0230;
        @IdRes
        public static final int group_image = 0x7f0b022e;
        @IdRes
        public static final int group_my_name_ll = 0x7f0b0089;
        @IdRes
        public static final int group_name_ll = 0x7f0b0084;
        @IdRes
        public static final int group_num_dividing_line = 0x7f0b008c;
        @IdRes
        public static final int group_num_ll = 0x7f0b0087;
        @IdRes
        public static final int group_num_tv = 0x7f0b006d;
        @IdRes
        public static final int group_title = 0x7f0b022f;
        /**
         * ib_ and ibtn_ are two prefixes for image buttons: ib_apply_engagements and
         * ib_find_engagements against many ibtn_ names. A search by one prefix misses the other.
         */
        @IdRes
        public static final int ib_apply_engagements = 0x7f0b00a2;
        @IdRes
        public static final int ib_find_engagements = 0x7f0b00a1;
        @IdRes
        public static final int ibtn_ali = 0x7f0b0175;
        @IdRes
        public static final int ibtn_back = 0x7f0b001b;
        @IdRes
        public static final int ibtn_bank = 0x7f0b0176;
        @IdRes
        public static final int ibtn_black = 0x7f0b00cf;
        @IdRes
        public static final int ibtn_clear = 0x7f0b0090;
        @IdRes
        public static final int ibtn_close = 0x7f0b01c2;
        @IdRes
        public static final int ibtn_del = 0x7f0b0125;
        @IdRes
        public static final int ibtn_new = 0x7f0b009f;
        @IdRes
        public static final int ibtn_search = 0x7f0b01e1;
        @IdRes
        public static final int ibtn_select = 0x7f0b021b;
        /**
         * ibtn_star1 to ibtn_star5 hold 0x016e to 0x0172. A star rating that loops over them
         * should index an explicit array of the five constants; computing ibtn_star1 + i for i = 5
         * gives 0x0173, which is lv_rush_list.
         */
        @IdRes
        public static final int ibtn_star1 = 0x7f0b016e;
        @IdRes
        public static final int ibtn_star2 = 0x7f0b016f;
        @IdRes
        public static final int ibtn_star3 = 0x7f0b0170;
        @IdRes
        public static final int ibtn_star4 = 0x7f0b0171;
        @IdRes
        public static final int ibtn_star5 = 0x7f0b0172;
        @IdRes
        public static final int ibtn_tel = 0x7f0b0168;
        @IdRes
        public static final int icon_iv = 0x7f0b0188;
        @IdRes
        public static final int id_tv_loadingmsg = 0x7f0b0242;
        @IdRes
        public static final int image = 0x7f0b001c;
        @IdRes
        public static final int image_browser_view = 0x7f0b00dd;
        @IdRes
        public static final int imgRichpushBtnBack = 0x7f0b0224;
        @IdRes
        public static final int imgView = 0x7f0b0225;
        @IdRes
        public static final int img_browser_viewpager = 0x7f0b00e0;
        @IdRes
        public static final int indicator = 0x7f0b017f;
        @IdRes
        public static final int input_group_id = 0x7f0b0099;
        @IdRes
        public static final int item_iv = 0x7f0b0201;
        @IdRes
        public static final int item_touch_helper_previous_elevation = 0x7f0b0001;
        @IdRes
        public static final int item_tv = 0x7f0b01fc;
        /**
         * iv_ ids name image views across many screens. iv_avatar (0x0037) differs from avatar_iv
         * (0x018c) and avatar_icon_iv (0x010f), so an avatar lookup depends on which spelling the
         * layout uses.
         */
        @IdRes
        public static final int iv_activities = 0x7f0b01cf;
        @IdRes
        public static final int iv_age = 0x7f0b0118;
        @IdRes
        public static final int iv_agree = 0x7f0b0210;
        @IdRes
        public static final int iv_alipay = 0x7f0b0149;
        @IdRes
        public static final int iv_attest = 0x7f0b0167;
        @IdRes
        public static final int iv_avatar = 0x7f0b0037;
        /**
         * iv_avatar0 (0x00e9) is set apart from iv_avatar1 (0x00ed) by iv_grade0, tv_level and
         * tv_point. The numbered avatars are therefore not one contiguous run.
         */
        @IdRes
        public static final int iv_avatar0 = 0x7f0b00e9;
        @IdRes
        public static final int iv_avatar1 = 0x7f0b00ed;
        @IdRes
        public static final int iv_avatar2 = 0x7f0b00ee;
        @IdRes
        public static final int iv_avatar3 = 0x7f0b00f0;
        @IdRes
        public static final int iv_avatar4 = 0x7f0b00f2;
        @IdRes
        public static final int iv_avatar5 = 0x7f0b00f4;
        @IdRes
        public static final int iv_check = 0x7f0b0216;
        @IdRes
        public static final int iv_city = 0x7f0b0121;
        @IdRes
        public static final int iv_company = 0x7f0b011f;
        @IdRes
        public static final int iv_constellation = 0x7f0b011c;
        @IdRes
        public static final int iv_dynamic = 0x7f0b01d2;
        @IdRes
        public static final int iv_face = 0x7f0b00dc;
        @IdRes
        public static final int iv_fav = 0x7f0b0165;
        @IdRes
        public static final int iv_find = 0x7f0b00ff;
        @IdRes
        public static final int iv_find_mark = 0x7f0b0100;
        @IdRes
        public static final int iv_flag = 0x7f0b00bc;
        @IdRes
        public static final int iv_game = 0x7f0b01d6;
        @IdRes
        public static final int iv_grade = 0x7f0b01e6;
        /**
         * iv_grade (0x01e6) and iv_grade0 (0x00ea) are separate ids, and the trailing 0 is part of
         * the name.
         */
        @IdRes
        public static final int iv_grade0 = 0x7f0b00ea;
        @IdRes
        public static final int iv_height = 0x7f0b0119;
        @IdRes
        public static final int iv_home = 0x7f0b00fc;
        @IdRes
        public static final int iv_id = 0x7f0b00db;
        @IdRes
        public static final int iv_interest = 0x7f0b0122;
        @IdRes
        public static final int iv_job = 0x7f0b011e;
        @IdRes
        public static final int iv_level = 0x7f0b020a;
        @IdRes
        public static final int iv_message = 0x7f0b0103;
        @IdRes
        public static final int iv_mine = 0x7f0b0106;
        @IdRes
        public static final int iv_name = 0x7f0b0117;
        @IdRes
        public static final int iv_next = 0x7f0b021d;
        @IdRes
        public static final int iv_order = 0x7f0b01d1;
        @IdRes
        public static final int iv_person = 0x7f0b01d7;
        @IdRes
        public static final int iv_photo = 0x7f0b0038;
        @IdRes
        public static final int iv_school = 0x7f0b0120;
        @IdRes
        public static final int iv_sex = 0x7f0b0209;
        @IdRes
        public static final int iv_shopping = 0x7f0b01d4;
        @IdRes
        public static final int iv_sign = 0x7f0b011d;
        @IdRes
        public static final int iv_weight = 0x7f0b011a;
        @IdRes
        public static final int iv_wx = 0x7f0b014b;
        @IdRes
        public static final int laymenu = 0x7f0b0231;
        @IdRes
        public static final int layout_location = 0x7f0b0190;
        @IdRes
        public static final int left = 0x7f0b0004;
        @IdRes
        public static final int list = 0x7f0b0056;
        @IdRes
        public static final int list_city = 0x7f0b0091;
        @IdRes
        public static final int list_near = 0x7f0b010b;
        @IdRes
        public static final int listview = 0x7f0b01cd;
        /**
         * ll (0x00d2) and the many ll_ ids name layouts. ll_name (0x0039) and ll_sign (0x0042)
         * belong to different screens than ll_home (0x00fb), yet all are plain ints with no screen
         * attached.
         */
        @IdRes
        public static final int ll = 0x7f0b00d2;
        @IdRes
        public static final int ll_account = 0x7f0b001d;
        @IdRes
        public static final int ll_activities = 0x7f0b01ce;
        @IdRes
        public static final int ll_address = 0x7f0b0023;
        @IdRes
        public static final int ll_age = 0x7f0b003b;
        @IdRes
        public static final int ll_agree = 0x7f0b020f;
        @IdRes
        public static final int ll_alipay = 0x7f0b0148;
        @IdRes
        public static final int ll_apply = 0x7f0b01e9;
        @IdRes
        public static final int ll_attention = 0x7f0b012b;
        @IdRes
        public static final int ll_balance = 0x7f0b01e8;
        @IdRes
        public static final int ll_btn = 0x7f0b012a;
        @IdRes
        public static final int ll_call = 0x7f0b015d;
        @IdRes
        public static final int ll_caozuo = 0x7f0b020e;
        @IdRes
        public static final int ll_card = 0x7f0b017a;
        @IdRes
        public static final int ll_check = 0x7f0b00d7;
        @IdRes
        public static final int ll_city = 0x7f0b004a;
        @IdRes
        public static final int ll_company = 0x7f0b0046;
        @IdRes
        public static final int ll_complaints = 0x7f0b01ee;
        @IdRes
        public static final int ll_constellation = 0x7f0b011b;
        @IdRes
        public static final int ll_content = 0x7f0b0052;
        @IdRes
        public static final int ll_control = 0x7f0b01f9;
        @IdRes
        public static final int ll_coupon = 0x7f0b0183;
        @IdRes
        public static final int ll_delivery = 0x7f0b015f;
        @IdRes
        public static final int ll_desc = 0x7f0b01fd;
        @IdRes
        public static final int ll_dynamic = 0x7f0b01b2;
        @IdRes
        public static final int ll_explain = 0x7f0b013c;
        @IdRes
        public static final int ll_fav = 0x7f0b0163;
        @IdRes
        public static final int ll_fee = 0x7f0b0162;
        @IdRes
        public static final int ll_find = 0x7f0b00fe;
        @IdRes
        public static final int ll_first = 0x7f0b00b2;
        @IdRes
        public static final int ll_friend = 0x7f0b00b8;
        @IdRes
        public static final int ll_friend_circle = 0x7f0b01c1;
        @IdRes
        public static final int ll_game = 0x7f0b01d5;
        @IdRes
        public static final int ll_height = 0x7f0b003c;
        @IdRes
        public static final int ll_history = 0x7f0b01ec;
        @IdRes
        public static final int ll_home = 0x7f0b00fb;
        @IdRes
        public static final int ll_id = 0x7f0b00d9;
        @IdRes
        public static final int ll_interest = 0x7f0b004c;
        @IdRes
        public static final int ll_job = 0x7f0b0044;
        @IdRes
        public static final int ll_level = 0x7f0b013b;
        @IdRes
        public static final int ll_map = 0x7f0b0109;
        @IdRes
        public static final int ll_member = 0x7f0b01eb;
        @IdRes
        public static final int ll_message = 0x7f0b0102;
        @IdRes
        public static final int ll_mine = 0x7f0b0105;
        @IdRes
        public static final int ll_money = 0x7f0b0181;
        @IdRes
        public static final int ll_myfocus = 0x7f0b01ed;
        @IdRes
        public static final int ll_name = 0x7f0b0039;
        @IdRes
        public static final int ll_next = 0x7f0b00b4;
        @IdRes
        public static final int ll_none = 0x7f0b001f;
        @IdRes
        public static final int ll_order = 0x7f0b01d0;
        @IdRes
        public static final int ll_person = 0x7f0b00ba;
        @IdRes
        public static final int ll_pic = 0x7f0b013e;
        @IdRes
        public static final int ll_po = 0x7f0b010a;
        @IdRes
        public static final int ll_points = 0x7f0b0182;
        @IdRes
        public static final int ll_price = 0x7f0b0139;
        @IdRes
        public static final int ll_project = 0x7f0b004e;
        @IdRes
        public static final int ll_review = 0x7f0b016a;
        @IdRes
        public static final int ll_reward = 0x7f0b020c;
        @IdRes
        public static final int ll_school = 0x7f0b0048;
        @IdRes
        public static final int ll_search = 0x7f0b010c;
        @IdRes
        public static final int ll_service = 0x7f0b004f;
        @IdRes
        public static final int ll_set = 0x7f0b01e4;
        @IdRes
        public static final int ll_sex = 0x7f0b0208;
        @IdRes
        public static final int ll_share = 0x7f0b01b0;
        @IdRes
        public static final int ll_shopping = 0x7f0b01d3;
        @IdRes
        public static final int ll_sign = 0x7f0b0042;
        @IdRes
        public static final int ll_signin = 0x7f0b01af;
        @IdRes
        public static final int ll_star = 0x7f0b0040;
        @IdRes
        public static final int ll_sv = 0x7f0b015b;
        @IdRes
        public static final int ll_time = 0x7f0b0161;
        @IdRes
        public static final int ll_total = 0x7f0b0166;
        @IdRes
        public static final int ll_weight = 0x7f0b003e;
        @IdRes
        public static final int ll_wx = 0x7f0b014a;
        @IdRes
        public static final int ll_zan = 0x7f0b01b1;
        @IdRes
        public static final int load_image_btn = 0x7f0b00e1;
        @IdRes
        public static final int location = 0x7f0b00c6;
        @IdRes
        public static final int location_rl = 0x7f0b0112;
        /**
         * lv_ll_order (0x01e2) combines two prefixes and is distinct from ll_order (0x01d0), so
         * either name finds a different view.
         */
        @IdRes
        public static final int lv_ll_order = 0x7f0b01e2;
        @IdRes
        public static final int lv_rush_list = 0x7f0b0173;
        @IdRes
        public static final int main_title_bar_title = 0x7f0b01c9;
        @IdRes
        public static final int manualOnly = 0x7f0b000f;
        @IdRes
        public static final int map = 0x7f0b002a;
        @IdRes
        public static final int me_info_view = 0x7f0b010d;
        @IdRes
        public static final int members_in_chat = 0x7f0b0031;
        @IdRes
        public static final int members_list_view = 0x7f0b0035;
        @IdRes
        public static final int members_num = 0x7f0b0082;
        @IdRes
        public static final int menu_title_bar = 0x7f0b006b;
        @IdRes
        public static final int miter = 0x7f0b000c;
        @IdRes
        public static final int more_menu_tl = 0x7f0b0077;
        @IdRes
        public static final int msg_content = 0x7f0b018e;
        @IdRes
        public static final int msg_fl = 0x7f0b0195;
        @IdRes
        public static final int msg_item_content = 0x7f0b01a1;
        @IdRes
        public static final int msg_item_date = 0x7f0b01a2;
        @IdRes
        public static final int msg_item_head_icon = 0x7f0b019e;
        @IdRes
        public static final int msg_item_ll = 0x7f0b019d;
        @IdRes
        public static final int name = 0x7f0b0189;
        @IdRes
        public static final int name_rl = 0x7f0b00be;
        @IdRes
        public static final int network_disconnected_iv = 0x7f0b019b;
        @IdRes
        public static final int new_msg_number = 0x7f0b019f;
        @IdRes
        public static final int nick_name_hint = 0x7f0b01a6;
        @IdRes
        public static final int nick_name_rl = 0x7f0b010e;
        @IdRes
        public static final int nick_name_tv = 0x7f0b00bd;
        @IdRes
        public static final int none = 0x7f0b0016;
        @IdRes
        public static final int note_name_icon_iv = 0x7f0b00bf;
        @IdRes
        public static final int note_name_tv = 0x7f0b00c0;
        /**
         * np_date, np_hour and np_minute are consecutive (0x0239 to 0x023b), and np_number sits at
         * 0x0233. Each picker must be found by its own id.
         */
        @IdRes
        public static final int np_date = 0x7f0b0239;
        @IdRes
        public static final int np_hour = 0x7f0b023a;
        @IdRes
        public static final int np_minute = 0x7f0b023b;
        @IdRes
        public static final int np_number = 0x7f0b0233;
        @IdRes
        public static final int number_tv = 0x7f0b0032;
        @IdRes
        public static final int origin_picture_cb = 0x7f0b00e2;
        @IdRes
        public static final int pager = 0x7f0b00d1;
        @IdRes
        public static final int parentView = 0x7f0b0036;
        @IdRes
        public static final int password_et = 0x7f0b01bc;
        @IdRes
        public static final int pb = 0x7f0b01fa;
        @IdRes
        public static final int pick_from_camera_btn = 0x7f0b0079;
        @IdRes
        public static final int pick_from_local_btn = 0x7f0b0078;
        @IdRes
        public static final int pick_picture_detail_return_btn = 0x7f0b0135;
        @IdRes
        public static final int pick_picture_send_btn = 0x7f0b00de;
        @IdRes
        public static final int pick_picture_total_list_view = 0x7f0b0137;
        @IdRes
        public static final int picture_iv = 0x7f0b018f;
        @IdRes
        public static final int picture_selected_cb = 0x7f0b00e5;
        @IdRes
        public static final int popLayoutId = 0x7f0b0221;
        @IdRes
        public static final int progress_tv = 0x7f0b0196;
        /**
         * pullDownFromTop, pullFromEnd, pullFromStart and pullUpFromBottom (0x0010 to 0x0013)
         * differ from pull_refresh_grid, pull_refresh_list, pull_refresh_scrollview and the
         * pull_to_refresh_ ids. The camel-case ones hold low entries, the underscored ones high
         * ones.
         */
        @IdRes
        public static final int pullDownFromTop = 0x7f0b0010;
        @IdRes
        public static final int pullFromEnd = 0x7f0b0011;
        @IdRes
        public static final int pullFromStart = 0x7f0b0012;
        @IdRes
        public static final int pullUpFromBottom = 0x7f0b0013;
        @IdRes
        public static final int pull_refresh_grid = 0x7f0b0124;
        @IdRes
        public static final int pull_refresh_list = 0x7f0b0094;
        @IdRes
        public static final int pull_refresh_scrollview = 0x7f0b0169;
        @IdRes
        public static final int pull_to_refresh_image = 0x7f0b023d;
        @IdRes
        public static final int pull_to_refresh_progress = 0x7f0b023e;
        @IdRes
        public static final int pull_to_refresh_sub_text = 0x7f0b0240;
        @IdRes
        public static final int pull_to_refresh_text = 0x7f0b023f;
        /**
         * rb_nan (0x0156) and rb_nv (0x0157) come right after sex_rg (0x0155). When a RadioGroup
         * reports the checked button's id, comparing it with these two constants decides the
         * choice; any other value, including -1 for no selection, matches neither.
         */
        @IdRes
        public static final int rb_nan = 0x7f0b0156;
        @IdRes
        public static final int rb_nv = 0x7f0b0157;
        @IdRes
        public static final int read_status_iv = 0x7f0b0194;
        @IdRes
        public static final int record_voice_tv = 0x7f0b01ba;
        @IdRes
        public static final int region_iv = 0x7f0b00c7;
        @IdRes
        public static final int region_tv = 0x7f0b00c8;
        @IdRes
        public static final int return_btn = 0x7f0b0030;
        @IdRes
        public static final int right = 0x7f0b0005;
        @IdRes
        public static final int right_btn = 0x7f0b0033;
        @IdRes
        public static final int rl = 0x7f0b0058;
        @IdRes
        public static final int rlRichpushTitleBar = 0x7f0b0227;
        @IdRes
        public static final int rl_mine = 0x7f0b01e5;
        @IdRes
        public static final int rl_reserve = 0x7f0b0134;
        @IdRes
        public static final int rl_talk = 0x7f0b0133;
        @IdRes
        public static final int rotate = 0x7f0b0015;
        @IdRes
        public static final int round = 0x7f0b0009;
        /**
         * rv_add_cate (0x0054) and rv_my_cate (0x0053) share a suffix with the array add_cate
         * (0x7f080000) and the id tv_add_cate (0x01f3). The array must be read with an array
         * getter; its handle is not a view id.
         */
        @IdRes
        public static final int rv_add_cate = 0x7f0b0054;
        @IdRes
        public static final int rv_my_cate = 0x7f0b0053;
        /**
         * scrollview (0x0002), sv (0x00a4) and ll_sv (0x015b) are separate. sv is short enough to
         * clash in meaning across layouts while still being the same int everywhere.
         */
        @IdRes
        public static final int scrollview = 0x7f0b0002;
        @IdRes
        public static final int search_et = 0x7f0b0034;
        @IdRes
        public static final int section_show = 0x7f0b009a;
        @IdRes
        public static final int send_location_btn = 0x7f0b007a;
        @IdRes
        public static final int send_msg_btn = 0x7f0b0075;
        @IdRes
        public static final int send_msg_layout = 0x7f0b006f;
        @IdRes
        public static final int send_status_tv = 0x7f0b0199;
        @IdRes
        public static final int send_time_txt = 0x7f0b018a;
        @IdRes
        public static final int send_voice_btn = 0x7f0b007b;
        @IdRes
        public static final int sending_iv = 0x7f0b0197;
        @IdRes
        public static final int sex = 0x7f0b00c3;
        @IdRes
        public static final int sex_icon = 0x7f0b0111;
        @IdRes
        public static final int sex_rg = 0x7f0b0155;
        @IdRes
        public static final int sex_rl = 0x7f0b0110;
        @IdRes
        public static final int sidrbar = 0x7f0b0093;
        @IdRes
        public static final int sign = 0x7f0b00c9;
        @IdRes
        public static final int sign_rl = 0x7f0b0115;
        @IdRes
        public static final int signature_icon_iv = 0x7f0b00ca;
        @IdRes
        public static final int signature_tv = 0x7f0b00cb;
        @IdRes
        public static final int square = 0x7f0b000a;
        @IdRes
        public static final int stroke = 0x7f0b0007;
        @IdRes
        public static final int sv = 0x7f0b00a4;
        @IdRes
        public static final int switch_voice_ib = 0x7f0b0071;
        @IdRes
        public static final int target_txt = 0x7f0b0098;
        /**
         * text (0x0174) and the text_ ids are distinct from the tv_ ids: text_money (0x014e) and
         * tv_money (0x00e6) can sit in different layouts or side by side in one.
         */
        @IdRes
        public static final int text = 0x7f0b0174;
        @IdRes
        public static final int text_cancel = 0x7f0b01b3;
        @IdRes
        public static final int text_caption = 0x7f0b015c;
        @IdRes
        public static final int text_content = 0x7f0b0202;
        @IdRes
        public static final int text_level = 0x7f0b0200;
        @IdRes
        public static final int text_money = 0x7f0b014e;
        @IdRes
        public static final int text_more = 0x7f0b0238;
        @IdRes
        public static final int text_name = 0x7f0b01ff;
        @IdRes
        public static final int text_pay = 0x7f0b01c3;
        @IdRes
        public static final int text_pb = 0x7f0b01fb;
        @IdRes
        public static final int text_point = 0x7f0b01c4;
        @IdRes
        public static final int text_project = 0x7f0b014c;
        @IdRes
        public static final int text_prompt = 0x7f0b014f;
        @IdRes
        public static final int text_review = 0x7f0b0212;
        @IdRes
        public static final int text_rule = 0x7f0b00f6;
        @IdRes
        public static final int text_sign = 0x7f0b01e7;
        @IdRes
        public static final int text_tel = 0x7f0b015e;
        @IdRes
        public static final int text_title = 0x7f0b005d;
        @IdRes
        public static final int text_zan = 0x7f0b0211;
        /**
         * title (0x006c), titleBar (0x0051), title_bar_rl (0x002f) and title_tv (0x01bb) are four
         * ids. main_title_bar_title and menu_title_bar, declared elsewhere, are further separate
         * names.
         */
        @IdRes
        public static final int title = 0x7f0b006c;
        @IdRes
        public static final int titleBar = 0x7f0b0051;
        @IdRes
        public static final int title_bar_rl = 0x7f0b002f;
        @IdRes
        public static final int title_tv = 0x7f0b01bb;
        @IdRes
        public static final int toast_content_tv = 0x7f0b0241;
        @IdRes
        public static final int top = 0x7f0b001a;
        @IdRes
        public static final int total_size_tv = 0x7f0b00e3;
        @IdRes
        public static final int triangle = 0x7f0b0017;
        /**
         * tv (0x0059) and the tv_ ids mark text views. tv_name (0x003a) differs from text_name
         * (0x01ff) and name (0x0189), so a lookup by the wrong one returns null or another view.
         */
        @IdRes
        public static final int tv = 0x7f0b0059;
        @IdRes
        public static final int tvRichpushTitle = 0x7f0b0226;
        @IdRes
        public static final int tv_add_cate = 0x7f0b01f3;
        @IdRes
        public static final int tv_address = 0x7f0b0024;
        @IdRes
        public static final int tv_age = 0x7f0b002c;
        @IdRes
        public static final int tv_all = 0x7f0b00a5;
        @IdRes
        public static final int tv_amount = 0x7f0b0147;
        @IdRes
        public static final int tv_balance = 0x7f0b005a;
        @IdRes
        public static final int tv_cate = 0x7f0b021e;
        @IdRes
        public static final int tv_city = 0x7f0b004b;
        @IdRes
        public static final int tv_company = 0x7f0b0047;
        @IdRes
        public static final int tv_condition = 0x7f0b0206;
        @IdRes
        public static final int tv_constellation = 0x7f0b002d;
        @IdRes
        public static final int tv_content = 0x7f0b020d;
        @IdRes
        public static final int tv_coupon = 0x7f0b0184;
        @IdRes
        public static final int tv_date = 0x7f0b01f7;
        @IdRes
        public static final int tv_delivery = 0x7f0b0160;
        @IdRes
        public static final int tv_distance = 0x7f0b020b;
        @IdRes
        public static final int tv_explain = 0x7f0b013d;
        @IdRes
        public static final int tv_fans_number = 0x7f0b012e;
        @IdRes
        public static final int tv_fav = 0x7f0b0164;
        @IdRes
        public static final int tv_fee = 0x7f0b0027;
        @IdRes
        public static final int tv_female = 0x7f0b00a7;
        @IdRes
        public static final int tv_find = 0x7f0b0101;
        @IdRes
        public static final int tv_gender = 0x7f0b00d8;
        @IdRes
        public static final int tv_heat = 0x7f0b0236;
        @IdRes
        public static final int tv_height = 0x7f0b003d;
        @IdRes
        public static final int tv_home = 0x7f0b00fd;
        @IdRes
        public static final int tv_hot = 0x7f0b01fe;
        @IdRes
        public static final int tv_id = 0x7f0b00da;
        @IdRes
        public static final int tv_interest = 0x7f0b004d;
        @IdRes
        public static final int tv_job = 0x7f0b0045;
        @IdRes
        public static final int tv_length = 0x7f0b0026;
        @IdRes
        public static final int tv_level = 0x7f0b00eb;
        @IdRes
        public static final int tv_login = 0x7f0b0153;
        @IdRes
        public static final int tv_male = 0x7f0b00a6;
        @IdRes
        public static final int tv_message = 0x7f0b0104;
        @IdRes
        public static final int tv_mine = 0x7f0b0107;
        @IdRes
        public static final int tv_mobile = 0x7f0b001e;
        @IdRes
        public static final int tv_money = 0x7f0b00e6;
        @IdRes
        public static final int tv_name = 0x7f0b003a;
        @IdRes
        public static final int tv_nearby = 0x7f0b0235;
        @IdRes
        public static final int tv_new = 0x7f0b0237;
        @IdRes
        public static final int tv_nickname = 0x7f0b012d;
        @IdRes
        public static final int tv_none = 0x7f0b0123;
        @IdRes
        public static final int tv_num = 0x7f0b0127;
        @IdRes
        public static final int tv_old = 0x7f0b0065;
        @IdRes
        public static final int tv_person = 0x7f0b00e7;
        @IdRes
        public static final int tv_place = 0x7f0b01f8;
        @IdRes
        public static final int tv_point = 0x7f0b00ec;
        @IdRes
        public static final int tv_points = 0x7f0b0138;
        @IdRes
        public static final int tv_price = 0x7f0b013a;
        @IdRes
        public static final int tv_project = 0x7f0b0021;
        @IdRes
        public static final int tv_register = 0x7f0b00f7;
        @IdRes
        public static final int tv_result = 0x7f0b0229;
        @IdRes
        public static final int tv_school = 0x7f0b0049;
        @IdRes
        public static final int tv_service = 0x7f0b0050;
        @IdRes
        public static final int tv_sign = 0x7f0b0043;
        @IdRes
        public static final int tv_star = 0x7f0b0041;
        @IdRes
        public static final int tv_status = 0x7f0b0214;
        /**
         * The tv_status_ ids are declared complete, confirm, playing but hold confirm 0x01f4,
         * playing 0x01f5, complete 0x01f6. The value order differs from the name order, so neither
         * order gives the status sequence.
         */
        @IdRes
        public static final int tv_status_complete = 0x7f0b01f6;
        @IdRes
        public static final int tv_status_confirm = 0x7f0b01f4;
        @IdRes
        public static final int tv_status_playing = 0x7f0b01f5;
        @IdRes
        public static final int tv_stime = 0x7f0b00e8;
        @IdRes
        public static final int tv_terms = 0x7f0b0151;
        @IdRes
        public static final int tv_time = 0x7f0b0025;
        @IdRes
        public static final int tv_title = 0x7f0b002b;
        @IdRes
        public static final int tv_to = 0x7f0b012c;
        @IdRes
        public static final int tv_total = 0x7f0b0028;
        @IdRes
        public static final int tv_type = 0x7f0b0207;
        @IdRes
        public static final int tv_weight = 0x7f0b003f;
        @IdRes
        public static final int underline = 0x7f0b0018;
        @IdRes
        public static final int user_name_et = 0x7f0b01a5;
        @IdRes
        public static final int view = 0x7f0b0022;
        /**
         * view1 to view3 (0x0061 to 0x0063) follow btn1 to btn3 (0x005e to 0x0060), with viewPager
         * at 0x0064. The numbered ids come in two runs of three, each pairing only by name.
         */
        @IdRes
        public static final int view1 = 0x7f0b0061;
        @IdRes
        public static final int view2 = 0x7f0b0062;
        @IdRes
        public static final int view3 = 0x7f0b0063;
        /**
         * viewPager (0x0064), viewPager_ads (0x01dd) and pager (0x00d1) are three pager ids. Code
         * that finds the wrong one can cast it to the expected class without error if it is a
         * pager too.
         */
        @IdRes
        public static final int viewPager = 0x7f0b0064;
        @IdRes
        public static final int viewPager_ads = 0x7f0b01dd;
        @IdRes
        public static final int view_bottom = 0x7f0b0213;
        @IdRes
        public static final int view_price = 0x7f0b01ea;
        /**
         * The voice_ ids (voice_btn, voice_fl, voice_iv, voice_length_tv) and volume_hint_iv are
         * view ids; same-named drawables such as voice are in another type range. A View and a
         * Drawable lookup cannot be swapped.
         */
        @IdRes
        public static final int voice_btn = 0x7f0b0074;
        @IdRes
        public static final int voice_fl = 0x7f0b0191;
        @IdRes
        public static final int voice_iv = 0x7f0b0192;
        @IdRes
        public static final int voice_length_tv = 0x7f0b0193;
        @IdRes
        public static final int volume_hint_iv = 0x7f0b01b9;
        /**
         * webview (0x0003), wv (0x00d6), wvPopwin (0x0222) and fullWebView (0x0228) are four
         * web-view ids. Each screen's code must use the name its own layout declares.
         */
        @IdRes
        public static final int webview = 0x7f0b0003;
        @IdRes
        public static final int wv = 0x7f0b00d6;
        @IdRes
        public static final int wvPopwin = 0x7f0b0222;
    }

    /**
     * Integer handles carry type byte 0x0c and must be resolved with Resources.getInteger. Calling
     * getInteger with a handle of another type throws Resources.NotFoundException.
     */
    public static final class integer {

        @IntegerRes
        public static final int default_circle_indicator_orientation = 0x7f0c0000;
        @IntegerRes
        public static final int default_title_indicator_footer_indicator_style = 0x7f0c0001;
        @IntegerRes
        public static final int default_title_indicator_line_position = 0x7f0c0002;
        /**
         * This handle, 0x7f0c0003, is not a delay. Passing it straight to a timer would wait
         * 2131492867 ms, about 24.7 days; getInteger must resolve it first. The same holds for
         * fade_length at 0x7f0c0004.
         */
        @IntegerRes
        public static final int default_underline_indicator_fade_delay = 0x7f0c0003;
        @IntegerRes
        public static final int default_underline_indicator_fade_length = 0x7f0c0004;
    }

    /**
     * Boolean handles carry type byte 0x09 and are read with Resources.getBoolean. Every handle
     * here is a nonzero int, so treating it as a flag directly would always count as set.
     */
    public static final class bool {

        @BoolRes
        public static final int default_circle_indicator_centered = 0x7f090000;
        @BoolRes
        public static final int default_circle_indicator_snap = 0x7f090001;
        @BoolRes
        public static final int default_line_indicator_centered = 0x7f090002;
        @BoolRes
        public static final int default_title_indicator_selected_bold = 0x7f090003;
        /**
         * The last boolean, default_underline_indicator_fades at 0x0004, corresponds to the fades
         * attribute at 0x7f010050 and to the fade_delay and fade_length integers.
         */
        @BoolRes
        public static final int default_underline_indicator_fades = 0x7f090004;
    }

    /**
     * Attribute handles carry type byte 0x01 and name attributes, not their values. A theme lookup
     * such as Theme.resolveAttribute(R2.attr.radius, typedValue, true) fills a TypedValue. An
     * int[] passed to obtainStyledAttributes must be sorted in ascending order, and declaration
     * order here does not always give that.
     */
    public static final class attr {

        /**
         * The card attributes run from 0x0009 to 0x000e and go with the cardview_ colors and
         * dimensions. A style value for cardBackgroundColor is a color only once the TypedArray
         * reads it as one.
         */
        @AttrRes
        public static final int cardBackgroundColor = 0x7f010009;
        @AttrRes
        public static final int cardCornerRadius = 0x7f01000a;
        @AttrRes
        public static final int cardElevation = 0x7f01000b;
        @AttrRes
        public static final int cardMaxElevation = 0x7f01000c;
        /**
         * cardPreventCornerOverlap is 0x000e and cardUseCompatPadding is 0x000d, so copying these
         * two in declaration order into an int[] gives a descending pair, which breaks the
         * ascending order obtainStyledAttributes requires.
         */
        @AttrRes
        public static final int cardPreventCornerOverlap = 0x7f01000e;
        @AttrRes
        public static final int cardUseCompatPadding = 0x7f01000d;
        @AttrRes
        public static final int centered = 0x7f010000;
        @AttrRes
        public static final int circularProgressBarStyle = 0x7f010001;
        @AttrRes
        public static final int clipPadding = 0x7f010045;
        /**
         * contentPadding and its four side attributes hold 0x000f to 0x0013 in the order padding,
         * left, right, top, bottom, while the declarations put bottom first. Any indexed reading
         * must follow the values, not the source order.
         */
        @AttrRes
        public static final int contentPadding = 0x7f01000f;
        @AttrRes
        public static final int contentPaddingBottom = 0x7f010013;
        @AttrRes
        public static final int contentPaddingLeft = 0x7f010010;
        @AttrRes
        public static final int contentPaddingRight = 0x7f010011;
        @AttrRes
        public static final int contentPaddingTop = 0x7f010012;
        /**
         * fades (0x0050), fadeDelay (0x0051) and fadeLength (0x0052) correspond to the
         * default_underline_indicator_fades boolean and the fade_delay and fade_length integers,
         * which can serve as fallbacks when a style leaves an attribute unset.
         */
        @AttrRes
        public static final int fadeDelay = 0x7f010051;
        @AttrRes
        public static final int fadeLength = 0x7f010052;
        @AttrRes
        public static final int fades = 0x7f010050;
        @AttrRes
        public static final int fillColor = 0x7f010014;
        @AttrRes
        public static final int footerColor = 0x7f010046;
        @AttrRes
        public static final int footerIndicatorHeight = 0x7f010049;
        @AttrRes
        public static final int footerIndicatorStyle = 0x7f010048;
        @AttrRes
        public static final int footerIndicatorUnderlinePadding = 0x7f01004a;
        @AttrRes
        public static final int footerLineHeight = 0x7f010047;
        @AttrRes
        public static final int footerPadding = 0x7f01004b;
        /**
         * gapWidth (0x0021) and lineWidth (0x0020) go with the default_line_indicator_ dimensions;
         * as attributes they need a dimension read from a TypedArray, not getInteger.
         */
        @AttrRes
        public static final int gapWidth = 0x7f010021;
        /**
         * hasStickyHeaders (0x0043), isDrawingListUnderStickyHeader (0x0044) and
         * stickyListHeadersListViewStyle (0x0042) form one run of three entries, declared out of
         * value order.
         */
        @AttrRes
        public static final int hasStickyHeaders = 0x7f010043;
        @AttrRes
        public static final int isAutoLoadOnBottom = 0x7f01005b;
        @AttrRes
        public static final int isDrawingListUnderStickyHeader = 0x7f010044;
        @AttrRes
        public static final int isDropDownStyle = 0x7f010059;
        @AttrRes
        public static final int isOnBottomStyle = 0x7f01005a;
        /**
         * layoutManager, spanCount, reverseLayout and stackFromEnd hold 0x0035 to 0x0038 in that
         * order. In an ascending int[] they keep the same relative order.
         */
        @AttrRes
        public static final int layoutManager = 0x7f010035;
        @AttrRes
        public static final int linePosition = 0x7f01004c;
        @AttrRes
        public static final int lineWidth = 0x7f010020;
        /**
         * progress, marker_progress, progress_color, progress_background_color, thumb_visible and
         * marker_visible take 0x001a to 0x001f and mix underscored names with plain ones.
         * References must use the exact name.
         */
        @AttrRes
        public static final int marker_progress = 0x7f01001b;
        @AttrRes
        public static final int marker_visible = 0x7f01001f;
        @AttrRes
        public static final int pageColor = 0x7f010015;
        @AttrRes
        public static final int progress = 0x7f01001a;
        @AttrRes
        public static final int progress_background_color = 0x7f01001d;
        @AttrRes
        public static final int progress_color = 0x7f01001c;
        /**
         * The ptr attributes run from ptrRefreshableViewBackground at 0x0022 to ptrDrawableBottom
         * at 0x0034. Their values follow neither the declaration order nor the name order, so an
         * ascending array must be built by value.
         */
        @AttrRes
        public static final int ptrAdapterViewBackground = 0x7f010032;
        @AttrRes
        public static final int ptrAnimationStyle = 0x7f01002e;
        @AttrRes
        public static final int ptrDrawable = 0x7f010028;
        @AttrRes
        public static final int ptrDrawableBottom = 0x7f010034;
        @AttrRes
        public static final int ptrDrawableEnd = 0x7f01002a;
        @AttrRes
        public static final int ptrDrawableStart = 0x7f010029;
        @AttrRes
        public static final int ptrDrawableTop = 0x7f010033;
        @AttrRes
        public static final int ptrHeaderBackground = 0x7f010023;
        @AttrRes
        public static final int ptrHeaderSubTextColor = 0x7f010025;
        @AttrRes
        public static final int ptrHeaderTextAppearance = 0x7f01002c;
        @AttrRes
        public static final int ptrHeaderTextColor = 0x7f010024;
        @AttrRes
        public static final int ptrListViewExtrasEnabled = 0x7f010030;
        @AttrRes
        public static final int ptrMode = 0x7f010026;
        @AttrRes
        public static final int ptrOverScroll = 0x7f01002b;
        @AttrRes
        public static final int ptrRefreshableViewBackground = 0x7f010022;
        @AttrRes
        public static final int ptrRotateDrawableWhilePulling = 0x7f010031;
        @AttrRes
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01002f;
        @AttrRes
        public static final int ptrShowIndicator = 0x7f010027;
        @AttrRes
        public static final int ptrSubHeaderTextAppearance = 0x7f01002d;
        @AttrRes
        public static final int radius = 0x7f010016;
        @AttrRes
        public static final int reverseLayout = 0x7f010037;
        @AttrRes
        public static final int selectedBold = 0x7f01004d;
        @AttrRes
        public static final int selectedColor = 0x7f010002;
        /**
         * siArrowPosition, siBorderType, siStrokeCap and siStrokeJoin hold low entries 0x0003 to
         * 0x0006, while the other si attributes hold 0x0039 to 0x0041. Sorting the whole set by
         * value splits it into two separate runs.
         */
        @AttrRes
        public static final int siArrowPosition = 0x7f010003;
        @AttrRes
        public static final int siBorderAlpha = 0x7f01003c;
        @AttrRes
        public static final int siBorderColor = 0x7f01003a;
        @AttrRes
        public static final int siBorderType = 0x7f010004;
        @AttrRes
        public static final int siBorderWidth = 0x7f01003b;
        @AttrRes
        public static final int siForeground = 0x7f01003d;
        @AttrRes
        public static final int siRadius = 0x7f01003e;
        @AttrRes
        public static final int siShape = 0x7f010040;
        @AttrRes
        public static final int siSquare = 0x7f010039;
        @AttrRes
        public static final int siStrokeCap = 0x7f010005;
        @AttrRes
        public static final int siStrokeJoin = 0x7f010006;
        @AttrRes
        public static final int siStrokeMiter = 0x7f010041;
        @AttrRes
        public static final int siTriangleHeight = 0x7f01003f;
        @AttrRes
        public static final int snap = 0x7f010017;
        @AttrRes
        public static final int spanCount = 0x7f010036;
        @AttrRes
        public static final int stackFromEnd = 0x7f010038;
        @AttrRes
        public static final int stickyListHeadersListViewStyle = 0x7f010042;
        @AttrRes
        public static final int strokeColor = 0x7f010018;
        /**
         * strokeWidth (0x0007) and stroke_width (0x0019) are two attributes that differ only in
         * naming style. A style that sets one leaves the other unset.
         */
        @AttrRes
        public static final int strokeWidth = 0x7f010007;
        @AttrRes
        public static final int stroke_width = 0x7f010019;
        @AttrRes
        public static final int thumb_visible = 0x7f01001e;
        @AttrRes
        public static final int titlePadding = 0x7f01004e;
        @AttrRes
        public static final int topPadding = 0x7f01004f;
        @AttrRes
        public static final int unselectedColor = 0x7f010008;
        /**
         * The six vpi style attributes take 0x0053 to 0x0058, but vpiTabPageIndicatorStyle
         * (0x0057) is declared after vpiTitlePageIndicatorStyle's slot order would suggest: Title
         * is 0x0056. Value order and name order differ for this pair.
         */
        @AttrRes
        public static final int vpiCirclePageIndicatorStyle = 0x7f010053;
        @AttrRes
        public static final int vpiIconPageIndicatorStyle = 0x7f010054;
        @AttrRes
        public static final int vpiLinePageIndicatorStyle = 0x7f010055;
        @AttrRes
        public static final int vpiTabPageIndicatorStyle = 0x7f010057;
        @AttrRes
        public static final int vpiTitlePageIndicatorStyle = 0x7f010056;
        @AttrRes
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f010058;
    }

    /**
     * The single array handle carries type byte 0x08. How to read it, as strings, integers or a
     * TypedArray, depends on the resource definition; using a getter of the wrong kind throws or
     * returns values of the wrong type.
     */
    public static final class array {

        /**
         * add_cate is the only array, at 0x7f080000; the view ids rv_add_cate and tv_add_cate
         * share the name fragment but are unrelated numbers.
         */
        @ArrayRes
        public static final int add_cate = 0x7f080000;
    }

    /**
     * String handles carry type byte 0x05 and resolve through getString or getString(id, args).
     * Passing a handle to a setter that takes an int resource id, such as TextView.setText(int),
     * does the lookup inside the view. Concatenating the int into text instead shows the number,
     * for example 2131034166 for app_name.
     */
    public static final class string {

        /**
         * a_reward is declared first but holds entry 0x0006, because entries 0x0000 to 0x0005
         * belong to the pull_to_refresh_ strings further down.
         */
        @StringRes
        public static final int a_reward = 0x7f050006;
        @StringRes
        public static final int a_reward_amount = 0x7f050007;
        @StringRes
        public static final int a_reward_amount_hint = 0x7f050008;
        @StringRes
        public static final int about_her = 0x7f050009;
        @StringRes
        public static final int about_play = 0x7f05000a;
        @StringRes
        public static final int about_us = 0x7f05000b;
        @StringRes
        public static final int account_balance = 0x7f05000c;
        @StringRes
        public static final int account_balance2 = 0x7f05000d;
        @StringRes
        public static final int account_balance3 = 0x7f05000e;
        @StringRes
        public static final int account_binding = 0x7f05000f;
        @StringRes
        public static final int account_holder = 0x7f050010;
        /**
         * The action_settings string (0x7f050011) and the action_settings view id (0x7f0b0249)
         * share a name but differ in type byte and entry, so each resolves only through its own
         * API.
         */
        @StringRes
        public static final int action_settings = 0x7f050011;
        @StringRes
        public static final int actionbar_contact = 0x7f050012;
        @StringRes
        public static final int actionbar_conversation = 0x7f050013;
        @StringRes
        public static final int actionbar_me = 0x7f050014;
        @StringRes
        public static final int actionbar_msg = 0x7f050015;
        @StringRes
        public static final int activity_detail = 0x7f050016;
        @StringRes
        public static final int actual_amount = 0x7f050017;
        @StringRes
        public static final int actual_name = 0x7f050018;
        @StringRes
        public static final int actual_payment = 0x7f050019;
        @StringRes
        public static final int add = 0x7f05001a;
        @StringRes
        public static final int add_friend = 0x7f05001b;
        @StringRes
        public static final int add_friend_to_group_title = 0x7f05001c;
        @StringRes
        public static final int add_my_focus = 0x7f05001d;
        @StringRes
        public static final int add_review = 0x7f05001e;
        @StringRes
        public static final int add_to = 0x7f05001f;
        @StringRes
        public static final int add_to_blacklist = 0x7f050020;
        @StringRes
        public static final int add_to_blacklist_success_hint = 0x7f050021;
        @StringRes
        public static final int added = 0x7f050022;
        @StringRes
        public static final int adding_group_member_hint = 0x7f050023;
        @StringRes
        public static final int adding_hint = 0x7f050024;
        @StringRes
        public static final int address_near = 0x7f050025;
        @StringRes
        public static final int afternoon = 0x7f050026;
        @StringRes
        public static final int again_exit = 0x7f050027;
        @StringRes
        public static final int age_care = 0x7f050028;
        @StringRes
        public static final int age_norm = 0x7f050029;
        @StringRes
        public static final int age_range = 0x7f05002a;
        @StringRes
        public static final int ali_account_hint = 0x7f05002b;
        @StringRes
        public static final int ali_name_hint = 0x7f05002c;
        @StringRes
        public static final int alipay = 0x7f05002d;
        @StringRes
        public static final int alipay_account = 0x7f05002e;
        @StringRes
        public static final int alipay_account_hint = 0x7f05002f;
        @StringRes
        public static final int alipay_name = 0x7f050030;
        @StringRes
        public static final int alipay_name_hint = 0x7f050031;
        @StringRes
        public static final int all_group_members = 0x7f050032;
        @StringRes
        public static final int allowance = 0x7f050033;
        @StringRes
        public static final int altogether = 0x7f050034;
        @StringRes
        public static final int any_amount = 0x7f050035;
        /**
         * app_name, at 0x7f050036, is read like any other string. getString returns the text for
         * the active locale, and a missing translation falls back to the default resource.
         */
        @StringRes
        public static final int app_name = 0x7f050036;
        @StringRes
        public static final int apply_address = 0x7f050037;
        @StringRes
        public static final int apply_delivery = 0x7f050038;
        @StringRes
        public static final int apply_delivery_hint = 0x7f050039;
        @StringRes
        public static final int apply_engagements = 0x7f05003a;
        @StringRes
        public static final int apply_membership = 0x7f05003b;
        @StringRes
        public static final int apply_play_god = 0x7f05003c;
        @StringRes
        public static final int apply_project = 0x7f05003d;
        @StringRes
        public static final int apply_project2 = 0x7f05003e;
        @StringRes
        public static final int apply_project_hint = 0x7f05003f;
        @StringRes
        public static final int apply_server = 0x7f050040;
        @StringRes
        public static final int apply_wanshen = 0x7f050041;
        @StringRes
        public static final int appointment = 0x7f050042;
        @StringRes
        public static final int area = 0x7f050043;
        @StringRes
        public static final int authentication = 0x7f050044;
        @StringRes
        public static final int authentication_fail = 0x7f050045;
        @StringRes
        public static final int authentication_fail_hint = 0x7f050046;
        @StringRes
        public static final int avatar_modify_succeed_toast = 0x7f050047;
        @StringRes
        public static final int bad_review = 0x7f050048;
        @StringRes
        public static final int bank_account = 0x7f050049;
        @StringRes
        public static final int bank_account_hint = 0x7f05004a;
        @StringRes
        public static final int bank_card = 0x7f05004b;
        @StringRes
        public static final int bank_name_hint = 0x7f05004c;
        @StringRes
        public static final int bank_person_hint = 0x7f05004d;
        @StringRes
        public static final int bao = 0x7f05004e;
        @StringRes
        public static final int basic_information = 0x7f05004f;
        @StringRes
        public static final int be_care_person = 0x7f050050;
        @StringRes
        public static final int be_usable = 0x7f050051;
        @StringRes
        public static final int been_accepted = 0x7f050052;
        /**
         * before_dawn, morning, afternoon and night are separate strings declared alphabetically
         * (0x0053, 0x014e, 0x0026, 0x016c). A time-of-day label must be chosen by explicit hour
         * ranges in code; the values give no order.
         */
        @StringRes
        public static final int before_dawn = 0x7f050053;
        @StringRes
        public static final int bill_doing = 0x7f050054;
        @StringRes
        public static final int bill_done = 0x7f050055;
        @StringRes
        public static final int bill_refund = 0x7f050056;
        @StringRes
        public static final int birthday = 0x7f050057;
        @StringRes
        public static final int body_weight = 0x7f050058;
        @StringRes
        public static final int body_weight2 = 0x7f050059;
        @StringRes
        public static final int body_weight_hint = 0x7f05005a;
        @StringRes
        public static final int booking_policy = 0x7f05005b;
        @StringRes
        public static final int business_card = 0x7f05005c;
        @StringRes
        public static final int busy = 0x7f05005d;
        @StringRes
        public static final int camera_not_prepared = 0x7f05005e;
        @StringRes
        public static final int cancel = 0x7f05005f;
        @StringRes
        public static final int cancel_order = 0x7f050060;
        @StringRes
        public static final int cancel_project = 0x7f050061;
        @StringRes
        public static final int cancel_record_voice_hint = 0x7f050062;
        @StringRes
        public static final int cancel_refund = 0x7f050063;
        @StringRes
        public static final int carer_details = 0x7f050064;
        @StringRes
        public static final int carry_out = 0x7f050065;
        @StringRes
        public static final int cash_payment = 0x7f050066;
        @StringRes
        public static final int change_account_hint = 0x7f050067;
        @StringRes
        public static final int change_account_mobile = 0x7f050068;
        @StringRes
        public static final int change_avatar = 0x7f050069;
        @StringRes
        public static final int change_gender = 0x7f05006a;
        @StringRes
        public static final int change_nickname_hint = 0x7f05006b;
        @StringRes
        public static final int change_password = 0x7f05006c;
        @StringRes
        public static final int change_password_message = 0x7f05006d;
        @StringRes
        public static final int change_pwd_tip = 0x7f05006e;
        @StringRes
        public static final int chaperone_address = 0x7f05006f;
        @StringRes
        public static final int chat_detail_add = 0x7f050070;
        @StringRes
        public static final int chat_detail_title = 0x7f050071;
        @StringRes
        public static final int chat_peoples_num = 0x7f050072;
        @StringRes
        public static final int cheng = 0x7f050073;
        @StringRes
        public static final int china = 0x7f050074;
        @StringRes
        public static final int china_code = 0x7f050075;
        @StringRes
        public static final int choose = 0x7f050076;
        @StringRes
        public static final int choose_album_title = 0x7f050077;
        @StringRes
        public static final int choose_birthday = 0x7f050078;
        @StringRes
        public static final int choose_sex = 0x7f050079;
        @StringRes
        public static final int choose_sex_hint = 0x7f05007a;
        @StringRes
        public static final int chosse_mode = 0x7f05007b;
        @StringRes
        public static final int ci = 0x7f05007c;
        @StringRes
        public static final int city_select = 0x7f05007d;
        @StringRes
        public static final int city_select2 = 0x7f05007e;
        @StringRes
        public static final int clear_cache = 0x7f05007f;
        @StringRes
        public static final int clear_history_confirm_title = 0x7f050080;
        @StringRes
        public static final int cm = 0x7f050081;
        @StringRes
        public static final int collection_account = 0x7f050082;
        @StringRes
        public static final int collection_account_settings_hint = 0x7f050083;
        @StringRes
        public static final int collection_account_settings_phone = 0x7f050084;
        @StringRes
        public static final int collection_ali = 0x7f050085;
        @StringRes
        public static final int collection_bank = 0x7f050086;
        /**
         * colon (0x0087) and vertical_line (0x0309) are separator strings. Reading them through
         * getString keeps any locale-specific form, such as a full-width colon, that the resources
         * may provide.
         */
        @StringRes
        public static final int colon = 0x7f050087;
        @StringRes
        public static final int combine_title = 0x7f050088;
        @StringRes
        public static final int comments_list = 0x7f050089;
        @StringRes
        public static final int commit = 0x7f05008a;
        @StringRes
        public static final int confirm = 0x7f05008b;
        @StringRes
        public static final int confirm_appointment = 0x7f05008c;
        @StringRes
        public static final int confirm_binding = 0x7f05008d;
        @StringRes
        public static final int confirm_recharge = 0x7f05008e;
        @StringRes
        public static final int confirmation = 0x7f05008f;
        @StringRes
        public static final int confirmed = 0x7f050090;
        @StringRes
        public static final int connect_failed_toast = 0x7f050091;
        @StringRes
        public static final int constellation = 0x7f050092;
        @StringRes
        public static final int constellation2 = 0x7f050093;
        @StringRes
        public static final int copy = 0x7f050094;
        @StringRes
        public static final int copy_toast = 0x7f050095;
        @StringRes
        public static final int coupon = 0x7f050096;
        @StringRes
        public static final int create_file_failed = 0x7f050097;
        @StringRes
        public static final int create_group = 0x7f050098;
        @StringRes
        public static final int create_user = 0x7f050099;
        @StringRes
        public static final int creating_hint = 0x7f05009a;
        @StringRes
        public static final int crop_image_title = 0x7f05009b;
        @StringRes
        public static final int cross_app_key = 0x7f05009c;
        @StringRes
        public static final int custom_history_project = 0x7f05009d;
        /**
         * day (0x009e) and day_unit (0x009f) are two strings; tian, the_day, month, the_month,
         * year, the_year and year_old are more handles for similar words, each resolved
         * separately.
         */
        @StringRes
        public static final int day = 0x7f05009e;
        @StringRes
        public static final int day_unit = 0x7f05009f;
        @StringRes
        public static final int delete = 0x7f0500a0;
        @StringRes
        public static final int delete_confirm_hint = 0x7f0500a1;
        @StringRes
        public static final int delete_conv = 0x7f0500a2;
        @StringRes
        public static final int delete_group_by_creator = 0x7f0500a3;
        @StringRes
        public static final int delete_group_confirm_title = 0x7f0500a4;
        @StringRes
        public static final int delete_member_confirm_hint = 0x7f0500a5;
        @StringRes
        public static final int deleted_by_creator = 0x7f0500a6;
        @StringRes
        public static final int deleting_group_member_hint = 0x7f0500a7;
        @StringRes
        public static final int deleting_hint = 0x7f0500a8;
        @StringRes
        public static final int detail_info = 0x7f0500a9;
        @StringRes
        public static final int determine_change = 0x7f0500aa;
        @StringRes
        public static final int determine_signup = 0x7f0500ab;
        @StringRes
        public static final int determine_upload = 0x7f0500ac;
        @StringRes
        public static final int do_not_remind = 0x7f0500ad;
        @StringRes
        public static final int download_completed_toast = 0x7f0500ae;
        @StringRes
        public static final int downloading_hint = 0x7f0500af;
        @StringRes
        public static final int draft = 0x7f0500b0;
        @StringRes
        public static final int edit_infor = 0x7f0500b1;
        @StringRes
        public static final int edit_information = 0x7f0500b2;
        @StringRes
        public static final int edit_person = 0x7f0500b3;
        @StringRes
        public static final int edit_services = 0x7f0500b4;
        @StringRes
        public static final int eligibility_certification = 0x7f0500b5;
        @StringRes
        public static final int empty_becarelist = 0x7f0500b6;
        @StringRes
        public static final int empty_carelist = 0x7f0500b7;
        @StringRes
        public static final int empty_orderlist = 0x7f0500b8;
        @StringRes
        public static final int enter_the_item = 0x7f0500b9;
        @StringRes
        public static final int enterin = 0x7f0500ba;
        @StringRes
        public static final int et_city_hint = 0x7f0500bb;
        @StringRes
        public static final int et_code_hint = 0x7f0500bc;
        @StringRes
        public static final int et_contact_hint = 0x7f0500bd;
        @StringRes
        public static final int et_dynamic__num_hint = 0x7f0500be;
        @StringRes
        public static final int et_dynamic_hint = 0x7f0500bf;
        @StringRes
        public static final int et_nickname_hint = 0x7f0500c0;
        @StringRes
        public static final int et_password_again = 0x7f0500c1;
        @StringRes
        public static final int et_password_hint = 0x7f0500c2;
        @StringRes
        public static final int et_review_hint = 0x7f0500c3;
        @StringRes
        public static final int et_search_hint = 0x7f0500c4;
        @StringRes
        public static final int et_tobe_hint = 0x7f0500c5;
        @StringRes
        public static final int evaluation = 0x7f0500c6;
        @StringRes
        public static final int evaluation_and_services = 0x7f0500c7;
        @StringRes
        public static final int everyday = 0x7f0500c8;
        @StringRes
        public static final int exit_group_by_creator = 0x7f0500c9;
        @StringRes
        public static final int exit_group_event = 0x7f0500ca;
        @StringRes
        public static final int exit_login = 0x7f0500cb;
        @StringRes
        public static final int exiting_group_toast = 0x7f0500cc;
        @StringRes
        public static final int false_allsend = 0x7f0500cd;
        @StringRes
        public static final int favorable_comment = 0x7f0500ce;
        @StringRes
        public static final int female = 0x7f0500cf;
        @StringRes
        public static final int fetch_user_info_failed = 0x7f0500d0;
        @StringRes
        public static final int file_fetch_failed = 0x7f0500d1;
        @StringRes
        public static final int file_not_found_toast = 0x7f0500d2;
        @StringRes
        public static final int filter = 0x7f0500d3;
        @StringRes
        public static final int filtered = 0x7f0500d4;
        @StringRes
        public static final int find_activities = 0x7f0500d5;
        @StringRes
        public static final int find_activity = 0x7f0500d6;
        @StringRes
        public static final int find_dynamic = 0x7f0500d7;
        @StringRes
        public static final int find_dynamic2 = 0x7f0500d8;
        @StringRes
        public static final int find_engagements = 0x7f0500d9;
        @StringRes
        public static final int find_games = 0x7f0500da;
        @StringRes
        public static final int find_orders = 0x7f0500db;
        @StringRes
        public static final int find_password = 0x7f0500dc;
        @StringRes
        public static final int find_shopping = 0x7f0500dd;
        @StringRes
        public static final int finish = 0x7f0500de;
        @StringRes
        public static final int follow_me = 0x7f0500df;
        @StringRes
        public static final int forget_password = 0x7f0500e0;
        @StringRes
        public static final int forgot_password = 0x7f0500e1;
        @StringRes
        public static final int forward_msg = 0x7f0500e2;
        /**
         * four (0x00e3), one (0x0179), three (0x02b9), two (0x02e5) and zero (0x0326) are spread
         * in alphabetical order. Mapping a digit to its word needs an explicit array; no
         * arithmetic on the handles gives the right one.
         */
        @StringRes
        public static final int four = 0x7f0500e3;
        @StringRes
        public static final int fraction = 0x7f0500e4;
        @StringRes
        public static final int free = 0x7f0500e5;
        /**
         * friday and the other weekday names each exist twice, for example monday 0x014c and
         * the_monday 0x029b. The two sets are independent resources, and everyday (0x00c8) is a
         * separate eighth entry.
         */
        @StringRes
        public static final int friday = 0x7f0500e6;
        @StringRes
        public static final int friend_info = 0x7f0500e7;
        @StringRes
        public static final int friend_opt_change_name = 0x7f0500e8;
        @StringRes
        public static final int friend_opt_delete = 0x7f0500e9;
        @StringRes
        public static final int friend_opt_detail = 0x7f0500ea;
        @StringRes
        public static final int friend_request_hit = 0x7f0500eb;
        @StringRes
        public static final int friend_request_input_hit = 0x7f0500ec;
        @StringRes
        public static final int friend_request_title = 0x7f0500ed;
        @StringRes
        public static final int friends = 0x7f0500ee;
        @StringRes
        public static final int full_name = 0x7f0500ef;
        @StringRes
        public static final int game_uppic = 0x7f0500f0;
        @StringRes
        public static final int get_cancel_prompt = 0x7f0500f1;
        @StringRes
        public static final int get_loaction = 0x7f0500f2;
        @StringRes
        public static final int get_orders = 0x7f0500f3;
        @StringRes
        public static final int get_photo = 0x7f0500f4;
        /**
         * get_point1 to get_point5 hold 0x00f5 to 0x00f9. Code that shows one per step should
         * index an explicit array; get_point1 + 5 is 0x00fa, which is get_receive_prompt.
         */
        @StringRes
        public static final int get_point1 = 0x7f0500f5;
        @StringRes
        public static final int get_point2 = 0x7f0500f6;
        @StringRes
        public static final int get_point3 = 0x7f0500f7;
        @StringRes
        public static final int get_point4 = 0x7f0500f8;
        @StringRes
        public static final int get_point5 = 0x7f0500f9;
        @StringRes
        public static final int get_receive_prompt = 0x7f0500fa;
        @StringRes
        public static final int get_receive_prompt2 = 0x7f0500fb;
        @StringRes
        public static final int get_refuse_prompt = 0x7f0500fc;
        @StringRes
        public static final int get_yuan = 0x7f0500fd;
        @StringRes
        public static final int go_on_look = 0x7f0500fe;
        @StringRes
        public static final int group = 0x7f0500ff;
        @StringRes
        public static final int group_chat_history_hit = 0x7f050100;
        @StringRes
        public static final int group_clear_history_hit = 0x7f050101;
        @StringRes
        public static final int group_exit_btn = 0x7f050102;
        @StringRes
        public static final int group_my_name_hit = 0x7f050103;
        @StringRes
        public static final int group_name_hit = 0x7f050104;
        @StringRes
        public static final int group_name_not_null_toast = 0x7f050105;
        @StringRes
        public static final int group_notification = 0x7f050106;
        @StringRes
        public static final int group_people_num_hit = 0x7f050107;
        /**
         * guide_text1 to guide_text3 (0x0108 to 0x010a) pair by number with the icon_guide1 to
         * icon_guide3 drawables. An adapter that shows page n must take the n-th element from each
         * list.
         */
        @StringRes
        public static final int guide_text1 = 0x7f050108;
        @StringRes
        public static final int guide_text2 = 0x7f050109;
        @StringRes
        public static final int guide_text3 = 0x7f05010a;
        @StringRes
        public static final int has_car = 0x7f05010b;
        @StringRes
        public static final int has_car_hint = 0x7f05010c;
        @StringRes
        public static final int has_house = 0x7f05010d;
        @StringRes
        public static final int has_house_hint = 0x7f05010e;
        @StringRes
        public static final int has_video = 0x7f05010f;
        @StringRes
        public static final int heat = 0x7f050110;
        @StringRes
        public static final int heat2 = 0x7f050111;
        @StringRes
        public static final int help_center = 0x7f050112;
        @StringRes
        public static final int help_feedback = 0x7f050113;
        @StringRes
        public static final int http_client_false = 0x7f050114;
        @StringRes
        public static final int i_image = 0x7f050115;
        @StringRes
        public static final int i_know = 0x7f050116;
        @StringRes
        public static final int i_know2 = 0x7f050117;
        @StringRes
        public static final int i_like = 0x7f050118;
        @StringRes
        public static final int i_think_about = 0x7f050119;
        @StringRes
        public static final int id_card = 0x7f05011a;
        @StringRes
        public static final int id_card_select = 0x7f05011b;
        @StringRes
        public static final int id_frontal = 0x7f05011c;
        @StringRes
        public static final int id_frontal_hint = 0x7f05011d;
        @StringRes
        public static final int id_hint1 = 0x7f05011e;
        @StringRes
        public static final int id_hint2 = 0x7f05011f;
        @StringRes
        public static final int id_hint3 = 0x7f050120;
        @StringRes
        public static final int image_operate = 0x7f050121;
        @StringRes
        public static final int in_location = 0x7f050122;
        @StringRes
        public static final int in_service = 0x7f050123;
        @StringRes
        public static final int income = 0x7f050124;
        @StringRes
        public static final int income_hint = 0x7f050125;
        @StringRes
        public static final int info_null = 0x7f050126;
        @StringRes
        public static final int input_money = 0x7f050127;
        @StringRes
        public static final int insurance_hint = 0x7f050128;
        @StringRes
        public static final int interest_information = 0x7f050129;
        @StringRes
        public static final int invitation_code = 0x7f05012a;
        @StringRes
        public static final int invitation_code_hint = 0x7f05012b;
        @StringRes
        public static final int invite = 0x7f05012c;
        @StringRes
        public static final int invite_share = 0x7f05012d;
        @StringRes
        public static final int join_group_toast = 0x7f05012e;
        @StringRes
        public static final int kk_cancel_prompt = 0x7f05012f;
        @StringRes
        public static final int kk_pact = 0x7f050130;
        @StringRes
        public static final int kk_project_none = 0x7f050131;
        @StringRes
        public static final int kk_refund_prompt = 0x7f050132;
        @StringRes
        public static final int labor_accident_insurance = 0x7f050133;
        @StringRes
        public static final int labor_accident_insurance2 = 0x7f050134;
        @StringRes
        public static final int later_setting = 0x7f050135;
        @StringRes
        public static final int level_no_enough = 0x7f050136;
        @StringRes
        public static final int level_not_enough = 0x7f050137;
        @StringRes
        public static final int like_each_other = 0x7f050138;
        @StringRes
        public static final int like_me = 0x7f050139;
        @StringRes
        public static final int load_again = 0x7f05013a;
        @StringRes
        public static final int load_failed_toast = 0x7f05013b;
        @StringRes
        public static final int load_origin_image = 0x7f05013c;
        /**
         * loading (0x013d) and loadmore (0x013e) are adjacent only because of their names; a
         * load-more footer may use either, depending on which constant its code passes.
         */
        @StringRes
        public static final int loading = 0x7f05013d;
        @StringRes
        public static final int loadmore = 0x7f05013e;
        @StringRes
        public static final int local_picture_not_found_toast = 0x7f05013f;
        @StringRes
        public static final int location_city = 0x7f050140;
        @StringRes
        public static final int location_error = 0x7f050141;
        @StringRes
        public static final int login_title = 0x7f050142;
        @StringRes
        public static final int login_title_hint = 0x7f050143;
        @StringRes
        public static final int male = 0x7f050144;
        @StringRes
        public static final int man = 0x7f050145;
        @StringRes
        public static final int members_in_chat = 0x7f050146;
        @StringRes
        public static final int min_money = 0x7f050147;
        @StringRes
        public static final int mobile_number = 0x7f050148;
        @StringRes
        public static final int mobile_prompt_hint = 0x7f050149;
        @StringRes
        public static final int modify_success_toast = 0x7f05014a;
        @StringRes
        public static final int modifying_hint = 0x7f05014b;
        @StringRes
        public static final int monday = 0x7f05014c;
        @StringRes
        public static final int month = 0x7f05014d;
        @StringRes
        public static final int morning = 0x7f05014e;
        @StringRes
        public static final int move_to_cancel_hint = 0x7f05014f;
        @StringRes
        public static final int my_comments = 0x7f050150;
        @StringRes
        public static final int my_dynamic = 0x7f050151;
        @StringRes
        public static final int my_escort = 0x7f050152;
        @StringRes
        public static final int my_focus = 0x7f050153;
        @StringRes
        public static final int my_focus_none = 0x7f050154;
        @StringRes
        public static final int my_grab_date = 0x7f050155;
        @StringRes
        public static final int my_integral = 0x7f050156;
        @StringRes
        public static final int my_invited_person = 0x7f050157;
        @StringRes
        public static final int my_received_date = 0x7f050158;
        @StringRes
        public static final int my_release_date = 0x7f050159;
        @StringRes
        public static final int my_wallet = 0x7f05015a;
        @StringRes
        public static final int myself = 0x7f05015b;
        @StringRes
        public static final int nearby = 0x7f05015c;
        @StringRes
        public static final int network_disconnected_hint = 0x7f05015d;
        @StringRes
        public static final int network_false = 0x7f05015e;
        @StringRes
        public static final int new_mobile = 0x7f05015f;
        @StringRes
        public static final int new_password_again = 0x7f050160;
        @StringRes
        public static final int new_password_hint = 0x7f050161;
        @StringRes
        public static final int new_password_hint2 = 0x7f050162;
        @StringRes
        public static final int new_personality = 0x7f050163;
        @StringRes
        public static final int new_rating_hint = 0x7f050164;
        @StringRes
        public static final int new_review = 0x7f050165;
        @StringRes
        public static final int new_reward = 0x7f050166;
        @StringRes
        public static final int new_zan = 0x7f050167;
        @StringRes
        public static final int nickname = 0x7f050168;
        @StringRes
        public static final int nickname_hint = 0x7f050169;
        @StringRes
        public static final int nickname_hit = 0x7f05016a;
        @StringRes
        public static final int nickname_save_failed = 0x7f05016b;
        @StringRes
        public static final int night = 0x7f05016c;
        @StringRes
        public static final int none_attest_kk = 0x7f05016d;
        @StringRes
        public static final int none_newslist = 0x7f05016e;
        @StringRes
        public static final int none_select_coupon = 0x7f05016f;
        @StringRes
        public static final int none_wanshen_person = 0x7f050170;
        @StringRes
        public static final int not_perfect = 0x7f050171;
        @StringRes
        public static final int not_select_photo = 0x7f050172;
        @StringRes
        public static final int not_selected = 0x7f050173;
        @StringRes
        public static final int note_name = 0x7f050174;
        @StringRes
        public static final int nothing_here_is = 0x7f050175;
        @StringRes
        public static final int now_to_withdraw = 0x7f050176;
        @StringRes
        public static final int official_support = 0x7f050177;
        @StringRes
        public static final int old_mobile = 0x7f050178;
        @StringRes
        public static final int one = 0x7f050179;
        @StringRes
        public static final int operation = 0x7f05017a;
        @StringRes
        public static final int order_cancel_prompt = 0x7f05017b;
        @StringRes
        public static final int order_center = 0x7f05017c;
        @StringRes
        public static final int order_detail = 0x7f05017d;
        @StringRes
        public static final int order_history = 0x7f05017e;
        @StringRes
        public static final int order_list = 0x7f05017f;
        @StringRes
        public static final int order_number = 0x7f050180;
        @StringRes
        public static final int order_over = 0x7f050181;
        @StringRes
        public static final int order_refund_prompt = 0x7f050182;
        @StringRes
        public static final int order_time = 0x7f050183;
        @StringRes
        public static final int origin_picture = 0x7f050184;
        @StringRes
        public static final int overall_rating = 0x7f050185;
        @StringRes
        public static final int overall_rating_none = 0x7f050186;
        @StringRes
        public static final int parameter_illegal = 0x7f050187;
        @StringRes
        public static final int payment_method = 0x7f050188;
        @StringRes
        public static final int payment_method_hint = 0x7f050189;
        @StringRes
        public static final int people_concerned = 0x7f05018a;
        @StringRes
        public static final int people_nearby = 0x7f05018b;
        @StringRes
        public static final int person_height = 0x7f05018c;
        @StringRes
        public static final int person_job = 0x7f05018d;
        @StringRes
        public static final int person_job2 = 0x7f05018e;
        @StringRes
        public static final int person_job_hint = 0x7f05018f;
        @StringRes
        public static final int person_nearby = 0x7f050190;
        @StringRes
        public static final int personal_news = 0x7f050191;
        @StringRes
        public static final int personal_signature = 0x7f050192;
        @StringRes
        public static final int personal_signature_hint = 0x7f050193;
        @StringRes
        public static final int photo_description = 0x7f050194;
        @StringRes
        public static final int pick_picture_from_local = 0x7f050195;
        @StringRes
        public static final int picture = 0x7f050196;
        @StringRes
        public static final int picture_not_found = 0x7f050197;
        @StringRes
        public static final int picture_num_limit_toast = 0x7f050198;
        @StringRes
        public static final int play_about_address = 0x7f050199;
        @StringRes
        public static final int play_about_address_hint = 0x7f05019a;
        @StringRes
        public static final int play_about_fee = 0x7f05019b;
        @StringRes
        public static final int play_about_project = 0x7f05019c;
        @StringRes
        public static final int play_about_project_hint = 0x7f05019d;
        @StringRes
        public static final int play_about_start_hint = 0x7f05019e;
        @StringRes
        public static final int play_about_time_length = 0x7f05019f;
        @StringRes
        public static final int please_select_price = 0x7f0501a0;
        @StringRes
        public static final int plus = 0x7f0501a1;
        @StringRes
        public static final int point_not_enough = 0x7f0501a2;
        /**
         * policy_1 to policy_3 (0x01a3 to 0x01a5) and prompt1 to prompt5 (0x01b0 to 0x01b4) are
         * numbered sets. prompt at 0x01af comes just before prompt1 and is a separate string.
         */
        @StringRes
        public static final int policy_1 = 0x7f0501a3;
        @StringRes
        public static final int policy_2 = 0x7f0501a4;
        @StringRes
        public static final int policy_3 = 0x7f0501a5;
        @StringRes
        public static final int popular_items = 0x7f0501a6;
        @StringRes
        public static final int post_events = 0x7f0501a7;
        @StringRes
        public static final int price_adjustment = 0x7f0501a8;
        @StringRes
        public static final int price_hours = 0x7f0501a9;
        @StringRes
        public static final int price_range = 0x7f0501aa;
        @StringRes
        public static final int project_address = 0x7f0501ab;
        @StringRes
        public static final int project_name = 0x7f0501ac;
        @StringRes
        public static final int project_unit = 0x7f0501ad;
        @StringRes
        public static final int project_unit_hint = 0x7f0501ae;
        @StringRes
        public static final int prompt = 0x7f0501af;
        @StringRes
        public static final int prompt1 = 0x7f0501b0;
        @StringRes
        public static final int prompt2 = 0x7f0501b1;
        @StringRes
        public static final int prompt3 = 0x7f0501b2;
        @StringRes
        public static final int prompt4 = 0x7f0501b3;
        @StringRes
        public static final int prompt5 = 0x7f0501b4;
        @StringRes
        public static final int publish_dynamic = 0x7f0501b5;
        @StringRes
        public static final int publish_dynamic2 = 0x7f0501b6;
        /**
         * The six pull_to_refresh_ strings hold the lowest string entries, 0x0000 to 0x0005,
         * although they sort in the middle of the block. Within them, pull, refreshing and release
         * take 0x0000 to 0x0002 and the from_bottom variants 0x0003 to 0x0005, while the
         * declarations list from_bottom first.
         */
        @StringRes
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f050003;
        @StringRes
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f050004;
        @StringRes
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f050005;
        @StringRes
        public static final int pull_to_refresh_pull_label = 0x7f050000;
        @StringRes
        public static final int pull_to_refresh_refreshing_label = 0x7f050001;
        @StringRes
        public static final int pull_to_refresh_release_label = 0x7f050002;
        @StringRes
        public static final int qiang = 0x7f0501b7;
        @StringRes
        public static final int quick_order = 0x7f0501b8;
        @StringRes
        public static final int rated = 0x7f0501b9;
        @StringRes
        public static final int read_agree = 0x7f0501ba;
        @StringRes
        public static final int recertification = 0x7f0501bb;
        @StringRes
        public static final int recharge = 0x7f0501bc;
        @StringRes
        public static final int recharge_hint = 0x7f0501bd;
        @StringRes
        public static final int record_voice_hint = 0x7f0501be;
        @StringRes
        public static final int record_voice_permission_denied = 0x7f0501bf;
        @StringRes
        public static final int record_voice_permission_request = 0x7f0501c0;
        @StringRes
        public static final int red_indicates_irreducible = 0x7f0501c1;
        @StringRes
        public static final int refund_money = 0x7f0501c2;
        @StringRes
        public static final int refund_prompt = 0x7f0501c3;
        @StringRes
        public static final int refund_reason = 0x7f0501c4;
        @StringRes
        public static final int refund_reason_hint = 0x7f0501c5;
        @StringRes
        public static final int register_first = 0x7f0501c6;
        @StringRes
        public static final int register_second = 0x7f0501c7;
        @StringRes
        public static final int register_sex = 0x7f0501c8;
        @StringRes
        public static final int registration = 0x7f0501c9;
        @StringRes
        public static final int relationship_nickname = 0x7f0501ca;
        @StringRes
        public static final int release_reserve = 0x7f0501cb;
        @StringRes
        public static final int remove_from_blacklist_hint = 0x7f0501cc;
        @StringRes
        public static final int replace_picture_hint = 0x7f0501cd;
        @StringRes
        public static final int report_complaints = 0x7f0501ce;
        @StringRes
        public static final int report_complaints_hint = 0x7f0501cf;
        @StringRes
        public static final int resend_commit = 0x7f0501d0;
        @StringRes
        public static final int resend_message_hint = 0x7f0501d1;
        @StringRes
        public static final int reserve_fee = 0x7f0501d2;
        @StringRes
        public static final int reserve_fee_hint = 0x7f0501d3;
        @StringRes
        public static final int reserve_time_length = 0x7f0501d4;
        @StringRes
        public static final int reserve_time_length_hint = 0x7f0501d5;
        @StringRes
        public static final int rest_record_time_hint = 0x7f0501d6;
        @StringRes
        public static final int review_hint = 0x7f0501d7;
        @StringRes
        public static final int review_score = 0x7f0501d8;
        @StringRes
        public static final int review_ta = 0x7f0501d9;
        /**
         * The rmb strings rise in value in string order: rmb1 0x01da, rmb100 0x01db, rmb1000
         * 0x01dc, rmb2 0x01dd, up to rmb500 0x01e4, then rmb_zero 0x01e5. This is the reverse of
         * the btn_ amount ids, which rise in numeric order, so matching a button to its label
         * needs an explicit mapping.
         */
        @StringRes
        public static final int rmb1 = 0x7f0501da;
        @StringRes
        public static final int rmb100 = 0x7f0501db;
        @StringRes
        public static final int rmb1000 = 0x7f0501dc;
        @StringRes
        public static final int rmb2 = 0x7f0501dd;
        @StringRes
        public static final int rmb200 = 0x7f0501de;
        @StringRes
        public static final int rmb3 = 0x7f0501df;
        @StringRes
        public static final int rmb30 = 0x7f0501e0;
        @StringRes
        public static final int rmb300 = 0x7f0501e1;
        @StringRes
        public static final int rmb4 = 0x7f0501e2;
        @StringRes
        public static final int rmb50 = 0x7f0501e3;
        @StringRes
        public static final int rmb500 = 0x7f0501e4;
        @StringRes
        public static final int rmb_zero = 0x7f0501e5;
        @StringRes
        public static final int rule_notice = 0x7f0501e6;
        @StringRes
        public static final int s_tel = 0x7f0501e7;
        @StringRes
        public static final int saturday = 0x7f0501e8;
        @StringRes
        public static final int save = 0x7f0501e9;
        @StringRes
        public static final int saving_hint = 0x7f0501ea;
        @StringRes
        public static final int sdcard_not_exist_toast = 0x7f0501eb;
        @StringRes
        public static final int sdcard_not_prepare_toast = 0x7f0501ec;
        /**
         * The digits in names such as sdk_87x_871104 and sdk_http_898005 are part of the name
         * only; the value of sdk_87x_871104 is 0x7f0501ed. Mapping a numeric code to one of these
         * strings needs an explicit table or switch in the calling code.
         */
        @StringRes
        public static final int sdk_87x_871104 = 0x7f0501ed;
        @StringRes
        public static final int sdk_87x_871201 = 0x7f0501ee;
        @StringRes
        public static final int sdk_87x_871303 = 0x7f0501ef;
        @StringRes
        public static final int sdk_87x_871304 = 0x7f0501f0;
        @StringRes
        public static final int sdk_87x_871305 = 0x7f0501f1;
        @StringRes
        public static final int sdk_87x_871309 = 0x7f0501f2;
        @StringRes
        public static final int sdk_87x_871310 = 0x7f0501f3;
        @StringRes
        public static final int sdk_87x_871311 = 0x7f0501f4;
        @StringRes
        public static final int sdk_87x_871312 = 0x7f0501f5;
        @StringRes
        public static final int sdk_87x_871403 = 0x7f0501f6;
        @StringRes
        public static final int sdk_87x_871404 = 0x7f0501f7;
        @StringRes
        public static final int sdk_87x_871501 = 0x7f0501f8;
        @StringRes
        public static final int sdk_87x_871502 = 0x7f0501f9;
        @StringRes
        public static final int sdk_87x_871503 = 0x7f0501fa;
        @StringRes
        public static final int sdk_87x_871504 = 0x7f0501fb;
        @StringRes
        public static final int sdk_87x_871505 = 0x7f0501fc;
        @StringRes
        public static final int sdk_87x_871506 = 0x7f0501fd;
        @StringRes
        public static final int sdk_http_898005 = 0x7f0501fe;
        @StringRes
        public static final int sdk_http_898006 = 0x7f0501ff;
        @StringRes
        public static final int sdk_http_898008 = 0x7f050200;
        @StringRes
        public static final int sdk_http_898009 = 0x7f050201;
        @StringRes
        public static final int sdk_http_898010 = 0x7f050202;
        @StringRes
        public static final int sdk_http_898030 = 0x7f050203;
        @StringRes
        public static final int sdk_http_899001 = 0x7f050204;
        @StringRes
        public static final int sdk_http_899006 = 0x7f050205;
        @StringRes
        public static final int search = 0x7f050206;
        @StringRes
        public static final int search_address_hine = 0x7f050207;
        @StringRes
        public static final int search_chaperone_hint = 0x7f050208;
        @StringRes
        public static final int search_empty_hint = 0x7f050209;
        @StringRes
        public static final int search_friend_hit = 0x7f05020a;
        @StringRes
        public static final int search_friend_title_bar = 0x7f05020b;
        @StringRes
        public static final int search_hint = 0x7f05020c;
        @StringRes
        public static final int searching_user = 0x7f05020d;
        @StringRes
        public static final int second = 0x7f05020e;
        @StringRes
        public static final int see_more = 0x7f05020f;
        @StringRes
        public static final int select_address = 0x7f050210;
        @StringRes
        public static final int select_city = 0x7f050211;
        @StringRes
        public static final int select_coupon = 0x7f050212;
        @StringRes
        public static final int select_friend_title = 0x7f050213;
        @StringRes
        public static final int select_level_up = 0x7f050214;
        @StringRes
        public static final int select_price = 0x7f050215;
        @StringRes
        public static final int select_service_address = 0x7f050216;
        @StringRes
        public static final int select_service_date = 0x7f050217;
        @StringRes
        public static final int select_service_time = 0x7f050218;
        @StringRes
        public static final int select_service_time_end = 0x7f050219;
        @StringRes
        public static final int select_service_time_start = 0x7f05021a;
        @StringRes
        public static final int select_start_end = 0x7f05021b;
        @StringRes
        public static final int selected_num = 0x7f05021c;
        @StringRes
        public static final int self_introduction = 0x7f05021d;
        @StringRes
        public static final int self_introduction2 = 0x7f05021e;
        @StringRes
        public static final int send = 0x7f05021f;
        @StringRes
        public static final int send_message = 0x7f050220;
        @StringRes
        public static final int send_request = 0x7f050221;
        @StringRes
        public static final int send_voice_hint = 0x7f050222;
        @StringRes
        public static final int sending_hint = 0x7f050223;
        @StringRes
        public static final int sequence = 0x7f050224;
        /**
         * The server_ strings work the same way: server_800002 holds 0x7f050225, unrelated to
         * 800002. A code that matches no declared name has no string here, so a lookup table keyed
         * by code must supply its own fallback, such as unknown_error_toast.
         */
        @StringRes
        public static final int server_800002 = 0x7f050225;
        @StringRes
        public static final int server_800003 = 0x7f050226;
        @StringRes
        public static final int server_800004 = 0x7f050227;
        @StringRes
        public static final int server_800005 = 0x7f050228;
        @StringRes
        public static final int server_800006 = 0x7f050229;
        @StringRes
        public static final int server_800012 = 0x7f05022a;
        @StringRes
        public static final int server_800013 = 0x7f05022b;
        @StringRes
        public static final int server_801003 = 0x7f05022c;
        @StringRes
        public static final int server_801004 = 0x7f05022d;
        @StringRes
        public static final int server_802001 = 0x7f05022e;
        @StringRes
        public static final int server_803001 = 0x7f05022f;
        @StringRes
        public static final int server_803002 = 0x7f050230;
        @StringRes
        public static final int server_803003 = 0x7f050231;
        @StringRes
        public static final int server_803004 = 0x7f050232;
        @StringRes
        public static final int server_803005 = 0x7f050233;
        @StringRes
        public static final int server_803008 = 0x7f050234;
        @StringRes
        public static final int server_803010 = 0x7f050235;
        @StringRes
        public static final int server_808003 = 0x7f050236;
        @StringRes
        public static final int server_808004 = 0x7f050237;
        @StringRes
        public static final int server_810003 = 0x7f050238;
        @StringRes
        public static final int server_810005 = 0x7f050239;
        @StringRes
        public static final int server_810007 = 0x7f05023a;
        @StringRes
        public static final int server_810008 = 0x7f05023b;
        @StringRes
        public static final int server_810009 = 0x7f05023c;
        @StringRes
        public static final int server_811003 = 0x7f05023d;
        @StringRes
        public static final int server_812002 = 0x7f05023e;
        @StringRes
        public static final int server_818001 = 0x7f05023f;
        @StringRes
        public static final int server_818002 = 0x7f050240;
        @StringRes
        public static final int server_818003 = 0x7f050241;
        @StringRes
        public static final int server_818004 = 0x7f050242;
        @StringRes
        public static final int server_abnormal_toast = 0x7f050243;
        @StringRes
        public static final int server_addserver = 0x7f050244;
        @StringRes
        public static final int server_adjustment = 0x7f050245;
        @StringRes
        public static final int server_can_selectmore = 0x7f050246;
        @StringRes
        public static final int server_money = 0x7f050247;
        @StringRes
        public static final int server_myserver = 0x7f050248;
        @StringRes
        public static final int server_price = 0x7f050249;
        @StringRes
        public static final int server_return_error_toast = 0x7f05024a;
        @StringRes
        public static final int service_area = 0x7f05024b;
        @StringRes
        public static final int service_area2 = 0x7f05024c;
        @StringRes
        public static final int service_area3 = 0x7f05024d;
        @StringRes
        public static final int service_completion = 0x7f05024e;
        @StringRes
        public static final int service_content = 0x7f05024f;
        @StringRes
        public static final int service_description = 0x7f050250;
        @StringRes
        public static final int service_description2 = 0x7f050251;
        @StringRes
        public static final int service_description_hint = 0x7f050252;
        @StringRes
        public static final int service_introduction = 0x7f050253;
        @StringRes
        public static final int service_length = 0x7f050254;
        @StringRes
        public static final int service_price = 0x7f050255;
        @StringRes
        public static final int set_network = 0x7f050256;
        @StringRes
        public static final int sex = 0x7f050257;
        @StringRes
        public static final int sex_nansheng = 0x7f050258;
        @StringRes
        public static final int sex_nvsheng = 0x7f050259;
        @StringRes
        public static final int show_bigka = 0x7f05025a;
        @StringRes
        public static final int sign = 0x7f05025b;
        @StringRes
        public static final int sign_in = 0x7f05025c;
        @StringRes
        public static final int signature = 0x7f05025d;
        @StringRes
        public static final int splash = 0x7f05025e;
        @StringRes
        public static final int start_time = 0x7f05025f;
        @StringRes
        public static final int start_time_hint = 0x7f050260;
        @StringRes
        public static final int submit_order = 0x7f050261;
        @StringRes
        public static final int suitable = 0x7f050262;
        @StringRes
        public static final int sunday = 0x7f050263;
        /**
         * symbol_second (0x0264) and second (0x020e) are two strings, and voice_length (0x030f) is
         * a third; a duration label built from them depends on which ones the calling code
         * combines.
         */
        @StringRes
        public static final int symbol_second = 0x7f050264;
        @StringRes
        public static final int system_error_toast = 0x7f050265;
        @StringRes
        public static final int take_monent = 0x7f050266;
        @StringRes
        public static final int take_new_photo = 0x7f050267;
        @StringRes
        public static final int take_photo = 0x7f050268;
        @StringRes
        public static final int tel_report_complaints = 0x7f050269;
        @StringRes
        public static final int terms_service = 0x7f05026a;
        @StringRes
        public static final int terms_service1 = 0x7f05026b;
        @StringRes
        public static final int the_account_hint = 0x7f05026c;
        @StringRes
        public static final int the_address = 0x7f05026d;
        @StringRes
        public static final int the_age = 0x7f05026e;
        @StringRes
        public static final int the_age2 = 0x7f05026f;
        @StringRes
        public static final int the_age_hint = 0x7f050270;
        @StringRes
        public static final int the_all = 0x7f050271;
        @StringRes
        public static final int the_bank = 0x7f050272;
        @StringRes
        public static final int the_cancel = 0x7f050273;
        @StringRes
        public static final int the_city = 0x7f050274;
        @StringRes
        public static final int the_city2 = 0x7f050275;
        @StringRes
        public static final int the_city_hint = 0x7f050276;
        @StringRes
        public static final int the_comment = 0x7f050277;
        @StringRes
        public static final int the_communication = 0x7f050278;
        @StringRes
        public static final int the_company = 0x7f050279;
        @StringRes
        public static final int the_company2 = 0x7f05027a;
        @StringRes
        public static final int the_company_hint = 0x7f05027b;
        @StringRes
        public static final int the_contacts = 0x7f05027c;
        @StringRes
        public static final int the_coupon = 0x7f05027d;
        @StringRes
        public static final int the_customize = 0x7f05027e;
        @StringRes
        public static final int the_day = 0x7f05027f;
        @StringRes
        public static final int the_detail = 0x7f050280;
        @StringRes
        public static final int the_determine = 0x7f050281;
        @StringRes
        public static final int the_distance = 0x7f050282;
        @StringRes
        public static final int the_essence = 0x7f050283;
        @StringRes
        public static final int the_fans = 0x7f050284;
        @StringRes
        public static final int the_fee = 0x7f050285;
        @StringRes
        public static final int the_feedback = 0x7f050286;
        @StringRes
        public static final int the_female = 0x7f050287;
        @StringRes
        public static final int the_find = 0x7f050288;
        @StringRes
        public static final int the_friday = 0x7f050289;
        @StringRes
        public static final int the_gallery = 0x7f05028a;
        @StringRes
        public static final int the_gender = 0x7f05028b;
        @StringRes
        public static final int the_height = 0x7f05028c;
        @StringRes
        public static final int the_height2 = 0x7f05028d;
        @StringRes
        public static final int the_height_hint = 0x7f05028e;
        @StringRes
        public static final int the_help = 0x7f05028f;
        @StringRes
        public static final int the_home = 0x7f050290;
        @StringRes
        public static final int the_integral = 0x7f050291;
        @StringRes
        public static final int the_integral2 = 0x7f050292;
        @StringRes
        public static final int the_interest = 0x7f050293;
        @StringRes
        public static final int the_interest2 = 0x7f050294;
        @StringRes
        public static final int the_interest_hint = 0x7f050295;
        @StringRes
        public static final int the_level = 0x7f050296;
        @StringRes
        public static final int the_login = 0x7f050297;
        @StringRes
        public static final int the_male = 0x7f050298;
        @StringRes
        public static final int the_message = 0x7f050299;
        @StringRes
        public static final int the_mine = 0x7f05029a;
        @StringRes
        public static final int the_monday = 0x7f05029b;
        @StringRes
        public static final int the_month = 0x7f05029c;
        @StringRes
        public static final int the_name = 0x7f05029d;
        @StringRes
        public static final int the_name2 = 0x7f05029e;
        @StringRes
        public static final int the_name_hint = 0x7f05029f;
        @StringRes
        public static final int the_nearby = 0x7f0502a0;
        @StringRes
        public static final int the_next = 0x7f0502a1;
        @StringRes
        public static final int the_order = 0x7f0502a2;
        @StringRes
        public static final int the_password = 0x7f0502a3;
        @StringRes
        public static final int the_phone = 0x7f0502a4;
        @StringRes
        public static final int the_photo = 0x7f0502a5;
        @StringRes
        public static final int the_project = 0x7f0502a6;
        @StringRes
        public static final int the_range = 0x7f0502a7;
        @StringRes
        public static final int the_refund = 0x7f0502a8;
        @StringRes
        public static final int the_release = 0x7f0502a9;
        @StringRes
        public static final int the_review = 0x7f0502aa;
        @StringRes
        public static final int the_sataus = 0x7f0502ab;
        @StringRes
        public static final int the_saturday = 0x7f0502ac;
        @StringRes
        public static final int the_save = 0x7f0502ad;
        @StringRes
        public static final int the_school = 0x7f0502ae;
        @StringRes
        public static final int the_school2 = 0x7f0502af;
        @StringRes
        public static final int the_school_hint = 0x7f0502b0;
        @StringRes
        public static final int the_sex = 0x7f0502b1;
        @StringRes
        public static final int the_submit = 0x7f0502b2;
        @StringRes
        public static final int the_sunday = 0x7f0502b3;
        @StringRes
        public static final int the_thursday = 0x7f0502b4;
        @StringRes
        public static final int the_time = 0x7f0502b5;
        @StringRes
        public static final int the_tuesday = 0x7f0502b6;
        @StringRes
        public static final int the_wednesday = 0x7f0502b7;
        @StringRes
        public static final int the_year = 0x7f0502b8;
        @StringRes
        public static final int three = 0x7f0502b9;
        @StringRes
        public static final int thumbs_up = 0x7f0502ba;
        @StringRes
        public static final int thursday = 0x7f0502bb;
        @StringRes
        public static final int tian = 0x7f0502bc;
        /**
         * The three time_format_ strings are resolved like any other text. If they hold date
         * patterns, the result of getString must be passed to a formatter; the handle itself is no
         * pattern.
         */
        @StringRes
        public static final int time_format_accuracy = 0x7f0502bd;
        @StringRes
        public static final int time_format_hours = 0x7f0502be;
        @StringRes
        public static final int time_format_year_month_day = 0x7f0502bf;
        @StringRes
        public static final int time_too_short_toast = 0x7f0502c0;
        @StringRes
        public static final int to_accept = 0x7f0502c1;
        @StringRes
        public static final int to_add = 0x7f0502c2;
        @StringRes
        public static final int to_agree = 0x7f0502c3;
        @StringRes
        public static final int to_ascend = 0x7f0502c4;
        @StringRes
        public static final int to_attention = 0x7f0502c5;
        @StringRes
        public static final int to_attest = 0x7f0502c6;
        @StringRes
        public static final int to_be_evaluated = 0x7f0502c7;
        @StringRes
        public static final int to_call = 0x7f0502c8;
        @StringRes
        public static final int to_chat_with = 0x7f0502c9;
        @StringRes
        public static final int to_del = 0x7f0502ca;
        @StringRes
        public static final int to_delete = 0x7f0502cb;
        @StringRes
        public static final int to_explain = 0x7f0502cc;
        @StringRes
        public static final int to_exprience = 0x7f0502cd;
        @StringRes
        public static final int to_follow = 0x7f0502ce;
        @StringRes
        public static final int to_get_amount = 0x7f0502cf;
        @StringRes
        public static final int to_login = 0x7f0502d0;
        @StringRes
        public static final int to_look = 0x7f0502d1;
        @StringRes
        public static final int to_lssue = 0x7f0502d2;
        @StringRes
        public static final int to_pay = 0x7f0502d3;
        @StringRes
        public static final int to_pay_amount = 0x7f0502d4;
        @StringRes
        public static final int to_recharge = 0x7f0502d5;
        @StringRes
        public static final int to_refuse = 0x7f0502d6;
        @StringRes
        public static final int to_register = 0x7f0502d7;
        @StringRes
        public static final int to_register_login = 0x7f0502d8;
        @StringRes
        public static final int to_review = 0x7f0502d9;
        @StringRes
        public static final int to_search = 0x7f0502da;
        @StringRes
        public static final int to_send = 0x7f0502db;
        @StringRes
        public static final int to_share = 0x7f0502dc;
        @StringRes
        public static final int to_share2 = 0x7f0502dd;
        @StringRes
        public static final int to_upload = 0x7f0502de;
        /**
         * total (0x02df), total_price (0x02e0) and total_words_number (0x02e1) are consecutive
         * only by name. A label that shows a total must pick the intended one explicitly.
         */
        @StringRes
        public static final int total = 0x7f0502df;
        @StringRes
        public static final int total_price = 0x7f0502e0;
        @StringRes
        public static final int total_words_number = 0x7f0502e1;
        @StringRes
        public static final int tuesday = 0x7f0502e2;
        @StringRes
        public static final int tuijian1 = 0x7f0502e3;
        @StringRes
        public static final int tuijian2 = 0x7f0502e4;
        @StringRes
        public static final int two = 0x7f0502e5;
        @StringRes
        public static final int type_custom = 0x7f0502e6;
        @StringRes
        public static final int type_location = 0x7f0502e7;
        @StringRes
        public static final int type_picture = 0x7f0502e8;
        @StringRes
        public static final int type_voice = 0x7f0502e9;
        @StringRes
        public static final int under_review = 0x7f0502ea;
        @StringRes
        public static final int under_review_hint1 = 0x7f0502eb;
        @StringRes
        public static final int under_review_hint2 = 0x7f0502ec;
        @StringRes
        public static final int unit_price = 0x7f0502ed;
        @StringRes
        public static final int unit_price2 = 0x7f0502ee;
        @StringRes
        public static final int unit_price_hint = 0x7f0502ef;
        @StringRes
        public static final int unknown = 0x7f0502f0;
        @StringRes
        public static final int unknown_error_toast = 0x7f0502f1;
        /**
         * unnamed (0x02f2) and unknown (0x02f0) are separate fallback labels. Using one where the
         * other is meant shows different text without any error.
         */
        @StringRes
        public static final int unnamed = 0x7f0502f2;
        @StringRes
        public static final int up_finish = 0x7f0502f3;
        @StringRes
        public static final int updating_avatar_hint = 0x7f0502f4;
        @StringRes
        public static final int upgrade = 0x7f0502f5;
        @StringRes
        public static final int upload_albums = 0x7f0502f6;
        @StringRes
        public static final int upload_albums2 = 0x7f0502f7;
        @StringRes
        public static final int upload_albums2_hint = 0x7f0502f8;
        @StringRes
        public static final int upload_photos = 0x7f0502f9;
        @StringRes
        public static final int upload_photos_hint = 0x7f0502fa;
        @StringRes
        public static final int upload_refund_reason = 0x7f0502fb;
        @StringRes
        public static final int user_accompanying_agreement = 0x7f0502fc;
        @StringRes
        public static final int user_add_self_toast = 0x7f0502fd;
        @StringRes
        public static final int user_already_exist_toast = 0x7f0502fe;
        @StringRes
        public static final int user_delete_hint_message = 0x7f0502ff;
        @StringRes
        public static final int user_logout_dialog_message = 0x7f050300;
        @StringRes
        public static final int user_logout_dialog_title = 0x7f050301;
        @StringRes
        public static final int user_rating = 0x7f050302;
        @StringRes
        public static final int user_rating_hint = 0x7f050303;
        @StringRes
        public static final int username_not_null_toast = 0x7f050304;
        @StringRes
        public static final int using_help = 0x7f050305;
        @StringRes
        public static final int valid_until = 0x7f050306;
        @StringRes
        public static final int verify_code = 0x7f050307;
        @StringRes
        public static final int verify_code_hint = 0x7f050308;
        @StringRes
        public static final int vertical_line = 0x7f050309;
        @StringRes
        public static final int video = 0x7f05030a;
        @StringRes
        public static final int video_certification = 0x7f05030b;
        @StringRes
        public static final int video_certification_hint = 0x7f05030c;
        @StringRes
        public static final int view_all = 0x7f05030d;
        @StringRes
        public static final int voice_fetch_failed_toast = 0x7f05030e;
        @StringRes
        public static final int voice_length = 0x7f05030f;
        @StringRes
        public static final int wait_more = 0x7f050310;
        @StringRes
        public static final int want_apply = 0x7f050311;
        @StringRes
        public static final int want_be_about = 0x7f050312;
        @StringRes
        public static final int want_join = 0x7f050313;
        @StringRes
        public static final int want_offers = 0x7f050314;
        @StringRes
        public static final int want_offers_hint = 0x7f050315;
        @StringRes
        public static final int want_to_say = 0x7f050316;
        @StringRes
        public static final int wednesday = 0x7f050317;
        @StringRes
        public static final int whole = 0x7f050318;
        @StringRes
        public static final int withdraw = 0x7f050319;
        @StringRes
        public static final int withdraw_account = 0x7f05031a;
        @StringRes
        public static final int withdraw_method = 0x7f05031b;
        @StringRes
        public static final int wx_friend = 0x7f05031c;
        @StringRes
        public static final int wx_friend_circle = 0x7f05031d;
        @StringRes
        public static final int wx_pay_result = 0x7f05031e;
        @StringRes
        public static final int wx_to_app = 0x7f05031f;
        @StringRes
        public static final int wxpay = 0x7f050320;
        @StringRes
        public static final int year = 0x7f050321;
        @StringRes
        public static final int year_old = 0x7f050322;
        @StringRes
        public static final int yesterday = 0x7f050323;
        /**
         * yuan (0x0324) and yuan2 (0x0325) are two strings for the same word, like get_yuan. Each
         * resolves to its own text, which may differ.
         */
        @StringRes
        public static final int yuan = 0x7f050324;
        @StringRes
        public static final int yuan2 = 0x7f050325;
        @StringRes
        public static final int zero = 0x7f050326;
        @StringRes
        public static final int zero_begin = 0x7f050327;
        /**
         * The last string, with entry 0x0328. It is also the highest string entry, since the
         * string values from 0x0006 onward rise with the declarations.
         */
        @StringRes
        public static final int zoning_range = 0x7f050328;
    }
}
