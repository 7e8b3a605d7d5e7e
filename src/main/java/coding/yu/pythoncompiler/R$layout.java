package coding.yu.pythoncompiler;

/**
 * Layout resource IDs, to be inflated with LayoutInflater or setContentView. The numbers are not
 * view IDs.
 */
public final class R$layout {
    public static int activity_about = 2131492892;
    public static int activity_code_size = 2131492893;
    public static int activity_console = 2131492894;
    public static int activity_main = 2131492895;
    public static int activity_settings = 2131492896;
    public static int activity_splash = 2131492897;
    public static int activity_webview = 2131492898;
    public static int dialog_pip = 2131492918;
    public static int dialog_save = 2131492919;
    public static int layout_code = 2131492922;
    public static int layout_code_helper = 2131492923;
    public static int layout_code_helper2 = 2131492924;
    public static int popup_privacy = 2131492975;

    private R$layout() {
    }
}
