/*
 * Gives each image-style resource name a fixed int, as a flat table of public static final fields
 * with no methods and no mutable state. Callers read a field by name and pass the number to
 * whatever lookup accepts it. The class neither resolves nor checks any value. Each field is
 * initialised from an int literal, so javac treats it as a compile-time constant and copies the
 * number into every class that reads it. A changed value therefore takes effect only where those
 * readers are recompiled. Values rise strictly in declaration order, so no two fields share one.
 */
package app.res;

/**
 * Declared final so it cannot be extended; it declares no constructor, so Java adds a public
 * no-argument one, yet an instance would hold nothing since every member is static.
 */
public final class DrawableIds {
    /**
     * Smallest value in the table; from here through abc_vector_test each field is exactly one
     * above the field before it, running from 2131230729 up to 2131230814.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;
    public static final int abc_action_bar_item_background_material = 2131230730;
    public static final int abc_btn_borderless_material = 2131230731;
    public static final int abc_btn_check_material = 2131230732;
    public static final int abc_btn_check_material_anim = 2131230733;
    /**
     * Fields whose names differ only in a numeric suffix still get independent values; the suffix
     * plays no part in the number, as 000 and 015 here map to 2131230734 and 2131230735 simply by
     * position.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
    public static final int abc_btn_colored_material = 2131230736;
    public static final int abc_btn_default_mtrl_shape = 2131230737;
    public static final int abc_btn_radio_material = 2131230738;
    public static final int abc_btn_radio_material_anim = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
    /**
     * Same pattern for the 00001 and 00012 suffixes, which sit on adjacent values 2131230742 and
     * 2131230743 despite the eleven-step gap in their names.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
    public static final int abc_cab_background_internal_bg = 2131230744;
    public static final int abc_cab_background_top_material = 2131230745;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230746;
    public static final int abc_control_background_material = 2131230747;
    public static final int abc_dialog_material_background = 2131230748;
    public static final int abc_edit_text_material = 2131230749;
    public static final int abc_ic_ab_back_material = 2131230750;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
    public static final int abc_ic_clear_material = 2131230752;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
    public static final int abc_ic_go_search_api_material = 2131230754;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
    public static final int abc_ic_menu_overflow_material = 2131230757;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
    public static final int abc_ic_search_api_material = 2131230761;
    public static final int abc_ic_star_black_16dp = 2131230762;
    public static final int abc_ic_star_black_36dp = 2131230763;
    public static final int abc_ic_star_black_48dp = 2131230764;
    public static final int abc_ic_star_half_black_16dp = 2131230765;
    public static final int abc_ic_star_half_black_36dp = 2131230766;
    public static final int abc_ic_star_half_black_48dp = 2131230767;
    public static final int abc_ic_voice_search_api_material = 2131230768;
    public static final int abc_item_background_holo_dark = 2131230769;
    public static final int abc_item_background_holo_light = 2131230770;
    public static final int abc_list_divider_material = 2131230771;
    public static final int abc_list_divider_mtrl_alpha = 2131230772;
    public static final int abc_list_focused_holo = 2131230773;
    public static final int abc_list_longpressed_holo = 2131230774;
    public static final int abc_list_pressed_holo_dark = 2131230775;
    public static final int abc_list_pressed_holo_light = 2131230776;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
    public static final int abc_list_selector_background_transition_holo_light = 2131230778;
    public static final int abc_list_selector_disabled_holo_dark = 2131230779;
    public static final int abc_list_selector_disabled_holo_light = 2131230780;
    public static final int abc_list_selector_holo_dark = 2131230781;
    public static final int abc_list_selector_holo_light = 2131230782;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
    public static final int abc_popup_background_mtrl_mult = 2131230784;
    public static final int abc_ratingbar_indicator_material = 2131230785;
    public static final int abc_ratingbar_material = 2131230786;
    public static final int abc_ratingbar_small_material = 2131230787;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
    public static final int abc_seekbar_thumb_material = 2131230793;
    public static final int abc_seekbar_tick_mark_material = 2131230794;
    public static final int abc_seekbar_track_material = 2131230795;
    public static final int abc_spinner_mtrl_am_alpha = 2131230796;
    public static final int abc_spinner_textfield_background_material = 2131230797;
    public static final int abc_switch_thumb_material = 2131230798;
    public static final int abc_switch_track_mtrl_alpha = 2131230799;
    public static final int abc_tab_indicator_material = 2131230800;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
    public static final int abc_text_cursor_material = 2131230802;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230806;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230807;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230808;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230812;
    public static final int abc_textfield_search_material = 2131230813;
    /**
     * Ends the contiguous run; adding one gives 2131230815, which no field holds, so an ID cannot
     * be reached from its neighbour by arithmetic.
     */
    public static final int abc_vector_test = 2131230814;
    /**
     * First break in the sequence, 40 above abc_vector_test (2131230854 minus 2131230814);
     * ascending order still holds, adjacency does not.
     */
    public static final int bg_radius_6dp_e7_no_stroke = 2131230854;
    public static final int bg_radius_6dp_red_no_stroke = 2131230855;
    public static final int bg_restart = 2131230856;
    /**
     * A further gap of nine after bg_restart (2131230865 minus 2131230856); short names such as
     * big, middle and small are plain fields like any other, each read on its own.
     */
    public static final int big = 2131230865;
    public static final int blue_bullet = 2131230867;
    public static final int bomb = 2131230868;
    public static final int bomb_award = 2131230869;
    public static final int boom_x = 2131230870;
    /**
     * Two above boom_x rather than one, so the run through the btn_, bullet_award and cactus
     * fields resumes from 2131230872.
     */
    public static final int break_record = 2131230872;
    public static final int btn_checkbox_checked_mtrl = 2131230873;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230874;
    public static final int btn_checkbox_unchecked_mtrl = 2131230875;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230876;
    public static final int btn_radio_off_mtrl = 2131230877;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230878;
    public static final int btn_radio_on_mtrl = 2131230879;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230880;
    public static final int bullet_award = 2131230881;
    /**
     * cactus1 to cactus3 take consecutive values 2131230882 to 2131230884, but nothing in the
     * class links them; code that steps from one to the next by adding one relies on that
     * adjacency staying intact whenever values change.
     */
    public static final int cactus1 = 2131230882;
    public static final int cactus2 = 2131230883;
    public static final int cactus3 = 2131230884;
    /**
     * Jumps 185 above cactus3 (2131231069 minus 2131230884), the widest gap in this table.
     */
    public static final int explosion = 2131231069;
    public static final int gameover = 2131231101;
    public static final int green_bg_btn = 2131231116;
    /**
     * The four ic_2k fields are adjacent, 2131231137 to 2131231140, while the ic_plane and
     * ic_vivijump pairs that follow each start after a gap.
     */
    public static final int ic_2k_back = 2131231137;
    public static final int ic_2k_more = 2131231138;
    public static final int ic_2k_refresh = 2131231139;
    public static final int ic_2k_undo = 2131231140;
    public static final int ic_plane_back = 2131231155;
    public static final int ic_plane_more = 2131231156;
    public static final int ic_vivijump_back = 2131231160;
    public static final int ic_vivijump_more = 2131231161;
    /**
     * land1 to land3 are adjacent at 2131231199 to 2131231201, the same consecutive layout as the
     * cactus fields, with the same caution about stepping between them.
     */
    public static final int land1 = 2131231199;
    public static final int land2 = 2131231200;
    public static final int land3 = 2131231201;
    /**
     * The four maincharacter fields run 2131231219 to 2131231222 with no gap, so index 3 maps to
     * maincharacter1 plus 2, giving 2131231221, only while these values stay consecutive.
     */
    public static final int maincharacter1 = 2131231219;
    public static final int maincharacter2 = 2131231220;
    public static final int maincharacter3 = 2131231221;
    public static final int maincharacter4 = 2131231222;
    public static final int middle = 2131231243;
    /**
     * The notification fields form one run from 2131231266 to 2131231276;
     * notify_panel_notification_icon_bg then skips a value to 2131231278.
     */
    public static final int notification_action_background = 2131231266;
    public static final int notification_bg = 2131231267;
    public static final int notification_bg_low = 2131231268;
    public static final int notification_bg_low_normal = 2131231269;
    public static final int notification_bg_low_pressed = 2131231270;
    public static final int notification_bg_normal = 2131231271;
    public static final int notification_bg_normal_pressed = 2131231272;
    public static final int notification_icon_background = 2131231273;
    public static final int notification_template_icon_bg = 2131231274;
    public static final int notification_template_icon_low_bg = 2131231275;
    public static final int notification_tile_bg = 2131231276;
    public static final int notify_panel_notification_icon_bg = 2131231278;
    /**
     * pause1 and pause2 sit on adjacent values 2131231293 and 2131231294, ahead of the three plane
     * fields at 2131231301 to 2131231303.
     */
    public static final int pause1 = 2131231293;
    public static final int pause2 = 2131231294;
    public static final int plane = 2131231301;
    public static final int plane_restart = 2131231302;
    public static final int plane_resume = 2131231303;
    public static final int rank = 2131231337;
    public static final int region_save_selector = 2131231342;
    public static final int restart = 2131231351;
    public static final int shadow_bg = 2131231391;
    public static final int share_ic = 2131231395;
    public static final int small = 2131231405;
    public static final int title = 2131231439;
    public static final int toast_round_black_bg = 2131231492;
    public static final int toast_round_white_bg = 2131231493;
    public static final int tooltip_frame_dark = 2131231494;
    public static final int tooltip_frame_light = 2131231495;
    /**
     * Sits 91 above tooltip_frame_light (2131231586 minus 2131231495), and vivi_cloud follows at
     * the very next value.
     */
    public static final int virus_title = 2131231586;
    public static final int vivi_cloud = 2131231587;
    public static final int yellow_bg_btn = 2131231623;
    /**
     * Largest value in the table, 2131231624; a new field placed after it keeps the ascending
     * order only if its value is higher still.
     */
    public static final int yellow_bullet = 2131231624;
}
