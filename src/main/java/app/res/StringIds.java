/*
 * Gives each text resource name a fixed int in the same form as the image table: public static
 * final fields set from int literals, read by name and inlined into callers at compile time, with
 * values rising strictly so none repeats.
 */
package app.res;

public final class StringIds {
    /**
     * The abc_ fields form one contiguous run, each one above the last, from 2131755011 to
     * 2131755037.
     */
    public static final int abc_action_bar_home_description = 2131755011;
    public static final int abc_action_bar_up_description = 2131755012;
    public static final int abc_action_menu_overflow_description = 2131755013;
    public static final int abc_action_mode_done = 2131755014;
    public static final int abc_activity_chooser_view_see_all = 2131755015;
    public static final int abc_activitychooserview_choose_application = 2131755016;
    public static final int abc_capital_off = 2131755017;
    public static final int abc_capital_on = 2131755018;
    public static final int abc_menu_alt_shortcut_label = 2131755019;
    public static final int abc_menu_ctrl_shortcut_label = 2131755020;
    public static final int abc_menu_delete_shortcut_label = 2131755021;
    public static final int abc_menu_enter_shortcut_label = 2131755022;
    public static final int abc_menu_function_shortcut_label = 2131755023;
    public static final int abc_menu_meta_shortcut_label = 2131755024;
    public static final int abc_menu_shift_shortcut_label = 2131755025;
    public static final int abc_menu_space_shortcut_label = 2131755026;
    public static final int abc_menu_sym_shortcut_label = 2131755027;
    public static final int abc_prepend_shortcut_label = 2131755028;
    public static final int abc_search_hint = 2131755029;
    public static final int abc_searchview_description_clear = 2131755030;
    public static final int abc_searchview_description_query = 2131755031;
    public static final int abc_searchview_description_search = 2131755032;
    public static final int abc_searchview_description_submit = 2131755033;
    public static final int abc_searchview_description_voice = 2131755034;
    public static final int abc_shareactionprovider_share_with = 2131755035;
    public static final int abc_shareactionprovider_share_with_application = 2131755036;
    public static final int abc_toolbar_collapse_description = 2131755037;
    /**
     * Six above abc_toolbar_collapse_description (2131755043 minus 2131755037); from here on the
     * gaps between values vary.
     */
    public static final int action_settings = 2131755043;
    public static final int app_name = 2131755073;
    public static final int default_error_msg = 2131755265;
    /**
     * The four game_plane fields are adjacent, 2131755446 to 2131755449, and the five game_result
     * fields form a second adjacent run from 2131755455 to 2131755459.
     */
    public static final int game_plane_pause = 2131755446;
    public static final int game_plane_restart = 2131755447;
    public static final int game_plane_resume = 2131755448;
    public static final int game_plane_score = 2131755449;
    public static final int game_result_best_score = 2131755455;
    public static final int game_result_best_score_is = 2131755456;
    public static final int game_result_restart = 2131755457;
    public static final int game_result_share = 2131755458;
    public static final int game_result_title = 2131755459;
    /**
     * Values spread out again here, from loading at 2131755610 to search_menu_title at 2131755818,
     * with no two neighbours adjacent.
     */
    public static final int loading = 2131755610;
    public static final int page_end = 2131755715;
    public static final int retry = 2131755805;
    public static final int search_menu_title = 2131755818;
    public static final int status_bar_notification_info_overflow = 2131755911;
    /**
     * Highest value, 2131756005, which is 94 above status_bar_notification_info_overflow; since
     * readers hold the inlined literal, changing it means recompiling them too.
     */
    public static final int vm_tap_again_to_exit = 2131756005;
}
