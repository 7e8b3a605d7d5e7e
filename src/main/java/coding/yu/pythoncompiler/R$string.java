package coding.yu.pythoncompiler;

/**
 * String resource IDs. Each value is an int key and must be resolved with getString or getText
 * before use as text.
 */
public final class R$string {
    /**
     * The name Ooop is referenced as it stands. Renaming it changes R$string.Ooop for every
     * caller.
     */
    public static int Ooop = 2131820545;
    public static int about = 2131820573;
    public static int about_me = 2131820574;
    public static int about_summary = 2131820575;
    public static int advertisement = 2131820576;
    public static int agree_and_continue = 2131820577;
    public static int app_name = 2131820578;
    public static int auto_saved_at = 2131820580;
    public static int big = 2131820581;
    public static int blog_tip = 2131820582;
    public static int cancel = 2131820585;
    public static int change = 2131820586;
    public static int change_chmod = 2131820587;
    public static int check_app_update = 2131820591;
    public static int check_has_read_private = 2131820592;
    public static int clear = 2131820594;
    public static int clear_code_warning = 2131820595;
    public static int close_splash_ad_summary = 2131820597;
    public static int close_splash_ad_title = 2131820598;
    public static int cloud = 2131820599;
    public static int code_size_tip = 2131820600;
    public static int code_size_tip2 = 2131820601;
    public static int compile = 2131820602;
    public static int compile_result = 2131820603;
    public static int compiling = 2131820604;
    public static int connect_server = 2131820605;
    public static int current_compile_mode = 2131820608;
    public static int current_compile_mode_title = 2131820609;
    public static int current_version = 2131820610;
    public static int current_version_num = 2131820611;
    public static int display = 2131820615;
    public static int download_gcc_tip = 2131820616;
    public static int effective_next_time = 2131820630;
    public static int email_tip = 2131820631;
    public static int enable_gcc = 2131820632;
    public static int enable_gcc_summary = 2131820633;
    public static int file_encode = 2131820639;
    public static int file_name = 2131820640;
    public static int file_saved = 2131820641;
    public static int finish = 2131820642;
    public static int font_size = 2131820643;
    public static int format = 2131820644;
    public static int found_local_compile_pkg = 2131820645;
    public static int has_connect_server = 2131820646;
    public static int has_copy = 2131820647;
    public static int has_read_private = 2131820648;
    public static int has_received = 2131820649;
    public static int has_saved = 2131820650;
    public static int hello_world_code_warning = 2131820651;
    public static int input = 2131820654;
    public static int install = 2131820655;
    public static int install_failed = 2131820656;
    public static int install_finished = 2131820657;
    public static int install_gcc = 2131820658;
    public static int large = 2131820660;
    public static int last3_stdin = 2131820661;
    public static int local = 2131820662;
    public static int menu = 2131820683;
    public static int no_use = 2131820719;
    public static int normal = 2131820720;
    public static int nothing_changed = 2131820722;
    public static int open = 2131820723;
    public static int open_failed = 2131820724;
    public static int open_file_charset = 2131820725;
    public static int open_overwrite_warning = 2131820726;
    public static int open_storage_permission_tip = 2131820727;
    /**
     * The pip_ entries are separate IDs. Code that shows them has to look each one up by name.
     */
    public static int pip_custom_command = 2131820734;
    public static int pip_custom_command_tip = 2131820735;
    public static int pip_custom_pip_command = 2131820736;
    public static int pip_custom_use_command = 2131820737;
    public static int pip_hint_module_name = 2131820738;
    public static int pip_install = 2131820739;
    public static int pip_install_name = 2131820740;
    public static int pip_install_pip = 2131820741;
    public static int pip_list = 2131820742;
    public static int pip_list_tip = 2131820743;
    public static int pip_title_need_run_tip = 2131820744;
    public static int pip_uninstall = 2131820745;
    public static int pip_uninstall_name = 2131820746;
    public static int pip_uninstall_tip = 2131820747;
    public static int please_check_has_read = 2131820748;
    public static int pref_ad_group = 2131820749;
    public static int pref_cate_pip_cate = 2131820750;
    /**
     * The pref_key_ fields hold the IDs of key strings, not the keys. Resolve them with getString
     * before using them with SharedPreferences or a preference screen.
     */
    public static int pref_key_charset = 2131820751;
    public static int pref_key_code_size = 2131820752;
    public static int pref_key_compiler = 2131820753;
    public static int pref_key_enable_dark = 2131820754;
    public static int pref_key_enable_gcc = 2131820755;
    public static int pref_key_pip_command = 2131820756;
    public static int pref_key_pip_install = 2131820757;
    public static int pref_key_pip_list = 2131820758;
    public static int pref_key_pip_uninstall = 2131820759;
    public static int pref_key_splash_ad_switch = 2131820760;
    public static int pref_key_version = 2131820761;
    public static int pref_key_watch_ad = 2131820762;
    public static int privacy_about_title = 2131820764;
    public static int privacy_splash_content = 2131820765;
    public static int privacy_splash_title = 2131820766;
    public static int privacy_title = 2131820767;
    public static int qq_group_tip = 2131820768;
    public static int run = 2131820769;
    public static int run_result = 2131820770;
    public static int save = 2131820771;
    public static int save_as = 2131820772;
    public static int save_as_tip = 2131820773;
    public static int save_at = 2131820774;
    public static int save_failed = 2131820775;
    public static int set_need_stdin_hint = 2131820777;
    public static int set_user_input = 2131820778;
    public static int set_user_input_summary = 2131820779;
    public static int setting = 2131820780;
    public static int small = 2131820781;
    public static int stdin = 2131820783;
    public static int theme = 2131820786;
    public static int tiny = 2131820787;
    /**
     * The numbered tip_suggest_local_compile_ entries are three separate resources. Nothing here
     * groups or orders them.
     */
    public static int tip_suggest_local_compile_1 = 2131820788;
    public static int tip_suggest_local_compile_2 = 2131820789;
    public static int tip_suggest_local_compile_3 = 2131820790;
    public static int title_activity_about = 2131820791;
    public static int unzip_failed = 2131820792;
    public static int unzip_finished = 2131820793;
    public static int unzipping = 2131820794;
    public static int use = 2131820795;
    public static int use_dark_theme = 2131820796;
    public static int use_set_stdin_tip = 2131820797;
    public static int user_agreement_private = 2131820798;
    public static int user_agreement_title = 2131820799;
    public static int version_name = 2131820802;
    public static int warning = 2131820803;
    public static int watch_ad_video = 2131820804;
    public static int watch_ad_video_summary = 2131820805;

    private R$string() {
    }
}
