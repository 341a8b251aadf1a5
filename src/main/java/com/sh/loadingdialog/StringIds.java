/*
 * Fixed integer string resource IDs, used in place of generated R fields. Each value must equal
 * the ID the app's resource table gives that string. Otherwise getString returns a different
 * string or throws Resources.NotFoundException. Adding or renaming strings therefore means
 * updating these constants by hand.
 */
package com.sh.loadingdialog;

public final class StringIds {
    /**
     * The abc_ entries carry the AppCompat library's string names. Values ascend with the list,
     * and skipped values between neighbours are simply not listed.
     */
    public static final int abc_action_bar_home_description = 0x7f0b0000;
    public static final int abc_action_bar_up_description = 0x7f0b0001;
    public static final int abc_action_menu_overflow_description = 0x7f0b0002;
    public static final int abc_action_mode_done = 0x7f0b0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0b0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0b0005;
    public static final int abc_capital_off = 0x7f0b0006;
    public static final int abc_capital_on = 0x7f0b0007;
    public static final int abc_font_family_body_1_material = 0x7f0b0008;
    public static final int abc_font_family_body_2_material = 0x7f0b0009;
    public static final int abc_font_family_button_material = 0x7f0b000a;
    public static final int abc_font_family_caption_material = 0x7f0b000b;
    public static final int abc_font_family_display_1_material = 0x7f0b000c;
    public static final int abc_font_family_display_2_material = 0x7f0b000d;
    public static final int abc_font_family_display_3_material = 0x7f0b000e;
    public static final int abc_font_family_display_4_material = 0x7f0b000f;
    public static final int abc_font_family_headline_material = 0x7f0b0010;
    public static final int abc_font_family_menu_material = 0x7f0b0011;
    public static final int abc_font_family_subhead_material = 0x7f0b0012;
    public static final int abc_font_family_title_material = 0x7f0b0013;
    public static final int abc_menu_alt_shortcut_label = 0x7f0b0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0b0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0b0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0b0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0b0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0b0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0b001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0b001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0b001c;
    public static final int abc_prepend_shortcut_label = 0x7f0b001d;
    public static final int abc_search_hint = 0x7f0b001e;
    public static final int abc_searchview_description_clear = 0x7f0b001f;
    public static final int abc_searchview_description_query = 0x7f0b0020;
    public static final int abc_searchview_description_search = 0x7f0b0021;
    public static final int abc_searchview_description_submit = 0x7f0b0022;
    public static final int abc_searchview_description_voice = 0x7f0b0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0b0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0b0025;
    public static final int abc_toolbar_collapse_description = 0x7f0b0026;
    /**
     * ProgressDialog formats this with two arguments, the title and "0%", in that order. The
     * string may use at most two placeholders, because a third one would make getString throw for
     * a missing argument.
     */
    public static final int progress_dialog_title = 0x7f0b0028;
    public static final int search_menu_title = 0x7f0b002b;
    public static final int status_bar_notification_info_overflow = 0x7f0b002c;
}
